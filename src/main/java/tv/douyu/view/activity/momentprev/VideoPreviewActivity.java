/*
 * Builds its layout in code: a black frame holding a centred VideoView with the cover image laid
 * over it. Playback starts at once, and the cover hides when the clip is prepared. Completion, an
 * error or a tap on the frame all finish the activity. No result is ever set, so the caller
 * receives RESULT_CANCELED.
 */
package tv.douyu.view.activity.momentprev;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import tv.douyu.view.view.CustomImageView;

/**
 * Plays a fans preview clip (url) over its cover, once; it closes at the end of the clip or on a
 * tap. Started for result, so the room turns its sound back on when it closes.
 */
public class VideoPreviewActivity extends Activity {
    private static final String KEY_URL = "preview_url";
    private static final String KEY_COVER = "preview_cover";

    public static void show(Activity activity, String url, String cover, int requestCode) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_COVER, cover);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(KEY_URL);
        // Without a URL there is nothing to play, so the activity closes before any view is built.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The cover is added after the video so it is drawn on top until the clip is prepared.
        final CustomImageView cover = new CustomImageView(this);
        cover.setImageURI(getIntent().getStringExtra(KEY_COVER));
        root.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(v -> finish());
        setContentView(root);
        videoView.setOnPreparedListener(mp -> cover.setVisibility(android.view.View.GONE));
        videoView.setOnCompletionListener(mp -> finish());
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            finish();
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
