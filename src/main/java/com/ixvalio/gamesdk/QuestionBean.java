/*
 * Holds one quiz question as public fields with matching getters and setters. Values are kept as
 * set, with no checks between them, such as currentSize against size or choice against answerType.
 */
package com.ixvalio.gamesdk;

import java.util.List;

/**
 * Question message body, filled from command 6 in GroupPlay.parsingData.
 */
public class QuestionBean {
    public int gameType; // 游戏类型
    public String question; // 问题
    public int currentSize; // 题号
    public int size; // 问题总数
    public int rightNum; // 答对题数
    public int timeLimit; // 答题限时
    public String tips; // 问题提示
    public int answerLength; // 答案的长度
    public int answerType; // 答案类型
    /**
     * Stays null until set.
     */
    public List<String> choice; // 选项

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getAnswerLength() {
        return answerLength;
    }

    public void setAnswerLength(int answerLength) {
        this.answerLength = answerLength;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public List<String> getChoice() {
        return choice;
    }

    /**
     * The list is stored and later returned by reference, so changing the list returned by
     * getChoice also changes this bean.
     */
    public void setChoice(List<String> choice) {
        this.choice = choice;
    }
}
