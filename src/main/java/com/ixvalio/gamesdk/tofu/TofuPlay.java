/*
 * Turns incoming JSON messages for one game mode into calls on a TofuCallBack, and builds the
 * outgoing operator requests for it. parsingData dispatches on "command" and, for command 7, on
 * "step"; parseMembers, parseMember and parseNote convert the JSON into PlayerBean and
 * TofuNoteBean objects. Each outgoing method returns early if socketIsClose() is true, otherwise
 * puts an operator body into the object from getPublicParameter() and sends it. The shared
 * callBack field is null-checked before every call, so messages that arrive while it is unset are
 * parsed and then dropped.
 */
package com.ixvalio.gamesdk.tofu;

import android.text.TextUtils;

import com.ixvalio.gamesdk.PlayerBean;
import com.ixvalio.gamesdk.base.BasePlay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: 动脑神偷
 */
public class TofuPlay extends BasePlay {

    /**
     * Set by the constructor or setCallBack and may be replaced at any time; each dispatch reads
     * it afresh.
     */
    public TofuCallBack callBack;

    //op3_选择问题(王子) op4_回复身份(被询问者) op6_选择被询问玩家(王子)
    // op7_选择公主(王子) op9_获取回复记录
    public TofuPlay() {
        // msgType is inherited from BasePlay, and both constructors set it to the same value.
        this.msgType = 5;
    }

    public TofuPlay(TofuCallBack callBack) {
        this.msgType = 5;
        this.callBack = callBack;
    }

    public void setCallBack(TofuCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A message that is not valid JSON throws JSONException, which is caught and printed, so no
     * callback fires; commands other than 6, 7 and 8 are ignored.
     */
    @Override
    public void parsingData(String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            switch (object.optInt("command")) {
                case 6: {
                    // 获取角色信息，包含角色，数字 唯一id，房间玩家
                    JSONObject data = object.optJSONObject("body");
                    // A missing or non-object body ends handling silently, with no callback.
                    if (data == null) return;

                    int timeLimit = data.optInt("timeLimit");//时间

                    // 所有角色列表
                    JSONArray members = data.optJSONArray("members");
                    // This list is only used to find the local player; the callback receives a
                    // separately parsed list.
                    List<PlayerBean> beanList = parseMembers(members);

                    for (int i = 0; i < beanList.size(); i++) {
                        PlayerBean playerBean = beanList.get(i);
                        // Matches on uid against the local player's uid; if no member matches,
                        // onRoleMessage is never called for this message.
                        if (TextUtils.equals(playerBean.getUid(), gamePublicControl.getUid())) {//游戏内自己是的类型
                            Integer role = playerBean.getRole();
                            Integer type = playerBean.getType();
                            if (callBack != null) {
                                // parseMembers runs again on the same array, so the callback gets
                                // new PlayerBean objects rather than beanList; role and type are
                                // -1 where the JSON omits them.
                                callBack.onRoleMessage(role, type, parseMembers(members), timeLimit);
                            }
                            // Stops at the first matching uid, so a repeated uid is reported once.
                            break;
                        }
                    }
                    break;
                }
                case 7: {
                    //游戏进行
                    JSONObject data = object.optJSONObject("body");
                    if (data == null) return;

                    int timeLimit = data.optInt("timeLimit");//时间

                    // A missing step reads as 0 and is handled as the question step.
                    int step = data.optInt("step");
                    switch (step) {
                        case 0: {
                            //王子开始发问
                            PlayerBean prince = parseMember(data.optJSONObject("prince"));
                            PlayerBean member = parseMember(data.optJSONObject("member"));
                            if (callBack != null) {
                                callBack.onQuestionMessage(prince, member, timeLimit);
                            }
                            break;
                        }
                        case 1: {
                            //被发问者回复状态
                            int qaType = data.optInt("qaType");
                            PlayerBean prince = parseMember(data.optJSONObject("prince"));
                            PlayerBean member = parseMember(data.optJSONObject("member"));
                            PlayerBean selectMember = null;
                            // selectMember is parsed only for qaType 2; every other type passes
                            // null to onAnswer.
                            if (qaType == 2) selectMember = parseMember(data.optJSONObject("selectMember"));
                            JSONArray options = data.optJSONArray("options");
                            List<Integer> optionList = new ArrayList<>();
                            // A missing options array yields an empty list, and entries that are
                            // not numbers become 0, e.g. [3,"x"] gives [3, 0].
                            for (int i = 0; options != null && i < options.length(); i++) {
                                optionList.add(options.optInt(i));
                            }
                            if (callBack != null) {
                                callBack.onAnswer(qaType, optionList, selectMember, prince, member, timeLimit);
                            }
                            break;
                        }
                        case 2: {
                            //选择房间内玩家
                            PlayerBean prince = parseMember(data.optJSONObject("prince"));
                            if (callBack != null) {
                                callBack.selectPlayer(prince, timeLimit);
                            }
                            break;
                        }
                        case 3: {
                            //王子选择公主
                            PlayerBean prince = parseMember(data.optJSONObject("prince"));
                            if (callBack != null) {
                                callBack.selectPrincess(prince, timeLimit);
                            }
                            break;
                        }
                        case 4: {
                            //本轮结束
                            PlayerBean prince = parseMember(data.optJSONObject("prince"));
                            PlayerBean selectMember = parseMember(data.optJSONObject("selectMember"));
                            // A missing winMember array gives an empty list, and onEndMessage
                            // still fires.
                            List<PlayerBean> beanList = parseMembers(data.optJSONArray("winMember"));

                            if (callBack != null) {
                                callBack.onEndMessage(beanList, prince, selectMember, timeLimit);
                            }
                        }
                    }
                    break;
                }
                case 8: {
                    //回复记录
                    JSONArray data = object.optJSONArray("body");
                    if (data == null) return;

                    // Exactly one entry goes to onNoteMessage; zero or two or more go to
                    // onNoteListMessage, so an empty array delivers an empty list.
                    if (data.length() == 1) {
                        TofuNoteBean noteBean = parseNote(data.optJSONObject(0));
                        if (callBack != null) {
                            callBack.onNoteMessage(noteBean);
                        }
                    } else {
                        List<TofuNoteBean> noteBeans = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            TofuNoteBean bean = parseNote(data.optJSONObject(i));
                            noteBeans.add(bean);
                        }
                        if (callBack != null) {
                            callBack.onNoteListMessage(noteBeans);
                        }
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param qaType 王子 选择问题 op3_选择问题(王子)
     * @param seats  被选择玩家座位号
     */
    public void selectQuestion(int qaType, Integer... seats) {
        // When the socket is closed, nothing is sent and the caller gets no error.
        if (socketIsClose()) return;
        try {
            JSONObject baseObject = getPublicParameter();
            JSONObject body = new JSONObject();
            body.put("operator", 3);//op3_选择问题(王子)
            body.put("qaType", qaType);//问题类型

            // A seat is added only when exactly one seat is passed: selectQuestion(2, 5) sends
            // qaType 2 with seat 5, while selectQuestion(1) or a call with two seats sends no
            // seat.
            if (seats != null && seats.length == 1) {
                body.put("seat", seats[0]);//被选择玩家座位号
            }

            baseObject.put("body", body);
            printLog("选择问题");
            send(baseObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param operate 回答类型
     */
    public void answer(int operate) {
        if (socketIsClose()) return;
        try {
            JSONObject baseObject = getPublicParameter();
            JSONObject body = new JSONObject();
            body.put("operator", 4);//op4_回复身份(被询问者)
            // The value is sent unchanged under "reply"; the range of accepted values is not
            // checked here.
            body.put("reply", operate);
            baseObject.put("body", body);
            printLog("回答身份");
            send(baseObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param seat 选择被询问玩家 op6_选择被询问玩家(王子)
     */
    public void selectPlayer(int seat) {
        if (socketIsClose()) return;
        try {
            JSONObject baseObject = getPublicParameter();
            JSONObject body = new JSONObject();
            body.put("operator", 6);//op6_选择被询问玩家(王子)
            // The seat number goes out as given, without a check against the room's players.
            body.put("seat", seat);
            baseObject.put("body", body);
            printLog("选择玩家提问");
            send(baseObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param seat 选择公主 op7_选择公主(王子)
     */
    public void selectPrincess(int seat) {
        if (socketIsClose()) return;
        try {
            JSONObject baseObject = getPublicParameter();
            JSONObject body = new JSONObject();
            body.put("operator", 7);//op7_选择公主(王子)
            // Same body shape as selectPlayer, with only the operator code differing.
            body.put("seat", seat);
            baseObject.put("body", body);
            printLog("选择公主");
            send(baseObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取回复记录
     */
    public void getNoteList() {
        if (socketIsClose()) return;
        try {
            JSONObject baseObject = getPublicParameter();
            JSONObject body = new JSONObject();
            // The body carries nothing but the operator code.
            body.put("operator", 9);//op9_获取回复记录
            baseObject.put("body", body);
            printLog("获取回复记录");
            send(baseObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 整局结算排名
     */
    public void dealGameOverMsg(JSONObject data) {
        // Reads the "data" array; if it is missing, parseMembers returns an empty list and
        // onGameOverRank still fires with it.
        JSONArray json = data.optJSONArray("data");
        //返回数据中members转换list
        List<PlayerBean> members = parseMembers(json);
        //回调 整局结算通知
        if (callBack != null)
            callBack.onGameOverRank(members);
    }


    /**
     * 解析回复记录
     *
     * @param object
     * @return
     */
    private TofuNoteBean parseNote(JSONObject object) {
        // Builds one note from a JSON entry; prince and member are always non-null beans because
        // parseMember never returns null.
        TofuNoteBean bean = new TofuNoteBean();
        bean.setPrince(parseMember(object.optJSONObject("prince")));
        bean.setMember(parseMember(object.optJSONObject("member")));
        int qaType = object.optInt("qaType");
        bean.setQaType(qaType);
        // role defaults to 0 here when absent, unlike parseMember, which uses -1 for a missing
        // role.
        bean.setRole(object.optInt("role"));
        JSONObject selectMember = object.optJSONObject("selectMember");
        // selectMember is kept for every qaType except 1 when present, so a note with qaType 0 and
        // a selectMember object keeps it, while onAnswer parses it only for qaType 2.
        if (qaType != 1) {
            if (selectMember != null) {
                bean.setSelectMember(parseMember(selectMember));
            }
        }
        return bean;
    }


    /**
     * A null array gives an empty list; each entry is run through parseMember, so a non-object
     * entry still adds an empty bean.
     */
    private List<PlayerBean> parseMembers(JSONArray array) {
        List<PlayerBean> beanList = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject member = array.optJSONObject(i);
                beanList.add(parseMember(member));
            }
        }
        return beanList;
    }

    private PlayerBean parseMember(JSONObject member) {
        // Always returns a new bean; for a null input no setter runs and the bean keeps its own
        // initial values.
        PlayerBean bean = new PlayerBean();
        if (member != null) {
            bean.setUid(member.optString("uid"));
            bean.setNum(member.optInt("num"));
            bean.setHeadImg(member.optString("headImg"));
            bean.setUname(member.optString("uname"));
            bean.setSeat(member.optInt("seat"));
            bean.setStatus(member.optInt("status"));
            // role and type fall back to -1 when the key is missing, so a missing key is told
            // apart from an explicit 0; the other ints fall back to 0 and strings to "".
            bean.setRole(member.optInt("role", -1));
            bean.setType(member.optInt("type",-1));
        }
        return bean;
    }

}
