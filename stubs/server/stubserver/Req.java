// The backend stand-in (own code): one request as the handlers see it. Parameters come from the query
// string and the form body (url-encoded or multipart); multipart files are stored at once (Db.store)
// and listed in uploads with the path they are served under.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {

    /** A stored upload: form field, the client's file name, the path it is served under, its size. */
    public static final class Upload {
        public final String field, filename, path;
        public final int size;

        Upload(String field, String filename, String path, int size) {
            this.field = field;
            this.filename = filename;
            this.path = path;
            this.size = size;
        }
    }

    public final String method, host, path, m;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Upload> uploads = new ArrayList<>();
    public final Db db;

    Req(HttpExchange ex, Db db) throws IOException {
        this.db = db;
        method = ex.getRequestMethod();
        host = ex.getRequestHeaders().getFirst("Host");
        path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"));
        } else {
            form(new String(body, StandardCharsets.UTF_8));
        }
        m = p("m");
    }

    /** A parameter, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The user the request's uuid names, or null. */
    public JSONObject me() {
        return db.find("users", "uuid", p("uuid"));
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.endsWith("\r\n")) continue;
            String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name == null) continue;
            if (filename == null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                uploads.add(new Upload(name, filename, db.store(filename, data), data.length));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher mt = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return mt.find() ? mt.group(1) : null;
    }
}
