/*
 * Callbacks that UndercoverPlay invokes from parsingData and dealGameOverMsg; for command 6,
 * onRoleCount (when role counts are present) comes before onWordMessage.
 */
package com.ixvalio.gamesdk.undercover;

import com.ixvalio.gamesdk.PlayerBean;

import java.util.List;

/**
 * @ClassName: 谁是卧底
 */
public interface UndercoverCallBack {

    void onWordMessage(String word);

    void onRoleCount(int role0, int role1, int role2);

    void onSay(String uid, int timeLimit);

    void onVoteList(List<PlayerBean> members, int timeLimit);

    void onVoteResult(List<UVoteResultBean> resultBeans, List<PlayerBean> members, int timeLimit);

    void onGameOver(List<UGameResultBean> members);

}
