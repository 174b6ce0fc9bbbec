/*
 * Checks UndercoverPlay with a recorded UndercoverCallBack while a TofuPlay is also registered, so
 * the call list shows that undercover bodies reach only their own callback. Delivered word, step,
 * vote and control bodies must give the callbacks listed below, in order. selectWord, vote and
 * endSay must send the expected bodies. A second test covers the defaults in vote results.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvalio.gamesdk.PlayerBean;
import com.ixvalio.gamesdk.tofu.TofuCallBack;
import com.ixvalio.gamesdk.tofu.TofuPlay;
import com.ixvalio.gamesdk.undercover.UGameResultBean;
import com.ixvalio.gamesdk.undercover.UVoteResultBean;
import com.ixvalio.gamesdk.undercover.UndercoverCallBack;
import com.ixvalio.gamesdk.undercover.UndercoverPlay;

import java.util.List;

import org.junit.Test;

public class UndercoverTest extends GameTestBase {
    UndercoverPlay undercover = new UndercoverPlay(record(UndercoverCallBack.class));

    @Test
    public void undercoverMessagesReachOnlyItsCallBackAndPlaysGoOut() throws Exception {
        connect(builder().undercoverPlay(undercover).tofuPlay(new TofuPlay(record(TofuCallBack.class))));
        // The word body gives onRoleCount with role0 to role2, then onWordMessage. Step 0 gives
        // onSay with uid and timeLimit, and step 1 gives onVoteList with members and timeLimit.
        // The vote body gives onVoteResult, and the control body gives onNoticeMessage followed by
        // onGameOver.
        deliver(message(4, 6, "{word:'apple',roleCount:{role0:3,role1:1,role2:0}}"),
                message(4, 7, "{step:0,uid:'a',timeLimit:30}"),
                message(4, 7, "{step:1,timeLimit:20,members:[{uid:'a',num:1,headImg:'h',uname:'Ann',seat:2,status:1}]}"),
                message(4, 8, "{timeLimit:10,voteResult:[{beVoted:{uid:'a'},voteds:[{uid:'b'},{uid:'c'}]}],"
                        + "overMembers:[{uid:'a',role:1,isWin:0}]}"),
                message(0, 3, "{type:4,gameType:13,data:[{isWin:1,role:0,word:'apple',members:[{uid:'b',seat:3}]}]}"));
        assertEquals(asList("UndercoverCallBack.onRoleCount", "UndercoverCallBack.onWordMessage", "UndercoverCallBack.onSay",
                "UndercoverCallBack.onVoteList", "UndercoverCallBack.onVoteResult", "ControlCallback.onNoticeMessage",
                "UndercoverCallBack.onGameOver"), names());
        assertEquals(asList(3, 1, 0), asList(last("onRoleCount")[1], last("onRoleCount")[2], last("onRoleCount")[3]));
        assertEquals("apple", last("onWordMessage")[1]);
        assertEquals(asList("a", 30), asList(last("onSay")[1], last("onSay")[2]));
        PlayerBean ann = ((List<PlayerBean>) last("onVoteList")[1]).get(0);
        assertEquals(asList("a", 1, "h", "Ann", 2, 1, 20),
                asList(ann.uid, ann.num, ann.headImg, ann.uname, ann.seat, ann.status, last("onVoteList")[2]));
        UVoteResultBean vote = ((List<UVoteResultBean>) last("onVoteResult")[1]).get(0);
        assertEquals(asList("a", 2, "c"), asList(vote.beVoted.uid, vote.voteds.size(), vote.voteds.get(1).uid));
        // onVoteResult's third argument is timeLimit; its second is the list of out members
        // checked in the next test.
        assertEquals(10, last("onVoteResult")[3]);
        UGameResultBean result = ((List<UGameResultBean>) last("onGameOver")[1]).get(0);
        assertEquals(asList(1, 0, "apple", "b", 3),
                asList(result.isWin, result.role, result.word, result.members.get(0).uid, result.members.get(0).seat));

        undercover.selectWord(1, "round and red");
        undercover.vote("a");
        undercover.endSay();
        // selectWord nests its type and text under message.
        assertSent(4, "{operator:3,message:{type:1,data:'round and red'}}");
        assertSent(4, "{operator:4,beVotedUid:'a'}");
        assertSent(4, "{operator:7}");
    }

    @Test
    public void voteResultsLeaveOutWinnersAndKeepEmptyVotes() throws Exception {
        connect(builder().undercoverPlay(undercover));
        // An empty vote entry gives a null beVoted and an empty voteds list. Of the over members,
        // the one with isWin 1 is left out, while one with no isWin is kept, with role 0 when none
        // is given.
        deliver(message(4, 8, "{voteResult:[{}],overMembers:[{uid:'w',isWin:1},{uid:'x'},{uid:'y',isWin:0,role:2}]}"));
        UVoteResultBean vote = ((List<UVoteResultBean>) last("onVoteResult")[1]).get(0);
        assertNull(vote.beVoted);
        assertEquals(0, vote.voteds.size());
        List<PlayerBean> out = (List<PlayerBean>) last("onVoteResult")[2];
        assertEquals(asList("x", 0, "y", 2), asList(out.get(0).uid, out.get(0).role, out.get(1).uid, out.get(1).role));
        assertEquals(2, out.size());
    }
}
