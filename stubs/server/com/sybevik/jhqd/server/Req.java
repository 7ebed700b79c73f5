// Stand-in for the app's backend (no outside server here): part of the in-process replacement, own code.
package com.sybevik.jhqd.server;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One request: its form fields (url-encoded or multipart), uploaded files, and the user its token names.
 */
public class Req {

    /** An uploaded file part. */
    public static class Upload {
        public String name;
        public String filename;
        public byte[] data;
    }

    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** The caller, from its token (null when none or unknown). */
    public State.User user;
    public State state;

    Req(String path) {
        this.path = path;
    }

    static Req parse(HttpExchange ex, String path) throws java.io.IOException {
        Req r = new Req(path);
        r.params.putAll(parseQuery(ex.getRequestURI().getRawQuery()));
        byte[] body = Backend.drain(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            r.parseMultipart(body, type);
        } else if (body.length > 0) {
            r.params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        return r;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty())
            return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(Backend.urlDecode(k), Backend.urlDecode(v));
        }
        return m;
    }

    private void parseMultipart(byte[] body, String type) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary="))
                boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null)
            return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0)
                break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (filename != null) {
                Upload u = new Upload();
                u.name = name;
                u.filename = filename;
                u.data = data;
                files.put(name, u);
            } else if (name != null) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        String k = " " + key + "=\"";
        int i = headers.indexOf(k);
        if (i < 0) {
            k = ";" + key + "=\"";
            i = headers.indexOf(k);
        }
        if (i < 0)
            return null;
        int s = i + k.length();
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++)
                if (hay[i + j] != needle[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ field access

    public String str(String key) {
        String v = params.get(key);
        return v == null || v.isEmpty() ? null : v;
    }

    public String str(String key, String def) {
        String v = str(key);
        return v == null ? def : v;
    }

    public int i(String key) {
        return i(key, 0);
    }

    public int i(String key, int def) {
        String v = str(key);
        if (v == null)
            return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double d(String key) {
        String v = str(key);
        if (v == null)
            return 0;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean has(String key) {
        return params.containsKey(key);
    }

    /** Rebuilds a Spring-style indexed list: prefix[0].a, prefix[0].b, prefix[1].a ... (ordered by index). */
    public List<Map<String, String>> list(String prefix) {
        TreeMap<Integer, Map<String, String>> rows = new TreeMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith(prefix + "["))
                continue;
            int close = k.indexOf(']', prefix.length());
            int idx = Integer.parseInt(k.substring(prefix.length() + 1, close));
            String field = close + 2 <= k.length() ? k.substring(Math.min(close + 2, k.length())) : "";
            rows.computeIfAbsent(idx, x -> new LinkedHashMap<>()).put(field, e.getValue());
        }
        return new ArrayList<>(rows.values());
    }

    /** Plain indexed values: prefix[0]=a, prefix[1]=b. */
    public List<String> values(String prefix) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> row : list(prefix))
            out.add(row.get(""));
        return out;
    }

    /** Page number (1-based); 0 when the caller sent none. */
    public int page() {
        return i("pageNum", 0);
    }
}
