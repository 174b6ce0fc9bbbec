/*
 * Draws a square board of lineNum by lineNum lines and renders the pieces that a bound ChessPlay
 * reports through its AddChessListener; the view never adds a piece to its own list directly. A
 * tap becomes a cell on ACTION_DOWN and is confirmed on ACTION_UP, then is sent to ChessPlay only
 * when the cell is free and action matches userAction. onMeasure sizes the view, onLayout derives
 * the cell size and builds the piece bitmaps once, and onDraw paints the board, the pieces, the
 * last-move frame and, after a win, the pulsing winning pieces. bindChessView must be called
 * before any tap is handled.
 */
package com.ixvalio.gamesdk.chess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvalio.gamesdk.R;

import java.util.ArrayList;
import java.util.List;

public class FiveChessView extends View {
	public static final String TAG = "GameView";
	public ChessPlay chessPlay;

	public Paint chessPaint = new Paint();// 画笔
	public Paint boardPaint = new Paint();// 画笔
	public int boardColor = Color.TRANSPARENT;
	public float boardWidth = 0;// 默认边框线宽
	public float anchorWidth = 0;// 默认锚点半径
	public int lineNum = 15;// 设置线条的数量
	public static final int WHITE = 0;
	public static final int BLACK = 1;
	public static final int VISIT = -1;
	/**
	 * Side to move, set through onAction; init resets it to VISIT, which blocks placing unless
	 * userAction is also VISIT.
	 */
	public int action = VISIT;// 当前落子方
	public List<ChessBean> chessList = new ArrayList<>();
	public Bitmap mBlack = null;
	public Bitmap mBlackNew = null;
	public Bitmap mWhite = null;
	public Bitmap mWhiteNew = null;
	public int mChessboardWidth = 0;
	public int mChessboardHeight = 0;
	public int mChessSize = 0;// 默认棋子大小
	/**
	 * Cell indices, not pixels, recorded on ACTION_DOWN.
	 */
	public int downX, downY;
	/**
	 * Winning pieces; onWinChessList takes them out of chessList so only drawWinChess paints them.
	 */
	public List<ChessBean> winList = new ArrayList<>();
	public Bitmap bFocus;
	public Paint winPaint = new Paint();
	/**
	 * Current alpha and pulse direction, stepped once per frame by drawWinChess.
	 */
	public int alpha = 255;
	public boolean isAdd = false;
	public int userAction;

	public FiveChessView(Context context) {
		this(context, null);
	}

	public FiveChessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		boardColor = Color.BLACK;
		boardWidth = 4;
		anchorWidth = 12;
		// 初始化画笔
		chessPaint.setAntiAlias(true);
		boardPaint.setStrokeWidth(boardWidth);
		boardPaint.setColor(boardColor);

		setFocusable(true);
	}

	private void drawWinChess(Canvas canvas) {
		winPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		winPaint.setAlpha(alpha);
		for (int i = 0; i < winList.size(); i++) {
			ChessBean chess = winList.get(i);

			if (chess.type == BLACK) {
				canvas.drawBitmap(mBlack, chess.x * mChessSize, chess.y * mChessSize, winPaint);
			} else if (chess.type == WHITE) {
				canvas.drawBitmap(mWhite, chess.x * mChessSize, chess.y * mChessSize, winPaint);
			}
		}

		if (isAdd) {
			// Steps of 15 take alpha from 255 to 0 in 17 frames, so at 50 ms a frame one fade
			// lasts about 850 ms.
			alpha += 15;
		} else {
			alpha -= 15;
		}

		if (alpha >= 255) {
			alpha = 255;
			isAdd = false;
		} else if (alpha <= 0) {
			alpha = 0;
			isAdd = true;
		}
		// 再重绘
		postInvalidateDelayed(50);
	}

	private void setAction(int action) {
		this.action = action;
	}

	private boolean canAdd(float ex, float ey) {
		// Both sides are cell indices, so an up cell at most 2 cells from the down cell on each
		// axis passes: down (5,5) with up (7,3) passes, with up (8,5) it fails.
		return ex < downX + 3 && ex > downX - 3 && ey < downY + 3 && ey > downY - 3;
	}

	/**
	 * Only types 0 to 4 have a drawable.
	 */
	private Bitmap createChess(int width, int height, int type) {
		// One cell wide: a width of 990 on 15 lines gives 66 px, the same value as mChessSize.
		int size = width / mChessboardWidth;
		Bitmap f = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(f);
		Drawable d = null;
		if (type == WHITE) {
			d = getResources().getDrawable(R.drawable.white);
		} else if (type == BLACK) {
			d = getResources().getDrawable(R.drawable.black);
		} else if (type == 2) {
			d = getResources().getDrawable(R.drawable.black_new);
		} else if (type == 3) {
			d = getResources().getDrawable(R.drawable.white_new);
		} else if (type == 4) {
			d = getResources().getDrawable(R.drawable.kuang);
		}
		d.setBounds(0, 0, size, size);
		d.draw(canvas);
		return f;
	}

	private void drawChessBoard(Canvas canvas) {
		int offset = mChessSize;
		/*
		 * x0,y0为起始画线的坐标，xMax,yMax为终止画线的坐标
		 */
		int x0 = offset / 2;
		int y0 = offset / 2;
		int xMax = x0 + offset * (mChessboardWidth - 1);
		int yMax = y0 + offset * (mChessboardHeight - 1);
		for (int i = 0; i < mChessboardWidth; i++) {
			canvas.drawLine(x0 + i * mChessSize, y0, x0 + i * mChessSize, yMax, boardPaint);
		}
		for (int i = 0; i < mChessboardHeight; i++) {
			canvas.drawLine(x0, y0 + i * mChessSize, xMax, y0 + i * mChessSize, boardPaint);
		}
		// Star points: with 15 lines the centre is 15 / 2 = 7 and the corners are 3 and 3 + 7 + 1
		// = 11, giving (7,7), (3,3), (11,3), (3,11) and (11,11).
		canvas.drawCircle(mChessSize * (mChessboardWidth / 2) + x0, mChessSize * (mChessboardHeight / 2) + y0,
				anchorWidth, boardPaint);
		canvas.drawCircle(mChessSize * (mChessboardWidth / 4) + x0, mChessSize * (mChessboardHeight / 4) + y0,
				anchorWidth, boardPaint);
		canvas.drawCircle(mChessSize * (mChessboardWidth / 4 + mChessboardWidth / 2 + 1) + x0,
				mChessSize * (mChessboardHeight / 4) + y0, anchorWidth, boardPaint);
		canvas.drawCircle(mChessSize * (mChessboardWidth / 4) + x0,
				mChessSize * (mChessboardHeight / 4 + mChessboardHeight / 2 + 1) + y0, anchorWidth, boardPaint);
		canvas.drawCircle(mChessSize * (mChessboardWidth / 4 + mChessboardWidth / 2 + 1) + x0,
				mChessSize * (mChessboardHeight / 4 + mChessboardHeight / 2 + 1) + y0, anchorWidth, boardPaint);
	}

	private void drawChess(Canvas canvas) {
		for (int i = 0; i < chessList.size(); i++) {
			ChessBean chess = chessList.get(i);
			if (chess.type == BLACK) {
				canvas.drawBitmap(mBlack, chess.x * mChessSize, chess.y * mChessSize, chessPaint);
			} else if (chess.type == WHITE) {
				canvas.drawBitmap(mWhite, chess.x * mChessSize, chess.y * mChessSize, chessPaint);
			}
		}
		// The last-move frame is hidden once a win is shown.
		if (winList.size() > 0)
			return;
		if (chessList.size() > 0) {
			// The newest piece is the one appended last by onAddChess or onAddChessList.
			ChessBean chess = chessList.get(chessList.size() - 1);
			canvas.drawBitmap(bFocus, chess.x * mChessSize, chess.y * mChessSize, chessPaint);
		}
	}

	public void bindChessView(ChessPlay chessPlay) {
		this.chessPlay = chessPlay;
		this.chessPlay.setAddChessListener(new AddChessListener() {
			@Override
			public void onAction(int action) {
				setAction(action);
			}

			@Override
			public void onAddChess(ChessBean chess) {
				chessList.add(chess);
				invalidate();
			}

			@Override
			public void onRemoveChess(ChessBean chess) {
				// Walks backwards so that removing index i does not skip the next element; every
				// piece on the same cell is dropped.
				for (int i = chessList.size() - 1; i >= 0; i--) {
					ChessBean obj = chessList.get(i);
					if (obj.x == chess.x && obj.y == chess.y) {
						chessList.remove(i);
					}
				}
				invalidate();
			}

			@Override
			public void onAddChessList(List<ChessBean> chessList) {
				// Appends without clearing; call init first to replace the board.
				FiveChessView.this.chessList.addAll(chessList);
				invalidate();
			}

			@Override
			public void onWinChessList(List<ChessBean> chessList) {
				FiveChessView.this.winList = chessList;
				for (int i = 0; i < winList.size(); i++) {
					ChessBean chess = winList.get(i);
					// Only the first match for each winning cell is removed, so each winning piece
					// leaves chessList once.
					for (int j = FiveChessView.this.chessList.size() - 1; j >= 0; j--) {
						ChessBean obj = FiveChessView.this.chessList.get(j);
						if (chess.x == obj.x && chess.y == obj.y) {
							FiveChessView.this.chessList.remove(j);
							break;
						}
					}
				}
				invalidate();
			}
		});
	}

	public void init() {
		chessList.clear();
		winList.clear();
		action = VISIT;
		invalidate();
	}

	public void setBoardColor(int color) {
		this.boardColor = color;
		boardPaint.setColor(color);
		invalidate();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Width is rounded down to a multiple of lineNum and the ratio is always 1, so the height
		// equals the width and cells stay square: 1000 px on 15 lines gives 990 by 990.
		if (width % lineNum == 0) {
			// 宽高相等，每个小格子都是正方形
			float ratio = (float) lineNum / lineNum;
			setMeasuredDimension(width, (int) (width * ratio));
		} else {
			int setWidth = width / lineNum * lineNum;
			float ratio = (float) lineNum / lineNum;
			setMeasuredDimension(setWidth, (int) (setWidth * ratio));
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mChessboardWidth = lineNum;
		mChessboardHeight = lineNum;
		// Cell size from the laid-out width, for example 990 / 15 = 66.
		mChessSize = (right - left) / mChessboardWidth;

		// Bitmaps are built only on the first layout; a later size change keeps the old piece
		// size.
		if (mWhite == null) {
			int width = getWidth();
			int height = getHeight();
			mWhite = createChess(width, height, WHITE);
			mBlack = createChess(width, height, BLACK);
			bFocus = createChess(width, height, 4);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawChessBoard(canvas);
		drawChess(canvas);
		if (winList.size() > 0)
			drawWinChess(canvas);
	}

	public void addChess(int x, int y) {
		// An occupied cell, or a turn that is not the user's, is ignored.
		for (int i = 0; i < chessList.size(); i++) {
			ChessBean chess = chessList.get(i);
			if (chess.x == x && chess.y == y) {
				return;
			}
		}
		if (action != userAction)
			return;
		ChessBean chess = new ChessBean(x, y, action);
		// chessList is not changed here; it changes only through the listener callbacks.
		chessPlay.addChess(chess);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			downX = (int) (x / mChessSize);
			downY = (int) (y / mChessSize);
			break;

		// The piece goes on the down cell, not on the up cell.
		case MotionEvent.ACTION_UP:
			if (canAdd((int) (x / mChessSize), (int) (y / mChessSize))) {
				addChess(downX, downY);
			}
			break;

		default:
			break;
		}
		// Returning true keeps the view receiving the rest of the gesture, including ACTION_UP.
		return true;
	}

	public void setUseAction(int action) {
		userAction = action;
	}

	public int getUserAction() {
		return userAction;
	}

}
