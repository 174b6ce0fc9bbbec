/*
 * Handles board-game messages for message type 3. parsingData branches on the command: 5 forwards
 * an undo step, 6 announces a placed or removed stone and whose turn it is, and 7 rebuilds the
 * whole position with both players. Stones travel as three-element spot arrays in the order x, y,
 * type, the same order addChess writes. requestBack, agreeBack and rejectBack send operator 4 with
 * step 0, 1 or 2, the operator that incoming command 5 also uses. dealGameOverMsg reports the
 * winning line and the winner. Both listeners are optional and null-checked.
 */
package com.ixvalio.gamesdk.chess;

import com.ixvalio.gamesdk.base.BasePlay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 棋类游戏处理
 */
public class ChessPlay extends BasePlay{

    /**
     * Receives undo steps, turn timing, player info and the winner; may be null.
     */
    public ChessCallBack callBack;
    /**
     * Receives board changes and whose turn it is; when null, stones are parsed but dropped.
     */
    public AddChessListener addChessListener;

    public ChessPlay() {
        // Type 3 is passed to getPublicParameter so outgoing messages are stamped for this play.
        this.msgType = 3;
    }

    public ChessPlay(ChessCallBack callBack) {
        this.msgType = 3;
        this.callBack = callBack;
    }

    /**
     * 设置回调函数
     */
    public void setCallBack(ChessCallBack callBack) {
        this.callBack = callBack;
    }

    public void parsingData(String data) {
        try {
            JSONObject  jsonObject = new JSONObject(data);
            // 命令号
            int command = jsonObject.optInt("command");
            JSONObject body; // 消息体
            switch (command) {
                case 5:{ // 悔棋消息
                    body = jsonObject.optJSONObject("body");
                    if (body == null) return;
                    // Only operator 4 bodies count as undo events; other operators under command 5
                    // are ignored.
                    if (body.optInt("operator") == 4 && callBack != null) callBack.onChessBack(body.optInt("step"));
                }
                break;
                case 6:{ // 到谁下棋
                    body = jsonObject.optJSONObject("body");
                    if (body == null) return;
                    JSONArray spot = body.optJSONArray("spot"); // 落子坐标
                    int isBack = body.optInt("isBack");// 是否悔棋的坐标 1表示是
                    // A spot that is missing or not exactly three long skips the board update and
                    // onAction, but onChessData below still fires.
                    if (spot != null && spot.length() == 3) {
                        ChessBean chessBean = new ChessBean(spot.optInt(0), spot.optInt(1), spot.optInt(2));
                        if (addChessListener != null) {
                            // isBack 1 means the spot is being taken back, so the stone is
                            // removed; any other value, including 0 when absent, adds it. For spot
                            // [3,4,1] with isBack 0, onAddChess gets that stone and then onAction
                            // gets the body's colour.
                            if (isBack == 1)
                                addChessListener.onRemoveChess(chessBean);
                            else
                                addChessListener.onAddChess(chessBean);
                            addChessListener.onAction(body.optInt("color"));
                        }
                    }
                    if (callBack != null) callBack.onChessData(body.optInt("color"), body.optInt("timeLimit"));
                }
                break;
                case 7:{ // 局面信息
                    body = jsonObject.optJSONObject("body");
                    if (body == null) return;
                    JSONObject black = body.optJSONObject("black");
                    JSONObject white = body.optJSONObject("white");
                    ChessPlayerBean blackPlayerBean = new ChessPlayerBean();
                    if (black != null) {
                        blackPlayerBean.setUid(black.optString("uid")); // 玩家uuid
                        blackPlayerBean.setTimeLimit(black.optInt("timeLimit")); // 限时
                        blackPlayerBean.setHeadImg(black.optString("headImg"));// 头像
                        blackPlayerBean.setUname(black.optString("uname"));// 昵称
                    }
                    ChessPlayerBean whitePlayerBean = new ChessPlayerBean();
                    if (white != null) {
                        whitePlayerBean.setUid(white.optString("uid")); // 玩家uuid
                        whitePlayerBean.setTimeLimit(white.optInt("timeLimit"));// 限时
                        whitePlayerBean.setHeadImg(white.optString("headImg"));// 头像
                        whitePlayerBean.setUname(white.optString("uname"));// 昵称
                    }
                    // White goes first, matching the onChessBoardData signature, even though black
                    // is parsed first.
                    if (callBack != null) callBack.onChessBoardData(whitePlayerBean, blackPlayerBean);
                    if (addChessListener != null) {
                        // Turn is inferred from black's clock: a black timeLimit of 30 gives
                        // onAction(1), and 0 gives onAction(0). The null check guards an unset
                        // value when the body has no black object.
                        if (blackPlayerBean.getTimeLimit() != null && blackPlayerBean.getTimeLimit() > 0)
                            addChessListener.onAction(1);
                        else
                            addChessListener.onAction(0);
                    }
                    JSONArray spots = body.optJSONArray("spots");
                    if (spots != null) {
                        List<ChessBean> chessList = new ArrayList<>();
                        // Entries whose length is not three are skipped; the list is delivered
                        // even when it ends up empty.
                        for (int i = 0; i < spots.length(); i++) {
                            JSONArray spot = spots.optJSONArray(i);
                            if (spot.length() == 3) {
                                ChessBean chessBean = new ChessBean(spot.optInt(0), spot.optInt(1), spot.optInt(2));
                                chessList.add(chessBean);
                            }
                        }
                        if (addChessListener != null) addChessListener.onAddChessList(chessList);
                    }
                }
                break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 落子
     */
    public void addChess(ChessBean chessBean) {
        // Does nothing when the connection is closed or no control is bound.
        if(socketIsClose()) return;
        try {
            JSONObject json = getPublicParameter();
            JSONObject body = new JSONObject();
            body.put("operator", 3);
            JSONArray spot = new JSONArray();
            spot.put(chessBean.x);
            spot.put(chessBean.y);
            spot.put(chessBean.type);
            body.put("spot", spot);
            json.put("body", body);
            printLog("下棋");
            gamePublicControl.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求悔棋
     */
    public void requestBack() {
        if(socketIsClose()) return;
        try {
            // Calls the control directly instead of the BasePlay helpers; the effect is the same,
            // since those helpers only delegate.
            JSONObject json = gamePublicControl.getPublicParameter(msgType);
            JSONObject body = new JSONObject();
            body.put("operator", 4);
            // Step 0 requests an undo; agreeBack sends 1 and rejectBack sends 2 under the same
            // operator.
            body.put("step", 0);
            json.put("body", body);
            gamePublicControl.printLog(TAG, "发起悔棋请求");
            gamePublicControl.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同意悔棋
     */
    public void agreeBack() {
        if (socketIsClose()) return;
        try {
            JSONObject json = gamePublicControl.getPublicParameter(msgType);
            JSONObject body = new JSONObject();
            body.put("operator", 4);
            body.put("step", 1);
            json.put("body", body);
            gamePublicControl.printLog(TAG, "同意悔棋请求");
            gamePublicControl.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拒绝悔棋
     */
    public void rejectBack() {
        if(socketIsClose()) return;
        try {
            JSONObject json = gamePublicControl.getPublicParameter(msgType);
            JSONObject body = new JSONObject();
            body.put("operator", 4);
            body.put("step", 2);
            json.put("body", body);
            gamePublicControl.printLog(TAG, "拒绝悔棋请求");
            gamePublicControl.send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置落子回调
     */
    public void setAddChessListener(AddChessListener addChessListener) {
        this.addChessListener = addChessListener;
    }

    /**
     * 游戏结束返回赢的棋子坐标
     */
    public void dealGameOverMsg(JSONObject jsonObject) {
        // Winning spots come from data.winSpots. If data or the array is missing, no callback
        // fires; without a spot, onWinnerMessage has no colour and does not fire.
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) return;
        JSONArray winSpots = data.optJSONArray("winSpots");
        if (winSpots == null) return;
        List<ChessBean> winChessList = new ArrayList<>();
        for (int i = 0; i < winSpots.length(); i++) {
            JSONArray chessObj = winSpots.optJSONArray(i);
            if (chessObj.length() != 3) continue;
            ChessBean chessBean = new ChessBean(chessObj.optInt(0), chessObj.optInt(1), chessObj.optInt(2));
            winChessList.add(chessBean);
        }
        if (addChessListener != null)
            addChessListener.onWinChessList(winChessList);
        if (callBack != null && !winChessList.isEmpty())
            callBack.onWinnerMessage(jsonObject.optString("uid"), winChessList.get(0).type);
    }

}
