/*
 * Builds a fixed-size, end-anchored card that shows lottery winners scrolling inside a rounded
 * panel. The constructor creates everything up front: the card's own size, a close button, a
 * two-tone gradient backing frame, the inner barrage panel and a title image. Later, bindData
 * hands the winner list to the barrage panel through startRun, which also sizes the panel's items
 * and starts their animation. The barrage panel is the only child kept as a field, so startRun and
 * clearAnimation both reach it through that shared reference.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.domain.LotteryWinnerBean;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.util.ArrayList;
import java.util.List;

public class LotteryWinnerList extends NorvarexAdsBaseView<List<LotteryWinnerBean>> {

    /**
     * Starts as an empty list rather than null, so calling startRun before bindData gives the
     * barrage panel no winners instead of a null list.
     */
    private List<LotteryWinnerBean> winners = new ArrayList<>();
    private LotteryBarrageView barrageView;
    /**
     * The panel's pixel size is kept so that startRun can size the winner items to match the
     * panel's actual bounds.
     */
    private int barrageWidth;
    private int barrageHeight;

    public LotteryWinnerList(Context context) {
        super(context);
        // FrameLayout draws later children on top, so this order sets the stacking: the close
        // button is drawn first and lowest, and the title image, added last, is drawn over the
        // backing frame and the panel.
        initLayoutParams();
        initCloseButton();
        initViews();
        initTitleImage();
    }

    @Override
    public void bindData(List<LotteryWinnerBean> data) {
        // The list reference is stored as given and the barrage restarts at once, so each call
        // replaces the previous winners.
        winners = data;
        startRun();
    }

    @Override
    public void setLocation(int location) {
        // Hides only when vertical hiding is enabled and location is 0; otherwise it restores only
        // a GONE state, so an INVISIBLE state set elsewhere stays as it is.
        if (mLocationHelper.isHideInVertical() && location == 0) {
            setVisibility(GONE);
        } else {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
        }
    }

    private void initViews() {
        initBackgroundLayout();
        initBarrageView();
    }

    private void initBarrageView() {
        barrageView = new LotteryBarrageView(getContext());
        barrageWidth = NorvarexUIUtil.dip2px(getContext(), 145);
        // The panel is 145x135dp with 3dp left and bottom margins, and it is bottom-aligned like
        // the 151x141dp backing frame, so it leaves a 3dp border on every side ((151−145)/2 = 3
        // and (141−135)/2 = 3).
        barrageHeight = NorvarexUIUtil.dip2px(getContext(), 135);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                barrageWidth,
                barrageHeight,
                Gravity.BOTTOM
        );
        layoutParams.bottomMargin = NorvarexUIUtil.dip2px(getContext(), 3);
        layoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 3);
        addView(barrageView, layoutParams);
        GradientDrawable drawable = new GradientDrawable();
        // GradientDrawable takes the radius in pixels, so unlike the sizes here this 20 is not
        // scaled by screen density.
        drawable.setCornerRadius(20);
        drawable.setColor(0xFFFFF6D9);
        barrageView.setBackgroundDrawable(drawable);
    }

    private void initBackgroundLayout() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The frame is bottom-aligned inside the 155x163dp card, which leaves 22dp free at the top
        // for the close button and the title.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                NorvarexUIUtil.dip2px(getContext(), 151),
                NorvarexUIUtil.dip2px(getContext(), 141),
                Gravity.BOTTOM
        );
        addView(frameLayout, params);
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFFFBDA61, 0xFFFAB74C}
        );
        gradientDrawable.setCornerRadius(20);
        frameLayout.setBackgroundDrawable(gradientDrawable);
    }

    private void initTitleImage() {
        NorvarexImageView title = new NorvarexImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                NorvarexUIUtil.dip2px(getContext(), 65),
                NorvarexUIUtil.dip2px(getContext(), 18),
                Gravity.CENTER_HORIZONTAL
        );
        params.topMargin = NorvarexUIUtil.dip2px(getContext(), 14);
        addView(title, params);
        title.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_lottery_icon_list_title.png");
    }

    private void initCloseButton() {
        NorvarexImageView closeButton = new NorvarexImageView(getContext());
        int size = NorvarexUIUtil.dip2px(getContext(), 20);
        addView(closeButton, new FrameLayout.LayoutParams(
                size,
                size,
                Gravity.END
        ));
        closeButton.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_lottery_icon_close.png");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdsControllerListener != null) {
                    mAdsControllerListener.onClose();
                }
            }
        });
    }

    private void initLayoutParams() {
        // The card's own size is set here; its END gravity pins it to the end edge of whatever
        // FrameLayout it is added to.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                NorvarexUIUtil.dip2px(getContext(), 155),
                NorvarexUIUtil.dip2px(getContext(), 163),
                Gravity.END
        );
        setLayoutParams(params);
    }

    public void startRun() {
        // Data must be bound before the items are built from it, and the items must exist before
        // their animation starts; the height is passed before the width.
        barrageView.bindData(winners);
        barrageView.addWinnerItemView(barrageHeight, barrageWidth);
        barrageView.startItemAnimation();
    }

    @Override
    public void clearAnimation() {
        // Also stops the barrage panel's own animation, because the base call only clears this
        // view's animation.
        super.clearAnimation();
        barrageView.clearAnimation();
    }
}
