package tv.douyu.business.home;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.base.model.AdvertiseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.home.live.rec.bean.HomeRecAdvertise;
import tv.douyu.business.home.live.rec.bean.LiveRecListBean;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.bean.RecCardAdData;
import tv.douyu.business.home.live.rec.bean.RecCardListBean;
import tv.douyu.model.bean.HomeRoomBeanPair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeDataTransUtilTest {

    private static List<LiveRecListBean> page(String... ids) {
        StringBuilder sb = new StringBuilder("[");
        for (String id : ids) {
            sb.append(sb.length() > 1 ? "," : "").append("{\"type\":\"1\",\"room\":{\"room_id\":\"").append(id).append("\"}}");
        }
        sb.append(",{\"type\":\"2\"}]");
        return JSON.parseArray(sb.toString(), LiveRecListBean.class);
    }

    private static int[] types(List<LiveRecWrapperModel> items) {
        int[] t = new int[items.size()];
        for (int i = 0; i < t.length; i++) t[i] = items.get(i).getType();
        return t;
    }

    /**
     * The recommended list pairs rooms two a row (the odd one dropped, ads skipped), each room
     * keeping its place in the feed; a flow-ad card at pos 2r follows row r, also on later pages.
     */
    @Test
    public void roomsPairIntoRowsAndCardsFollowTheirRow() {
        List<LiveRecWrapperModel> items = new ArrayList<>();
        assertEquals(3, HomeDataTransUtil.addRecRoomPairs(page("a", "b", "c", "d", "e"), items, true, null, 0));
        assertArrayEquals(new int[]{8, 1, 1}, types(items));
        HomeRoomBeanPair second = (HomeRoomBeanPair) items.get(2).getData();
        assertEquals("c", second.getLeftRoom().getRoomId());
        assertEquals(4, second.getRightRoom().getPos());

        AdvertiseBean ad = new AdvertiseBean();
        HomeRecAdvertise ads = new HomeRecAdvertise();
        ads.setFlowAd2(ad);
        RecCardAdData cards = new RecCardAdData();
        cards.setRecCardList(JSON.parseArray("[{\"type\":\"102\",\"pos\":\"6\"},{\"type\":\"101\",\"pos\":\"6\"}]", RecCardListBean.class));
        cards.setHomeRecAd(ads);
        // page 2 from offset 6: row 3, then its card (flow ad 1 is absent and skipped)
        assertEquals(2, HomeDataTransUtil.addRecRoomPairs(page("f", "g"), items, false, cards, 6));
        assertArrayEquals(new int[]{8, 1, 1, 1, 5}, types(items));
        assertSame(ad, items.get(4).getData());
    }

    /** Cards that come after the list are put after the row of their pos; an odd or far pos is dropped. */
    @Test
    public void lateCardsFindTheirRow() {
        List<LiveRecWrapperModel> items = new ArrayList<>();
        HomeDataTransUtil.addRecRoomPairs(page("a", "b", "c", "d"), items, true, null, 0);
        AdvertiseBean ad = new AdvertiseBean();
        HomeRecAdvertise ads = new HomeRecAdvertise();
        ads.setFlowAd1(ad);
        RecCardAdData cards = new RecCardAdData();
        cards.setRecCardList(JSON.parseArray("[{\"type\":\"101\",\"pos\":\"2\"},{\"type\":\"101\",\"pos\":\"3\"},"
                + "{\"type\":\"101\",\"pos\":\"40\"},{\"type\":\"101\",\"pos\":\"x\"}]", RecCardListBean.class));
        cards.setHomeRecAd(ads);
        HomeDataTransUtil.addRecCards(items, cards);
        assertArrayEquals(new int[]{8, 1, 5, 1}, types(items));
    }
}
