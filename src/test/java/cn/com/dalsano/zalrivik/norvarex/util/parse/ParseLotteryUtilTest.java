/*
 * parseLotteryMsgList turns a JSON array of lottery entries into LotteryMsgBean objects, mapping
 * _id to msgId, isComplete to finished and closed, dg to its title, type, weight, prizes and vote,
 * and winner fields to userId, userName and userIcon.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryMsgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParseLotteryUtilTest {

    @Test
    public void lotteryListGivesMessagesWithDgVoteAndWinners() {
        String json = "[{\"_id\":\"L1\",\"isComplete\":true,\"android\":true,"
                + "\"dg\":{\"title\":\"T\",\"type\":1,\"weight\":{\"activityCode\":\"A9\"},\"prize\":[\"cup\"],\"voteAds\":{\"_id\":\"V\",\"qoptions\":[{}],"
                + "\"monitorUrl\":[{\"admaster\":true,\"android\":{\"view\":\"v\",\"click\":\"c\"}}]}},"
                + "\"winner\":[{\"participantId\":\"7\",\"participantName\":\"Ann\",\"participantAvatar\":\"a.png\"}]}, 5, {\"_id\":\"L2\"}]";
        // The number 5 is not an object and the L2 entry, which has only an _id, also yields no
        // message, so one of three remains.
        List<LotteryMsgBean> list = ParseLotteryUtil.parseLotteryMsgList(json);
        assertEquals(1, list.size());
        LotteryMsgBean msg = list.get(0);
        assertEquals("L1", msg.msgId);
        assertTrue(msg.finished && msg.closed);
        assertEquals("T", msg.dg.title);
        assertEquals("cup", msg.dg.prizes[0]);
        assertEquals("V", msg.dg.vote.id);
        assertEquals(1, msg.dg.vote.options.size());
        // A monitor's view comes from its android object, and admaster is read beside it.
        assertEquals("v", msg.dg.vote.monitors.get(0).getView());
        assertTrue(msg.dg.vote.monitors.get(0).isAdmaster());
        assertEquals("7", msg.winners.get(0).userId);
        assertEquals("Ann", msg.winners.get(0).userName);
        assertEquals("a.png", msg.winners.get(0).userIcon);
        assertEquals(1, msg.dg.type);
        assertEquals("A9", msg.dg.weight.activityCode);
        // Text that is not JSON gives an empty list rather than an exception.
        assertTrue(ParseLotteryUtil.parseLotteryMsgList("not json").isEmpty());
    }
}
