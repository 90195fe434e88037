// Stands in for the app's REST API server (with RestStubServer): one parsed request, as the app's
// Retrofit client sends it: query parameters (repeated ones such as scopes[] kept in order),
// headers, and a body that is multipart/form-data (the @Multipart calls), JSON (the @Body calls)
// or empty.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubRequest {
    final String method;
    /** The path without its trailing slash; the app sends some paths with one and some without. */
    final String path;
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    private final Map<String, String> parts = new LinkedHashMap<>();
    private final HttpExchange exchange;
    private final String body;

    private StubRequest(HttpExchange exchange, String body) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        String p = exchange.getRequestURI().getRawPath();
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        this.path = p;
        this.body = body;
    }

    static StubRequest read(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            bytes = out.toByteArray();
        }
        StubRequest request = new StubRequest(exchange, new String(bytes, StandardCharsets.UTF_8));
        request.parseQuery(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            request.parseMultipart(contentType, bytes);
        }
        return request;
    }

    private void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * Retrofit writes each part as a Content-Disposition line with the name, a few more headers,
     * a blank line and the value; String values go as they are, other values as JSON (true, 3).
     */
    private void parseMultipart(String contentType, byte[] bytes) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String section : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = section.substring(0, headerEnd);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            String value = section.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    String header(String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null || value.isEmpty() ? null : value;
    }

    String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> queryAll(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.emptyList() : values;
    }

    boolean hasPart(String name) {
        return parts.containsKey(name);
    }

    String part(String name) {
        return parts.get(name);
    }

    Integer intPart(String name) {
        String value = parts.get(name);
        if (value == null || value.isEmpty() || value.equals("null")) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Boolean boolPart(String name) {
        String value = parts.get(name);
        if (value == null || value.isEmpty() || value.equals("null")) {
            return null;
        }
        return Boolean.valueOf(value.trim()) || value.trim().equals("1");
    }

    /** The body read as a JSON object; an empty or non-object body gives an empty object. */
    JsonObject json() {
        if (body == null || body.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
