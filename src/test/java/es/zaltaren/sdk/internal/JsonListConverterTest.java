/*
 * Checks JsonListConverter: toMapList turns the object elements of a JSONArray into maps, turning
 * nested objects into nested maps while arrays stay JSONArray and non-object elements are dropped;
 * toStringList turns every element, whatever its type, into text.
 */
package es.zaltaren.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonListConverterTest {

    @Test
    public void toMapListNestsObjectsAndSkipsNonObjects() throws Exception {
        JSONArray body = new JSONArray("[{\"id\":1,\"name\":\"Hall\",\"floor\":{\"level\":2,\"area\":{\"code\":\"B\"}}},"
                + "\"not an object\",{\"tags\":[\"a\",\"b\"]}]");

        List<Map<String, Object>> maps = JsonListConverter.toMapList(body);

        // Three elements, one of them a plain string, give two maps.
        assertEquals(2, maps.size());
        assertEquals("Hall", maps.get(0).get("name"));
        Map<?, ?> floor = (Map<?, ?>) maps.get(0).get("floor");
        assertEquals(2, floor.get("level"));
        assertEquals("B", ((Map<?, ?>) floor.get("area")).get("code"));
        assertTrue(maps.get(1).get("tags") instanceof JSONArray);
    }

    @Test
    public void toStringListKeepsEveryElementAsText() throws Exception {
        List<String> texts = JsonListConverter.toStringList(new JSONArray("[\"x\",3,{\"k\":true}]"));

        // The number 3 becomes "3" and the object becomes its JSON text.
        assertEquals(List.of("x", "3", "{\"k\":true}"), texts);
    }
}
