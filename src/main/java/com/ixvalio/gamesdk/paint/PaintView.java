/*
 * Turns this view into a shared whiteboard. Local touch strokes are drawn into an offscreen bitmap
 * and sent through the bound PaintPlay as messages with numeric types: 0 size, 1 stroke start, 2
 * point, 3 last point, 4 redo, 5 undo, 6 clear, 7 background, 8 whole compressed stroke. Strokes
 * received through the DrawListener callbacks are replayed the same way, multiplied by
 * scanX/scanY. pathList keeps finished strokes and removeList undone ones, and reDraw rebuilds the
 * bitmap from pathList. Touch drawing needs bindPaintPlay and setCanDraw(true) first, and the
 * bitmap exists only once onLayout has seen a nonzero size.
 */
package com.ixvalio.gamesdk.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaintView extends View implements View.OnTouchListener {
    //触摸精度 ，，多大的触摸量会做出反应
    public static final float TOUCH_TOLERANCE = 4;
    public static final long TOUCH_LONG_PRESSED = 500;

    public Paint mPaint = new Paint();
    /**
     * Used only when stored strokes are replayed, so a rebuild never changes the width, color or
     * mode of mPaint while a live stroke is being drawn.
     */
    public Paint mRedrawPaint = new Paint();
    /**绘制路径*/
    public Path mPath;
    /**
     * Holds every stroke drawn so far; onDraw copies it to the screen. reDraw, init, the remote
     * clear and onLayout replace it with a blank one.
     */
    public Bitmap mBitmap;
    public Canvas mCanvas;
    public Context context;
    /**
     * Last point in view pixels, used as the control point of the next curve segment.
     */
    public float mX,mY;

    /**
     * Stays 0 until a layout gives a nonzero size. Several methods check it before they create a
     * bitmap.
     */
    public int width, height;

    /**
     * Converts stored stroke coordinates into this view's pixels. A sender width of 1080 shown on
     * a 540-pixel view gives 0.5; the drawing side keeps 1.
     */
    public float scanX = 1, scanY = 1;

    /**
     * Finished strokes in drawing order. reDraw replays them in this order, so an eraser stroke
     * clears only the strokes before it.
     */
    public List<PaintBean> pathList = new ArrayList<>();
    /**
     * Undone strokes. The last element is the next one to redo.
     */
    public List<PaintBean> removeList = new ArrayList<>();
    public PaintBean currentPath = new PaintBean();
    /**
     * SRC replaces pixels with the stroke color. CLEAR makes them transparent, so the view's
     * background color shows through where the eraser passed.
     */
    public PorterDuffXfermode mPorterDuffXfermodeDraw;
    public PorterDuffXfermode mPorterDuffXfermodeClear;

    /**线条宽度*/
    public int mPaintWidth = 10;
    /**橡皮大小*/
    public int mEraserWidth = 30;
    /**线条颜色*/
    public int mPaintColor = Color.BLACK;
    /**是否是橡皮*/
    public boolean isEraser = false;

    public OnPaintListener onPaintListener;

    public PaintPlay paintPlay;
    /**
     * True on the side that draws. When false, touches are ignored and incoming coordinates are
     * scaled to this view.
     */
    public boolean canDraw = false;
    /**
     * Sender size kept when it arrives before layout. onLayout then turns it into scanX/scanY.
     */
    public int screenW;
    public int screenH;
    /**
     * Restored by the remote init callback.
     */
    public int bgColor = Color.WHITE;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mPath = new Path();
        this.setOnTouchListener(this);

        // 设置模式源
        mPorterDuffXfermodeDraw = new PorterDuffXfermode( PorterDuff.Mode.SRC );
        // 设置模式清除 - 只在路径上清除，不影响其他颜色
        mPorterDuffXfermodeClear = new PorterDuffXfermode( PorterDuff.Mode.CLEAR );

        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setDither(true); //是否进行抖动处理，防抖动
        mPaint.setColor(Color.BLACK);//设置画笔颜色
        mPaint.setStyle(Paint.Style.STROKE);//描边样式
        mPaint.setStrokeJoin(Paint.Join.ROUND);//设置画笔转弯处的连接风格
        mPaint.setStrokeCap(Paint.Cap.ROUND); //设置笔刷的图形样式
        mPaint.setStrokeWidth(mPaintWidth);//设置画笔宽度

        mPaint.setColor(mPaintColor);
        // Starts in normal drawing mode. initCurrentPath sets the mode again on every stroke.
        mPaint.setXfermode(mPorterDuffXfermodeDraw);

        // Width, color and mode are not set here because reDraw sets them for each stored stroke.
        mRedrawPaint.setAntiAlias(true);
        mRedrawPaint.setDither(true);
        mRedrawPaint.setStyle( Paint.Style.STROKE );
        mRedrawPaint.setStrokeJoin(Paint.Join.ROUND);
        mRedrawPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**发送画布尺寸，供对端按比例换算坐标*/
    private void paintSize() {
        // Before layout there is no size to send. onLayout and setCanDraw call this again, so the
        // size goes out once both conditions hold.
        if (width == 0 || height == 0) return;
        try {
            JSONObject obj = new JSONObject();
            obj.put( "screenW", width );
            obj.put( "screenH", height );
            paintPlay.sendMsg(obj, 0);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    /**
     * On the drawing side the scale stays 1 because stored coordinates are its own pixels. A
     * watching view uses local size over sender size: 720/1440 gives 0.5. Before layout the sender
     * size is only stored. A zero or negative size leaves the scale unchanged.
     */
    private void setScan( int w, int h){
        if (width != 0 && height != 0) {
            if (canDraw)
                scanX = scanY = 1f;
            else if ( h > 0 && w > 0){
                scanX = (float) width / w;
                scanY = (float) height / h;
            }
        } else {
            this.screenW = w;
            this.screenH = h;
        }
    }
    
    /**
     * initCurrentPath runs first because it sends the start message and reconfigures mPaint before
     * any segment is drawn.
     */
    private void action_down(float x, float y) {
        initCurrentPath(x, y);
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    private void initCurrentPath(float x, float y) {
        currentPath = new PaintBean();
        currentPath.spots = new ArrayList<>();
        currentPath.isErase = isEraser ? 1 : 0;
        // The alpha is dropped: 0xFF112233 masked with 0xFFFFFF gives 0x112233, which formats as
        // "#112233".
        currentPath.lineColor = String.format("#%06X", (0xFFFFFF & mPaintColor));
        currentPath.lineWidth = isEraser ? mEraserWidth : mPaintWidth;
        currentPath.x = x;
        currentPath.y = y;
        // Starting a new stroke empties the redo history.
        removeList.clear();
        // The start message carries only the first point's x and y, and is sent before that point
        // is added to spots.
        paintStart(currentPath);
        LocationBean spot = new LocationBean();
        spot.x = x;
        spot.y = y;
        currentPath.spots.add( spot );
        // mPaint is shared with the remote start callback, which may have changed its width, color
        // or mode. It is reset here from the local settings.
        mPaint.setColor(mPaintColor);
        if(isEraser){
            mPaint.setStrokeWidth(mEraserWidth);
            mPaint.setXfermode( mPorterDuffXfermodeClear );
        }else{
            mPaint.setStrokeWidth( mPaintWidth );
            mPaint.setXfermode( mPorterDuffXfermodeDraw );
        }
    }

    private void action_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            //设置贝塞尔曲线的操作点为起点和终点的一半
            mPath.quadTo(mX, mY,(x+mX)/2, (y+mY)/2);
            mX = x;
            mY = y;
            setLocation(x, y, 2);
            // The whole path so far is drawn again on every accepted move, over the pixels it
            // already covered.
            mCanvas.drawPath(mPath, mPaint);//画出当前的路径
        }
    }

    /**
     * The last point skips the tolerance check, so the stroke always ends exactly under the
     * finger. It is sent as type 3.
     */
    private void action_up(float x, float y) {
        mX = x;
        mY = y;
        mPath.lineTo(mX, mY);
        setLocation(x, y, 3);
        mCanvas.drawPath(mPath, mPaint);//画出当前的路径
        mPath.reset();
        // Only a finished stroke enters the undo history. After that the listener is told which
        // buttons to enable.
        pathList.add(currentPath);
        setGZipLine(currentPath);

        if (onPaintListener != null) {
            onPaintListener.onPaintChange(pathList.size() > 0, removeList.size() > 0);
        }
    }

    /**
     * Spots are packed as [[x,y],...] in the sender's pixels. The JSON text is compressed with
     * GzipUtil and sent as type 8, so the whole stroke goes out after its live point messages.
     */
    private void setGZipLine( PaintBean path ) {
        try {
            JSONObject object = new JSONObject();
            object.put("isErase", path.isErase);
            object.put("lineColor", path.lineColor);
            object.put("lineWidth", path.lineWidth);
            JSONArray array = new JSONArray();
            for (int i = 0; i < path.spots.size(); i++) {
                JSONArray point = new JSONArray();
                LocationBean spot = path.spots.get(i);
                point.put(spot.x);
                point.put(spot.y);
                array.put(point);
            }
            object.put("spots", array);
            paintPlay.sendMsg(GzipUtil.compress(object.toString()), 8);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    private void paintStart(PaintBean path) {
        try {
            JSONObject obj = new JSONObject();
            obj.put( "lineWidth", path.lineWidth );
            obj.put( "lineColor", path.lineColor );
            obj.put( "isErase",path.isErase);
            obj.put( "x",path.x);
            obj.put( "y", path.y );
            paintPlay.sendMsg(obj, 1);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a bare [x,y] array, with type 2 for move points or 3 for the last point.
     */
    private void painting(LocationBean bean, int type) {
        try {
            JSONArray obj = new JSONArray();
            obj.put(bean.x);
            obj.put(bean.y);
            paintPlay.sendMsg(obj, type);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Each recorded point is both stored for later replay and sent right away.
     */
    private void setLocation(float x, float y, int type) {
        LocationBean spot = new LocationBean(x, y);
        currentPath.spots.add( spot );
        painting(spot, type);
    }

    /**
     * Needs width and height to be nonzero because it creates a bitmap of that size. It builds a
     * fresh transparent bitmap and replays every stroke in pathList. Line width uses scanX only.
     */
    private void reDraw() {
        if (onPaintListener != null) {
            onPaintListener.onPaintChange(pathList.size() > 0, removeList.size() > 0);
        }
        mBitmap = Bitmap.createBitmap(width , height , Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        for (PaintBean path : pathList){
            mRedrawPaint.setStrokeWidth(path.lineWidth * scanX);
            mRedrawPaint.setColor(Color.parseColor( path.lineColor ));
            mRedrawPaint.setXfermode(path.isErase == 1 ? mPorterDuffXfermodeClear : mPorterDuffXfermodeDraw);
            draw(path.spots);
        }
        invalidate();
    }

    /**
     * Follows the live drawing steps: moveTo for the first point, a midpoint quadTo for the middle
     * ones, lineTo for the last. A list with a single point only moves and draws nothing. The
     * local mX/mY hide the fields, so the live stroke state is not touched.
     */
    private void draw( List<LocationBean> list ) {
        Path path = new Path();
        float mX = -1, mY = -1;
        for (int i = 0; i < list.size(); i++){
            float x = list.get(i).x * scanX;
            float y = list.get(i).y * scanY;
            if (i == 0) {
                path.moveTo(x, y);
            } else if (i == list.size()-1) {
                path.lineTo(x, y);
                mCanvas.drawPath(path, mRedrawPaint);//画出当前的路径
            } else {
                if (mX != -1 || mY != -1){
                    path.quadTo(mX, mY,(x+mX)/2, (y+mY)/2);
                    mCanvas.drawPath(path, mRedrawPaint);//画出当前的路径
                }
            }
            mX = x;
            mY = y;
        }
    }

    /**
     * Wipes both histories and the bitmap. The background color is left as it is.
     */
    private void init() {
        pathList.clear();
        removeList.clear();
        if (onPaintListener != null){
            onPaintListener.onPaintChange(false,false);
        }
        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        invalidate();
    }

    /**
     * Returns false when no PaintPlay is bound or its socket is closed. Callers then skip both the
     * local action and the message.
     */
    private boolean checkPaintPlay() {
        if (paintPlay == null){
            Log.i("PaintView" ,"未绑定paintPlay" );
            return false;
        }
        if (paintPlay.socketIsClose()) return false;
        return true;
    }

    @Override
    public void onLayout( boolean changed, int left, int top, int right, int bottom ) {
        super.onLayout( changed, left, top, right, bottom );
        if (width == 0 || height == 0) {
            width = this.getWidth();
            height = this.getHeight();
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            // Transparent pixels let the background color set on the view show through.
            mBitmap.eraseColor(Color.TRANSPARENT);
            if (canDraw)
                paintSize();
            if (screenW > 0 && screenH > 0) {
                scanX = width / (float) screenW;
                scanY = height / (float) screenH;
                reDraw();
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touches are still consumed while drawing is disabled or unbound, so nothing else handles
        // them.
        if (!checkPaintPlay()) return true;
        if (!canDraw) return true;
        float x = event.getX();
        float y = event.getY();

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                action_down(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                action_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                action_up(x, y);
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw( canvas );
        // A null paint copies the bitmap unchanged over the background.
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    /**设置笔刷大小*/
    public void setPaintSize(int paintWidth){
        this.mPaintWidth = paintWidth;
        mPaint.setStrokeWidth(paintWidth);
    }
    /**设置笔刷颜色*/
    public void setPaintColor(int paintColor){
        this.mPaintColor = paintColor;
        mPaint.setColor(mPaintColor);
    }
    /**设置橡皮大小*/
    public void setEraserSize(int eraserWidth){
        this.mEraserWidth = eraserWidth;
        mPaint.setStrokeWidth(mEraserWidth);
    }
    /**设置背景色*/
    public void setBgColor(int color){
        // The background changes locally even when nothing is bound. Only the type 7 message,
        // whose color has no alpha, depends on the connection.
        setBackgroundColor(color);
        if (!checkPaintPlay()) return;
        try {
            JSONObject object = new JSONObject();
            object.put( "bgColor", String.format("#%06X", (0xFFFFFF & color)) );
            paintPlay.sendMsg(object, 7);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
    /**设置是否为橡皮*/
    public void setIsEraser(boolean isEraser){
        this.isEraser = isEraser;
        if (isEraser){
            mPaint.setStrokeWidth(mEraserWidth);
            mPaint.setXfermode( mPorterDuffXfermodeClear );
        }else {
            mPaint.setStrokeWidth(mPaintWidth);
            mPaint.setXfermode( mPorterDuffXfermodeDraw );
        }
    }
    /**
     * 初始化属性
     * @param paintWidth 笔刷宽度
     * @param paintColor 笔刷颜色
     * @param eraserWidth 橡皮宽度
     * @param bgColor 背景颜色
     * */
    public void initPaint(int paintWidth, int paintColor, int eraserWidth, int bgColor){
        setEraserSize(eraserWidth);
        setPaintSize(paintWidth);
        setPaintColor(paintColor);
        this.bgColor = bgColor;
        setBackgroundColor(bgColor);
    }
    /**重做*/
    public void forward(){
        // Moves the last undone stroke back into pathList. Message 4 is sent even when there was
        // nothing to redo, and the receiving callback ignores it when its own list is empty.
        if (!checkPaintPlay()) return;
        if (removeList.size() > 0) {
            pathList.add(removeList.get(removeList.size() - 1));
            removeList.remove(removeList.size() - 1);
            reDraw();
        }
        paintPlay.sendMsg( null, 4 );
    }
    /**撤销*/
    public void back(){
        // Mirror of forward: the last finished stroke moves to removeList, and message 5 is sent.
        if (!checkPaintPlay()) return;
        if (pathList.size() > 0) {
            removeList.add(pathList.get(pathList.size() - 1));
            pathList.remove(pathList.size() - 1);
            reDraw();
        }
        paintPlay.sendMsg( null, 5 );
    }
    /**清屏*/
    public void clear(){
        if (!checkPaintPlay()) return;
        init();
        paintPlay.sendMsg( null, 6 );

    }
    /** 上一步下一步监听*/
    public void setOnPaintListener( OnPaintListener onPaintListener ) {
        this.onPaintListener = onPaintListener;
    }
    /** 绑定paintPlay*/
    public void bindPaintPlay( PaintPlay paintPlay ) {
        this.paintPlay = paintPlay;
        paintPlay.setOnDrawListener( new DrawListener() {
            @Override
            public void size( int w, int h ) {
                // Only a watching view takes the sender's size. The drawing side keeps a scale of
                // 1.
                if (!canDraw)
                    setScan(w,h);
            }

            @Override
            public void start( PaintBean path ) {
                // The received bean gets its first point appended, so it must arrive with a
                // non-null spots list.
                currentPath = path;
                // As on the drawer's side, a new stroke drops the redo history.
                removeList.clear();
                LocationBean spot = new LocationBean();
                spot.x = path.x;
                spot.y = path.y;
                currentPath.spots.add(spot);
                // Width is scaled like the coordinates. A width of 10 on a view scaled by 0.5
                // draws 5 pixels wide.
                mPaint.setStrokeWidth(path.lineWidth * scanX);
                mPaint.setColor(Color.parseColor(path.lineColor));
                mPaint.setXfermode(path.isErase == 1 ? mPorterDuffXfermodeClear : mPorterDuffXfermodeDraw);
                mPath.reset();//清空path
                mX = path.x * scanX;
                mY = path.y * scanY;
                mPath.moveTo(mX, mY);
                invalidate();
            }

            @Override
            public void painting(LocationBean bean) {
                currentPath.spots.add(bean);
                // The stored bean keeps the sender's coordinates so reDraw can scale it again.
                // Only the drawn curve uses local pixels.
                mPath.quadTo(mX, mY, (bean.x*scanX+mX)/2, (bean.y*scanY+mY)/2);
                mX = bean.x * scanX;
                mY = bean.y * scanY;
                // Before layout there is no canvas. The point is still stored in currentPath.
                if (mCanvas != null){
                    mCanvas.drawPath(mPath, mPaint);//画出当前的路径
                }
                invalidate();
            }

            @Override
            public void end(LocationBean bean) {
                // Completes the remote stroke the same way action_up does, but sends no message
                // back.
                currentPath.spots.add(bean);
                mX = bean.x * scanX;
                mY = bean.y * scanY;
                mPath.lineTo(mX, mY);
                if (mCanvas != null){
                    mCanvas.drawPath(mPath, mPaint);//画出当前的路径
                }
                mPath.reset();
                pathList.add(currentPath);
                if (onPaintListener != null) {
                    onPaintListener.onPaintChange(pathList.size() > 0, removeList.size() > 0);
                }
                invalidate();
            }

            @Override
            public void forward() {
                // Undo and redo from the sender repeat the local list moves without sending
                // anything back.
                if (removeList.size() > 0) {
                    pathList.add(removeList.get(removeList.size() - 1));
                    removeList.remove(removeList.size() - 1);
                    reDraw();
                }
            }

            @Override
            public void back() {
                if (pathList.size() > 0) {
                    removeList.add(pathList.get(pathList.size() - 1));
                    pathList.remove(pathList.size() - 1);
                    reDraw();
                }
            }

            @Override
            public void clear() {
                // Unlike init, this keeps an empty bitmap before layout, and onLayout creates one
                // later.
                pathList.clear();
                removeList.clear();
                if (onPaintListener != null){
                    onPaintListener.onPaintChange(false,false);
                }
                // Before layout there is no bitmap size; onLayout creates the bitmap later.
                if (width != 0 && height != 0) {
                    mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    mCanvas = new Canvas(mBitmap);
                }
                invalidate();
            }

            @Override
            public void load( List<PaintBean> lines, List<PaintBean> linesBak, String color, int w,  int h) {
                // Applies a full snapshot. A non-empty list replaces the local one by reference,
                // while an empty list leaves the current one in place. Without layout the redraw
                // waits for onLayout, which replays the strokes once screenW/screenH are known.
                setScan(w, h);
                if (lines.size() > 0){
                    pathList = lines;
                    if (width > 0 && height > 0)
                        reDraw();
                }
                if (linesBak.size() > 0){
                    removeList = linesBak;
                }
                if (color != null && !TextUtils.isEmpty(color)){
                    setBackgroundColor(Color.parseColor(color));
                }
            }

            @Override
            public void changeBg(String bgColor) {
                // The color string must be one Color.parseColor accepts, such as "#RRGGBB".
                setBackgroundColor(Color.parseColor(bgColor));
            }

            @Override
            public void init() {
                // Has an effect only after layout. It restores the background given to initPaint
                // and wipes every stroke.
                if (width != 0 && height != 0){
                    setBackgroundColor(bgColor);
                    PaintView.this.init();
                }
            }
        } );
    }

    /**设置是否可以绘制*/
    public void setCanDraw(boolean canDraw){
        // Turning drawing on announces this view's size so receivers can compute their scale.
        // Turning it off sends nothing.
        this.canDraw = canDraw;
        if (canDraw)
        paintSize();
    }

    /** 上一步下一步监听*/
    public interface OnPaintListener{
        /** 上一步下一步是否可点击*/
        void onPaintChange(boolean isEnableBack, boolean isEnableForward);
    }

}
