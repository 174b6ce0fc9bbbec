/*
 * Stand-in for the game's server, which is not part of this SDK and is not rebuilt here: a plain
 * WebSocket server on localhost. It prints each message a client sends, one per line, and sends
 * each line read from standard input to every connected client. It holds no game rules and makes
 * no answers of its own. The tests start it too and read what it received.
 *
 * Usage: GameServer [port]   (default 8887)
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class GameServer extends WebSocketServer {
    /** Every message received from a client, in order. */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final CountDownLatch connected = new CountDownLatch(1);

    public GameServer(int port) {
        super(new InetSocketAddress("localhost", port));
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        connected.countDown();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        System.out.println(message);
        received.add(message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8887);
        server.start();
        // Lines piped in before a client is there would reach nobody, so reading waits for one.
        server.connected.await();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            server.broadcast(line);
        }
        server.stop();
    }
}
