/*
 * Builds question and answer documents from header and node strings, once per DomUtil class,
 * parses each back with xml2Element and checks the root name and child texts; blank input must
 * give null.
 */
package com.calnolor.esmp.esms.empp.util;

import static org.junit.Assert.*;

import org.jdom.Element;
import org.junit.Test;

/**
 * Both DomUtil classes: what createHeaderXml and createNodeXml make, xml2Element reads back.
 */
public class DomUtilTest {

    @Test
    public void questionXmlParsesBack() {
        // The title holds angle brackets, so it can come back whole only if createNodeXml keeps
        // them from being read as markup.
        String xml = DomUtil.createHeaderXml() + "<question>\n" + DomUtil.createNodeXml("title", "今日 <价格>")
                + DomUtil.createNodeXml("content", "") + "</question>\n";
        Element root = DomUtil.xml2Element(xml);
        assertEquals("question", root.getName());
        assertEquals("今日 <价格>", root.getChildText("title"));
        // getChildText gives null for a missing child, so an empty string here also shows that the
        // empty content node was written.
        assertEquals("", root.getChildText("content"));
        assertNull(DomUtil.xml2Element(""));
        assertNull(DomUtil.xml2Element(null));
    }

    @Test
    public void answerXmlParsesBackInTheOtherPackage() {
        // Chinese content checks that non-ASCII text survives the round trip through this class.
        String xml = com.calnolor.esmp2.util.DomUtil.createHeaderXml() + "<answer>\n"
                + com.calnolor.esmp2.util.DomUtil.createNodeXml("q_no", "12")
                + com.calnolor.esmp2.util.DomUtil.createNodeXml("content", "中文") + "</answer>\n";
        Element root = com.calnolor.esmp2.util.DomUtil.xml2Element(xml);
        assertEquals("12", root.getChildText("q_no"));
        assertEquals("中文", root.getChildText("content"));
        assertNull(com.calnolor.esmp2.util.DomUtil.xml2Element(""));
        // an external DTD that the DOCTYPE names is not read, so one that isn't there does no harm
        root = com.calnolor.esmp2.util.DomUtil.xml2Element("<!DOCTYPE answer SYSTEM \"no-such-answer.dtd\"><answer><q_no>12</q_no></answer>");
        assertEquals("12", root.getChildText("q_no"));
    }
}
