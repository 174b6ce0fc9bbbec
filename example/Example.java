/*
 * Builds a GamePublicControl from system properties that each fall back to a local default, and
 * backs every callback interface with a printing proxy made by printer. After connecting, the test
 * thread drives Robolectric's main looper in 10 ms steps until a proxy sets closed. The proxies
 * share control with run: they read it when a callback arrives to send the join and seat requests
 * and to spot a failed start. show turns callback arguments into readable text.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.ixvalio.gamesdk.CallBack;
import com.ixvalio.gamesdk.GroupPlay;
import com.ixvalio.gamesdk.base.ControlCallback;
import com.ixvalio.gamesdk.base.GamePublicControl;
import com.ixvalio.gamesdk.chess.ChessCallBack;
import com.ixvalio.gamesdk.chess.ChessPlay;
import com.ixvalio.gamesdk.paint.PaintCallBack;
import com.ixvalio.gamesdk.paint.PaintPlay;
import com.ixvalio.gamesdk.tofu.TofuCallBack;
import com.ixvalio.gamesdk.tofu.TofuPlay;
import com.ixvalio.gamesdk.undercover.UndercoverCallBack;
import com.ixvalio.gamesdk.undercover.UndercoverPlay;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The host app's part, run under Robolectric: connects to the game's server (stubs/GameServer here),
 * joins the game, takes a seat and prints every callback until the connection closes.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Read by the proxies only when a callback runs, so it must be assigned before connectSocket
     * can lead to any callback.
     */
    GamePublicControl control;
    boolean closed;

    @Test
    public void run() throws InterruptedException {
        // Sends android.util.Log output to standard output, next to the lines the proxies print.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // The installer's part: every installed app has a signing certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[]{new Signature("0102030a")};

        control = new GamePublicControl.Builder(app)
                .url(System.getProperty("url", "ws://localhost:8887"))
                .token(System.getProperty("token", "sample-token"))
                .uid(System.getProperty("uid", "player-1"))
                .sessionId(System.getProperty("sessionId", "room-1"))
                .printLog(true)
                .autoReconnect(false)
                .controlCallback(printer(ControlCallback.class))
                .groupPlay(new GroupPlay(printer(CallBack.class)))
                .paintPlay(new PaintPlay(printer(PaintCallBack.class)))
                .chessPlay(new ChessPlay(printer(ChessCallBack.class)))
                .undercoverPlay(new UndercoverPlay(printer(UndercoverCallBack.class)))
                .tofuPlay(new TofuPlay(printer(TofuCallBack.class)))
                .build();
        control.connectSocket();
        while (!closed) {
            // A host's main looper keeps time: its clock moves on by the time slept, so delayed posts such as
            // the 30 s heartbeat run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives the socket thread time to take in messages between idles. It
            // also keeps the looper's clock roughly in step with wall time.
            Thread.sleep(10);
        }
    }

    /** A callback that prints each call with its arguments, and joins and sits down once connected. */
    <T> T printer(Class<T> type) {
        // Every interface method gets null back, which only suits methods returning void or an
        // object; a primitive return type would fail when unboxing null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            List<String> shown = new ArrayList<>();
            // args is null for a method without parameters, which then prints as Name.method().
            if (args != null) for (Object arg : args) shown.add(show(arg));
            System.out.println(type.getSimpleName() + "." + method.getName() + "(" + String.join(", ", shown) + ")");
            // Both requests go out again after every successful connection: joining first, then
            // taking a seat with no seat number.
            if (method.getName().equals("onConnectSuccess")) {
                control.joinGame();
                control.sitDown();
            }
            // Ends at the close, or at once when connectSocket found a parameter missing.
            closed |= method.getName().equals("onConnectClose") || control.webSocketClient == null;
            return null;
        }));
    }

    /** Plain values as they are, lists item by item, beans by their public fields. */
    static String show(Object value) throws IllegalAccessException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        List<String> parts = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value) parts.add(show(item));
            return parts.toString();
        }
        // Only public fields are shown, inherited ones included, in the order getFields returns
        // them; a notice prints like NoticeBean{uid=a, text=hello, type=1, num=5}. A type with no
        // public fields prints as its name with empty braces.
        for (Field field : value.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) parts.add(field.getName() + "=" + show(field.get(value)));
        }
        return value.getClass().getSimpleName() + "{" + String.join(", ", parts) + "}";
    }
}
