// Stands in for the two cloud text-to-speech renderers the chat bot can speak through: Google Cloud
// Text-to-Speech (POST /v1/text:synthesize, GCPTTS.SYNTHESIZE_ENDPOINT, setting xeropan.tts.gcp) and
// CereProc's live demo (POST /livedemo.php, CereTTSWebServerService, setting xeropan.tts.cereproc).
// A plain renderer: the audio it answers is silence (8 kHz, 8-bit mono WAV) as long as the text
// takes to say, 60 ms a character at the asked speaking rate. Served from RestStubServer's port
// (attached by ChatBotRoutes).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class SpeechRoutes {
    private static final int SAMPLE_RATE = 8000;
    private static final int MILLIS_PER_CHARACTER = 60;

    private SpeechRoutes() {
    }

    static void attach(HttpServer server) {
        server.createContext("/v1/text:synthesize", SpeechRoutes::synthesize);
        server.createContext("/livedemo.php", SpeechRoutes::liveDemo);
    }

    /** {"input":{"text":..},"voice":..,"audioConfig":{"speakingRate":..}} to {"audioContent": base64 audio}. */
    private static void synthesize(HttpExchange exchange) throws IOException {
        JsonObject request = StubRequest.read(exchange).json();
        String text = StubData.string(StubData.object(request, "input"), "text", "");
        JsonObject config = StubData.object(request, "audioConfig");
        // Google's speakingRate takes 0 as the default 1.0 and answers an error outside 0.25 to
        // 4.0. Here any zero or negative rate becomes 1, and every positive rate is accepted.
        float rate = config.has("speakingRate") && config.get("speakingRate").getAsFloat() > 0 ? config.get("speakingRate").getAsFloat() : 1f;
        JsonObject json = new JsonObject();
        // The voice and audioConfig.audioEncoding fields are ignored, so the answer is always
        // 8-bit WAV silence. Google returns speech in the encoding the request asks for.
        json.addProperty("audioContent", Base64.getEncoder().encodeToString(wav(text, rate)));
        send(exchange, text.isEmpty() ? 400 : 200, "application/json; charset=UTF-8", json.toString());
    }

    /** {"text":..,"voice":..} to an XML answer that holds the text and its audio in base64. */
    private static void liveDemo(HttpExchange exchange) throws IOException {
        String text = StubData.string(StubRequest.read(exchange).json(), "text", "");
        String xml = "<?xml version='1.0' encoding='UTF-8' standalone='yes'?><speakResponse><text>"
                + text.replace("&", "&amp;").replace("<", "&lt;") + "</text><audio>"
                + Base64.getEncoder().encodeToString(wav(text, 1f)) + "</audio></speakResponse>";
        send(exchange, text.isEmpty() ? 400 : 200, "text/xml; charset=UTF-8", xml);
    }

    static byte[] wav(String text, float rate) {
        int samples = (int) (text.length() * MILLIS_PER_CHARACTER / rate) * SAMPLE_RATE / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        int32(out, 36 + samples);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        int32(out, 16);
        int16(out, 1);
        int16(out, 1);
        int32(out, SAMPLE_RATE);
        int32(out, SAMPLE_RATE);
        int16(out, 1);
        int16(out, 8);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        int32(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return out.toByteArray();
    }

    private static void int32(ByteArrayOutputStream out, int value) {
        int16(out, value & 0xffff);
        int16(out, value >>> 16);
    }

    private static void int16(ByteArrayOutputStream out, int value) {
        out.write(value & 0xff);
        out.write((value >>> 8) & 0xff);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
