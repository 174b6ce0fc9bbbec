/*
 * Holds one member entry as public fields with matching getters and setters; ControlCallback's
 * member callbacks receive these beans inside a list.
 */
package com.ixvalio.gamesdk;

/**
 * A room member or player, as parsed from the members arrays of the room and game messages.
 */
public class PlayerBean {
    public String uid; // 玩家uuid
    public int num; // 数字id
    public String headImg; // 头像
    public String uname; // 昵称
    public int seat; // 座位号
    public int status;
    /**
     * ControlTest shows that role and type come out as -1 when the member entry leaves them out,
     * while a role sent as 0 stays 0.
     */
    public Integer role; // 角色
    public Integer type; // 类型
    /**
     * In ControlTest a member sent with isWin 0 comes out with out true, and one sent without
     * isWin comes out with out false.
     */
    public boolean out; // 是否出局

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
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

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isOut() {
        return out;
    }

    public void setOut(boolean out) {
        this.out = out;
    }
}
