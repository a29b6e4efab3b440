package com.calnolor.esmp2.util;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class DomUtil
{
    /**
     * 将xml文本转化为根元素
     * @param xmlStr String
     * @return Element
     */
    public static Element xml2Element(String xmlStr)
    {
        // Null, empty text and unparsable text all yield null, so callers cannot tell them apart.
        if (xmlStr == null || xmlStr.equals(""))
            return null;

        SAXBuilder builder = new SAXBuilder();
        // 禁止解析外部实体
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // With external entities off, entities cannot pull outside files or URLs into the tree.
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // An external DTD that a DOCTYPE names is not loaded either.
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document doc = null;
        try
        {
            doc = builder
                    .build(new StringReader(xmlStr));
        } catch (JDOMException ex)
        {
            // A parse error is only printed; doc stays null and the method returns null.
            ex.printStackTrace();
        }

        if (doc == null)
            return null;
        else
            return doc.getRootElement();
    }

    /**
     * 创建xml节点文本,作为通常节点使用
     * @param nodeName String nodeName 节点名
     * @param content String content 内容,如果为null或空串,表示空节点
     * @return String
     */
    public static String createNodeXml(String nodeName, String content)
    {
        // Example: createNodeXml("title", "") gives "<title/>\n", while "abc" gives
        // "<title><![CDATA[abc]]></title>\n".
        if (content == null || content.equals(""))
            return new StringBuffer("<").append(nodeName).append("/>\n")
                    .toString();
        else
        {
            StringBuffer strbuf = new StringBuffer("<")
                    .append(nodeName).append("><![CDATA[");
            // "]]>" in the content is split over two CDATA sections, so it cannot end the first.
            strbuf.append(content.replace("]]>", "]]]]><![CDATA[>"));
            strbuf.append("]]></").append(nodeName).append(">\n");
            return strbuf.toString();

        }

    }
    
    
    /**
     * 生成xml文档头
     * @return String
     */
    public static String createHeaderXml()
    {
        // Text built after this header must be written out as GB2312.
        return "<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n";
    }

    /**
     * @param args String[]
     */
    public static void main(String[] args)
    {
        String xml = "<?xml version=\"1.0\" encoding=\"GB2312\" ?>"
                + " <question><title><![CDATA[测试疑问标题]]></title><content><![CDATA[测试疑问内容]]></content><date><![CDATA[2005-07-04]]></date></question>";
    }

}
