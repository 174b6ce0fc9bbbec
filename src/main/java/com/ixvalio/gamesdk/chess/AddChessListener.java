package com.ixvalio.gamesdk.chess;

import java.util.List;

/**
 * 落子回调接口
 */
public interface AddChessListener {

    // 对战操作
    void onAction(int color);

    /**
     * 添加棋子回调函数
     */
    void onAddChess(ChessBean chess);

    /**
     * 移除棋子
     */
    void onRemoveChess(ChessBean chess);

    /**
     * 添加多个棋子回调函数
     * @param chessList 棋子坐标
     */
    void onAddChessList(List<ChessBean> chessList);

    /**
     * 赢的棋子位置回调
     */
    void onWinChessList(List<ChessBean> winChessList);
}
