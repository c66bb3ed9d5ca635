/*
 * Stand-in for two servers this project can't have: the pay server (billing) and the analytics
 * collector. A loopback HTTP server on the JDK's com.sun.net.httpserver that records every request.
 * POST /pay takes a request envelope and answers with the reply set for its CommandID; a command
 * with no reply set is declined ({"errno":1}). POST /collect answers with the status set for it,
 * 200 by default.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class LoopbackServer {

    /** One request as it arrived. */
    public static final class Received {
        public final String path;
        public final byte[] body;

        Received(final String path, final byte[] body) {
            this.path = path;
            this.body = body;
        }

        public String text() {
            return new String(this.body, StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final Map<Integer, String> replies = new ConcurrentHashMap<Integer, String>();
    private final List<Received> received = new CopyOnWriteArrayList<Received>();
    private volatile int collectStatus = 200;

    public LoopbackServer() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        this.server.createContext("/pay", this::pay);
        this.server.createContext("/collect", this::collect);
        this.server.start();
    }

    /** The address of a path on this server, e.g. url("/pay"). */
    public String url(final String path) {
        return "http://127.0.0.1:" + this.server.getAddress().getPort() + path;
    }

    /** The reply the pay server gives to this command id. */
    public void setReply(final int commandId, final String json) {
        this.replies.put(commandId, json);
    }

    public void setCollectStatus(final int status) {
        this.collectStatus = status;
    }

    public List<Received> received() {
        return this.received;
    }

    /** Waits up to ms for at least count requests, then returns what has arrived. */
    public List<Received> await(final int count, final long ms) throws InterruptedException {
        final long end = System.currentTimeMillis() + ms;
        while (this.received.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return this.received;
    }

    public void stop() {
        this.server.stop(0);
    }

    private void pay(final HttpExchange exchange) throws IOException {
        final byte[] body = exchange.getRequestBody().readAllBytes();
        this.received.add(new Received("/pay", body));
        String reply = "{\"errno\":1}";
        try {
            final String set = this.replies.get(new JSONObject(new String(body, StandardCharsets.UTF_8)).getInt("CommandID"));
            if (set != null) {
                reply = set;
            }
        } catch (final Exception e) {
            // not an envelope: declined
        }
        answer(exchange, 200, reply);
    }

    private void collect(final HttpExchange exchange) throws IOException {
        this.received.add(new Received("/collect", exchange.getRequestBody().readAllBytes()));
        answer(exchange, this.collectStatus, "ok");
    }

    private static void answer(final HttpExchange exchange, final int status, final String text) throws IOException {
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
