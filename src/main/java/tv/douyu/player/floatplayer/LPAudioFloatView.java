package tv.douyu.player.floatplayer;

import android.content.Context;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.common.beans.RoomInfoBean;

/**
 * Float window of an audio live room: a small square that plays the audio stream and shows the
 * living mark while the anchor is on air.
 */
public class LPAudioFloatView extends LPLiveFloatView {
    private View livingView;

    public LPAudioFloatView(Context context, RoomInfoBean roomInfo) {
        super(context, roomInfo);
        mWidth = DYDensityUtils.dip2px(80);
        mHeight = mWidth;
        mPlayerView.setWindowSize(mWidth, mHeight);
    }

    @Override
    protected int getLayoutId() {
        return air.tv.douyu.comics.R.layout.float_view_voice_live;
    }

    @Override
    protected void initView() {
        super.initView();
        livingView = findViewById(air.tv.douyu.comics.R.id.iv_float_living);
    }

    @Override
    public boolean isAudioLive() {
        return true;
    }

    /** The living mark shows while the anchor is on air (18, 20, 22) and hides otherwise. */
    @Override
    public void updateView(int viewState) {
        switch (viewState) {
            case 18:
            case 20:
            case 22:
                livingView.setVisibility(View.VISIBLE);
                break;
            case 16:
            case 17:
            case 19:
            case 21:
            case 23:
            case 25:
            case 32:
                livingView.setVisibility(View.INVISIBLE);
                if (viewState != 21) {
                    stopPlayback();
                }
                break;
            default:
                break;
        }
    }
}
