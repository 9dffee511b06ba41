/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
        }
    }

    public static void putString(JSONObject object, String key, String value) {
        put(object, key, value);
    }

    public static void putInt(JSONObject object, String key, int value) {
        put(object, key, value);
    }

    public static void putBoolean(JSONObject object, String key, boolean value) {
        put(object, key, value);
    }

    public static void putArray(JSONObject object, String key, JSONArray value) {
        put(object, key, value);
    }

    public static void putObject(JSONObject object, String key, JSONObject value) {
        put(object, key, value);
    }

    public static boolean has(JSONObject object, String key) {
        return object.has(key);
    }

    public static boolean requireKey(JSONObject object, String key) {
        return object.has(key);
    }

    /** An unreadable file gives an empty object. */
    public static JSONObject readFile(String path) {
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            return new JSONObject();
        }
    }

    public static void writeFile(JSONObject object, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), object.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
        }
    }
}
