package markup.dom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the XML element type of an unnamed DOM library (its shape is dom4j's Element, but
 * with asXml instead of asXML), used by com.lorrabex.FileCopyThread.appendDirectory. Only the called
 * members: child elements, attributes and the element written out as XML text.
 */
public class XmlElement {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<XmlElement> children = new ArrayList<>();

    public XmlElement(String name) {
        this.name = name;
    }

    public XmlElement addElement(String childName) {
        XmlElement child = new XmlElement(childName);
        children.add(child);
        return child;
    }

    public XmlElement addAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public String asXml() {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        if (children.isEmpty()) {
            return sb.append("/>").toString();
        }
        sb.append('>');
        for (XmlElement child : children) {
            sb.append(child.asXml());
        }
        return sb.append("</").append(name).append('>').toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
