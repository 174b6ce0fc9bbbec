/*
 * Holds one entry of the final results, filled by UndercoverPlay.dealGameOverMsg from each element
 * of the "data" array: role, isWin and word are read from the entry, and members holds the
 * PlayerBeans parsed from its "members" array.
 */
package com.ixvalio.gamesdk.undercover;

import com.ixvalio.gamesdk.PlayerBean;

import java.util.List;

/**
 * @ClassName: 谁是卧底
 */
public class UGameResultBean {

    public int role;
    public int isWin;
    public String word;
    /**
     * Set to a list by dealGameOverMsg, empty when the entry has no "members" array.
     */
    public List<PlayerBean> members;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIsWin() {
        return isWin;
    }

    public void setIsWin(int isWin) {
        this.isWin = isWin;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<PlayerBean> getMembers() {
        return members;
    }

    public void setMembers(List<PlayerBean> members) {
        this.members = members;
    }
}
