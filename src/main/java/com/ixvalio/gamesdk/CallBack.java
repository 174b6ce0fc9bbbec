package com.ixvalio.gamesdk;

/**
 * 游戏数据回调接口
 */
public interface CallBack {
    /**
     * 收到了题目消息
     */
    void onQuestionMessage(QuestionBean question);

    /**
     * 收到玩家回答消息
     */
    void onPlayerAnswerMessage(PlayerAnswerBean playerAnswer);

    /**
     * 收到正确答案消息
     */
    void onRightAnswerMessage(AnswerBean rightAnswer);
}
