/*
 * Holds one word choice as public fields with matching getters and setters.
 */
package com.ixvalio.gamesdk.paint;

import java.util.List;

/**
 * Word choice (command 7, step 1), passed to PaintCallBack.onSelectMessage.
 */
public class PaintSelectBean {
    public int choiceTimeLimit; // 选词限时
    public String uid; // 选词玩家
    public List<String> choice; // 可选的词

    public int getChoiceTimeLimit() {
        return choiceTimeLimit;
    }

    public void setChoiceTimeLimit(int choiceTimeLimit) {
        this.choiceTimeLimit = choiceTimeLimit;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<String> getChoice() {
        return choice;
    }

    /**
     * Stored and returned by reference, so changing the list from getChoice changes this bean; it
     * stays null until set.
     */
    public void setChoice(List<String> choice) {
        this.choice = choice;
    }
}
