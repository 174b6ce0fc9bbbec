/*
 * Holds one stone; in ChessTest, with 20 px cells, the type 1 stone at cell 7,7 is drawn black at
 * pixel 150.
 */
package com.ixvalio.gamesdk.chess;

/**
 * 棋子: cell coordinates on the board and the stone's type (FiveChessView.WHITE or BLACK).
 */
public class ChessBean {
    public int x;
    public int y;
    public int type;

    public ChessBean(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
