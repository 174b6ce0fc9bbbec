/*
 * Turns quiz-game messages into beans and back. parsingData reads a JSON message and branches on
 * its command number: 6 for a question, 7 for a player's answer, 8 for the correct answer. Each
 * branch fills a QuestionBean, PlayerAnswerBean or AnswerBean and hands it to the CallBack.
 * answerQuestion builds an outgoing answer through the BasePlay helpers, so bindControl must be
 * called first; until then socketIsClose reports closed and the answer is dropped.
 */
package com.ixvalio.gamesdk;

import com.ixvalio.gamesdk.base.BasePlay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题游戏处理类
 */
public class    GroupPlay extends BasePlay {

    /**
     * Optional listener; every dispatch checks it for null, so parsed messages are discarded while
     * it is unset.
     */
    public CallBack callBack;

    public GroupPlay() {
        // Type 1 is what getPublicParameter receives when stamping outgoing messages for this
        // play.
        this.msgType = 1;
    }

    /**
     *
     * @param callBack 游戏消息回调接口
     */
    public GroupPlay(CallBack callBack) {
        this.msgType = 1;
        this.callBack = callBack;
    }

    // 处理游戏消息
    public void parsingData(String data) {
        try {
            JSONObject  jsonObject = new JSONObject(data);
            // 命令号
            int command = jsonObject.optInt("command");
            JSONObject body; // 消息体
            switch (command) {
                case 6: { // 题目消息
                    body = jsonObject.optJSONObject("body");
                    // A message without an object body is dropped before any bean is built.
                    if (body == null) return;
                    QuestionBean questionBean = new QuestionBean();
                    questionBean.setGameType(body.optInt("gameType"));// 游戏类型
                    questionBean.setQuestion(body.optString("question"));// 问题
                    questionBean.setCurrentSize(body.optInt("currentSize"));// 题号
                    questionBean.setSize(body.optInt("size"));// 问题总数
                    questionBean.setRightNum(body.optInt("rightNum")); // 答对题数
                    questionBean.setTimeLimit(body.optInt("timeLimit")); // 答题限时
                    questionBean.setTips(body.optString("tips")); // 问题提示
                    questionBean.setAnswerLength(body.optInt("answerLength"));// 答案的长度
                    questionBean.setAnswerType(body.optInt("answerType")); // 答案类型
                    JSONArray choiceArray = body.optJSONArray("choice"); // 选项
                    // The choice list is never null: a missing array gives an empty list, and each
                    // element is read with optString, so a number such as 3 becomes "3".
                    List<String> choice = new ArrayList<>();
                    if (choiceArray != null) {
                        for (int i = 0; i < choiceArray.length(); i++) {
                            choice.add(choiceArray.optString(i));
                        }
                    }
                    questionBean.setChoice(choice);
                    if (callBack != null) callBack.onQuestionMessage(questionBean);
                }
                break;
                case 7: { // 玩家回答问题消息
                    body = jsonObject.optJSONObject("body");
                    if (body == null) return;
                    PlayerAnswerBean playerAnswer = new PlayerAnswerBean();
                    playerAnswer.setUid(body.optString("uid")); //玩家uuid
                    playerAnswer.setAnswer(body.optString("answer"));// 玩家的答案
                    playerAnswer.setIsRight(body.optInt("isRight")); // 是否答对
                    playerAnswer.setRightNum(body.optInt("rightNum"));//答对的题数
                    playerAnswer.setCurrentSize(body.optInt("currentSize"));//题号
                    if (callBack != null) callBack.onPlayerAnswerMessage(playerAnswer);
                }
                break;
                case 8: { // 正确答案消息
                    body = jsonObject.optJSONObject("body");
                    if (body == null) return;
                    AnswerBean answerBean = new AnswerBean();
                    answerBean.setAnswer(body.optString("answer")); // 正确答案
                    answerBean.setCurrentSize(body.optInt("currentSize")); // 题号
                    if (callBack != null) callBack.onRightAnswerMessage(answerBean);
                }
                break;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; no callback fires.
            e.printStackTrace();
        }

    }

    /** 回答题目
     * @param answer 玩家回答的答案
     * @param currentSize 题号
     */
    public void answerQuestion(String answer, int currentSize) {
        // Returns silently when the connection is closed or no control is bound, so nothing is
        // sent or logged.
        if(socketIsClose()) return;
        try {
            JSONObject json = getPublicParameter();
            JSONObject body = new JSONObject();
            body.put("msgData", answer); // 玩家回答的问题答案
            body.put("currentSize", currentSize); // 题目的题号
            // Operator 4 marks the body as a quiz answer; msgData carries the answer text.
            body.put("operator", 4);
            json.put("body", body);
            printLog("回答问题");
            send(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置回调接口
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
