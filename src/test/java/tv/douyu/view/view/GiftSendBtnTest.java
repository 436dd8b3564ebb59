package tv.douyu.view.view;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftSendBtnTest {

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A combo gift: the button counts down what is left of the combo window (duration minus the time
     * since the last send, clamped to the duration) in tenths of a second, then shows "send" again;
     * a window already over, or no duration, starts nothing; release stops the countdown at once.
     */
    @Test
    public void comboCountdownThenBackToSend() {
        // Frames advance only with the clock, so the bar animation does not run to its end at once.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        GiftSendBtn btn = new GiftSendBtn(app);
        TextView label = btn.findViewById(R.id.btn_text);
        View bar = btn.findViewById(R.id.count_down_progress);
        String combo = app.getString(R.string.gift_pannel_btn_combo);
        String send = app.getString(R.string.gift_pannel_btn_send);

        btn.startComboAnim(3000, 1000, 1500);
        idle(1000);
        assertTrue(label.getText().toString(), Arrays.asList(String.format(combo, 15), String.format(combo, 16),
                String.format(combo, 17)).contains(label.getText().toString()));
        idle(1700);
        assertEquals(send, label.getText().toString());

        btn.startComboAnim(3000, 2000, 1000);
        idle(2800);
        assertTrue(label.getText().toString(), label.getText().toString().startsWith(String.format(combo, "")));
        idle(400);
        assertEquals(send, label.getText().toString());

        label.setText("idle");
        btn.startComboAnim(3000, 1000, 5000);
        btn.startComboAnim(0, 1000, 1000);
        idle(500);
        assertEquals("idle", label.getText().toString());

        btn.startComboAnim(3000, 1000, 1000);
        btn.release();
        assertEquals(send, label.getText().toString());
        idle(1000);
        assertEquals(send, label.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
