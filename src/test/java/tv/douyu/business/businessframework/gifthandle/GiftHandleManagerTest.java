package tv.douyu.business.businessframework.gifthandle;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftHandleManagerTest {

    /** A room play that takes only the gifts of one type and may allow them. */
    static class Play implements IGiftHandler {
        final int type;
        final boolean allow;
        final List<String> calls = new ArrayList<>();

        Play(int type, boolean allow) {
            this.type = type;
            this.allow = allow;
        }

        @Override public boolean acceptGift(GiftParamBean p) { return p.getGiftType() == type; }
        @Override public boolean canGetGift(GiftParamBean p) { calls.add("check"); return allow; }
        @Override public void onSendGift(GiftParamBean p) { calls.add("send"); }
        @Override public void onShowGift(GiftParamBean p) { calls.add("show"); }
        @Override public void onExtendGift(GiftParamBean p) { calls.add("extend"); }
    }

    /**
     * Each room keeps its own manager; a gift goes only to the plays that accept its type, a gift
     * is allowed when any accepting play allows it (all are still asked), and the panel's extend
     * call without the accept check reaches every play.
     */
    @Test
    public void giftsReachTheRoomPlaysThatTakeThem() {
        Activity room = Robolectric.buildActivity(Activity.class).get();
        GiftHandleManager manager = GiftHandleManager.getInstance(room);
        assertSame(manager, GiftHandleManager.getInstance(room));
        assertNotSame(manager, GiftHandleManager.getInstance(Robolectric.buildActivity(Activity.class).get()));

        Play no = new Play(GiftHandleManager.GIFT_TYPE_PROP, false);
        Play yes = new Play(GiftHandleManager.GIFT_TYPE_PROP, true);
        Play yuwan = new Play(GiftHandleManager.GIFT_TYPE_YUWAN, true);
        manager.addHandler(no);
        manager.addHandler(yes);
        manager.addHandler(yuwan);

        GiftParamBean prop = new GiftParamBean(GiftHandleManager.TYPE_NORMAL).setGiftType(GiftHandleManager.GIFT_TYPE_PROP);
        assertTrue(manager.dispatchGiftCheck(prop));
        manager.dispatchGiftSend(prop);
        assertEquals("[check, send]", no.calls.toString());
        assertEquals("[check, send]", yes.calls.toString());
        assertTrue(yuwan.calls.isEmpty());

        manager.removeHandler(yes);
        assertFalse(manager.dispatchGiftCheck(prop));
        manager.dispatchGiftExtend(new GiftParamBean(2).setDisplayMode(10), false);
        assertEquals("[extend]", yuwan.calls.toString());
        manager.dispatchGiftExtend(prop, true);
        assertEquals("[extend]", yuwan.calls.toString());
    }
}
