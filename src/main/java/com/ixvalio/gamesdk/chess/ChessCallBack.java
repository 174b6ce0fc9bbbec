package com.ixvalio.gamesdk.chess;

/**
 * 棋类游戏数据回调接口
 */
public interface ChessCallBack {
    /**
     * 棋盘数据
     */
    void onChessBoardData(ChessPlayerBean whitePlayer, ChessPlayerBean blackPlayer);

    /**
     * 棋手动作
     * @param color 颜色
     * @param timeLimit 限时
     */
    void onChessData(int color, int timeLimit);

    // 悔棋
    void onChessBack(int step);

    /**
     * 获胜者
     * @param type 获胜的颜色
     */
    void onWinnerMessage(String uid, int type);
}
