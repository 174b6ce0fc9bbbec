/*
 * Checks GroupPlay with a recorded CallBack. A question body, a player's answer and the right
 * answer each give one callback carrying their parsed fields. answerQuestion sends the answer and
 * its currentSize under operator 4. The choice list mixes a string and a number, and both reach
 * QuestionBean as strings.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.ixvalio.gamesdk.AnswerBean;
import com.ixvalio.gamesdk.CallBack;
import com.ixvalio.gamesdk.GroupPlay;
import com.ixvalio.gamesdk.PlayerAnswerBean;
import com.ixvalio.gamesdk.QuestionBean;

import org.junit.Test;

public class QuizTest extends GameTestBase {

    @Test
    public void quizMessagesReachTheCallBackAndAnAnswerGoesOut() throws Exception {
        GroupPlay quiz = new GroupPlay(record(CallBack.class));
        connect(builder().groupPlay(quiz));
        deliver(message(1, 6, "{gameType:1,question:'2+2?',currentSize:3,size:10,rightNum:2,timeLimit:15,tips:'sum',"
                        + "answerLength:1,answerType:2,choice:['3',4]}"),
                message(1, 7, "{uid:'a',answer:'4',isRight:1,rightNum:3,currentSize:3}"),
                message(1, 8, "{answer:'4',currentSize:3}"));

        QuestionBean question = (QuestionBean) last("onQuestionMessage")[1];
        assertEquals(asList(1, "2+2?", 3, 10, 2, 15, "sum", 1, 2, asList("3", "4")),
                asList(question.gameType, question.question, question.currentSize, question.size, question.rightNum,
                        question.timeLimit, question.tips, question.answerLength, question.answerType, question.choice));
        PlayerAnswerBean answer = (PlayerAnswerBean) last("onPlayerAnswerMessage")[1];
        assertEquals(asList("a", "4", 1, 3, 3),
                asList(answer.uid, answer.answer, answer.isRight, answer.rightNum, answer.currentSize));
        AnswerBean right = (AnswerBean) last("onRightAnswerMessage")[1];
        assertEquals(asList("4", 3), asList(right.answer, right.currentSize));
        // Exactly three recorded calls show that no other callback fires for these bodies.
        assertEquals(3, calls.size());

        quiz.answerQuestion("4", 3);
        assertSent(1, "{msgData:'4',currentSize:3,operator:4}");
    }
}
