/*
 * Parses incoming JSON messages for another game mode into UndercoverCallBack calls, and sends the
 * player's speech, vote and end-of-speech requests. parsingData dispatches on "command", and each
 * case builds its PlayerBean or UVoteResultBean lists inline from the JSON, copying the uid, num,
 * headImg, uname, seat and status fields per player. dealGameOverMsg separately turns the
 * final-results payload into UGameResultBean objects. The outgoing methods return early if
 * socketIsClose() is true, otherwise put an operator body into the object from
 * getPublicParameter() and send it.
 */
package com.ixvalio.gamesdk.undercover;

import com.ixvalio.gamesdk.PlayerBean;
import com.ixvalio.gamesdk.base.BasePlay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: 谁是卧底
 */
public class UndercoverPlay extends BasePlay {

    /**
     * Null-checked before every call; while unset, incoming messages are parsed and discarded.
     */
    public UndercoverCallBack callBack;


    //op3_说一句话 op4_选择被投票人 op7_结束发言
    public UndercoverPlay() {
        // Both constructors set the inherited msgType to the same value, which differs from the
        // value TofuPlay uses.
        this.msgType = 4;
    }

    public UndercoverPlay(UndercoverCallBack callBack) {
        this.msgType = 4;
        this.callBack = callBack;
    }

    public void setCallBack(UndercoverCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Invalid JSON throws JSONException, which is caught and printed with no callback; commands
     * other than 6, 7 and 8 are ignored.
     */
    @Override
    public void parsingData(String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            switch (object.optInt("command")) {
                case 6: {
                    //正式开始游戏
                    JSONObject data = object.optJSONObject("body");
                    if (data == null) return;

                    // A missing word reads as "", and onWordMessage is still called with it.
                    String word = data.optString("word");//词语
                    JSONObject roleCount = data.optJSONObject("roleCount");
                    // onRoleCount fires only when a roleCount object is present, and missing
                    // counts inside it default to 0.
                    if (roleCount != null) {
                        int role0 = roleCount.optInt("role0");
                        int role1 = roleCount.optInt("role1");
                        int role2 = roleCount.optInt("role2");
                        if (callBack != null)
                            callBack.onRoleCount(role0, role1, role2);
                    }

                    if (callBack != null)
                        callBack.onWordMessage(word);
                    break;
                }
                case 7: {
                    //正式发言
                    JSONObject data = object.optJSONObject("body");
                    if (data == null) return;

                    // Only step 0 is the speech phase; any other value, including a missing step
                    // read as 0 only if absent, goes to voting, e.g. step 1 or 5 both call
                    // onVoteList.
                    int step = data.optInt("step");//step 0 发言，其他为投票
                    int timeLimit = data.optInt("timeLimit");

                    if (step == 0) {//发言状态
                        // A missing uid is passed to onSay as "".
                        String uid = data.optString("uid");
                        if (callBack != null)
                            callBack.onSay(uid, timeLimit);
                    } else {
                        JSONArray members = data.optJSONArray("members");
                        List<PlayerBean> memberBeans = new ArrayList<>();
                        if (members != null) {
                            for (int i = 0; i < members.length(); i++) {
                                JSONObject member = members.optJSONObject(i);
                                // These beans get no role or type; only the six shown fields are
                                // copied.
                                PlayerBean bean = new PlayerBean();

                                bean.setUid(member.optString("uid"));//玩家id
                                bean.setNum(member.optInt("num"));//数字id
                                bean.setHeadImg(member.optString("headImg"));//头像
                                bean.setUname(member.optString("uname"));//名字
                                bean.setSeat(member.optInt("seat"));//座位号
                                bean.setStatus(member.optInt("status"));

                                memberBeans.add(bean);
                            }
                        }
                        if (callBack != null)
                            callBack.onVoteList(memberBeans, timeLimit);
                    }
                    break;
                }
                case 8: {
                    //投票结果
                    JSONObject data = object.optJSONObject("body");
                    if (data == null) return;
                    // timeLimit reads 0 when missing.
                    int timeLimit = data.optInt("timeLimit");

                    JSONArray voteResult = data.optJSONArray("voteResult");
                    List<UVoteResultBean> resultBeans = new ArrayList<>();
                    if (voteResult != null) {
                        for (int i = 0; i < voteResult.length(); i++) {
                            JSONObject result = voteResult.optJSONObject(i);
                            // A missing beVoted leaves the result's beVoted null, while voteds is
                            // always set to a list.
                            JSONObject beVoted = result.optJSONObject("beVoted");//被投玩家
                            JSONArray voteds = result.optJSONArray("voteds");//投票玩家数组

                            UVoteResultBean bean = new UVoteResultBean();
                            List<PlayerBean> votedList = new ArrayList<>();

                            if (beVoted != null) {
                                PlayerBean beVotedBean = new PlayerBean();
                                beVotedBean.setUid(beVoted.optString("uid"));//玩家id
                                beVotedBean.setNum(beVoted.optInt("num"));//数字id
                                beVotedBean.setHeadImg(beVoted.optString("headImg"));//头像
                                beVotedBean.setUname(beVoted.optString("uname"));//名字
                                beVotedBean.setSeat(beVoted.optInt("seat"));//座位号
                                beVotedBean.setStatus(beVoted.optInt("status"));

                                bean.setBeVoted(beVotedBean);
                            }

                            if (voteds != null) {
                                for (int j = 0; j < voteds.length(); j++) {
                                    JSONObject member = voteds.optJSONObject(j);

                                    PlayerBean votedBean = new PlayerBean();

                                    votedBean.setUid(member.optString("uid"));//玩家id
                                    votedBean.setNum(member.optInt("num"));//数字id
                                    votedBean.setHeadImg(member.optString("headImg"));//头像
                                    votedBean.setUname(member.optString("uname"));//名字
                                    votedBean.setSeat(member.optInt("seat"));//座位号
                                    votedBean.setStatus(member.optInt("status"));

                                    votedList.add(votedBean);
                                }
                            }
                            // Set even when no voters are listed, so the list is empty rather than
                            // null.
                            bean.setVoteds(votedList);
                            resultBeans.add(bean);
                        }
                    }

                    // overMembers is filtered into the second list passed to onVoteResult.
                    JSONArray overMembers = data.optJSONArray("overMembers");
                    List<PlayerBean> memberBeans = new ArrayList<>();
                    if (overMembers != null) {
                        for (int i = 0; i < overMembers.length(); i++) {
                            JSONObject member = overMembers.optJSONObject(i);

                            // Entries with isWin 1 are skipped and all others kept; a missing
                            // isWin reads 0 and is kept, so isWin 1, 0 and absent give two beans.
                            int isWin = member.optInt("isWin");
                            if (isWin != 1) {
                                // These beans copy role but not num or status.
                                PlayerBean memberBean = new PlayerBean();
                                memberBean.setUid(member.optString("uid"));//玩家id
                                memberBean.setHeadImg(member.optString("headImg"));//头像
                                memberBean.setUname(member.optString("uname"));//名字
                                memberBean.setSeat(member.optInt("seat"));//座位号
                                memberBean.setRole(member.optInt("role"));
                                memberBeans.add(memberBean);
                            }
                        }
                    }

                    if (callBack != null) {
                        // Fires even when both lists are empty.
                        callBack.onVoteResult(resultBeans, memberBeans, timeLimit);
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 发言
     *
     * @param type 消息类型
     * @param data 消息内容
     */
    public void selectWord(int type,  String data) {
        // When the socket is closed nothing is sent and no error is raised.
        if (socketIsClose()) return;
        try {
            JSONObject baseObject = getPublicParameter();
            JSONObject body = new JSONObject();
            body.put("operator", 3);//op3_说一句话
            // type and data are nested in a "message" object, so selectWord(1, "hi") sends a body
            // of operator 3 with message {type 1, data "hi"}; a null data leaves that key out,
            // since org.json's put with a null value removes the mapping.
            JSONObject message = new JSONObject();
            message.put("type", type);
            message.put("data", data);

            body.put("message", message);
            baseObject.put("body", body);
            printLog("发言");
            send(baseObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 投票
     *
     * @param uid
     */
    public void vote(String uid) {
        if (socketIsClose()) return;
        try {
            JSONObject baseObject = getPublicParameter();
            JSONObject body = new JSONObject();
            body.put("operator", 4);//op4_选择被投票人
            // The target is identified by uid rather than seat; a null uid leaves beVotedUid out
            // of the body.
            body.put("beVotedUid", uid);

            baseObject.put("body", body);
            printLog("投票");
            send(baseObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * 发言结束
     */
    public void endSay() {
        if (socketIsClose()) return;
        try {
            JSONObject baseObject = getPublicParameter();
            JSONObject body = new JSONObject();
            // The body carries only the operator code.
            body.put("operator", 7);

            baseObject.put("body", body);
            printLog("结束发言");
            send(baseObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 整局结算排名
     */
    public void dealGameOverMsg(JSONObject data) {
        // Without a "data" array, no result beans are built and onGameOver is not called at all.
        JSONArray dataArray = data.optJSONArray("data");
        List<UGameResultBean> members = new ArrayList<>();
        if (dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject member = dataArray.optJSONObject(i);

                // Each result entry has its own player list; a missing array yields an empty list.
                JSONArray memberArray = member.optJSONArray("members");//本局所有的玩家

                UGameResultBean bean = new UGameResultBean();
                List<PlayerBean> memberBeans = new ArrayList<>();


                if (memberArray != null) {
                    for (int j = 0; j < memberArray.length(); j++) {
                        // These beans get no role; only the six listed fields are copied from each
                        // player.
                        PlayerBean memberBean = new PlayerBean();

                        JSONObject object = memberArray.optJSONObject(j);
                        memberBean.setUid(object.optString("uid"));//玩家id
                        memberBean.setNum(object.optInt("num"));//数字id
                        memberBean.setHeadImg(object.optString("headImg"));//头像
                        memberBean.setUname(object.optString("uname"));//名字
                        memberBean.setSeat(object.optInt("seat"));//座位号
                        memberBean.setStatus(object.optInt("status"));

                        memberBeans.add(memberBean);
                    }
                }

                bean.setMembers(memberBeans);
                // Missing isWin and role default to 0, and a missing word to "".
                bean.setIsWin(member.optInt("isWin"));
                bean.setRole(member.optInt("role"));
                bean.setWord(member.optString("word"));

                members.add(bean);
            }
            // Called once, after every entry has been converted, with the results in the order
            // they appear in the array.
            if (callBack != null)
                callBack.onGameOver(members);
        }
    }


}
