/*
 * Converts an XML string into a fastjson JSONObject by parsing it with dom4j and mapping elements
 * recursively. Attributes become string entries. Children with no attributes and no child elements
 * become trimmed text, and all other children become nested objects collected into arrays keyed by
 * tag name. The root element's name, and the text of any element that has child elements, do not
 * appear in the result.
 */
package xml.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.util.List;

import org.dom4j.DocumentException;

public abstract class XmlJsonConverter {
    /**
     * Malformed XML makes parsing throw DocumentException.
     */
    public static JSONObject toJson(String xml) throws DocumentException {
         final Document document = parseDocument(xml);
         return elementToJson(document.getRootElement());
    }
    // Leaf elements become plain strings; other children are collected into arrays by tag name.
    public static JSONObject elementToJson(Element element) {
         final JSONObject json = new JSONObject();
         // Attributes and leaf children share one key space, so a later put overwrites an earlier
         // one. For example, <a><b>1</b><b>2</b></a> gives {"b":"2"}.
         for(Attribute attr: (List<Attribute>) element.attributes()) {
            json.put(attr.getName(), attr.getValue());
         }
         List<Element> children = element.elements();
         if (!children.isEmpty()) {
            for(Element child: children) {
                var hasNoAttributes = child.attributes().isEmpty();
                var hasNoElements = child.elements().isEmpty();
                if(hasNoAttributes && hasNoElements) {
                    json.put(child.getName(), child.getTextTrim());
                    continue;
                }
                // An existing string under the same key is replaced by a new array. For example,
                // <a x="1"><x k="v"/></a> gives x as [{"k":"v"}].
                if(!(json.get(child.getName()) instanceof JSONArray)) {
                    json.put(child.getName(), new JSONArray());
                }
                ((JSONArray)json.get(child.getName())).add(elementToJson(child));
            }
         }
         return json;
    }
    public static Document parseDocument(String xml) throws DocumentException {
        return DocumentHelper.parseText(xml);
    }
}
