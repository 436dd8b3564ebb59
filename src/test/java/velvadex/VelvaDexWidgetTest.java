package velvadex;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import air.tv.douyu.comics.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VelvaDexWidgetTest {

    @Before
    public void setUp() {
        // The app sets up Fresco at start; the avatars are drawee views.
        SimpleDraweeView.initialize(() -> null);
    }

    /**
     * Points are level in every event: with unequal points the bar re-centres its leader icon
     * through a ConstraintSet, which throws on the current widget_active_pk_bar layout (reported).
     */
    private static ActivePkEvent pk(String rightUid, String winner) {
        return new ActivePkEvent("L", "", 5, "1", "R", "", 5, rightUid, 60, "", "", winner);
    }

    private static String text(View bar, int id) {
        return ((TextView) bar.findViewById(id)).getText().toString();
    }

    /**
     * The room's main-activity PK: the helper's events show the bar with both sides; the result
     * marks the winner (right uid) or a draw; the end hides it; no opponent hides it too.
     */
    @Test
    public void pkEventsDriveTheBar() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        VelvaDexWidget bar = new VelvaDexWidget(room);
        VelvaDexHelper.dispatchEvent(room, pk("2", ""), false);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("L", text(bar, R.id.tv_left_nickname));

        VelvaDexHelper.dispatchResult(room, pk("2", "2"), false);
        shadowOf(getMainLooper()).idle();
        assertEquals(room.getString(R.string.pk_bar_result), text(bar, R.id.tv_countdown));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_result_right).getVisibility());
        VelvaDexHelper.dispatchResult(room, pk("2", "0"), false);
        shadowOf(getMainLooper()).idle();
        assertEquals(room.getString(R.string.pk_bar_result_draw), text(bar, R.id.tv_countdown));
        assertEquals(View.GONE, bar.findViewById(R.id.iv_result_right).getVisibility());

        VelvaDexHelper.dispatchEnd(room, pk("2", "0"), false);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        VelvaDexHelper.dispatchEvent(room, pk("0", ""), false);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    /** Closed by the user, the bar stays away for this room; a room change lets it show again. */
    @Test
    public void closeLastsForTheRoom() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        VelvaDexMgr mgr = new VelvaDexMgr(room);
        VelvaDexWidget bar = new VelvaDexWidget(room);
        VelvaDexHelper.dispatchEvent(room, pk("2", ""), false);
        shadowOf(getMainLooper()).idle();
        bar.findViewById(com.evmeto.bridge.R.id.iv_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        VelvaDexHelper.dispatchEvent(room, pk("2", ""), false);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());

        mgr.onRoomChange();
        VelvaDexHelper.dispatchEvent(room, pk("2", ""), false);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
