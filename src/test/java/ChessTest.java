/*
 * Drives a FiveChessView bound to a connected ChessPlay. Server messages go in through deliver,
 * and the tests then check the stones, the callbacks and the drawn pixels. Taps and take-back
 * calls come out as msgType 3 commands, which assertSent reads in order. Cells are 20 px, so cell
 * (x, y) has its centre at x*20+10, y*20+10.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.ixvalio.gamesdk.chess.ChessBean;
import com.ixvalio.gamesdk.chess.ChessCallBack;
import com.ixvalio.gamesdk.chess.ChessPlay;
import com.ixvalio.gamesdk.chess.ChessPlayerBean;
import com.ixvalio.gamesdk.chess.FiveChessView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make bitmaps hold real pixels, which the getPixel and draw checks need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChessTest extends GameTestBase {
    ChessPlay chess = new ChessPlay(record(ChessCallBack.class));
    FiveChessView view;

    /** A 300 x 300 board of 20 px cells, bound to a connected ChessPlay. */
    void connectBoard() throws Exception {
        connect(builder().chessPlay(chess));
        view = new FiveChessView(context);
        view.bindChessView(chess);
        // The view is offered 300 by 320, yet the first test finds it measured 300 high: a square
        // board of 15 cells of 20 px.
        layout(view, 300, 320);
    }

    void tap(int x, int y) {
        // A down and an up at the same cell centre make a tap; tap(3, 4) touches (70, 90).
        touch(view, MotionEvent.ACTION_DOWN, x * 20 + 10, y * 20 + 10);
        touch(view, MotionEvent.ACTION_UP, x * 20 + 10, y * 20 + 10);
    }

    List<String> stones() {
        List<String> stones = new ArrayList<>();
        for (ChessBean stone : view.chessList) stones.add(stone.x + "," + stone.y + "," + stone.type);
        return stones;
    }

    @Test
    public void aGameIsShownOnTheBoardAndMovesGoOut() throws Exception {
        connectBoard();
        assertEquals(300, view.getMeasuredHeight());
        assertEquals(Color.BLACK, view.mBlack.getPixel(10, 10));
        assertEquals(Color.WHITE, view.mWhite.getPixel(10, 10));
        assertEquals(Color.rgb(255, 40, 40), view.bFocus.getPixel(0, 10));
        assertEquals(Color.TRANSPARENT, view.bFocus.getPixel(10, 10));

        // The board spot with only two numbers, [7,8], is left off the board, so only 7,7,1 and
        // then the move 8,8,0 become stones.
        deliver(message(3, 7, "{black:{uid:'me',timeLimit:30,headImg:'hb',uname:'B'},white:{uid:'w',timeLimit:0},"
                        + "spots:[[7,7,1],[7,8]]}"),
                message(3, 6, "{spot:[8,8,0],color:1,timeLimit:25}"),
                message(3, 5, "{operator:4,step:0}"));
        ChessPlayerBean white = (ChessPlayerBean) last("onChessBoardData")[1];
        ChessPlayerBean black = (ChessPlayerBean) last("onChessBoardData")[2];
        assertEquals(asList("w", 0, "me", 30, "hb", "B"),
                asList(white.uid, white.timeLimit, black.uid, black.timeLimit, black.headImg, black.uname));
        assertEquals(asList("7,7,1", "8,8,0"), stones());
        assertEquals(asList(1, 25), asList(last("onChessData")[1], last("onChessData")[2]));
        assertEquals(0, last("onChessBack")[1]);
        assertEquals(FiveChessView.BLACK, view.action);
        Bitmap drawn = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // Cell 7,7 at pixel 150 is black and 8,8 at 170 is white. The red focus frame shows on the
        // left edge of the latest stone, at 160.
        assertEquals(Color.BLACK, drawn.getPixel(150, 150));
        assertEquals(Color.WHITE, drawn.getPixel(170, 170));
        assertEquals(Color.rgb(255, 40, 40), drawn.getPixel(160, 170));
        assertEquals(Color.BLACK, drawn.getPixel(10, 5 * 20 + 15));

        view.setUseAction(FiveChessView.BLACK);
        // The tap only sends; it adds no local stone, as the later stones() check shows.
        tap(3, 4);
        chess.requestBack();
        chess.agreeBack();
        chess.rejectBack();
        assertSent(3, "{operator:3,spot:[3,4,1]}");
        assertSent(3, "{operator:4,step:0}");
        assertSent(3, "{operator:4,step:1}");
        assertSent(3, "{operator:4,step:2}");

        // The winning spots move from chessList to winList, so 7,7,1 leaves the stones while 8,8,0
        // stays.
        deliver(message(0, 3, "{type:4,gameType:12,uid:'me',data:{winSpots:[[7,7,1],[6,6,1]]}}"));
        assertEquals(asList("me", 1), asList(last("onWinnerMessage")[1], last("onWinnerMessage")[2]));
        assertEquals(2, view.winList.size());
        assertEquals(asList("8,8,0"), stones());
    }

    @Test
    public void aTakenBackStoneIsRemovedAndOnlyOperator4IsATakeBack() throws Exception {
        connectBoard();
        // The isBack 1 move takes the 2,2 stone off again. The short spot [4,4] adds nothing, yet
        // it still reaches onChessData with its timeLimit of 9.
        deliver(message(3, 6, "{spot:[2,2,1],color:0}"),
                message(3, 6, "{spot:[2,2,1],isBack:1,color:1}"),
                message(3, 6, "{spot:[4,4],color:0,timeLimit:9}"),
                message(3, 5, "{operator:3,step:1}"));
        assertEquals(asList(), stones());
        assertEquals(FiveChessView.BLACK, view.action);
        // Command 5 with operator 3 gives no onChessBack, so these three calls are all there is.
        assertEquals(asList("ChessCallBack.onChessData", "ChessCallBack.onChessData", "ChessCallBack.onChessData"), names());
        assertEquals(9, last("onChessData")[2]);
    }

    @Test
    public void aTapSendsOnlyInTheUsersTurnOnAFreeCell() throws Exception {
        connectBoard();
        deliver(message(3, 6, "{spot:[2,2,0],color:1}"));
        // assertSent reads the next message, so it proves that only 6,5 went out. Nothing is sent
        // when WHITE is not the turn, when 2,2 is already taken, or when a drag ends in another
        // cell.
        view.setUseAction(FiveChessView.WHITE);
        tap(5, 5);
        view.setUseAction(FiveChessView.BLACK);
        tap(2, 2);
        touch(view, MotionEvent.ACTION_DOWN, 30, 30);
        touch(view, MotionEvent.ACTION_UP, 110, 30);
        tap(6, 5);
        assertSent(3, "{operator:3,spot:[6,5,1]}");
    }
}
