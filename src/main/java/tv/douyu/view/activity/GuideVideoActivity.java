/*
 * Plays a guide video in MyVideoView and loops it. onResume starts playback, completion restarts
 * it, and onStop stops it. The Go button and any playback error both lead to goToMain, which stops
 * playback, opens MainActivity and finishes this screen.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import tv.douyu.view.view.MyVideoView;

public class GuideVideoActivity extends Activity implements View.OnClickListener {

    private MyVideoView videoView;

    private RelativeLayout endView;

    private Button goButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_video);
        videoView = (MyVideoView) this.findViewById(R.id.videoView);
        endView = (RelativeLayout) this.findViewById(R.id.endView);
        goButton = (Button) this.findViewById(R.id.btnGo);

        goButton.setOnClickListener(this);

        // Restarting on completion makes the video loop until the user leaves the screen.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playVideo();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                goToMain();
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // playVideo sets the URI again before start, so each resume begins a new playback.
        playVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    private void playVideo() {
        videoView.setVideoURI(Uri.parse(""));
        videoView.start();
    }

    private void goToMain() {
        // Playback is stopped before MainActivity starts so the video does not keep running.
        videoView.stopPlayback();
        startActivity(new Intent(GuideVideoActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGo:
                goToMain();
                break;
        }
    }
}
