/*
 * Stand-in for the assistant server, which can't be had here: a small HTTP server on loopback that
 * takes the app's POST /question (a multipart form with query, app_instance_id, device_lang and
 * platform) and answers 200 with a reply it computes from the query and device_lang.
 * Run: java stubs/host/stub/AssistantServer.java [port]   (default 5055)
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AssistantServer {
    private static final Pattern SUM = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*([-+*/x×])\\s*(-?\\d+(?:\\.\\d+)?)");

    private AssistantServer() {
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/question", AssistantServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 5055);
        System.out.println("Assistant server on http://127.0.0.1:" + server.getAddress().getPort() + "/question");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "POST only");
            return;
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            send(exchange, 400, "multipart/form-data expected");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(body, type.substring(at + "boundary=".length()));
        String query = form.getOrDefault("query", "").trim();
        if (query.isEmpty()) {
            send(exchange, 400, "query is missing");
            return;
        }
        send(exchange, 200, answer(query, form.getOrDefault("device_lang", "en")));
    }

    private static Map<String, String> parseForm(String body, String boundary) {
        Map<String, String> form = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int nameAt = part.indexOf("name=\"");
            int valueAt = part.indexOf("\r\n\r\n");
            if (nameAt < 0 || valueAt < 0) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(valueAt + 4);
            form.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return form;
    }

    /** Works out a sum or the time when asked, and otherwise says what it heard. */
    static String answer(String query, String deviceLang) {
        boolean ru = deviceLang.startsWith("ru");
        Matcher sum = SUM.matcher(query);
        if (sum.find()) {
            double a = Double.parseDouble(sum.group(1));
            double b = Double.parseDouble(sum.group(3));
            double result;
            switch (sum.group(2)) {
                case "+": result = a + b; break;
                case "-": result = a - b; break;
                case "/": result = a / b; break;
                default: result = a * b;
            }
            String value = result == Math.rint(result) ? String.valueOf((long) result) : String.valueOf(result);
            return (ru ? "Ответ: " : "The answer is ") + value;
        }
        String lower = query.toLowerCase();
        if (lower.contains("time") || lower.contains("время")) {
            String now = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
            return (ru ? "Сейчас " : "It is ") + now;
        }
        int words = query.split("\\s+").length;
        return ru ? "Вы спросили: «" + query + "» (слов: " + words + ")"
                  : "You asked: \"" + query + "\" (" + words + (words == 1 ? " word)" : " words)");
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
