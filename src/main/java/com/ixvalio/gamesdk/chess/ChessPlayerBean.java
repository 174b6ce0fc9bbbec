/*
 * Holds one side of the board as public fields with matching getters and setters; ChessTest
 * receives white as the first argument of onChessBoardData and black as the second.
 */
package com.ixvalio.gamesdk.chess;

/**
 * One side of the board, from command 7 in ChessPlay.parsingData.
 */
public class ChessPlayerBean {
    public String uid; // 玩家uuid
    /**
     * Boxed, so it stays null until set; in ChessTest the two sides read 0 and 30.
     */
    public Integer timeLimit; // 限时
    public String headImg; // 头像
    public String uname; // 昵称

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
