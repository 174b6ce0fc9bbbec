/*
 * Plain data holder for one reply-record entry, filled by TofuPlay.parseNote from command 8
 * messages and passed to TofuCallBack. Fields are public and also have getters and setters;
 * parseNote always sets prince, member, qaType and role, while selectMember may stay null.
 */
package com.ixvalio.gamesdk.tofu;

import com.ixvalio.gamesdk.PlayerBean;

/**
 * @ClassName: 动脑神偷
 */
public class TofuNoteBean {

    public PlayerBean prince;// 王子
    public PlayerBean member;
    /**
     * Left null by parseNote when qaType is 1 or when the entry has no "selectMember" object.
     */
    public PlayerBean selectMember;
    public Integer qaType; // 条件类型
    public Integer role;

    public PlayerBean getPrince() {
        return prince;
    }

    public void setPrince(PlayerBean prince) {
        this.prince = prince;
    }

    public PlayerBean getMember() {
        return member;
    }

    public void setMember(PlayerBean member) {
        this.member = member;
    }

    public PlayerBean getSelectMember() {
        return selectMember;
    }

    public void setSelectMember(PlayerBean selectMember) {
        this.selectMember = selectMember;
    }

    public Integer getQaType() {
        return qaType;
    }

    public void setQaType(Integer qaType) {
        this.qaType = qaType;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }
}
