package com.ixvalio.gamesdk.paint;

import com.ixvalio.gamesdk.AnswerBean;
import com.ixvalio.gamesdk.PlayerAnswerBean;
import com.ixvalio.gamesdk.PlayerBean;

import java.util.List;

/**
 * One callback per kind of game message. onReady passes the countdown's timeLimit.
 */
public interface PaintCallBack {
	public void onSelectMessage(PaintSelectBean paintSelectBean);

	public void onPaintMessage(PaintQuestionBean paintQuestionBean);

	public void onPlayerAnswerMessage(PlayerAnswerBean playerAnswerBean);

	public void onRightAnswerMessage(AnswerBean answerBean);

	public void onGameOverRank(List<PlayerBean> list);

	public void onReady(int timeLimit);
}
