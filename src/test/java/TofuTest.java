/*
 * Checks TofuPlay with a recorded TofuCallBack. Delivered role, step, note and control bodies must
 * give the callbacks listed below, in order, with their parsed players and values, and the play
 * methods must send the expected bodies. Callback arguments are read by position, and uid() takes
 * the uid of a PlayerBean argument. Only the member entry with uid 'me' drives the role callback,
 * and whether a selected member is kept depends on qaType.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvalio.gamesdk.PlayerBean;
import com.ixvalio.gamesdk.tofu.TofuCallBack;
import com.ixvalio.gamesdk.tofu.TofuNoteBean;
import com.ixvalio.gamesdk.tofu.TofuPlay;

import java.util.List;

import org.junit.Test;

public class TofuTest extends GameTestBase {
    TofuPlay tofu = new TofuPlay(record(TofuCallBack.class));

    static String uid(Object player) {
        return ((PlayerBean) player).uid;
    }

    @Test
    public void tofuMessagesReachTheCallBackAndPlaysGoOut() throws Exception {
        connect(builder().tofuPlay(tofu));
        // Steps 0 to 4 map to onQuestionMessage, onAnswer, selectPlayer, selectPrincess and
        // onEndMessage. A note array with one item gives onNoteMessage, and the two-item array
        // gives onNoteListMessage.
        deliver(message(5, 6, "{timeLimit:20,members:[{uid:'x',role:1,type:2},{uid:'me',role:0,type:1,seat:3}]}"),
                message(5, 7, "{step:0,timeLimit:10,prince:{uid:'p'},member:{uid:'m'}}"),
                message(5, 7, "{step:1,timeLimit:11,qaType:1,options:[1,2],prince:{uid:'p'},member:{uid:'m'},selectMember:{uid:'s'}}"),
                message(5, 7, "{step:2,timeLimit:12,prince:{uid:'p'}}"),
                message(5, 7, "{step:3,timeLimit:13,prince:{uid:'p'}}"),
                message(5, 7, "{step:4,timeLimit:14,prince:{uid:'p'},selectMember:{uid:'s'},winMember:[{uid:'p'}]}"),
                message(5, 8, "[{qaType:1,role:2,prince:{uid:'p'},member:{uid:'m'}}]"),
                message(5, 8, "[{qaType:1},{qaType:3}]"),
                message(0, 3, "{type:4,gameType:14,data:[{uid:'p',seat:1}]}"));
        assertEquals(asList("TofuCallBack.onRoleMessage", "TofuCallBack.onQuestionMessage", "TofuCallBack.onAnswer",
                "TofuCallBack.selectPlayer", "TofuCallBack.selectPrincess", "TofuCallBack.onEndMessage",
                "TofuCallBack.onNoteMessage", "TofuCallBack.onNoteListMessage", "ControlCallback.onNoticeMessage",
                "TofuCallBack.onGameOverRank"), names());
        Object[] role = last("onRoleMessage");
        // The role arguments are the 'me' entry's role and type, the full member list and
        // timeLimit.
        assertEquals(asList(0, 1, 2, "me", 20), asList(role[1], role[2], ((List<?>) role[3]).size(),
                uid(((List<?>) role[3]).get(1)), role[4]));
        Object[] question = last("onQuestionMessage");
        assertEquals(asList("p", "m", 10), asList(uid(question[1]), uid(question[2]), question[3]));
        Object[] answer = last("onAnswer");
        // With qaType 1, onAnswer gets null for the selected member even though the body names
        // one.
        assertEquals(asList(1, asList(1, 2), null, "p", "m", 11),
                asList(answer[1], answer[2], answer[3], uid(answer[4]), uid(answer[5]), answer[6]));
        assertEquals(asList("p", 12), asList(uid(last("selectPlayer")[1]), last("selectPlayer")[2]));
        assertEquals(asList("p", 13), asList(uid(last("selectPrincess")[1]), last("selectPrincess")[2]));
        Object[] end = last("onEndMessage");
        // onEndMessage gets the winner list first, then the prince, the selected member and
        // timeLimit.
        assertEquals(asList("p", "p", "s", 14),
                asList(uid(((List<?>) end[1]).get(0)), uid(end[2]), uid(end[3]), end[4]));
        TofuNoteBean note = (TofuNoteBean) last("onNoteMessage")[1];
        assertEquals(asList(1, 2, "p", "m"), asList(note.qaType, note.role, note.prince.uid, note.member.uid));
        assertEquals(2, ((List<?>) last("onNoteListMessage")[1]).size());
        assertEquals("p", uid(((List<?>) last("onGameOverRank")[1]).get(0)));

        tofu.selectQuestion(2, 3);
        tofu.answer(1);
        tofu.selectPlayer(2);
        tofu.selectPrincess(4);
        tofu.getNoteList();
        // With qaType 2 the seat is sent too. answer sends reply, and the two selections send a
        // seat under operators 6 and 7.
        assertSent(5, "{operator:3,qaType:2,seat:3}");
        assertSent(5, "{operator:4,reply:1}");
        assertSent(5, "{operator:6,seat:2}");
        assertSent(5, "{operator:7,seat:4}");
        assertSent(5, "{operator:9}");
    }

    @Test
    public void theRoleMessageIsOnlyForTheOwnUid() throws Exception {
        connect(builder().tofuPlay(tofu));
        // The entry without uid 'me' gives no call. The 'me' entry, lacking role and type, gives
        // -1 for both.
        deliver(message(5, 6, "{members:[{uid:'x',role:1}]}"),
                message(5, 6, "{members:[{uid:'me'}]}"));
        assertEquals(1, calls.size());
        assertEquals(asList(-1, -1), asList(last("onRoleMessage")[1], last("onRoleMessage")[2]));
    }

    @Test
    public void aSelectedMemberGoesWithQaType2AndNotesKeepItButForQaType1() throws Exception {
        connect(builder().tofuPlay(tofu));
        // With qaType 2 the selected member reaches onAnswer, and missing options give an empty
        // list. In notes the selected member is kept for qaType 2 and dropped for qaType 1. An
        // empty note array still goes to onNoteListMessage.
        deliver(message(5, 7, "{step:1,qaType:2,selectMember:{uid:'s'}}"),
                message(5, 8, "[{qaType:2,selectMember:{uid:'s'}},{qaType:1,selectMember:{uid:'s'}},{qaType:3}]"),
                message(5, 8, "[]"));
        assertEquals(asList(asList(), "s"), asList(last("onAnswer")[2], uid(last("onAnswer")[3])));
        List<TofuNoteBean> notes = (List<TofuNoteBean>) calls.get(1)[1];
        assertEquals("s", notes.get(0).selectMember.uid);
        assertNull(notes.get(1).selectMember);
        assertNull(notes.get(2).selectMember);
        assertEquals(0, ((List<?>) last("onNoteListMessage")[1]).size());

        // For qaType 1 no seat is sent, whatever other numbers are passed.
        tofu.selectQuestion(1);
        tofu.selectQuestion(1, 2, 3);
        assertSent(5, "{operator:3,qaType:1}");
        assertSent(5, "{operator:3,qaType:1}");
    }
}
