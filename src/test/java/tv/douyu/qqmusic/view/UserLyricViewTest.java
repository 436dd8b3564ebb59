/*
 * Decodes an LRC text with LrcDecode, hands the table to UserLyricView and posts playing positions
 * on the default EventBus, then checks the line the view shows; a second test checks that the
 * voice type keeps the view hidden.
 */
package tv.douyu.qqmusic.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import air.tv.douyu.comics.R;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.douyu.qqmusic.event.QQmusicLyricEvent;
import tv.douyu.qqmusic.util.LrcDecode;

@RunWith(RobolectricTestRunner.class)
public class UserLyricViewTest {

    private UserLyricView view;

    /**
     * The view listens on the default bus, a process-wide singleton, so it is unregistered after
     * each test to keep it out of the next one.
     */
    @After
    public void unregister() {
        EventBus.getDefault().unregister(view);
    }

    @Test
    public void decodedLyricFollowsThePlayingPosition() {
        view = new UserLyricView(RuntimeEnvironment.getApplication());
        TextView lyric = (TextView) view.findViewById(R.id.tv_lyric);
        // One line can carry several timestamps: chorus at 10 s and at 90 s, first line at 83.5 s.
        view.setLyric(new LrcDecode().decode("[00:10.00][01:30.00]chorus\n[01:23.50]first line\n").getLrcTable());

        EventBus.getDefault().post(new QQmusicLyricEvent(10999)); // the fraction of a second is dropped
        assertEquals("chorus", lyric.getText().toString());
        EventBus.getDefault().post(new QQmusicLyricEvent(83500));
        assertEquals("first line", lyric.getText().toString());
        EventBus.getDefault().post(new QQmusicLyricEvent(85000)); // between lines: the last one stays
        assertEquals("first line", lyric.getText().toString());
        // At 90000 ms the 01:30.00 stamp of chorus comes into force, after first line.
        EventBus.getDefault().post(new QQmusicLyricEvent(90000));
        assertEquals("chorus", lyric.getText().toString());

        view.updateLyric(""); // an empty line shows the placeholder
        assertEquals("～～～～", lyric.getText().toString());
    }

    @Test
    public void voiceLiveNeverShowsTheLyric() {
        view = new UserLyricView(RuntimeEnvironment.getApplication());
        view.setViewType(UserLyricView.TYPE_VOICE);
        view.setVisibility(View.VISIBLE);
        // Asking to show a voice-type view still leaves it GONE.
        assertEquals(View.GONE, view.getVisibility());
    }
}
