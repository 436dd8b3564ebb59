/*
 * Lays out a 46dp head image, a count line to its right, and a hidden row of praise and blame
 * buttons below it, all in one FrameLayout. The mission id and the option bean must be set before
 * a button is tapped, because praise and blame read them; the count bean is optional and only
 * drives the shown count. The small flag gates toBigAnim and toSmallAnim, so each change moves the
 * buttons, scales the head and calls its listener once. A head tap only ever grows the item;
 * shrinking happens only when toSmallAnim is called from outside.
 */
package cn.com.dalsano.zalrivik.norvarex.view.praise;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.controller.MissionController;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionPraiseOptionBean;
import cn.com.dalsano.zalrivik.norvarex.domain.PraiseNumBean;
import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

/**
 * One side of a praise battle: its head picture, its praise count and share, a praise button and,
 * when the option allows it, a blame button. A tap on the head tells the head listener and grows
 * the item; praising sends the praise (times the mission's multiple) and lets a heart float up,
 * blaming sends the blame and plays the blame animation over the head. An item is big (the
 * selected one, with its buttons) or small (head and count only).
 */
public class PraiseItemView extends FrameLayout {
    /**
     * Action strings sent to the controller with each praise or blame.
     */
    public static final String ACTION_PRAISE = "praise";
    public static final String ACTION_BLAME = "blame";

    private final NorvarexImageView headView;
    private final TextView countView;
    private final LinearLayout buttons;
    private final TextView blameButton;
    /**
     * One controller per item, used for every send.
     */
    private final MissionController missionController = new MissionController();
    private MissionPraiseOptionBean optionBean;
    private PraiseNumBean praiseNumBean;
    private String missionId;
    /**
     * Starts at 1, so a tap counts once when setMultiple is never called.
     */
    private int multiple = 1;
    /**
     * Items start small, with their buttons hidden.
     */
    private boolean small = true;
    private ClickHeadImgListener clickHeadImgListener;
    private ToBigListener toBigListener;
    private ToSmallListener toSmallListener;

    public PraiseItemView(Context context) {
        super(context);
        int unit = NorvarexUIUtil.dip2px(context, 46);
        headView = new NorvarexImageView(context);
        headView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(headView, new LayoutParams(unit, unit));
        headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickHeadImgListener != null) {
                    clickHeadImgListener.onClickHeadImg(PraiseItemView.this);
                }
                // The head listener is told first, while the item is still small.
                toBigAnim();
            }
        });
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(12);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // The count starts 4dp to the right of the head.
        countParams.leftMargin = unit + NorvarexUIUtil.dip2px(context, 4);
        addView(countView, countParams);
        buttons = new LinearLayout(context);
        TextView praiseButton = createButton("赞");
        praiseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                praise();
            }
        });
        blameButton = createButton("踩");
        blameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                blame();
            }
        });
        buttons.addView(praiseButton);
        buttons.addView(blameButton);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // The buttons start 4dp below the head.
        buttonParams.topMargin = unit + NorvarexUIUtil.dip2px(context, 4);
        buttons.setVisibility(GONE);
        addView(buttons, buttonParams);
    }

    private TextView createButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x99f06000);
        int pad = NorvarexUIUtil.dip2px(getContext(), 6);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        return button;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public void setMissionPraiseOptionBean(MissionPraiseOptionBean bean) {
        this.optionBean = bean;
        // The blame button shows only for options with doBlame; the praise button always stays.
        blameButton.setVisibility(bean.doBlame ? VISIBLE : GONE);
        headView.loadImage(new NorvarexImageInfo.Builder().setUrl(bean.picUrl).build());
    }

    /** The counts loaded for this option. */
    public void setPraiseNumBean(PraiseNumBean bean) {
        this.praiseNumBean = bean;
        showCount();
    }

    private void showCount() {
        if (praiseNumBean != null) {
            // Blame shows only when above zero: praise 12 with blame 3 reads "12 / -3", and blame
            // 0 reads "12".
            countView.setText(praiseNumBean.praise + (praiseNumBean.blame > 0 ? " / -" + praiseNumBean.blame : ""));
        }
    }

    void praise() {
        // Sent even without a count bean. The local count then rises at once by multiple, so 12
        // with multiple 5 becomes 17.
        missionController.sendPraise(missionId, multiple, ACTION_PRAISE, optionBean.index);
        if (praiseNumBean != null) {
            praiseNumBean.praise += multiple;
            showCount();
        }
        // The heart's size bounds use the parent's height, so no heart is made without a View
        // parent.
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            int size = NorvarexUIUtil.dip2px(getContext(), 24);
            LoveImageView love = new LoveImageView(getContext());
            addView(love);
            // Width is at least 1 and height at least the parent's, so an item that is not yet
            // measured never passes a zero size.
            love.buildParams(new LayoutParams(size, size))
                    .bindParentSize(Math.max(getWidth(), 1), Math.max(getHeight(), parent.getHeight()))
                    .buildLoveAnimationListener(new LoveImageView.LoveAnimationListener() {
                        @Override
                        public void onLoveFinished(View targetView) {
                            // The heart is removed from this item when its animation ends.
                            removeView(targetView);
                        }
                    });
            love.showLove();
        }
    }

    void blame() {
        missionController.sendPraise(missionId, multiple, ACTION_BLAME, optionBean.index);
        if (praiseNumBean != null) {
            praiseNumBean.blame += multiple;
            showCount();
        }
        // Unlike praise, the blame animation needs no parent and is always added.
        ShitImageView shit = new ShitImageView(getContext());
        shit.setShitAnimationListener(new ShitImageView.ShitAnimationListener() {
            @Override
            public void onShitAnimationEnd(View view) {
                removeView(view);
            }
        });
        addView(shit);
        shit.eatShit();
    }

    public boolean isSmall() {
        return small;
    }

    public void toBigAnim() {
        // Already big: nothing changes and no listener is called.
        if (!small) {
            return;
        }
        small = false;
        buttons.setVisibility(VISIBLE);
        // The head scales to 1.2 over 300ms; toSmallAnim scales it back to 1.
        headView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).start();
        if (toBigListener != null) {
            // -1 when no option has been set.
            toBigListener.onToBig(optionBean == null ? -1 : optionBean.index);
        }
    }

    public void toSmallAnim() {
        if (small) {
            return;
        }
        small = true;
        buttons.setVisibility(GONE);
        headView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        if (toSmallListener != null) {
            toSmallListener.onToSmall(optionBean == null ? -1 : optionBean.index);
        }
    }

    /** A lone item: its head no longer reacts to taps. */
    public void setHeadUnableClick() {
        headView.setClickable(false);
        // Removes the tap handler, so taps no longer grow the item or reach the head listener.
        headView.setOnClickListener(null);
    }

    public void setClickHeadImgListener(ClickHeadImgListener listener) {
        this.clickHeadImgListener = listener;
    }

    public void setToBigListener(ToBigListener listener) {
        this.toBigListener = listener;
    }

    public void setToSmallListener(ToSmallListener listener) {
        this.toSmallListener = listener;
    }

    public interface ClickHeadImgListener {
        /**
         * Told which item's head was tapped, before that item grows.
         */
        void onClickHeadImg(PraiseItemView praiseItemView);
    }

    public interface ToBigListener {
        /**
         * Receives the option index, or -1 when the item has no option.
         */
        void onToBig(int index);
    }

    public interface ToSmallListener {
        /**
         * Receives the option index, or -1 when the item has no option.
         */
        void onToSmall(int index);
    }
}
