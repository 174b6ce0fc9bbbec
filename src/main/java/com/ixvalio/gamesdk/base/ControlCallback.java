package com.ixvalio.gamesdk.base;

import com.ixvalio.gamesdk.NoticeBean;
import com.ixvalio.gamesdk.PlayerBean;

import java.util.List;

/**
 * 控制类回调接口
 */
public interface ControlCallback {
    // 连接成功
    void onConnectSuccess();

    // 连接失败
    void onConnectFailed(String msg);

    // 长连接已关闭
    void onConnectClose();

    // 收到了游戏状态消息
    void onGameStatus(GameStatusBean statusBean);

    // 收到服务器端推送的公告信息
    void onNoticeMessage(NoticeBean noticeBean);

    // 收到了正在游戏中的玩家消息
    void onGamingPlayerMessage(List<PlayerBean> gamingPlayer);

    // 收到观赛的游戏玩家信息
    void onVisitorPlayerMessage(List<PlayerBean> visitorPlayer);

    // 收到了所有游戏玩家信息
    void onAllPlayerMessage(List<PlayerBean> playerBeanList);
}
