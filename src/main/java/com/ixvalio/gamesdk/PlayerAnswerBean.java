/*
 * Carries one player's answer report. GroupPlay fills it from a command 7 message with optString
 * and optInt, so missing numeric fields arrive as 0 and missing text as an empty string.
 */
package com.ixvalio.gamesdk;

/**
 * 玩家回答了问题
 */
public class PlayerAnswerBean {
    public String uid;
    public String answer;// 玩家的答案
    /**
     * Integer rather than int, so a bean that GroupPlay has not filled reports null instead of 0.
     */
    public Integer isRight;// 是否回答正确
    public Integer rightNum; // 答对题数
    public Integer currentSize; //回答第几题号
    /**
     * GroupPlay.parsingData does not set score, so beans it builds leave this null.
     */
    public Integer score; // 分数

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(Integer currentSize) {
        this.currentSize = currentSize;
    }

    public Integer getIsRight() {
        return isRight;
    }

    public void setIsRight(Integer isRight) {
        this.isRight = isRight;
    }

    public Integer getRightNum() {
        return rightNum;
    }

    public void setRightNum(Integer rightNum) {
        this.rightNum = rightNum;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
