/*
 * Shows one song's lyric as plain text in a dialog. newInstance packs the song bean and a height
 * in dp into the fragment's arguments. onCreateDialog reads them back and builds a centred title
 * above a scroll view of that height. plainLyric strips the bracketed tags from each line so only
 * the words remain. The arguments are the only state the fragment keeps.
 */
package tv.douyu.qqmusic.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import tv.douyu.qqmusic.bean.QQmusicSongDetailBean;

/** The whole lyric of the song the anchor plays, in a dialog heightDp high. */
public class QQmusicLyricFragment extends DialogFragment {
    static final String ARG_SONG = "song";
    static final String ARG_HEIGHT = "height";

    public static QQmusicLyricFragment newInstance(QQmusicSongDetailBean song, int heightDp) {
        QQmusicLyricFragment fragment = new QQmusicLyricFragment();
        Bundle args = new Bundle();
        // The bean is stored as a Serializable and cast back in onCreateDialog, so the song type
        // has to stay serializable.
        args.putSerializable(ARG_SONG, song);
        args.putInt(ARG_HEIGHT, heightDp);
        fragment.setArguments(args);
        return fragment;
    }

    /** The lyric's lines without their time tags. */
    static String plainLyric(String lrc) {
        if (TextUtils.isEmpty(lrc)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Splitting on an optional CR before LF gives the same lines for Unix and Windows line
        // endings.
        for (String line : lrc.split("\\r?\\n")) {
            // Every bracketed run anywhere in the line is removed, not only the leading time tags,
            // so "[00:12.30][01:05.00]Hello" becomes "Hello"; a line made only of tags ends up
            // empty and is skipped.
            String text = line.replaceAll("\\[[^\\]]*\\]", "").trim();
            if (!text.isEmpty()) {
                sb.append(text).append('\n');
            }
        }
        // The final trim drops the newline after the last kept line; a lyric with no text lines
        // gives "".
        return sb.toString().trim();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        QQmusicSongDetailBean song = (QQmusicSongDetailBean) getArguments().getSerializable(ARG_SONG);
        // 455 dp is used when the arguments have no height key.
        int heightDp = getArguments().getInt(ARG_HEIGHT, 455);
        // density converts dp to pixels: 455 dp at density 3.0 gives 1365 px, and at 2.75 the cast
        // truncates 1251.25 to 1251.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        // A null song gives an empty title and lyric instead of failing on the getter.
        title.setText(song == null ? "" : song.getSongName());
        root.addView(title);
        ScrollView scroll = new ScrollView(getActivity());
        TextView lyric = new TextView(getActivity());
        lyric.setGravity(Gravity.CENTER_HORIZONTAL);
        lyric.setText(song == null ? "" : plainLyric(song.getSongLyric()));
        scroll.addView(lyric);
        // Only the scroll area gets the fixed height; the title keeps its own height above it, and
        // a long lyric scrolls inside the area.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (heightDp * density)));
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(root);
        return dialog;
    }
}
