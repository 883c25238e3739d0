/*
 * Builds, reads, searches and writes W3C DOM documents. Parsing from strings, bytes, files and
 * streams uses newDocumentBuilderFactory, which turns off external general and parameter entities
 * where the parser supports it. Lookup helpers search descendants by tag name and attribute, and
 * text helpers gather direct text children. Element helpers create nodes that callers must attach
 * themselves. Documents go back out as indented text through XMLSerializer, or to files through
 * the XmlDocument write method.
 */
package com.milatec.gl.core.util;

import com.milatec.gl.accbook.util.res.AccBookResource;
import com.sun.xml.tree.XmlDocument;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class XMLUtil
{
    /**
     * 创建不解析外部实体的DocumentBuilderFactory
     * @return DocumentBuilderFactory
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory()
    {
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        try
        {
            // Both features are set in one try, so if the first call fails the second is not
            // attempted; catching Throwable also absorbs errors from parsers lacking setFeature,
            // leaving the factory at its defaults.
            factory.setFeature(
                    "http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (Throwable t)
        {
            // 解析器不支持这些特性时保持默认设置
        }
        return factory;
    }

    /**
     * 将XML的String转成Document实例
     * @param xmlDoc StringBuffer XML格式的String
     * @return Document 返回的XML实例
     */
    public static Document parseXmlDocument(StringBuffer xmlDoc)
            throws Exception
    {
        DocumentBuilderFactory factory =
                newDocumentBuilderFactory();
        DocumentBuilder builder = factory.newDocumentBuilder();

        // Parsing from a Reader takes the characters as they are, so an encoding named in the XML
        // declaration does not change how the text is read.
        Reader reader = new StringReader(xmlDoc.toString());
        InputSource is = new InputSource(reader);
        return builder.parse(is);
    }

    public static Document parseXmlDocument(byte[] xml)
            throws Exception
    {
        DocumentBuilderFactory factory =
        newDocumentBuilderFactory();
        DocumentBuilder builder = factory.newDocumentBuilder();

        // From raw bytes the parser itself determines the encoding from the byte content and the
        // XML declaration.
        ByteArrayInputStream input = new ByteArrayInputStream(xml);

        return builder.parse(input);
    }

    /**
     * 创建一个XML的Document实例
     * @return Document 返回的XML实例
     */
    public static Document createDocument()
            throws Exception
    {
        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();

        // The new document is empty, with no root element; callers add one with appendChild.
        return builder.newDocument();
    }

    /**
     * 取得父节点下指定名称且属性值匹配的子节点对象
     * @param parentElement Element 父节点
     * @param eleName String 子节点名称
     * @param attrName String 属性名称
     * @param attrValue String 属性值
     * @return Element 子节点对象
     */
    public static Element getElementByEleNameAndAttr(Element parentElement,
            String eleName, String attrName, String attrValue)
    {
        //如果父节点下含有要取得的子节点,将该节点的引用返回
        NodeList childNodeList = parentElement.getElementsByTagName(eleName);

        // getElementsByTagName returns matching descendants at any depth in document order, so the
        // first match may be a grandchild rather than a direct child.
        for (int i = 0; i < childNodeList.getLength(); i++)
        {
            //得到子节点
            Node child = childNodeList.item(i);
            //只处理元素类型的节点
            if ((child.getNodeType() == Node.ELEMENT_NODE) &&
                    child.getNodeName().equals(eleName))
            {
                Element theElement = (Element) child;
                // A missing attribute reads as "", so attrValue "" also matches elements lacking
                // the attribute, while a null attrValue never matches.
                if (getElementAttrValue(theElement, attrName).equals(attrValue))
                {
                    return theElement;
                }
            }
        }
        return null;
    }

    public static Element getFirstElementByTagName(Element parentElement,
            String tagName)
    {
        NodeList childNodeList = parentElement.getElementsByTagName(tagName);
        // Returns the first descendant with this tag in document order, or null when there is
        // none.
        for (int i = 0; i < childNodeList.getLength(); i++)
        {
            //得到子节点
            Node child = childNodeList.item(i);
            //只处理元素类型的节点
            if ((child.getNodeType() == Node.ELEMENT_NODE) &&
                    child.getNodeName().equals(tagName))
            {
                return (Element) child;
            }
        }
        return null;
    }

    /**
     * 取得节点属性值
     * @param element Element 节点对象
     * @param attrName String 属性名称
     * @return String 节点的属性值
     */
    public static String getElementAttrValue(Element element, String attrName)
    {
        NamedNodeMap attrs = element.getAttributes();

        for (int i = 0; i < attrs.getLength(); i++)
        {
            // Attributes are matched by exact node name; an absent attribute and one set to ""
            // both give "".
            if (attrName.equals(attrs.item(i).getNodeName()))
            {
                return attrs.item(i).getNodeValue();
            }
        }
        return "";
    }

    /**
     * 取得该节点的值
     * @param element Element
     * @return String : 节点下的文本内容
     */
    public static String getElementText(Element element)
    {
        if (null == element)
        {
            return "";
        }
        StringBuffer textValue = new StringBuffer(256);
        if (element.hasChildNodes())
        {
            NodeList children = element.getChildNodes();
            for (int childCount = 0; childCount < children.getLength();
                    childCount++)
            {
                Node child = children.item(childCount);

                //    	只处理节点类型是CDATA和TEXT的节点
                if (child.getNodeType() == Node.CDATA_SECTION_NODE ||
                        child.getNodeType() == Node.TEXT_NODE)
                {
                    // Only direct text and CDATA children count, each trimmed before joining: for
                    // <a> x <b>y</b> z </a> the result is "xz".
                    textValue.append(child.getNodeValue().trim());
                }
            }
        }
        return textValue.toString();
    }

    /**
     * 创建带文本内容的Element节点
     * @param xmlDoc Document
     * @param eleName String
     * @param eleText String
     */
    public static Element appendElement(Document xmlDoc, String eleName,
            String eleText)
    {
        // The element belongs to xmlDoc but is attached nowhere; the caller must append it. A null
        // eleText leaves it without a text child.
        Element element = xmlDoc.createElement(eleName);
        if (null != eleText)
        {
            Text textNode = xmlDoc.createTextNode(eleText);
            element.appendChild(textNode);
        }
        return element;
    }

    /**
     * 为Element赋上属性值
     * @param element Element
     * @param attrName String
     * @param attrValue String
     * @return Element
     */
    public static Element appendAttribute(Element element, String attrName,
            String attrValue)
    {
        // Returns the same element so calls can be chained.
        element.setAttribute(attrName, attrValue);
        return element;
    }

    /**
     * 将Document实例转成String
     * @param xmlDoc Document
     * @param encoding String
     * @return StringBuffer
     */
    public static StringBuffer xmlDocumentToStringBuffer(Document xmlDoc,
            String encoding)
            throws IOException
    {
        OutputFormat format = new OutputFormat(xmlDoc);
        format.setIndenting(true);
        // Children are indented by two spaces; the output is collected as characters in a
        // StringWriter, and encoding is what the format declares.
        format.setIndent(2);
        format.setEncoding(encoding);
        Writer writer = new StringWriter();

        XMLSerializer serializer =
                new XMLSerializer(writer, format);

        serializer.serialize(xmlDoc);
        return new StringBuffer(writer.toString());
    }

    /**
     * 根据name、value值返回对应的Text值
     * @param nodei Node
     * @param name String
     * @param value String
     * @return String
     */
    public String getTextValue(Node nodei, String name, String value)
    {
        // nodei must be an Element carrying the attribute name, or getNamedItem yields null and
        // this call fails; on a match its first child must be a Text node, whose value alone is
        // returned.
        String field = nodei.getAttributes().getNamedItem(name).getNodeValue();
        if (field.equals(value))
        {
            Element ele = (Element) nodei;
            Text t = (Text) ele.getFirstChild();
            if (t == null)
            {
                return "";
            }
            else
            {
                return t.getNodeValue();
            }
        }

        // A non-matching attribute value also gives "", the same result as a matching element with
        // no children.
        return "";
    }

    /**
     * 返回XML文件的根Element节点
     * @param fileName String XML文件的全路径
     * @return Element 返回XML的根Element节点
     */
    public static Element getRootElement(String fileName)
    {
        // Every failure, from a missing file to unreadable XML, ends as null; the inner call
        // handles parse errors itself, so the stream is also closed on that path.
        if (fileName == null || fileName.length() == 0)
        {
            return null;
        }
        try
        {
            Element rootElement = null;

            FileInputStream fis = new FileInputStream(fileName);
            rootElement = getRootElement(fis);
            fis.close();
            return rootElement;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 读取InputStream中的XML文件,返回Element对象
     * @param is InputStream
     * @return Element
     */
    public static Element getRootElement(InputStream is)
    {
        // This overload does not close the stream, which stays owned by the caller; parse errors
        // are printed and give null.
        if (is == null)
        {
            return null;
        }
        else
        {
            Element rootElement = null;
            try
            {
                //创建一个DocumentBuilderFactory的对象
                DocumentBuilderFactory dbf =
                        newDocumentBuilderFactory();
                //创建一个DocumentBuilder的对象
                DocumentBuilder db = dbf.newDocumentBuilder();

                //解析输入流得到Document
                Document doc = db.parse(is);

                rootElement = doc.getDocumentElement();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return rootElement;
        }

    }

    /**
     * 创建节点
     * @param doc Document : XML文档对象
     * @param elementName String : 要创建的XML节点名称
     * @param elementAttribute String : 要创建的XML节点的属性
     * @param attributeValue String : 要创建的XML节点的属性所对应的值
     * @return Element : 新创建的XML节点对象
     */
    public static Element createElement(Document doc, String elementName,
            String elementAttribute, String attributeValue)
    {
        // The element gets exactly one attribute and is left unattached.
        Element item = doc.createElement(elementName);
        item.setAttribute(elementAttribute, attributeValue);

        return item;
    }

    /**
     * 根据文件路径加载XML文档
     * @param filePath String
     * @return Document
     * @throws Exception
     */
    public static Document loadFile(String filePath)
            throws Exception
    {
        return loadFile(new File(filePath));
    }

    /**
     * 加载XML文档
     * @param file File 要加载的XML文件
     * @return Document XML文档
     */
    public static Document loadFile(File file)
            throws Exception
    {
        //创建一个DocumentBuilderFactory的对象
        DocumentBuilderFactory dbf =
                newDocumentBuilderFactory();
        //创建一个DocumentBuilder的对象
        DocumentBuilder db = null;
        // Configuration, DOM and I/O failures are replaced by a plain Exception with a fixed
        // message; SAX parse errors from malformed XML are not caught here and reach the caller
        // unchanged.
        try
        {
            db = dbf.newDocumentBuilder();
            Document doc = null;
            try
            {
                //解析文件得到Document
                doc = db.parse(file);
                return doc;
            }
            catch (DOMException dom)
            {
                dom.fillInStackTrace();
                throw new Exception("读取文件异常");
            }
            catch (IOException ioe)
            {
                ioe.fillInStackTrace();
                throw new Exception("读取文件异常");
            }
        }
        catch (ParserConfigurationException pce)
        {
            pce.fillInStackTrace();
            throw new Exception("读取文件异常");
        }
    }

    /**
     * 保存XML文件
     * @param doc Document : 要保存的XML文档
     * @param filePath String : 要保存的文件路径
     * @throws Exception
     */
    public static void saveFile(Document doc, String filePath)
            throws Exception
    {
        saveFile(doc, new File(filePath));
    }

    /**
     * 保存XML文档到文件
     * @param doc Document : 要保存的XML文档
     * @param file File : 要保存到的文件对象
     * @throws Exception
     */
    public static void saveFile(Document doc, File file)
            throws Exception
    {
        // doc must be an XmlDocument instance, or the cast below throws ClassCastException; GB2312
        // is the encoding name passed to its write method.
        FileOutputStream outStream = new FileOutputStream(file);
        OutputStreamWriter outWriter = new OutputStreamWriter(outStream);

        ((XmlDocument) doc).write(outWriter, "GB2312");
        // The writer is closed before the underlying stream so its buffered characters are flushed
        // first.
        outWriter.close();
        outStream.close();
    }

    /**
     * 把String的内容生成XML文件到用户主目录下
     * @param buffer StringBuffer
     * @param fithName String
     */
    public static void setXMLtoLocal(StringBuffer buffer, String fithName)
    {
        try
        {
            String strFile = buffer.toString();
            // The path joins the value of AccBookResource.getUserHomePath and fithName with a
            // backslash separator.
            String path =
                    AccBookResource.getUserHomePath() +
                    "\\" +

                    fithName;
            FileWriter output = new FileWriter(path);
            BufferedWriter bw = new BufferedWriter(output);
            if (strFile != null)
            {
                bw.write(strFile);
            }
            bw.close();
        }
        catch (Exception ex)
        {
            // Any failure, including a null buffer, goes to DialogUtil.showErrorMessage with this
            // message instead of being thrown.
            DialogUtil.showErrorMessage("生成XML文件错误！",ex);
        }

    }
}
