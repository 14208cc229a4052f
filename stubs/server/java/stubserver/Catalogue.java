package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's catalogue, read from the file system: {@code <root>/stubs/server/catalogue.json}, root being the
 * project directory the caller passes. Media keep the catalogue's JSON; pages, sections and tracks feed the files.
 */
final class Catalogue {
    final List<JsonObject> media = new ArrayList<>();
    final Map<Long, JsonObject> byId = new LinkedHashMap<>();
    final Map<Integer, String> authors = new LinkedHashMap<>();
    final Map<String, List<Long>> promos = new LinkedHashMap<>();

    Catalogue(Path root) throws IOException {
        JsonObject c = JsonParser.parseString(
                Files.readString(root.resolve("stubs/server/catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement a : c.getAsJsonArray("authors"))
            authors.put(a.getAsJsonObject().get("id").getAsInt(), a.getAsJsonObject().get("author_name").getAsString());
        for (JsonElement e : c.getAsJsonArray("media")) {
            JsonObject m = e.getAsJsonObject();
            media.add(m);
            byId.put(m.get("id").getAsLong(), m);
        }
        for (JsonElement e : c.getAsJsonArray("promos")) {
            List<Long> ids = new ArrayList<>();
            e.getAsJsonObject().getAsJsonArray("items").forEach(i -> ids.add(i.getAsLong()));
            promos.put(e.getAsJsonObject().get("code").getAsString(), ids);
        }
    }

    static boolean free(JsonObject m) {
        return m.get("pricesum").getAsString().matches("0*(\\.0*)?");
    }

    static boolean discounted(JsonObject m) {
        String old = m.get("old_price").getAsString();
        return !old.isEmpty() && !old.equals("0") && !old.equals(m.get("pricesum").getAsString());
    }
}
