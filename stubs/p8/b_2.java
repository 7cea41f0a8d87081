// Stand-in for an OMID internal (geometry JSON) (not served by any registry); only what the app calls.
package p8;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    public static JSONObject a(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x).put("y", y).put("width", width).put("height", height);
        } catch (JSONException e) {
        }
        return json;
    }
}
