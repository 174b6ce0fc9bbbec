/*
 * Holds one voting result: the player who was voted for and the players who voted for them, built
 * per "voteResult" entry by UndercoverPlay.parsingData.
 */
package com.ixvalio.gamesdk.undercover;

import com.ixvalio.gamesdk.PlayerBean;

import java.util.List;

/**
 * @ClassName: 谁是卧底
 */
public class UVoteResultBean {

    /**
     * Stays null when the entry has no "beVoted" object.
     */
    public PlayerBean beVoted;
    public List<PlayerBean> voteds;

    public PlayerBean getBeVoted() {
        return beVoted;
    }

    public void setBeVoted(PlayerBean beVoted) {
        this.beVoted = beVoted;
    }

    public List<PlayerBean> getVoteds() {
        return voteds;
    }

    public void setVoteds(List<PlayerBean> voteds) {
        this.voteds = voteds;
    }
}
