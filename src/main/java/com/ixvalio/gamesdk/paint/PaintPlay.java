/*
 * Links a drawing-and-guessing game to the shared play base. Incoming JSON is turned into beans:
 * round state goes to a PaintCallBack and canvas operations go to a DrawListener. Outgoing JSON is
 * built for strokes, word choice, answers and question refresh. parsingData dispatches on
 * "command": 7 is a round phase (ready, word choice, or drawing with a replayed canvas), 8 is a
 * player's answer, 9 is the round's answer and 6 is a live drawing step keyed by "flag". Both
 * listeners are optional fields, and each notification is skipped while its listener is null. The
 * four outgoing methods each check socketIsClose first, then fill the object from
 * getPublicParameter and pass its text to send.
 */
package com.ixvalio.gamesdk.paint;

import com.ixvalio.gamesdk.AnswerBean;
import com.ixvalio.gamesdk.PlayerAnswerBean;
import com.ixvalio.gamesdk.PlayerBean;
import com.ixvalio.gamesdk.base.BasePlay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaintPlay extends BasePlay {
    /**
     * Receives canvas operations. When null, drawing messages are still parsed, but their results
     * are dropped.
     */
    public DrawListener drawListener;
    /**
     * Receives round, answer and ranking events. Every use is null-checked, so events that arrive
     * before it is set are lost.
     */
    public PaintCallBack callBack;

    /**
     * Leaves callBack null, so ready, select, answer and game-over events are decoded and
     * discarded until setCallBack runs.
     */
    public PaintPlay(){
        this.msgType = 2;
    }

    public PaintPlay(PaintCallBack paintCallBack){
        this.msgType = 2;//绘画猜词游戏ID为2
        this.callBack = paintCallBack;
    }

    /**
     * 请在创建PaintPlay对象后务必设置一次此方法
     */
    public void setCallBack(PaintCallBack paintCallBack) {
        this.callBack = paintCallBack;
    }

    /**
     * May be replaced at any time; the next parsed message uses whichever listener is set then.
     */
    public void setOnDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }


    /**
     * Decodes one server message and notifies the listeners. A return inside the switch leaves the
     * whole method, not just the case.
     */
    @Override
    public void parsingData(String message) {
        try {
            // Text that is not valid JSON throws here, lands in the catch at the end, and nothing
            // is dispatched.
            JSONObject jsonMessage = new JSONObject(message);
            // optInt gives 0 when "command" is missing, and 0 matches no case and is not 6, so
            // such a message is ignored.
            int command = jsonMessage.optInt("command");
            switch (command) {
                //绘画游戏准备倒计时
                case 7:
                    JSONObject body = jsonMessage.optJSONObject("body");
                    if (body == null) return;
                    int time = body.optInt("timeLimit");
                    //currentSize为0时只通知准备倒计时
                    if (body.optInt("currentSize") == 0) {
                        if (null != callBack) {
                            callBack.onReady(time);
                        }
                        return;
                    }
                    // Step values other than 1 and 2 fall through with no callback.
                    int step = body.optInt("step");
                    //选词倒计时
                    if (step == 1) {
                        PaintSelectBean paintSelectBean = new PaintSelectBean();
                        paintSelectBean.setChoiceTimeLimit(body.optInt("choiceTimeLimit"));
                        paintSelectBean.setUid(body.optString("uid"));
                        JSONArray choice = body.optJSONArray("choice");
                        // A missing "choice" array yields an empty list rather than null, so
                        // onSelectMessage always gets a list.
                        List<String> choiceList = new ArrayList<>();
                        if (choice != null) {
                            for (int i = 0; i < choice.length(); i++){
                                choiceList.add(choice.optString(i));
                            }
                        }
                        paintSelectBean.setChoice(choiceList);
                        if (null != callBack) {
                            callBack.onSelectMessage(paintSelectBean);
                        }
                        //绘画倒计时
                    } else if (step == 2) {
                        if (null != drawListener) {
                            // init runs before onPaintMessage and before load, so the listener is
                            // reset before the current canvas is replayed. For example, a player
                            // joining mid-round gets init, then onPaintMessage, then load with the
                            // strokes already drawn.
                            drawListener.init();
                        }
                        PaintQuestionBean paintQuestionBean = new PaintQuestionBean();
                        paintQuestionBean.setTimeLimit(body.optInt("timeLimit"));
                        paintQuestionBean.setUid(body.optString("uid"));
                        paintQuestionBean.setTips(body.optString("tips"));
                        paintQuestionBean.setAnswer(body.optString("answer"));
                        JSONObject question = body.optJSONObject("question");
                        if (null != callBack) {
                            callBack.onPaintMessage(paintQuestionBean);
                        }
                        // The saved canvas is loaded only when both "question" and drawListener
                        // are present; onPaintMessage above fires either way.
                        if (question != null) {
                            if (null != drawListener) {
                                String bgColor = question.optString("bgColor");
                                JSONArray jsonLines = question.optJSONArray("lines");
                                List<PaintBean> linesList = new ArrayList<>();
                                if (jsonLines != null) {
                                    for (int i = 0; i < jsonLines.length(); i++){
                                        PaintBean paintBean = new PaintBean();
                                        // Each entry is a gzip-compressed string holding one
                                        // stroke as JSON. A null from uncompress breaks the loop
                                        // but keeps the strokes decoded so far: with five entries
                                        // where the third fails, load receives two lines.
                                        String jsonUnGzip = GzipUtil.uncompress(jsonLines.optString(i));
                                        if (jsonUnGzip == null) break;
                                        JSONObject oneLine = new JSONObject(jsonUnGzip);
                                        paintBean.isErase = oneLine.optInt("isErase");
                                        paintBean.lineWidth = oneLine.optInt("lineWidth");
                                        paintBean.lineColor = oneLine.optString("lineColor");
                                        JSONArray spots = oneLine.optJSONArray("spots");
                                        if (spots != null){
                                            for (int j = 0; j < spots.length(); j++){
                                                JSONArray spot = spots.optJSONArray(j);
                                                if (spot != null){
                                                    LocationBean locationBean = new LocationBean();
                                                    // Each spot is an [x, y] array, so [12.5, 40]
                                                    // becomes x=12.5f, y=40f. getDouble throws if an
                                                    // entry is missing or not numeric, and that aborts
                                                    // the whole message, load included.
                                                    locationBean.x = (float) spot.getDouble(0);
                                                    locationBean.y = (float) spot.getDouble(1);
                                                    paintBean.spots.add(locationBean);
                                                }
                                            }
                                        }
                                        linesList.add(paintBean);
                                    }
                                }
                                // The "linesBak" array is decoded the same way into a second list.
                                // The two lists stay separate and are handed to load side by side.
                                JSONArray jsonLinesBack = question.optJSONArray("linesBak");
                                List<PaintBean> linesBackList = new ArrayList<>();
                                if (jsonLinesBack != null) {
                                    for (int i = 0; i < jsonLinesBack.length(); i++){
                                        PaintBean paintBean = new PaintBean();
                                        String jsonUnGzip = GzipUtil.uncompress(jsonLinesBack.optString(i));
                                        if (jsonUnGzip == null) break;
                                        JSONObject oneLine = new JSONObject(jsonUnGzip);
                                        paintBean.isErase = oneLine.optInt("isErase");
                                        paintBean.lineWidth = oneLine.optInt("lineWidth");
                                        paintBean.lineColor = oneLine.optString("lineColor");
                                        JSONArray spots = oneLine.optJSONArray("spots");
                                        if (spots != null){
                                            for (int j = 0; j < spots.length(); j++){
                                                JSONArray spot = spots.optJSONArray(j);
                                                if (spot != null){
                                                    LocationBean locationBean = new LocationBean();
                                                    locationBean.x = (float) spot.getDouble(0);
                                                    locationBean.y = (float) spot.getDouble(1);
                                                    paintBean.spots.add(locationBean);
                                                }
                                            }
                                        }
                                        linesBackList.add(paintBean);
                                    }
                                }
                                // Missing sizes default to 0 and are passed to load unchanged.
                                int screenW = question.optInt("screenW");
                                int screenH = question.optInt("screenH");
                                drawListener.load(linesList, linesBackList, bgColor, screenW,screenH);
                            }

                        }
                    }
                    break;
                //玩家答题广播消息
                case 8:
                    JSONObject rightBody = jsonMessage.optJSONObject("body");
                    // Without a body, no PlayerAnswerBean is built and the callback is not called.
                    if (rightBody == null) return;
                    PlayerAnswerBean playerAnswerBean = new PlayerAnswerBean();
                    playerAnswerBean.setUid(rightBody.optString("uid"));
                    playerAnswerBean.setAnswer(rightBody.optString("answer"));
                    playerAnswerBean.setIsRight(rightBody.optInt("isRight"));
                    playerAnswerBean.setScore(rightBody.optInt("score"));
                    // currentSize is copied through as-is so the callback can read it alongside
                    // the score.
                    playerAnswerBean.setCurrentSize(rightBody.optInt("currentSize"));
                    if (null != callBack) {
                        callBack.onPlayerAnswerMessage(playerAnswerBean);
                    }
                    break;
                //本轮答案
                case 9:
                    JSONObject answerBody = jsonMessage.optJSONObject("body");
                    // Without a body, the round's answer is not reported.
                    if (answerBody == null) return;
                    AnswerBean answerBean = new AnswerBean();
                    answerBean.setAnswer(answerBody.optString("answer"));
                    answerBean.setCurrentSize(answerBody.optInt("currentSize"));
                    if (null != callBack) {
                        callBack.onRightAnswerMessage(answerBean);
                    }
                    break;
            }
            //作画指令，具体看DrawListener中注释
            if (command == 6) {
                JSONObject body = jsonMessage.optJSONObject("body");
                if (body == null) return;
                // A missing "flag" reads as 0 and is handled as the size step, which then still
                // needs a "spot" object.
                int flag = body.optInt("flag");
                if (null != drawListener) {
                    switch (flag) {
                        case 0:
                            // For flags 0, 1 and 7, "spot" is an object; for 2 and 3 it is an [x,
                            // y] array; flags 4 to 6 carry no payload.
                            JSONObject screenInfo = body.optJSONObject("spot");
                            if (screenInfo == null) return;
                            int screenW = screenInfo.optInt("screenW");
                            int screenH = screenInfo.optInt("screenH");
                            drawListener.size(screenW,screenH);
                            break;
                        case 1:
                            JSONObject paintInfo = body.optJSONObject("spot");
                            if (paintInfo == null) return;
                            PaintBean paintBean = new PaintBean();
                            paintBean.isErase = paintInfo.optInt("isErase");
                            paintBean.lineWidth = paintInfo.optInt("lineWidth");
                            paintBean.lineColor = paintInfo.optString("lineColor");
                            // optDouble gives NaN for a missing coordinate, and the float cast
                            // keeps it NaN.
                            paintBean.x = (float) paintInfo.optDouble("x");
                            paintBean.y = (float) paintInfo.optDouble("y");
                            drawListener.start(paintBean);
                            break;
                        case 2:
                            JSONArray spot = body.optJSONArray("spot");
                            if (spot == null) return;
                            LocationBean locationBean = new LocationBean();
                            // As in the replay code, a spot shorter than two numbers throws, and
                            // the catch ends parsing.
                            locationBean.x = (float) spot.getDouble(0);
                            locationBean.y = (float) spot.getDouble(1);
                            drawListener.painting(locationBean);
                            break;
                        case 3:
                            JSONArray lineInfo = body.optJSONArray("spot");
                            if (lineInfo == null) return;
                            LocationBean end = new LocationBean();
                            end.x = (float) lineInfo.getDouble(0);
                            end.y = (float) lineInfo.getDouble(1);
                            drawListener.end(end);
                            break;
                        case 4:
                            // Forward, back and clear carry no data; only the flag selects them.
                            drawListener.forward();
                            break;
                        case 5:
                            drawListener.back();
                            break;
                        case 6:
                            drawListener.clear();
                            break;
                        case 7:
                            JSONObject bgColorInfo = body.optJSONObject("spot");
                            if (bgColorInfo == null) return;
                            String bgColor = bgColorInfo.optString("bgColor");
                            drawListener.changeBg(bgColor);
                            break;
                    }
                }
            }
        } catch (JSONException e) {
            // The exception only prints. Callbacks fired before the failure stay fired: for
            // example, onPaintMessage has already run when a bad stroke stops load.
            e.printStackTrace();
        }
    }

    /**
     * 作画，具体解释看DrawListener中注释
     * @param spot 画图数据，为null时不发送
     * @param flag 画图的阶段标记，具体解释看DrawListener中注释
     */
    public void sendMsg(Object spot, int flag){
        if (socketIsClose()) return;
        try {
            JSONObject message = getPublicParameter();
            JSONObject body = new JSONObject();
            message.put("command", 5);
            if (null != spot) {
                // The spot value is stored exactly as given, so its shape is up to the caller. A
                // null spot leaves the key out, and only the flag is sent.
                body.put("spot", spot);
            }
            body.put("flag", flag);
            // Of the four send methods, this is the only one that sets "command". The others rely
            // on getPublicParameter and the body's operator alone.
            body.put("operator", 4);
            message.put("body", body);
            send(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选词
     * @param word 玩家选中的词
     */
    public void selectWord(String word){
        if (socketIsClose()) return;
        try {
            JSONObject message = getPublicParameter();
            JSONObject body = new JSONObject();
            body.put("operator", 3);
            // The word goes under "msgData", the same key that answer uses.
            body.put("msgData", word);
            message.put("body", body);
            printLog("选词");
            send(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 答题
     * @param answer 玩家回答的答案
     */
    public void answer(String answer){
        if (socketIsClose()) return;
        try {
            JSONObject message = getPublicParameter();
            JSONObject body = new JSONObject();
            body.put("operator", 5);
            body.put("msgData", answer);
            message.put("body", body);
            printLog("答题");
            send(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 换一批题目让玩家选
     */
    public void changeQuestion(){
        if (socketIsClose()) return;
        try {
            JSONObject message = getPublicParameter();
            JSONObject body = new JSONObject();
            body.put("operator", 9);
            message.put("body", body);
            printLog("换一批题目");
            send(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the game-over "data" array into PlayerBeans in array order, with no sorting here. A
     * missing array gives an empty list, and onGameOverRank still fires with it.
     */
    @Override
    public void dealGameOverMsg(JSONObject jsonMessage) {
        JSONArray jsonAry = jsonMessage.optJSONArray("data");
        List<PlayerBean> list = new ArrayList<>();
        if (jsonAry != null) {
            for (int i = 0; i < jsonAry.length(); i++){
                PlayerBean playerBean = new PlayerBean();
                JSONObject player = jsonAry.optJSONObject(i);
                playerBean.setUid(player.optString("uid"));
                // Numeric fields read as 0 when absent, and string fields take optString's
                // default.
                playerBean.setNum(player.optInt("num"));
                playerBean.setHeadImg(player.optString("headImg"));
                playerBean.setUname(player.optString("uname"));
                playerBean.setSeat(player.optInt("seat"));
                playerBean.setStatus(player.optInt("status"));
                list.add(playerBean);
            }
        }
        if (null != callBack) {
            callBack.onGameOverRank(list);
        }
    }

}
