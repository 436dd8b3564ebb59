package tv.douyu.control.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.live.common.utils.ShardPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.douyu.control.api.APIHelperTest;

/**
 * The fan danmu colour picked on the input bar: it colours the input (only the hint while muted), is kept
 * for the next room, and becomes the colour code the danmu is sent with (blue 2, pink 6, red 1, none 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = APIHelperTest.TestApp.class)
public class FansDanmuManagerTest {

    @Test
    public void pickedColourStylesTheInputIsKeptAndGivesTheColourCode() {
        Application app = RuntimeEnvironment.getApplication();
        EditText input = new EditText(app);
        FansDanmuManager manager = new FansDanmuManager(0, null, new TextView(app), input);
        assertEquals(-1, manager.getSelectedPos());
        assertEquals(0, manager.getColorId());

        manager.onCheckChanged(2, true);
        assertEquals(6, manager.getColorId());
        assertEquals(Color.parseColor("#EC407A"), input.getCurrentTextColor());
        assertEquals(2, ShardPreUtils.getInstance().getInt("cur_colorful_danma_pos"));

        manager.setMute(true);
        input.setTextColor(Color.RED);
        manager.onCheckChanged(5, true);
        assertEquals(1, manager.getColorId());
        assertEquals(Color.RED, input.getCurrentTextColor());
        assertEquals(Color.parseColor("#E53935"), input.getCurrentHintTextColor());

        manager.onCheckChanged(0, false);
        assertEquals(2, manager.getColorId());
        assertEquals(Color.parseColor("#E53935"), input.getCurrentHintTextColor());
        assertEquals(0, ShardPreUtils.getInstance().getInt("cur_colorful_danma_pos"));
    }
}
