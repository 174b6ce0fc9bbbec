/*
 * Drives a PaintView bound to a connected PaintPlay and checks both what it sends and what it
 * paints. As the drawer, touches become flag messages plus one packed whole stroke, and undo,
 * redo, clear and background change each send a flag. As a watcher, delivered strokes are drawn
 * scaled from the sender's screen size to the view's size. Pixels are read directly from the
 * view's bitmap, and onPaintChange reports whether undo and redo are possible.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;

import com.ixvalio.gamesdk.paint.GzipUtil;
import com.ixvalio.gamesdk.paint.PaintPlay;
import com.ixvalio.gamesdk.paint.PaintView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Robolectric render real pixels, so getPixel reflects drawn strokes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintViewTest extends GameTestBase {
    PaintPlay paint = new PaintPlay();
    PaintView view;

    void connectView() throws Exception {
        connect(builder().paintPlay(paint));
        view = new PaintView(context);
        view.bindPaintPlay(paint);
        view.setOnPaintListener(record(PaintView.OnPaintListener.class));
    }

    void assertPaintChange(boolean undo, boolean redo) {
        assertEquals(asList(undo, redo), asList(last("onPaintChange")[1], last("onPaintChange")[2]));
    }

    @Test
    public void aStrokeIsDrawnAndSentAndCanBeUndone() throws Exception {
        connectView();
        view.setCanDraw(true);
        // Laying out the drawing view sends its size as flag 0.
        layout(view, 200, 100);
        assertSent(2, "{spot:{screenW:200,screenH:100},flag:0,operator:4}");

        touch(view, MotionEvent.ACTION_DOWN, 10, 50);
        touch(view, MotionEvent.ACTION_MOVE, 100, 50);
        // A stroke sends flag 1 with the paint settings and first point, flag 2 for each move and
        // flag 3 at the end. It then sends a flag-8 body whose spot is the whole stroke packed by
        // GzipUtil. The point (100,50) lies on the line from (10,50) to (190,50), so it is black.
        touch(view, MotionEvent.ACTION_UP, 190, 50);
        assertSent(2, "{spot:{lineWidth:10,lineColor:'#000000',isErase:0,x:10,y:50},flag:1,operator:4}");
        assertSent(2, "{spot:[100,50],flag:2,operator:4}");
        assertSent(2, "{spot:[190,50],flag:3,operator:4}");
        JSONObject whole = received().getJSONObject("body");
        assertEquals(8, whole.getInt("flag"));
        assertJson("{isErase:0,lineColor:'#000000',lineWidth:10,spots:[[10,50],[100,50],[190,50]]}",
                new JSONObject(GzipUtil.uncompress(whole.getString("spot"))));
        assertEquals(Color.BLACK, view.mBitmap.getPixel(100, 50));
        assertPaintChange(true, false);

        view.back();
        assertSent(2, "{flag:5,operator:4}");
        // The bitmap holds only strokes, so an undone stroke leaves the pixel transparent.
        assertEquals(Color.TRANSPARENT, view.mBitmap.getPixel(100, 50));
        assertPaintChange(false, true);
        view.forward();
        assertSent(2, "{flag:4,operator:4}");
        assertEquals(Color.BLACK, view.mBitmap.getPixel(100, 50));
        assertPaintChange(true, false);
        view.clear();
        assertSent(2, "{flag:6,operator:4}");
        assertEquals(Color.TRANSPARENT, view.mBitmap.getPixel(100, 50));
        // Clear also empties the redo side, so neither undo nor redo is possible afterwards.
        assertPaintChange(false, false);
        view.setBgColor(Color.RED);
        assertSent(2, "{spot:{bgColor:'#FF0000'},flag:7,operator:4}");
    }

    @Test
    public void aWatcherDrawsArrivingStrokesScaledAndReplaysAStoredDrawing() throws Exception {
        connectView();
        layout(view, 200, 200);
        // A sender screen of 100x100 on a 200x200 view doubles every point. The red line runs from
        // (20,20) through (100,100) to (180,180), covering (40,40) and (170,170).
        deliver(message(2, 6, "{flag:0,spot:{screenW:100,screenH:100}}"),
                message(2, 6, "{flag:1,spot:{x:10,y:10,lineWidth:4,lineColor:'#FF0000',isErase:0}}"),
                message(2, 6, "{flag:2,spot:[50,50]}"),
                message(2, 6, "{flag:3,spot:[90,90]}"));
        assertEquals(Color.RED, view.mBitmap.getPixel(40, 40));
        assertEquals(Color.RED, view.mBitmap.getPixel(170, 170));
        assertEquals(1, view.pathList.size());
        assertPaintChange(true, false);
        // Starting a new stroke after the undo drops the undone one, so the following forward
        // restores nothing. One path remains and (170,170) stays transparent.
        deliver(message(2, 6, "{flag:5}"),
                message(2, 6, "{flag:1,spot:{x:10,y:90,lineWidth:4,lineColor:'#FF0000',isErase:0}}"),
                message(2, 6, "{flag:3,spot:[90,10]}"),
                message(2, 6, "{flag:4}"));
        assertEquals(1, view.pathList.size());
        assertEquals(Color.TRANSPARENT, view.mBitmap.getPixel(170, 170));
        assertPaintChange(true, false);

        String line = GzipUtil.compress("{isErase:0,lineWidth:4,lineColor:'#0000FF',spots:[[10,90],[50,50],[90,10]]}");
        // A stored drawing replaces what is on screen: the red stroke disappears, and the blue
        // line, scaled to run from (20,180) to (180,20), passes through (40,160).
        deliver(message(2, 7, "{currentSize:1,step:2,question:{screenW:100,screenH:100,lines:['" + line + "']}}"));
        assertEquals(Color.TRANSPARENT, view.mBitmap.getPixel(40, 40));
        assertEquals(Color.BLUE, view.mBitmap.getPixel(40, 160));
        assertEquals(1, view.pathList.size());
    }
}
