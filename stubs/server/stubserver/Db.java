// The backend stand-in (own code): its whole state, in memory. Every top-level array of
// stubs/server/seed.json is a table of JSON rows (users, circles, members, dynamics, …); "images" lists
// seed images (path -> RGB hex), made here as small solid PNGs; "docs" seed documents (path -> text).
// Files are served from blobs by path.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class Db {

    public final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Served files by path (without the /static prefix): seed images and uploads. */
    public final Map<String, byte[]> blobs = new HashMap<>();
    /** phone -> the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private int seq = 1000;

    Db() throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        for (String k : seed.keySet()) {
            if (seed.get(k) instanceof List) tables.put(k, seed.getJSONArray(k).toJavaList(JSONObject.class));
        }
        for (Map.Entry<String, Object> e : seed.getJSONObject("images").entrySet()) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 48 * 48; i++) img.setRGB(i % 48, i / 48, Integer.parseInt((String) e.getValue(), 16));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            blobs.put(e.getKey(), png.toByteArray());
        }
        for (Map.Entry<String, Object> e : seed.getJSONObject("docs").entrySet()) {
            blobs.put(e.getKey(), ((String) e.getValue()).getBytes(StandardCharsets.UTF_8));
        }
    }

    public List<JSONObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Rows whose field equals value (compared as strings). */
    public List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : all(table)) {
            if (String.valueOf(value).equals(row.getString(field))) out.add(row);
        }
        return out;
    }

    public JSONObject find(String table, String field, Object value) {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first row whose two fields equal the two values (compared as strings), or null. */
    public JSONObject find(String table, String field, Object value, String field2, Object value2) {
        for (JSONObject row : where(table, field, value)) {
            if (String.valueOf(value2).equals(row.getString(field2))) return row;
        }
        return null;
    }

    /** A new id, unique across tables until the next reset. */
    public String newId() {
        return String.valueOf(++seq);
    }

    public JSONObject insert(String table, JSONObject row) {
        all(table).add(row);
        return row;
    }

    /** Stores a file; returns the path it is served under (with or without /static on any host). */
    public String store(String filename, byte[] data) {
        String path = "/upload/" + newId() + filename.replaceAll(".*?(\\.\\w+)?$", "$1");
        blobs.put(path, data);
        return path;
    }
}
