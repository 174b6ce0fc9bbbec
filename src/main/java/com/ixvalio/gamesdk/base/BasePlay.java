package com.ixvalio.gamesdk.base;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏操作类
 */
public abstract class BasePlay {
    /**
     * Must be set through bindControl before printLog, getPublicParameter or send. Unlike
     * socketIsClose, those three do not check for null.
     */
    public GamePublicControl gamePublicControl;
    public int msgType;
    /**
     * Runtime class name, so each subclass logs under its own name.
     */
    public String TAG = getClass().getName(); // 获取 TAG

    /**
     * 绑定GamePublicControl
     */
    public void bindControl(GamePublicControl gamePublicControl) {
        this.gamePublicControl = gamePublicControl;
    }

    /**
     * 长连接是否关闭
     * @return true 已关闭 false 正常连接中
     */
    public boolean socketIsClose() {
        // An unbound play reports closed, which makes the send methods return early.
        if (gamePublicControl == null) {
            Log.i(TAG, "未绑定gamePublicControl");
            return true;
        } else {
            return gamePublicControl.socketIsClose();
        }
    }

    /**
     * 打印Log
     */
    public void printLog(String content) {
        gamePublicControl.printLog(TAG, content);
    }

    /**
     * 获取游戏参数
     */
    public JSONObject getPublicParameter() throws JSONException {
        return gamePublicControl.getPublicParameter(msgType);
    }

    /**
     * 发送游戏操作指令
     * @param content 指令
     */
    public void send(String content) {
        gamePublicControl.send(content);
    }

    /**
     * Handles a game message of this play's msgType
     */
    public abstract void parsingData(String data);

    /**
     * Handles a game-over message (a type 4 notice of this play's gameType); plays without one ignore it
     */
    public void dealGameOverMsg(JSONObject jsonObject) {
    }
}
