/*
 * Holds one game status report for ControlCallback.onGameStatus: which game it is, whether a round
 * is running, and a round count.
 */
package com.ixvalio.gamesdk.base;

public class GameStatusBean {
    public Integer gameType;//游戏编号
    /**
     * Primitive, so it defaults to false (not started) when never set.
     */
    public boolean isGaming;//是否进行中 true：进行中 false：未开始
    public Integer gameNumber;//局数

    public Integer getGameType() {
        return gameType;
    }

    public void setGameType(Integer gameType) {
        this.gameType = gameType;
    }

    public boolean isGaming() {
        return isGaming;
    }

    public void setGaming(boolean gaming) {
        isGaming = gaming;
    }

    public Integer getGameNumber() {
        return gameNumber;
    }

    public void setGameNumber(Integer gameNumber) {
        this.gameNumber = gameNumber;
    }
}
