/*
 * Popup that shows a guide image beside an anchor view, in one of three styles that choose the
 * image and the position. The content is measured once at construction so showAtAnchor can compute
 * offsets from its size before it is shown. Each show stores the current time and increments a
 * show count in SpHelper, then dismisses itself after 3 seconds through a countdown timer, which
 * dismiss also cancels.
 */
package tv.douyu.vod.giftpanel.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evmeto.lib.utils.DYDensityUtils;

import tv.douyu.common.CustomCountDownTimer;
import tv.douyu.misc.helper.SpHelper;

public class VodTaskGuideWindow extends PopupWindow {
    /**
     * The three styles have values 1, 2 and 3; STYLE_ALT uses the same image and placement as
     * STYLE_PLAIN.
     */
    public static final int STYLE_PLAIN = 1;
    public static final int STYLE_ARROW = STYLE_PLAIN + 1;
    public static final int STYLE_ALT = STYLE_PLAIN + 2;

    private int guideStyle;
    private CustomCountDownTimer dismissTimer;
    private Activity activity;
    private ImageView guideImage;
    private int contentWidth;
    private int contentHeight;

    private SpHelper spHelper;

    public VodTaskGuideWindow(Activity activity, int style) {
        super(activity);
        this.activity = activity;
        guideStyle = style;
        initView(activity);
    }

    private void initView(Context context) {
        spHelper = new SpHelper();
        View contentView = LayoutInflater.from(context).inflate(R.layout.vod_gift_guide, null);
        setContentView(contentView);
        setBackgroundDrawable(null);

        guideImage = (ImageView) contentView.findViewById(R.id.guide);
        // A style outside the three constants leaves the image unset.
        if(guideStyle == STYLE_PLAIN) {
            guideImage.setImageResource(R.drawable.icon_vod_task_guide);
        } else if(guideStyle == STYLE_ARROW) {
            guideImage.setImageResource(R.drawable.icon_vod_task_guide_arrow);
        } else if(guideStyle == STYLE_ALT) {
            guideImage.setImageResource(R.drawable.icon_vod_task_guide);
        }
        // Measured unspecified so the natural size is known before the popup is first shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void showAtAnchor(View anchor) {
        // Returns early when the activity is finishing or the anchor is not visible, and then
        // records nothing in SpHelper.
        if (activity.isFinishing()) {
            return;
        }

        if (anchor.getVisibility() != View.VISIBLE) {
            return;
        }

        // Stores the time of the last show and, on the next line, increments the show count read
        // back from storage.
        spHelper.putLong("key_vod_task_guide_time", System.currentTimeMillis());
        spHelper.putInt("key_vod_task_guide_times", spHelper.getInt("key_vod_task_guide_times") + 1);

        if(guideStyle == STYLE_PLAIN) {
            // showAsDropDown offsets from the anchor's bottom-left, so this puts the popup 5 dp
            // left of the anchor and centers it vertically, e.g. anchor 100 px and content 60 px
            // tall give -80, placing the popup's center 50 px below the anchor's top.
            showAsDropDown(anchor,
                    -contentWidth - DYDensityUtils.dip2px(5),
                    -(anchor.getHeight() + contentHeight) / 2);
        } else if(guideStyle == STYLE_ARROW) {
            // Places the popup's right edge 15 dp past the anchor's right edge and its bottom 5 dp
            // above the anchor's top.
            showAsDropDown(anchor,
                    -contentWidth + anchor.getWidth() + DYDensityUtils.dip2px(15),
                    -contentHeight - anchor.getHeight() - DYDensityUtils.dip2px(5));
        } else if (guideStyle == STYLE_ALT) {
            showAsDropDown(anchor,
                    -contentWidth - DYDensityUtils.dip2px(5),
                    -(anchor.getHeight() + contentHeight) / 2);
        }

        // 3000 ms in total with 1000 ms ticks; only onFinish acts.
        dismissTimer = new CustomCountDownTimer(3 * 1000, 1000);
        dismissTimer.startWithListener(new CustomCountDownTimer.UpdateListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Skips dismissal when the activity is gone or the popup is already hidden.
                if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isShowing())
                    return;
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Null until the first show; cancelling here stops a pending auto-dismiss after a manual
        // one.
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        super.dismiss();
    }
}
