package tv.douyu.liveplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.utils.DYUUIDUtils;

import cn.com.norvarex.common.interf.WedgeListener;
import cn.com.zalrivik.pub.Provider;
import cn.com.zalrivik.pub.VideoPlusAdapter;
import cn.com.zalrivik.pub.live.VideoLiveView;

/**
 * Area of the room's pre-roll video ad (the stream info's ggad), over the player. It is sized to
 * the portrait player (16:9 of the screen width) or to the full screen in landscape, follows the
 * screen's life cycle, and tells the host when an ad starts (mute the live stream) and ends.
 * It holds the overlay SDK's live view (VideoLiveView) for the room, which shows the interactions
 * and wedge videos that the SDK's server sends for it.
 */
public class LPUIVideoGGWideget extends FrameLayout {

    public interface OnADWedgeListener {
        void onAdStart();

        void onAdEnd();

        void onFullScreenClick();

        void onAdBack(boolean isExitLive);
    }

    private OnADWedgeListener wedgeListener;
    private String roomId;
    private boolean landscape;
    private boolean playing;
    private boolean started;
    private VideoLiveView norvarexView;

    public LPUIVideoGGWideget(Context context) {
        this(context, null);
    }

    public LPUIVideoGGWideget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWedgeListener(OnADWedgeListener listener) {
        this.wedgeListener = listener;
    }

    public void initNorvarexSize(final String roomId) {
        this.roomId = roomId;
        applySize();
        if (norvarexView == null) {
            norvarexView = new VideoLiveView(getContext());
            addView(norvarexView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        norvarexView.setVideoPlusAdapter(new VideoPlusAdapter() {
            @Override
            public Provider getProvider() {
                return new Provider.Builder().setUserId(DYUUIDUtils.getUuid()).setPlatformId(roomId).build();
            }

            @Override
            public WedgeListener getWedgeListener() {
                return new WedgeListener() {
                    @Override
                    public void onWedgeShow() {
                        onAdPlay();
                    }

                    @Override
                    public void onEmpty() {
                        adEnded();
                    }

                    @Override
                    public void goBack() {
                        if (wedgeListener != null) {
                            wedgeListener.onAdBack(!landscape);
                        }
                    }

                    @Override
                    public boolean canDownloadOnMobile() {
                        return false;
                    }
                };
            }
        });
        norvarexView.start();
    }

    public String getRoomId() {
        return roomId;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        applySize();
    }

    private void applySize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        int width = DYWindowUtils.getScreenWidth();
        int height = DYWindowUtils.getScreenHeight();
        if (landscape) {
            params.width = Math.max(width, height);
            params.height = Math.min(width, height);
        } else {
            params.width = Math.min(width, height);
            params.height = params.width * 9 / 16;
        }
        setLayoutParams(params);
    }

    /**
     * An ad video starts: the host mutes the live stream.
     */
    public void onAdPlay() {
        if (!playing) {
            playing = true;
            if (wedgeListener != null) {
                wedgeListener.onAdStart();
            }
        }
    }

    /**
     * Stops the ad that plays (e.g. the room goes away) and gives the sound back.
     */
    public void onStopB() {
        if (norvarexView != null) {
            norvarexView.stop();
        }
        adEnded();
    }

    private void adEnded() {
        if (playing) {
            playing = false;
            if (wedgeListener != null) {
                wedgeListener.onAdEnd();
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void onStart() {
        started = true;
        if (norvarexView != null) {
            norvarexView.start();
        }
    }

    public void onRestart() {
        started = true;
    }

    public void onResume() {
        started = true;
    }

    public void onPause() {
        started = false;
    }

    public void onStop() {
        started = false;
        if (norvarexView != null) {
            norvarexView.stop();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        onStopB();
        if (norvarexView != null) {
            norvarexView.destroy();
        }
        wedgeListener = null;
    }
}
