package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;

import java.util.List;

import tv.douyu.model.bean.LoveSongBean;

/**
 * Love-song duet lyrics. The song starts with a prelude of some seconds, then each lyric lasts
 * its time (ms). start() joins the song at the elapsed second the server gives: the lyric due
 * then is shown and reported to the listener, and each later one follows on a timer; after the
 * last one the listener hears onDuetEnd(). Lyrics of the identity that sings first and of the
 * other are shown in two colours.
 */
public class DuetLyricView extends TextView {

    public interface DuetStateListener {
        /** An empty lyric (the prelude) comes with id and lyricId -1. */
        void onNewLyricStart(String lyric, int id, int lyricId);

        void onDuetEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DuetStateListener listener;
    private String firstIdentity;
    private List<LoveSongBean.LoveSongLyricBean> lyrics;
    private long songStartUptime;
    private long[] lyricStarts;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showLyricAt(android.os.SystemClock.uptimeMillis() - songStartUptime);
        }
    };

    public DuetLyricView(Context context) {
        super(context);
    }

    public DuetLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuetStateListener(DuetStateListener listener) {
        this.listener = listener;
    }

    public void setFirstLyricIdentity(String identity) {
        firstIdentity = identity;
    }

    public void start(List<LoveSongBean.LoveSongLyricBean> lyrics, int preludeSeconds, int elapsedSeconds) {
        handler.removeCallbacks(tick);
        this.lyrics = lyrics;
        int n = lyrics == null ? 0 : lyrics.size();
        // lyricStarts[i] is the song time (ms) at which lyric i starts; lyricStarts[n] the end.
        lyricStarts = new long[n + 1];
        long t = preludeSeconds * 1000L;
        for (int i = 0; i < n; i++) {
            lyricStarts[i] = t;
            LoveSongBean.LoveSongLyricBean lyric = lyrics.get(i);
            t += lyric == null ? 0 : DYNumberUtils.parseLong(lyric.getTime());
        }
        lyricStarts[n] = t;
        long songTime = elapsedSeconds * 1000L;
        songStartUptime = android.os.SystemClock.uptimeMillis() - songTime;
        showLyricAt(songTime);
    }

    /** Shows the lyric due at songTime (ms), and schedules the next change. */
    void showLyricAt(long songTime) {
        int n = lyricStarts.length - 1;
        if (songTime >= lyricStarts[n]) {
            onDone();
            if (listener != null) {
                listener.onDuetEnd();
            }
            return;
        }
        int index = -1;
        for (int i = 0; i < n; i++) {
            if (songTime >= lyricStarts[i]) {
                index = i;
            }
        }
        long next = index < 0 ? lyricStarts[0] : lyricStarts[index + 1];
        LoveSongBean.LoveSongLyricBean lyric = index < 0 ? null : lyrics.get(index);
        if (lyric == null) {
            setText("");
            if (listener != null) {
                listener.onNewLyricStart("", -1, -1);
            }
        } else {
            setText(lyric.getLyric());
            setTextColor(TextUtils.equals(lyric.getStatus(), firstIdentity) ? Color.rgb(255, 85, 136) : Color.rgb(85, 170, 255));
            if (listener != null) {
                listener.onNewLyricStart(lyric.getLyric(), DYNumberUtils.parseInt(lyric.getStatus()),
                        DYNumberUtils.parseInt(lyric.getId()));
            }
        }
        handler.postDelayed(tick, Math.max(0, next - songTime));
    }

    /** Stops the lyrics and clears the view; the listener is not told. */
    public void onDone() {
        handler.removeCallbacks(tick);
        setText("");
        setVisibility(GONE);
    }
}
