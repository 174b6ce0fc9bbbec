/*
 * Runs GamePublicControl over a real socket to the local GameServer. The tests cover the first
 * messages after connecting, the parameter checks, the body of each room command, and how room
 * messages are parsed and routed to ControlCallback or to a play by gameType. They also cover the
 * session filter, reconnecting after a server close, and stopping through closeSocket or
 * removeHandle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvalio.gamesdk.GroupPlay;
import com.ixvalio.gamesdk.NoticeBean;
import com.ixvalio.gamesdk.PlayerBean;
import com.ixvalio.gamesdk.base.GamePublicControl;
import com.ixvalio.gamesdk.base.GameStatusBean;
import com.ixvalio.gamesdk.chess.ChessCallBack;
import com.ixvalio.gamesdk.chess.ChessPlay;
import com.ixvalio.gamesdk.paint.PaintCallBack;
import com.ixvalio.gamesdk.paint.PaintPlay;
import com.ixvalio.gamesdk.tofu.TofuCallBack;
import com.ixvalio.gamesdk.tofu.TofuPlay;
import com.ixvalio.gamesdk.undercover.UndercoverCallBack;
import com.ixvalio.gamesdk.undercover.UndercoverPlay;

import java.util.Arrays;
import java.util.List;

import org.java_websocket.WebSocket;
import org.json.JSONObject;
import org.junit.Test;

public class ControlTest extends GameTestBase {

    @Test
    public void connectSendsTheGameStatusRequestAndStartsTheHeartbeat() throws Exception {
        GroupPlay quiz = new GroupPlay();
        control = builder().groupPlay(quiz).build();
        assertSame(control, quiz.gamePublicControl);
        control.connectSocket();

        // The first message is the game-status request with operator 0. time and msgId vary from
        // run to run, so they are copied from the message into the expected JSON, and only msgId's
        // length of 36 is pinned.
        JSONObject status = received();
        assertJson("{sessionId:'session-1',accountSecToken:'token-1',msgType:0,command:0,"
                + "androidSign:'d9854d7f9e9d5ca3031079b69a5abe81',androidPage:'com.ixvalio.gamesdk',"
                + "client:'android',version:'3.0.0',body:{operator:0},"
                + "time:" + status.get("time") + ",msgId:'" + status.get("msgId") + "'}", status);
        assertEquals(36, status.getString("msgId").length());
        // The heartbeat follows as command 100.
        assertEquals("100", received().getString("command"));
        waitFor(() -> count("onConnectSuccess") == 1);
        // Callbacks run on the main looper's thread, not on the socket's.
        assertSame(Looper.getMainLooper().getThread(), callbackThread);
    }

    @Test
    public void anEmptyParameterIsReportedAndOpensNoSocket() {
        String[] missing = {"url为空", "token为空", "uid为空", "sessionId为空"};
        // Each pass blanks one of the four settings in turn. The callback names the blank one and
        // no client is created, so the server never sees a connection.
        for (int i = 0; i < missing.length; i++) {
            String[] values = {"ws://localhost:" + server.getPort(), "token-1", UID, SESSION};
            values[i] = "";
            GamePublicControl failed = builder().url(values[0]).token(values[1]).uid(values[2]).sessionId(values[3]).build();
            failed.connectSocket();
            assertEquals(missing[i], last("onConnectFailed")[1]);
            assertNull(failed.webSocketClient);
        }
        // Exactly one onConnectFailed per pass and nothing else.
        assertEquals(4, calls.size());
        assertTrue(server.getConnections().isEmpty());
    }

    @Test
    public void roomCommandsCarryTheirOperators() throws Exception {
        connect(builder());
        control.selectGame(10);
        control.joinGame();
        control.exitGame();
        control.sitDown(2);
        control.sitDown();
        control.standUp();
        control.startGame();
        control.startUnderCoverGame(true);
        control.startUnderCoverGame(false);
        control.closeGame();
        control.getVisitorPlayer();
        control.getGamingPlayer();
        control.getAllPlayer();
        control.getGameCurrent();
        // Bodies come in call order. sitDown with a seat adds seat, and without one omits it.
        // startGame sends no empty key, and startUnderCoverGame(true) or (false) sends empty 1 or
        // 0. All of them go as msgType 0, command 0.
        for (String body : new String[]{"{gameType:10,operator:1}", "{operator:1}", "{operator:2}",
                "{operator:3,seat:2}", "{operator:3}", "{operator:4}", "{operator:5}", "{operator:5,empty:1}",
                "{operator:5,empty:0}", "{operator:6}", "{operator:7}", "{operator:8}", "{operator:9}",
                "{operator:10}"}) {
            assertSent(0, body);
        }
    }

    @Test
    public void roomMessagesReachTheControlCallback() throws Exception {
        connect(builder());
        // Command 1 carries the game status, command 2 a member list whose type 3 means all
        // members, and command 3 a notice.
        deliver(message(0, 1, "{gameStatus:1,gameType:12,num:3}"),
                message(0, 2, "{type:3,members:[{uid:'a',num:7,headImg:'h',uname:'Ann',seat:2,status:1,role:0,isWin:0},"
                        + "{uid:'b'}]}"),
                message(0, 3, "{uid:'a',text:'hello',type:1,num:5}"));

        GameStatusBean status = (GameStatusBean) last("onGameStatus")[1];
        // gameStatus 1 reads as isGaming, and num becomes gameNumber.
        assertTrue(status.isGaming);
        assertEquals(12, (int) status.gameType);
        assertEquals(3, (int) status.gameNumber);
        List<?> members = (List<?>) last("onAllPlayerMessage")[1];
        PlayerBean ann = (PlayerBean) members.get(0);
        PlayerBean other = (PlayerBean) members.get(1);
        assertEquals(Arrays.asList("a", 7, "h", "Ann", 2, 1, 0, -1, true),
                Arrays.asList(ann.uid, ann.num, ann.headImg, ann.uname, ann.seat, ann.status, ann.role, ann.type, ann.out));
        assertEquals(Arrays.asList(-1, -1, false), Arrays.asList(other.role, other.type, other.out));
        NoticeBean notice = (NoticeBean) last("onNoticeMessage")[1];
        assertEquals(Arrays.asList("a", "hello", 1, 5), Arrays.asList(notice.uid, notice.text, notice.type, notice.num));
        // Three calls means each message gave exactly one callback; deliver has already removed
        // its own sync notice.
        assertEquals(3, calls.size());
    }

    @Test
    public void messagesWithoutTheSessionIdAreDropped() throws Exception {
        connect(builder());
        String status = message(0, 1, "{gameStatus:1}");
        // A foreign sessionId, an empty one and a missing one each drop the message before any
        // callback.
        deliver(status.replace(SESSION, "another-session"), new JSONObject(status).put("sessionId", "").toString(),
                status.replace("\"sessionId\":\"" + SESSION + "\",", ""));
        assertEquals(0, calls.size());
    }

    @Test
    public void membersAreRoutedByType() throws Exception {
        connect(builder());
        for (int type = 1; type <= 4; type++) {
            // Type 4 gives no member callback, so four messages bring back three names.
            deliver(message(0, 2, "{type:" + type + ",members:[{uid:'a'}]}"));
        }
        assertEquals(Arrays.asList("ControlCallback.onVisitorPlayerMessage", "ControlCallback.onGamingPlayerMessage",
                "ControlCallback.onAllPlayerMessage"), names());
    }

    @Test
    public void aGameOverNoticeGoesToThePlayOfItsGameType() throws Exception {
        connect(builder().groupPlay(new GroupPlay(record(com.ixvalio.gamesdk.CallBack.class)))
                .paintPlay(new PaintPlay(record(PaintCallBack.class)))
                .chessPlay(new ChessPlay(record(ChessCallBack.class)))
                .undercoverPlay(new UndercoverPlay(record(UndercoverCallBack.class)))
                .tofuPlay(new TofuPlay(record(TofuCallBack.class))));
        String[] expected = {"PaintCallBack.onGameOverRank", "ChessCallBack.onWinnerMessage",
                "UndercoverCallBack.onGameOver", "TofuCallBack.onGameOverRank"};
        int[] gameTypes = {10, 12, 13, 14};
        for (int i = 0; i < gameTypes.length; i++) {
            // Cleared on each pass, so names() holds only this delivery's calls.
            calls.clear();
            // Chess game-over data is an object carrying winSpots; the other plays get an array.
            deliver(message(0, 3, "{type:4,gameType:" + gameTypes[i] + ",uid:'w',data:"
                    + (gameTypes[i] == 12 ? "{winSpots:[[1,1,1]]}" : "[]") + "}"));
            assertEquals(Arrays.asList("ControlCallback.onNoticeMessage", expected[i]), names());
        }
        calls.clear();
        // A type 3 notice starts no game-over step, even with a gameType.
        deliver(message(0, 3, "{type:3,gameType:10,data:[]}"));
        assertEquals(Arrays.asList("ControlCallback.onNoticeMessage"), names());
    }

    @Test
    public void aServerCloseReconnectsAndCloseSocketDoesNot() throws Exception {
        connect(builder());
        // Taken before the close, to show that the reconnect waits at least 2000 ms.
        long closed = System.currentTimeMillis();
        for (WebSocket connection : server.getConnections()) connection.close();
        waitFor(() -> count("onConnectClose") == 1);
        // The reconnect opens again with the game-status request, command 0.
        assertEquals(0, received().getInt("command"));
        assertTrue(System.currentTimeMillis() - closed >= 2000);
        waitFor(() -> count("onConnectSuccess") == 1);

        // Unlike a server close, closeSocket leaves the control closed: joinGame afterwards sends
        // nothing, and no reconnect arrives within 2500 ms.
        control.closeSocket();
        waitFor(() -> count("onConnectClose") == 2);
        assertTrue(control.socketIsClose());
        control.joinGame();
        Thread.sleep(2500);
        assertTrue(server.getConnections().isEmpty());
        assertTrue(server.received.isEmpty());
    }

    @Test
    public void removeHandleStopsDelivery() throws Exception {
        connect(builder());
        control.removeHandle();
        server.broadcast(message(0, 1, "{gameStatus:1}"));
        // The sleep gives the socket thread time to receive the broadcast before the looper is
        // idled. An empty calls list then means delivery stopped, not that it lagged.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.size());
    }
}
