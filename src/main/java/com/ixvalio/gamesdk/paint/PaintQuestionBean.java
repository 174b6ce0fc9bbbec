/*
 * Holds the values of one drawing turn as public fields with matching getters and setters, with no
 * checks between them; tips and answer are separate strings, each with its own getter.
 */
package com.ixvalio.gamesdk.paint;

/**
 * Drawing turn (command 7, step 2), passed to PaintCallBack.onPaintMessage.
 */
public class PaintQuestionBean {
    public int timeLimit; // 绘画限时
    public String uid; // 作画玩家
    public String tips; // 提示
    public String answer; // 答案

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
