/*
 * Checks that SoftInputEditText tells its toggle listener only when the keyboard state actually
 * changes, and that a back key caught before the IME hides the keyboard. Each callback is logged
 * to a list, so repeated calls would show up as extra entries.
 */
package tv.douyu.view.view;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SoftInputEditTextTest {

    /** The danmu input tells its listener once per change, and the back key closes the keyboard. */
    @Test
    public void reportsEachToggleOnceAndBackKeyHides() {
        SoftInputEditText input = new SoftInputEditText(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        input.setOnToggleListener(new SoftInputEditText.OnToggleListener() {
            @Override
            public void onHideSoftInput(EditText view) {
                calls.add("hide");
            }

            @Override
            public void onShowSoftInput(EditText view) {
                calls.add("show");
            }
        });
        // The second call with the same state must not report again, so only one "show" is logged.
        input.setSoftInputShowing(true);
        input.setSoftInputShowing(true);
        // The back key handed to onKeyPreIme while the keyboard is showing is expected to hide it
        // and report "hide".
        input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A second back press, with the keyboard already hidden, logs nothing more.
        input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals("[show, hide]", calls.toString());
        // Beyond the callbacks, the widget's own flag must also end up false after the back key.
        assertFalse(input.isSoftInputShowing());
    }
}
