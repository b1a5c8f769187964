/*
 * Replacement of the emoji translation web service, which can't be had here: an HTTPS server on
 * localhost that takes the form POST text=<value> that WsHTTP sends, turns each word of its word
 * table into that word's emoji (other words stay as they are), and answers in the JSON that
 * Translation reads. A missing or blank text gets 400 with an error part.
 *
 * Start it from the project's root: java stubs/TranslationServer.java [port]  (default 18443)
 * Its certificate, for localhost, is stubs/localhost.p12 (password changeit).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TranslationServer {

    private static final Map<String, String> EMOJI = Map.ofEntries(
            Map.entry("love", "\u2764\uFE0F"), Map.entry("heart", "\u2764\uFE0F"),
            Map.entry("happy", "\uD83D\uDE00"), Map.entry("sad", "\uD83D\uDE22"),
            Map.entry("laugh", "\uD83D\uDE02"), Map.entry("cat", "\uD83D\uDC31"),
            Map.entry("dog", "\uD83D\uDC36"), Map.entry("sun", "\u2600\uFE0F"),
            Map.entry("rain", "\uD83C\uDF27\uFE0F"), Map.entry("fire", "\uD83D\uDD25"),
            Map.entry("pizza", "\uD83C\uDF55"), Map.entry("coffee", "\u2615"),
            Map.entry("beer", "\uD83C\uDF7A"), Map.entry("car", "\uD83D\uDE97"),
            Map.entry("house", "\uD83C\uDFE0"), Map.entry("home", "\uD83C\uDFE0"),
            Map.entry("money", "\uD83D\uDCB0"), Map.entry("music", "\uD83C\uDFB5"),
            Map.entry("phone", "\uD83D\uDCF1"), Map.entry("star", "\u2B50"),
            Map.entry("moon", "\uD83C\uDF19"), Map.entry("tree", "\uD83C\uDF33"),
            Map.entry("world", "\uD83C\uDF0D"), Map.entry("ok", "\uD83D\uDC4C"),
            Map.entry("hello", "\uD83D\uDC4B"), Map.entry("you", "\uD83D\uDC49"),
            Map.entry("i", "\uD83D\uDC64"), Map.entry("good", "\uD83D\uDC4D"));

    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18443;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/localhost.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", TranslationServer::handle);
        server.start();
        System.out.println("Translation service replacement on https://localhost:" + port + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String text = null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.startsWith("text=")) {
                text = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        if (text == null || text.isBlank()) {
            answer(exchange, 400, "{\"error\":{\"code\":400,\"message\":\"Bad Request: text is missing.\"}}");
            return;
        }
        Matcher words = WORD.matcher(text);
        StringBuilder translated = new StringBuilder();
        while (words.find()) {
            String emoji = EMOJI.get(words.group().toLowerCase());
            words.appendReplacement(translated, Matcher.quoteReplacement(emoji != null ? emoji : words.group()));
        }
        words.appendTail(translated);
        answer(exchange, 200, "{\"success\":{\"total\":1},\"contents\":{\"translated\":" + json(translated.toString())
                + ",\"text\":" + json(text) + ",\"translation\":\"emoji\"}}");
    }

    /** A JSON string, with every character outside printable ASCII escaped. */
    private static String json(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7E) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
