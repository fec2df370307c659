/*
 * Part of the backend stand-in (see BackendServer): the in-memory store that every route works on,
 * plus the reference data read from the seed files beside this class.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    /** Rows of each table (users, appointments, readings, ...), each a JSON object with an "id". */
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonElement> seeds = new HashMap<>();
    /** Files served under BackendServer.FILES_ROOT, by name. */
    public final Map<String, byte[]> files = new HashMap<>();
    private int lastId = 100;

    /** Billing: card charges and PayU completions are declined unless a test's own call sets these. */
    public boolean cardPaymentsAccepted = false;
    public boolean payuPaymentsAccepted = false;

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds row to table under a new id (a string, as the app sends ids back) and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", String.valueOf(++lastId));
        table(table).add(row);
        return row;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (test.test(row)) out.add(row);
        return out;
    }

    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) if (value != null && value.equals(str(row, key))) return row;
        return null;
    }

    /** The parsed seed file name + ".json" beside this class (read once). */
    public synchronized JsonElement seed(String name) {
        return seeds.computeIfAbsent(name, n -> {
            InputStream in = Store.class.getResourceAsStream(n + ".json");
            if (in == null) throw new IllegalStateException("no seed file " + n + ".json");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        });
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("message", "Success");
        if (data != null) o.add("data", data);
        return o;
    }

    public static JsonObject ok(String message, JsonElement data) {
        JsonObject o = ok(data);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject fail(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r.deepCopy());
        return a;
    }
}
