/*
 * Shows one selectable mini-game as a grid cell. The constructor looks up the views and then sizes
 * them from the screen width, and bindData fills in the icon and name and reports taps. Sizing
 * runs once per holder, not on each bind, so it uses the screen width from when the holder was
 * created.
 */
package com.evmeto.game.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.game.R;
import com.evmeto.game.adapter.BaseAdater;
import com.evmeto.game.bean.LittleGameBean;
import com.evmeto.game.utils.SystemUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class LittleSelectGameViewHolder extends BaseViewHolder<LittleGameBean> {
    /**
     * Event type sent with every tap; this holder reports no other type.
     */
    private static final int TYPE = 0;
    private BaseAdater.OnItemEventListener mOnItemEventListener;

    private SimpleDraweeView mSdGame;
    private TextView mTvGameName;
    private LinearLayout mLlContain;
    private LinearLayout mLlItem;

    public LittleSelectGameViewHolder(Context context, ViewGroup parent, int viewType, BaseAdater.OnItemEventListener onItemEventListener) {
        super(context, parent, viewType, onItemEventListener);
        this.mOnItemEventListener = onItemEventListener;
        // initView must run before adapterPad, because adapterPad reads the view fields that
        // initView assigns.
        initView();
        adapterPad();
    }

    private void initView() {
        mLlContain = (LinearLayout) itemView.findViewById(R.id.ll_contain);
        mLlItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        mSdGame = (SimpleDraweeView) itemView.findViewById(R.id.sd_game);
        mTvGameName = (TextView) itemView.findViewById(R.id.tv_game_name);
    }

    // Sizes the item to a third of the screen width, keeping fixed aspect ratios
    private void adapterPad() {

        int screenWidth = SystemUtil.getScreenWidth(getContext());

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlItem.getLayoutParams();
        // Example: on a 1080-pixel-wide screen the inner item is 360 - 44 = 316 wide and
        // (int)(1.3454546 × 316) = 425 tall; the cast truncates.
        layoutParams.width = screenWidth / 3 - 44;
        layoutParams.height = (int) (1.3454546F * layoutParams.width);
        mLlItem.setLayoutParams(layoutParams);

        // The cast needs ll_contain's layout params to be GridLayoutManager.LayoutParams, which is
        // the case when a RecyclerView with a grid layout manager lays it out; any other params
        // type throws ClassCastException.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) mLlContain.getLayoutParams();
        // With 1080 pixels the container is 360 wide and (int)(1.2949061 × 360) = 466 tall, 44
        // pixels wider than the item inside it.
        params.width = screenWidth / 3;
        params.height = (int) (1.2949061F * params.width);
        mLlContain.setLayoutParams(params);

        LinearLayout.LayoutParams gameParams = (LinearLayout.LayoutParams) mSdGame.getLayoutParams();
        // The icon is a square whose side equals the item width, 316 in the example above.
        gameParams.width = layoutParams.width;
        gameParams.height = layoutParams.width;
        mSdGame.setLayoutParams(gameParams);
    }

    @Override
    public void bindData(LittleGameBean bean, final int position) {
        // An icon is loaded only when it is non-empty; otherwise the image view is cleared.
        if (!TextUtils.isEmpty(bean.getIcon())) {
            mSdGame.setImageURI(bean.getIcon());
        } else {
            mSdGame.setImageURI((String) null);
        }
        mTvGameName.setText(bean.getName());
        // The listener is replaced on every bind, so the captured position always matches the item
        // currently shown.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemEventListener != null) {
                    mOnItemEventListener.onItemEvent(position, TYPE);
                }
            }
        });
    }
}
