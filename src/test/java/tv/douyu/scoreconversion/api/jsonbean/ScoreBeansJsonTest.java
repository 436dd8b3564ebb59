package tv.douyu.scoreconversion.api.jsonbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

public class ScoreBeansJsonTest {

    @Test
    public void serverJsonFillsTheBeansThroughTheirFieldNames() {
        ScoreHistoryBean history = JSON.parseObject(
                "{\"list\":[{\"name\":\"cup\",\"anchor_nickname\":\"a\",\"create_time\":\"1500000000\",\"point\":\"30\"}],"
                        + "\"next_offset\":\"20\"}", ScoreHistoryBean.class);
        assertEquals("20", history.getNextOffset());
        assertEquals("a", history.getList().get(0).getAnchorNickname());
        assertEquals("1500000000", history.getList().get(0).getCreateTime());

        RoomPointsGift gift = JSON.parseObject("{\"gid\":\"7\",\"remain_number\":\"3\",\"type\":\"5\"}", RoomPointsGift.class);
        assertEquals("3", gift.getRemainNumber());
        assertTrue(gift.isAnchorGift());
        assertFalse(gift.isFansGift());

        ScoreTaskBean tasks = JSON.parseObject("{\"follow_task\":{\"score\":\"10\",\"status\":\"2\"},"
                + "\"game_task\":[{\"game_name\":\"g\",\"tasks\":[{\"task_id\":\"t1\",\"status\":\"1\"}]}]}", ScoreTaskBean.class);
        assertEquals("2", tasks.getScoreFollowTask().getStatus());
        assertEquals("t1", tasks.getScoreGameBean().get(0).getGameTasks().get(0).getTaskId());
    }
}
