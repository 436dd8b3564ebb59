/*
 * Anchor-side lyric overlay that reuses the song and lyric display of UserLyricView and adds
 * volume, replay, close and play/pause buttons, each tap forwarded to a Control set through
 * setSongCallback. The base constructor calls initView, which this class overrides to inflate its
 * own layout and wire the buttons. The play button's selected state stands for playing: taps
 * toggle it, and setPlayState overwrites it from outside without calling the Control.
 */
package tv.douyu.qqmusic.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.bridge.R;
import com.evmeto.lib.utils.DYViewUtils;

import tv.douyu.qqmusic.fragment.QQmusicVolumeFragment;

public class AnchorLyricView extends UserLyricView implements View.OnClickListener {
    /**
     * Assigned inside initView, which runs during the superclass constructor; it has no field
     * initializer, because one would run after that constructor and reset it to null.
     */
    private ImageView playButton;
    private Control control;

    @Override
    public void onClick(View v) {
        // Until setSongCallback supplies a Control, every button tap, including volume, does
        // nothing.
        if (control != null) {
            switch (v.getId()) {
                case air.tv.douyu.comics.R.id.iv_volume:
                    showVolumeFragment();
                    break;
                case air.tv.douyu.comics.R.id.iv_replay:
                    control.replay();
                    break;
                case R.id.iv_close:
                    control.close();
                    break;
                case air.tv.douyu.comics.R.id.iv_play:
                    // Selected means playing: a tap on a selected button pauses and deselects it,
                    // and a tap on an unselected one plays and selects it.
                    if (v.isSelected()) {
                        control.pause();
                        v.setSelected(false);
                    } else {
                        control.play();
                        v.setSelected(true);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void showVolumeFragment() {
        // Repeat taps that isFastClick reports as fast open no second volume dialog; mContext must
        // be a FragmentActivity or the cast below throws.
        boolean isFastDoubleClick = DYViewUtils.isFastClick();
        if (!isFastDoubleClick) {
            QQmusicVolumeFragment volumeFragment = new QQmusicVolumeFragment();
            volumeFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "QQmusicVolume");
        }
    }

    public AnchorLyricView(Context context) {
        super(context);
    }

    public AnchorLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSongCallback(Control callback) {
        this.control = callback;
    }

    @Override
    void initView(int layoutId) {
        // The layoutId argument is ignored and the anchor layout is always inflated; it must
        // contain the four button ids looked up below.
        super.initView(air.tv.douyu.comics.R.layout.view_lyric_anchor);
        findViewById(air.tv.douyu.comics.R.id.iv_volume).setOnClickListener(this);
        findViewById(air.tv.douyu.comics.R.id.iv_replay).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        playButton = (ImageView) findViewById(air.tv.douyu.comics.R.id.iv_play);
        playButton.setOnClickListener(this);
    }

    public void setPlayState(boolean hasRemotePlayer) {
        if (playButton != null) {
            playButton.setSelected(hasRemotePlayer);
        }
    }

    public interface Control {
        void play();

        void pause();

        void replay();

        void close();
    }

}
