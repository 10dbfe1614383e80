// Stand-in for the restaurant's back-office server: the HTTP side (127.0.0.1 only). It checks the
// Basic credentials, takes the session id from the Pragma header ("dssession=<id>"), decodes the
// path /api/rest/<class>/<method>/<args...> and hands the call to Restaurant.
//
// The app's close-table call puts a raw JSON array in the path, and OkHttp leaves '[' and ']'
// unescaped; com.sun.net.httpserver refuses such request lines (java.net.URI rejects them) before
// any handler runs. So a small front door listens on the public port, percent-escapes such bytes in
// each request line, asks for "Connection: close", and relays the connection to the HttpServer,
// which listens on an ephemeral loopback port.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    private final Restaurant state;
    private final HttpServer http;
    private final ServerSocket door;
    private final ExecutorService pool = Executors.newFixedThreadPool(8, StandInServer::daemon),
            relays = Executors.newCachedThreadPool(StandInServer::daemon);

    private StandInServer(Restaurant state, String host, int port) throws IOException {
        this.state = state;
        InetAddress local = InetAddress.getByName(host);
        door = new ServerSocket(port, 64, local); // first, so a busy port fails before anything starts
        http = HttpServer.create(new InetSocketAddress(local, 0), 64);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        relays.execute(() -> {
            while (!door.isClosed()) {
                try { Socket c = door.accept(); relays.execute(() -> relay(c)); } catch (IOException e) { /* closed */ }
            }
        });
    }

    /** Loads the data file and serves it on host:port, a loopback address (port 0 picks a free one; see {@link #port()}). */
    public static StandInServer start(String dataFile, String host, int port) throws IOException {
        return new StandInServer(new Restaurant(dataFile), host, port);
    }

    private static Thread daemon(Runnable r) { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; }

    public void stop() {
        try { door.close(); } catch (IOException ignored) { }
        http.stop(0); pool.shutdownNow(); relays.shutdownNow();
    }

    public int port() { return door.getLocalPort(); }

    /** 0 free, 1 open bill, 2 disabled, -1 unknown table. */
    public int tableStatus(int tableId) { return state.tableStatus(tableId); }

    /** The table's open bill lines, as GetrestaurantBillDetail lists them ("billdetail"); empty when free. */
    public JsonArray billLines(int tableId) { return state.billLines(tableId); }

    /** Status, print flag, customers, lock holder, bill with totals, and history (prints, transfers, closes with payments). */
    public JsonObject tableState(int tableId) { return state.tableState(tableId); }

    public static void main(String[] args) throws IOException, InterruptedException {
        String file = args.length > 0 ? args[0] : "stubs/server/data.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8282;
        StandInServer s = start(file, "127.0.0.1", port);
        System.out.println("Back-office stand-in on http://127.0.0.1:" + s.port() + "/ with " + file);
        Thread.currentThread().join(); // the server's threads are daemons: keep the process up
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement reply;
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (!authorised(ex.getRequestHeaders().getFirst("Authorization")))
                throw new Restaurant.Fail(401, "Invalid API user or password");
            List<String> seg = new ArrayList<>();
            for (String p : ex.getRequestURI().getRawPath().split("/")) seg.add(decode(p));
            if (!seg.isEmpty() && seg.get(0).isEmpty()) seg.remove(0); // before the leading '/'
            if (seg.size() < 4 || !seg.get(0).equals("api") || !seg.get(1).equals("rest"))
                throw new Restaurant.Fail(404, "Unknown request");
            String method = seg.get(3).replaceAll("^\"|\"$", "");
            JsonElement json = null;
            if ("POST".equals(ex.getRequestMethod())) {
                try { json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)); }
                catch (RuntimeException e) { throw new Restaurant.Fail(400, "Bad JSON body"); }
            }
            reply = state.call(method, seg.subList(4, seg.size()), sessionId(ex.getRequestHeaders().getFirst("Pragma")), json);
        } catch (Restaurant.Fail f) {
            code = f.code; reply = Restaurant.obj("error", f.getMessage());
        } catch (RuntimeException e) {
            code = 500; reply = Restaurant.obj("error", String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(out); }
    }

    /** Passes one connection (one request, then closed) to the HttpServer with its request line escaped. */
    private void relay(Socket client) {
        try (Socket c = client; Socket back = new Socket(http.getAddress().getAddress(), http.getAddress().getPort())) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            StringBuilder head = new StringBuilder();
            while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) {
                int ch = in.read();
                if (ch < 0 || head.length() > 65536) return;
                head.append((char) ch);
            }
            String[] lines = head.toString().split("\r\n");
            StringBuilder out = new StringBuilder();
            for (char ch : lines[0].toCharArray()) // ISO-8859-1: one char per byte
                out.append(ch == ' ' || (ch > 0x20 && ch < 0x7f && "[]{}|\\^`\"<>".indexOf(ch) < 0) ? "" + ch : String.format("%%%02X", (int) ch));
            for (int k = 1; k < lines.length; k++)
                if (!lines[k].regionMatches(true, 0, "Connection:", 0, 11)) out.append("\r\n").append(lines[k]);
            OutputStream to = back.getOutputStream();
            to.write(out.append("\r\nConnection: close\r\n\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            to.flush();
            relays.execute(() -> { try { in.transferTo(to); } catch (IOException ignored) { } }); // the body, if any
            back.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private boolean authorised(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return false;
        try {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int k = pair.indexOf(':');
            return k > 0 && state.apiUserOk(pair.substring(0, k), pair.substring(k + 1));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** "dssession=<id>" to "<id>"; an empty header means no session. */
    private static String sessionId(String pragma) {
        if (pragma == null || pragma.trim().isEmpty()) return null;
        int k = pragma.indexOf("dssession=");
        return (k < 0 ? pragma : pragma.substring(k + 10)).trim().split("[,;\\s]")[0];
    }

    /** Percent-decodes one path segment as UTF-8 ('+' stays '+', as in a path). */
    private static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '%' && k + 2 < s.length() && s.substring(k + 1, k + 3).matches("[0-9A-Fa-f]{2}")) {
                b.write(Integer.parseInt(s.substring(k + 1, k + 3), 16)); k += 2;
            } else b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
        }
        return b.toString(StandardCharsets.UTF_8);
    }
}
