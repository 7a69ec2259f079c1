/*
 * Checks XmlJsonConverter.toJson on a small response: leaf elements become trimmed strings,
 * repeated elements become a JSON array of objects whose keys come from attributes and child
 * elements, and XML with a mismatched closing tag throws dom4j's DocumentException.
 */
package xml.json;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.dom4j.DocumentException;
import org.junit.Test;

public class XmlJsonConverterTest {

    @Test
    public void leavesBecomeTextAndOtherChildrenArrays() throws Exception {
        JSONObject json = XmlJsonConverter.toJson("<TransactionResponse><Result>true</Result>"
                + "<Message> 下单成功 </Message><Data orderid=\"7\"/><Data orderid=\"8\"><Item>a</Item></Data>"
                + "</TransactionResponse>");
        assertEquals("true", json.getString("Result"));
        assertEquals("下单成功", json.getString("Message"));
        // Both Data elements land in one array in document order, including the empty one that
        // carries only an attribute.
        assertEquals(2, json.getJSONArray("Data").size());
        assertEquals("7", json.getJSONArray("Data").getJSONObject(0).getString("orderid"));
        assertEquals("a", json.getJSONArray("Data").getJSONObject(1).getString("Item"));
    }

    @Test(expected = DocumentException.class)
    public void malformedXmlThrows() throws Exception {
        XmlJsonConverter.toJson("<Result>true</Rsult>");
    }
}
