/*
 * Base for the socket tests. Each test starts a GameServer on a free port and builds controls
 * whose callbacks are recording proxies. Tests wait by idling Robolectric's main looper in a
 * polling loop. Messages reach the client through deliver, which ends with a unique notice so the
 * caller knows all of them were handled. What the client sends comes back from the server's
 * received queue through received and assertSent. calls is the shared record that count, last and
 * names search.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ixvalio.gamesdk.base.ControlCallback;
import com.ixvalio.gamesdk.base.GamePublicControl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a GameServer on a free localhost port and connects the SDK to it as a host app does.
 * Every callback interface is recorded by {@link #calls}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Written into every built control and every message, so the client's session filter lets the
     * messages through.
     */
    static final String SESSION = "session-1";
    static final String UID = "me";
    /** The app's signing certificate, as the installer would give it. */
    static final String CERT = "0102030a";

    /**
     * Appended to by the proxies while waitFor idles the main looper, and read by the tests
     * between idles.
     */
    final List<Object[]> calls = new ArrayList<>();
    final Context context = RuntimeEnvironment.getApplication();
    GameServer server;
    GamePublicControl control;
    Thread callbackThread;
    /**
     * Counts deliver calls, so each sync marker text is unique.
     */
    private int sync;

    @Before
    public void startServer() {
        // Gives the app a signing certificate before any control is built.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature(CERT)};
        // Port 0 asks for any free port; waitFor holds until the server reports a real one.
        server = new GameServer(0);
        server.start();
        waitFor(() -> server.getPort() > 0);
    }

    @After
    public void stopServer() throws Exception {
        // Closing the control before stopping the server keeps the reconnect that ControlTest
        // shows after server closes out of the teardown.
        if (control != null && control.handler != null) control.closeSocket();
        server.stop();
    }

    /** A callback of the given interface that records each call as {name, args...}. */
    <T> T record(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Records {Interface.method, args...}; for example, onChessBack(0) on ChessCallBack
            // records {ChessCallBack.onChessBack, 0}.
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = type.getSimpleName() + "." + method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            calls.add(call);
            // Keeps the thread of the latest call, which ControlTest compares with the main
            // looper's thread.
            callbackThread = Thread.currentThread();
            return null;
        }));
    }

    GamePublicControl.Builder builder() {
        // Every control gets a recording ControlCallback; tests add plays on the returned builder.
        return new GamePublicControl.Builder(context).url("ws://localhost:" + server.getPort())
                .token("token-1").uid(UID).sessionId(SESSION).controlCallback(record(ControlCallback.class));
    }

    /** Connects and takes the game-status request and the first heartbeat off the server. */
    GamePublicControl connect(GamePublicControl.Builder builder) throws Exception {
        control = builder.build();
        control.connectSocket();
        waitFor(() -> count("onConnectSuccess") > 0);
        // The first two messages after connecting are the game-status request and the heartbeat.
        // Taking them off leaves assertSent to see only the test's own commands, and clearing
        // calls drops onConnectSuccess.
        received();
        received();
        calls.clear();
        return control;
    }

    /** The next message the server received. */
    JSONObject received() throws Exception {
        String[] message = new String[1];
        // The one-element array lets the lambda hand out the polled text; waitFor fails after 10 s
        // if nothing arrives.
        waitFor(() -> (message[0] = server.received.poll()) != null);
        return new JSONObject(message[0]);
    }

    /** Checks each key of the expected JSON (single quotes allowed) against the actual object. */
    static void assertJson(String expected, JSONObject actual) throws JSONException {
        JSONObject want = new JSONObject(expected);
        // Equal key counts rule out extra keys in the actual object. Nested objects are compared
        // key by key and other values by their text, so a command of 100 matches whether it was
        // sent as a number or a string.
        assertEquals(actual.toString(), want.length(), actual.length());
        for (Iterator<String> keys = want.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (want.get(key) instanceof JSONObject) assertJson(want.get(key).toString(), actual.getJSONObject(key));
            else assertEquals(key, want.get(key).toString(), actual.get(key).toString());
        }
    }

    /** Checks that the server's next message is a game command of that msgType with that body. */
    void assertSent(int msgType, String body) throws Exception {
        JSONObject message = received();
        assertEquals(SESSION, message.getString("sessionId"));
        assertEquals(msgType, message.getInt("msgType"));
        // Room commands go as command 0 and game commands as command 5, for example a chess move
        // with msgType 3.
        assertEquals(msgType == 0 ? 0 : 5, message.getInt("command"));
        assertJson(body, message.getJSONObject("body"));
    }

    /** Sends the messages to the client and waits until it has dealt with all of them. */
    void deliver(String... messages) {
        for (String message : messages) server.broadcast(message);
        // The marker is a type 0 notice with text unique to this call and is sent last on the same
        // connection, relying on the client to handle messages in order. removeIf both spots the
        // marker and takes it out of calls, so tests never see it.
        String text = "sync-" + (++sync);
        server.broadcast(message(0, 3, "{type:0,text:'" + text + "'}"));
        waitFor(() -> calls.removeIf(c -> c[0].equals("ControlCallback.onNoticeMessage")
                && ((com.ixvalio.gamesdk.NoticeBean) c[1]).text.equals(text)));
    }

    /** A server message of the session, as strict JSON; body may be written with single quotes. */
    static String message(int msgType, int command, String body) {
        try {
            // org.json accepts single quotes and bare keys here, and toString writes strict JSON
            // with quoted keys.
            return new JSONObject("{sessionId:'" + SESSION + "',msgType:" + msgType + ",command:" + command
                    + ",body:" + body + "}").toString();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Measures and lays the view out at the given size, as its parent would. */
    static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    static void touch(View view, int action, float x, float y) {
        // The down time, the event time and the meta state are all 0; the event is not recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs any callbacks posted to the main looper, so the condition sees
            // their effects. The loop fails after 10 s.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a call is of that method, named alone or as Interface.method. */
    static boolean is(Object[] call, String name) {
        // The dot prefix stops onGameOver from matching onGameOverRank.
        return call[0].equals(name) || ((String) call[0]).endsWith("." + name);
    }

    int count(String name) {
        return (int) calls.stream().filter(c -> is(c, name)).count();
    }

    /** The last call of that name: {name, args...}. */
    Object[] last(String name) {
        // Searches from the end, so the newest matching call wins; the error lists every recorded
        // name.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (is(calls.get(i), name)) return calls.get(i);
        }
        throw new AssertionError(name + " was not called; calls: " + names());
    }

    List<Object> names() {
        List<Object> names = new ArrayList<>();
        for (Object[] call : calls) names.add(call[0]);
        return names;
    }
}
