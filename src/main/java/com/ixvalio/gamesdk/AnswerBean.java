/*
 * Holds one correct-answer message, the answer text and its question number, built by GroupPlay
 * from a command 8 message.
 */
package com.ixvalio.gamesdk;

public class AnswerBean {
    public String answer; // 正确答案
    public int currentSize; //题号

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }
}
