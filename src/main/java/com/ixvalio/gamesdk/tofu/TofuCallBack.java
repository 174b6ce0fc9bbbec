package com.ixvalio.gamesdk.tofu;

import com.ixvalio.gamesdk.PlayerBean;

import java.util.List;

/**
 * @ClassName: 动脑神偷
 */
public interface TofuCallBack {

    /**
     * 身份信息
     *
     * @param role      角色
     * @param type      类型
     * @param members   角色列表
     * @param timeLimit 答题时间
     */
    void onRoleMessage(Integer role, Integer type, List<PlayerBean> members, int timeLimit);

    /**
     * 问题信息
     *
     * @param prince    王子
     * @param member    发问
     * @param timeLimit 本轮时间
     */
    void onQuestionMessage(PlayerBean prince, PlayerBean member, int timeLimit);

    /**
     * 回答
     *
     * @param qaConditionType 条件类型
     * @param conditionIdList 条件值
     * @param selectMember    条件类型为2，有被问的玩家
     * @param prince          王子
     * @param member          发问
     * @param timeLimit       思考时间
     */
    void onAnswer(int qaConditionType, List<Integer> conditionIdList, PlayerBean selectMember, PlayerBean prince, PlayerBean member, int timeLimit);

    /**
     * 选择被问玩家
     *
     * @param prince    王子
     * @param timeLimit 本轮时间
     */
    void selectPlayer(PlayerBean prince, int timeLimit);

    /**
     * 选择公主
     *
     * @param prince    王子
     * @param timeLimit 本轮时间
     */
    void selectPrincess(PlayerBean prince, int timeLimit);

    /**
     * 玩家回复记录单条信息
     *
     * @param bean
     */
    void onNoteMessage(TofuNoteBean bean);

    /**
     * 玩家回复记录列表数据
     *
     * @param bean
     */
    void onNoteListMessage(List<TofuNoteBean> bean);


    /**
     * 单局结果通知
     *
     * @param winMembers   获胜玩家
     * @param prince       王子
     * @param selectMember 被选择玩家
     * @param timeLimit    结算时长
     */
    void onEndMessage(List<PlayerBean> winMembers, PlayerBean prince, PlayerBean selectMember, int timeLimit);


    /**
     * 整局结算通知
     *
     * @param members
     */
    void onGameOverRank(List<PlayerBean> members);
}
