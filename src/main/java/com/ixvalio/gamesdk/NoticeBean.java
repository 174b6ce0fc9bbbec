/*
 * Holds one notice as public fields with matching getters and setters. ControlTest shows that
 * every notice reaches onNoticeMessage, and that a type 4 one also goes on to the play of its
 * gameType.
 */
package com.ixvalio.gamesdk;

/**
 * Notice message body (command 3), passed to ControlCallback.onNoticeMessage.
 */
public class NoticeBean {
    public String uid;
    public String text; // 公告内容
    public int type; // 类型, 4 为游戏结束
    public int num;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
