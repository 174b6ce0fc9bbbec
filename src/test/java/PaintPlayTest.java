/*
 * Checks PaintPlay in both directions over the connection GameTestBase sets up. Delivered messages
 * must become PaintCallBack and DrawListener calls in a fixed order, carrying their parsed values.
 * PaintPlay's play methods must send the expected bodies. The callback and the listener both
 * record into one call list, so names() shows their calls interleaved, and last(name)[1] onward
 * are the arguments of that method's latest call. Bodies use org.json's lenient form, with
 * unquoted keys and single quotes.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.ixvalio.gamesdk.AnswerBean;
import com.ixvalio.gamesdk.PlayerAnswerBean;
import com.ixvalio.gamesdk.PlayerBean;
import com.ixvalio.gamesdk.paint.DrawListener;
import com.ixvalio.gamesdk.paint.GzipUtil;
import com.ixvalio.gamesdk.paint.LocationBean;
import com.ixvalio.gamesdk.paint.PaintBean;
import com.ixvalio.gamesdk.paint.PaintCallBack;
import com.ixvalio.gamesdk.paint.PaintPlay;
import com.ixvalio.gamesdk.paint.PaintQuestionBean;
import com.ixvalio.gamesdk.paint.PaintSelectBean;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;

public class PaintPlayTest extends GameTestBase {
    /**
     * JUnit builds a new test instance for each test method, so every test starts with a new
     * PaintPlay.
     */
    PaintPlay paint = new PaintPlay(record(PaintCallBack.class));

    void connectPaint() throws Exception {
        paint.setOnDrawListener(record(DrawListener.class));
        connect(builder().paintPlay(paint));
    }

    /**
     * Packs one stroke the way a stored drawing carries it: width 5, no erase, compressed by
     * GzipUtil and wrapped in single quotes so it sits as a string item in a lines array. For
     * example, line("#FF0000", "[[1,2],[3,4]]") is a red stroke through (1,2) and (3,4).
     */
    static String line(String color, String spots) {
        return "'" + GzipUtil.compress("{isErase:0,lineWidth:5,lineColor:'" + color + "',spots:" + spots + "}") + "'";
    }

    @Test
    public void paintMessagesReachTheCallBacksAndPlaysGoOut() throws Exception {
        connectPaint();
        // Expected mapping: currentSize 0 gives onReady; step 1 gives onSelectMessage; step 2
        // gives DrawListener.init, onPaintMessage and, because its question holds lines,
        // DrawListener.load. Second numbers 8 and 9 give the player answer and the right answer,
        // and a flag-2 body gives painting. The control body gives onNoticeMessage and then
        // onGameOverRank.
        deliver(message(2, 7, "{currentSize:0,timeLimit:5}"),
                message(2, 7, "{currentSize:1,step:1,choiceTimeLimit:10,uid:'a',choice:['cat','dog']}"),
                message(2, 7, "{currentSize:1,step:2,timeLimit:60,uid:'a',tips:'animal',answer:'cat',question:"
                        + "{bgColor:'#FFFFFF',screenW:100,screenH:200,lines:[" + line("#FF0000", "[[1,2],[3,4]]") + "]}}"),
                message(2, 8, "{uid:'b',answer:'cow',isRight:0,score:7,currentSize:1}"),
                message(2, 9, "{answer:'cat',currentSize:1}"),
                message(2, 6, "{flag:2,spot:[5,6]}"),
                message(0, 3, "{type:4,gameType:10,data:[{uid:'a',num:1,headImg:'h',uname:'Ann',seat:2,status:3}]}"));

        assertEquals(asList("PaintCallBack.onReady", "PaintCallBack.onSelectMessage", "DrawListener.init",
                "PaintCallBack.onPaintMessage", "DrawListener.load", "PaintCallBack.onPlayerAnswerMessage",
                "PaintCallBack.onRightAnswerMessage", "DrawListener.painting", "ControlCallback.onNoticeMessage",
                "PaintCallBack.onGameOverRank"), names());
        assertEquals(5, last("onReady")[1]);
        PaintSelectBean select = (PaintSelectBean) last("onSelectMessage")[1];
        assertEquals(asList(10, "a", asList("cat", "dog")), asList(select.choiceTimeLimit, select.uid, select.choice));
        PaintQuestionBean question = (PaintQuestionBean) last("onPaintMessage")[1];
        assertEquals(asList(60, "a", "animal", "cat"), asList(question.timeLimit, question.uid, question.tips, question.answer));
        // load receives the parsed lines, the linesBak list, then the question's bgColor, screenW
        // and screenH.
        Object[] load = last("load");
        PaintBean stroke = ((List<PaintBean>) load[1]).get(0);
        // Spots arrive as [x,y] pairs and become floats: [[1,2],[3,4]] gives a first x of 1f and a
        // second y of 4f.
        assertEquals(asList("#FF0000", 5, 0, 1f, 4f), asList(stroke.lineColor, stroke.lineWidth, stroke.isErase,
                stroke.spots.get(0).x, stroke.spots.get(1).y));
        assertEquals(asList("#FFFFFF", 100, 200), asList(load[3], load[4], load[5]));
        PlayerAnswerBean guess = (PlayerAnswerBean) last("onPlayerAnswerMessage")[1];
        assertEquals(asList("b", "cow", 0, 7, 1), asList(guess.uid, guess.answer, guess.isRight, guess.score, guess.currentSize));
        AnswerBean right = (AnswerBean) last("onRightAnswerMessage")[1];
        assertEquals(asList("cat", 1), asList(right.answer, right.currentSize));
        LocationBean spot = (LocationBean) last("painting")[1];
        assertEquals(asList(5f, 6f), asList(spot.x, spot.y));
        PlayerBean ann = ((List<PlayerBean>) last("onGameOverRank")[1]).get(0);
        assertEquals(asList("a", 1, "h", "Ann", 2, 3), asList(ann.uid, ann.num, ann.headImg, ann.uname, ann.seat, ann.status));

        // Sent bodies are checked in the order of the calls. sendMsg puts the spot and flag under
        // operator 4; word choice, guess and question change use operators 3, 5 and 9.
        paint.sendMsg(new JSONArray("[1,2]"), 2);
        paint.selectWord("cat");
        paint.answer("dog");
        paint.changeQuestion();
        assertSent(2, "{spot:[1,2],flag:2,operator:4}");
        assertSent(2, "{operator:3,msgData:'cat'}");
        assertSent(2, "{operator:5,msgData:'dog'}");
        assertSent(2, "{operator:9}");
    }

    @Test
    public void theReadyMessageWinsAndOnlySteps1And2AreTurns() throws Exception {
        connectPaint();
        // currentSize 0 gives only onReady, even with step 2 and a question. A later step-2 body
        // without a question gives init and onPaintMessage but no load. Step 3 gives no call.
        deliver(message(2, 7, "{currentSize:0,step:2,timeLimit:5,question:{}}"),
                message(2, 7, "{currentSize:1,step:2,uid:'a'}"),
                message(2, 7, "{currentSize:1,step:3}"));
        assertEquals(asList("PaintCallBack.onReady", "DrawListener.init", "PaintCallBack.onPaintMessage"), names());
    }

    @Test
    public void aStoredDrawingLoadsLinesAndLinesBakUpToABrokenLine() throws Exception {
        connectPaint();
        String good = line("#00FF00", "[[1,1],[2,2]]");
        // The first body's lines load in full, but linesBak [good, '', good] stops at the empty
        // entry, so load gets two lines and one backup. The second body's only stroke has a
        // one-number spot, so it adds init and onPaintMessage but no load.
        deliver(message(2, 7, "{currentSize:1,step:2,question:{lines:[" + good + "," + good + "],linesBak:["
                + good + ",''," + good + "]}}"),
                message(2, 7, "{currentSize:1,step:2,question:{lines:[" + line("#00FF00", "[[1]]") + "]}}"));
        Object[] load = calls.get(2);
        assertEquals("DrawListener.load", load[0]);
        assertEquals(2, ((List<?>) load[1]).size());
        assertEquals(1, ((List<?>) load[2]).size());
        // A question without bgColor, screenW or screenH gives "", 0 and 0.
        assertEquals(asList("", 0, 0), asList(load[3], load[4], load[5]));
        assertEquals(5, calls.size());
        assertEquals("PaintCallBack.onPaintMessage", calls.get(4)[0]);
    }

    @Test
    public void strokeFlagsReachTheDrawListener() throws Exception {
        connectPaint();
        // Flags 0 to 7 map one-to-one onto the listener methods in the order asserted below, and
        // flag 8 makes no listener call. The spot is an object for size, start and background, and
        // an [x,y] array for painting and end.
        deliver(message(2, 6, "{flag:0,spot:{screenW:300,screenH:400}}"),
                message(2, 6, "{flag:1,spot:{x:1.5,y:2,lineWidth:3,lineColor:'#123456',isErase:1}}"),
                message(2, 6, "{flag:2,spot:[3,4]}"),
                message(2, 6, "{flag:3,spot:[5,6]}"),
                message(2, 6, "{flag:4}"),
                message(2, 6, "{flag:5}"),
                message(2, 6, "{flag:6}"),
                message(2, 6, "{flag:7,spot:{bgColor:'#ABCDEF'}}"),
                message(2, 6, "{flag:8,spot:'ignored'}"));
        assertEquals(asList("DrawListener.size", "DrawListener.start", "DrawListener.painting", "DrawListener.end",
                "DrawListener.forward", "DrawListener.back", "DrawListener.clear", "DrawListener.changeBg"), names());
        assertEquals(asList(300, 400), asList(last("size")[1], last("size")[2]));
        PaintBean start = (PaintBean) last("start")[1];
        assertEquals(asList(1.5f, 2f, 3, "#123456", 1), asList(start.x, start.y, start.lineWidth, start.lineColor, start.isErase));
        LocationBean end = (LocationBean) last("end")[1];
        assertEquals(asList(5f, 6f), asList(end.x, end.y));
        assertEquals("#ABCDEF", last("changeBg")[1]);
    }
}
