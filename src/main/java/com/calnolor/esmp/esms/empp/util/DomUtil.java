/*
 * Builds small XML fragments as strings and parses an XML string back into a JDOM tree.
 * createHeaderXml supplies the declaration, createNodeXml supplies one element per call with its
 * text in CDATA, and xml2Element parses a whole document and returns its root element, or null.
 */
package com.calnolor.esmp.esms.empp.util;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 该类提供一些XML文件处理的公共方法。
 */
public class DomUtil {
    public DomUtil() {
    }

    /**
     * 获取根节点元素。注意：因为只是从String中保留XML文件内容，
     * 故不能进行XML文件的输出。
     *
     * @param xmlStr String
     * @return Element
     */
    public static Element xml2Element(String xmlStr) {
        // Null or empty input returns null without creating a parser, so callers must check the
        // result for null.
        if ( (null == xmlStr) || (xmlStr.equals(""))) {
            return null;
        } else {
            SAXBuilder builder = new SAXBuilder();
            // 不解析外部实体和外部DTD
            builder.setEntityResolver(new EntityResolver() {
                // Each external DTD or entity reference resolves to empty input, so the parser
                // reads nothing outside the given string.
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = null;
            try {
                doc = builder.build(new StringReader(xmlStr));
            } catch (JDOMException e) {

                // On a parse error the trace is printed and doc stays null, which the check below
                // turns into a null result.
                e.printStackTrace();
            }

            if (null == doc) {
                return null;
            } else {
                return doc.getRootElement();
            }
        }
    }

    /**
     * 取节点内容。在节点间添加分行。如果节点内容为空，则只保留节点标签，不添加CDATA。
     *
     * @param nodeName String
     * @param content String
     * @return String
     */
    public static String createNodeXml(String nodeName, String content) {
        if ( (null == content) || (content.equals(""))) {
            // For example, nodeName "date" with null content gives "<date/>" followed by a
            // newline.
            return "<" + nodeName + "/>\n";
        } else {
            StringBuffer buffer = new StringBuffer("<" + nodeName + "><![CDATA[");
            // "]]>" in the content is split over two CDATA sections, so it cannot end the first.
            buffer.append(content.replace("]]>", "]]]]><![CDATA[>"));
            // Example: "title" with "a]]>b" yields "<title><![CDATA[a]]]]><![CDATA[>b]]></title>"
            // followed by a newline.
            buffer.append("]]></" + nodeName + ">\n");

            return buffer.toString();
        }
    }

    /**
     * 取文档头，采用GB2312编码格式。
     *
     * @return String
     */
    public static String createHeaderXml() {
        // GB2312 is only declared here; whoever writes this string out must encode its bytes to
        // match.
        return "<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n";
    }

    public static void main(String[] args) {

    	String xml = "<?xml version=\"1.0\" encoding=\"GB2312\" ?> <question><title><![CDATA[测试疑问标题]]></title><content><![CDATA[测试疑问内容]]></content><date><![CDATA[2005-07-04]]></date></question>";
    }
}
