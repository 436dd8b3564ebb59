/*
 * Shows hot GIFs fetched over the network in a pager of 13 grid pages, with a matching row of 13
 * dot indicators and a status overlay for loading and errors. Construction inflates the layout and
 * builds the dots. When offline it shows the error state; otherwise it shows the loading state and
 * requests the list. A successful reply installs a GifExpressionPagerAdapter that carries this
 * view as key listener and the stored theme, then hides the overlay. Taps in the grids come back
 * through keyClickedIndex and go on to the registered OnGifItemClickListener.
 */
package com.evmeto.message.widget.keyboard;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.shanmeng.bean.SMHotBean;
import com.evmeto.message.shanmeng.utils.ShanMengUtils;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.Util;

import java.util.List;

public class GifExpressionKeyBoard extends RelativeLayout implements View.OnClickListener, GifExpressionGridAdapter.KeyClickListener {
    private ViewPager mViewPager;
    private LinearLayout mLlPoint;
    /**
     * Page count used for the dots; initPointView sets it to 13 to match the adapter's fixed page
     * count, because onPageSelected picks the dot child whose index equals the page number.
     */
    private int mTotalPage;
    /**
     * Written by setCurrentPosition, but getCurrentPosition reads the pager rather than this
     * field.
     */
    private int mCurrentPosition = 0;
    private Context mContext;
    private OnGifItemClickListener mCallback;
    private TextView mTvSMProvide;
    private RelativeLayout mGifInfo;
    private TextView mGifRetry;
    private ImageView mLoading;
    private LinearLayout ll_gif_info;
    private InputMethodManager imm;//输入法管理
    /**
     * Read only when the GIF list arrives and a pager adapter is built; null until setTheme is
     * called.
     */
    private String theme;

    public interface OnGifItemClickListener {
        void onClick(String code);
    }

    /**
     * Only one listener is kept, and a later call replaces it; with none set, keyClickedIndex
     * drops taps.
     */
    public void setOnItemClickListener(OnGifItemClickListener listener) {
        this.mCallback = listener;
    }


    public GifExpressionKeyBoard(Context context) {
        super(context);
        this.mContext = context;
        initLocalData(context);
        initView();
    }

    public GifExpressionKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initLocalData(context);
        initView();
    }

    private void initLocalData(Context context) {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        setBackgroundResource(R.color.im_white);
        inflate(getContext(), R.layout.im_view_gif_expression_keyboard, this);

        mViewPager = (ViewPager) findViewById(R.id.gif_pager);
        mLlPoint = (LinearLayout) findViewById(R.id.ll_point);
        mTvSMProvide = (TextView) findViewById(R.id.tv_shanmeng_provide);
        mGifInfo = (RelativeLayout) findViewById(R.id.rl_gif_info);
        mGifRetry = (TextView) findViewById(R.id.tv_gif_retry);
        mLoading = (ImageView) findViewById(R.id.iv_loading);
        ll_gif_info = (LinearLayout)findViewById(R.id.ll_gif_info);
        mGifRetry.setOnClickListener(this);
        initPointView();

        // When offline at construction, no request is made and the retry state shows at once.
        if (!SystemUtil.isNetworkConnected(getContext())) {
            showError();
        } else {
            showLoading();
            initGifList();
        }
    }

    private void initPointView() {
        mTotalPage = 13;
        // 6dp converted to pixels and used as right padding, which spaces the dots apart.
        int width = (int) Util.dip2px(MessageApplication.context, 6f);
        for (int i = 0; i < mTotalPage; i++) {
            ImageView imageView = new ImageView(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setPadding(0, 0, width, 0);
            imageView.setLayoutParams(params);
            // Page 0 is shown first, so only the first dot starts highlighted.
            if (i == 0) {
                imageView.setImageResource(R.drawable.shape_point_orange);
            } else {
                imageView.setImageResource(R.drawable.shape_point_gray);
            }
            mLlPoint.addView(imageView);
        }
    }


    private void initGifList() {
        // The callback decides the final overlay state: success hides it and failure shows the
        // retry state.
        ShanMengUtils.getInstance().getHotGifs(new ShanMengUtils.SMGetHotGifsCallback() {
            @Override
            public void onSuccess(List<SMHotBean.DataEntity> list) {
                // The adapter gets the whole list and slices it into pages of 8 itself.
                GifExpressionPagerAdapter adapter = new GifExpressionPagerAdapter(mContext, list, GifExpressionKeyBoard.this);
                // The theme is read at this point, so setTheme only affects adapters built by
                // later successful loads.
                adapter.setTheme(theme);
                mViewPager.setAdapter(adapter);
                hideLoading();
            }

            @Override
            public void onFail(String msg) {
                showError();
            }
        });
        mViewPager.addOnPageChangeListener(new GuidePageChangeListener());
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // arg0 is the left visible page and arg2 its pixel offset, so both 0 means resting on
            // page 0. Example: dragging page 0 by 40px gives arg2 = 40, and the mTvSMProvide label
            // hides for the drag.
            if (arg0 == arg2 && arg2 == 0) {
                mTvSMProvide.setVisibility(VISIBLE);
            } else {
                mTvSMProvide.setVisibility(GONE);
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            // Repaints every dot: orange for the selected page and gray for the rest.
            for (int index = 0; index < mTotalPage; index++) {
                if (index == arg0) {
                    ((ImageView) mLlPoint.getChildAt(index)).setImageResource(R.drawable.shape_point_orange);
                } else {
                    ((ImageView) mLlPoint.getChildAt(index)).setImageResource(R.drawable.shape_point_gray);

                }
            }
            if (arg0 == 0) {
                mTvSMProvide.setVisibility(VISIBLE);
            } else {
                mTvSMProvide.setVisibility(GONE);

            }
        }
    }


    @Override
    public void keyClickedIndex(String code) {
        if (mCallback != null) {
            mCallback.onClick(code);
        }
    }

    private void showLoading() {
        mGifInfo.setVisibility(View.VISIBLE);
        mGifRetry.setVisibility(GONE);
        mLoading.setVisibility(View.VISIBLE);
        ll_gif_info.setVisibility(GONE);
        // The loading ImageView's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable drawable = (AnimationDrawable) mLoading.getBackground();
        drawable.start();
    }
    /**
     * Hides the whole overlay, including the retry and info rows, and stops the spinner animation.
     */
    private void hideLoading() {
        mGifInfo.setVisibility(GONE);
        mGifRetry.setVisibility(GONE);
        mLoading.setVisibility(View.GONE);
        ll_gif_info.setVisibility(GONE);
        AnimationDrawable drawable = (AnimationDrawable) mLoading.getBackground();
        drawable.stop();
    }

    /**
     * Shows the overlay with the retry button and info row, hides and stops the spinner, and
     * restores the retry label text.
     */
    private void showError() {
        mGifInfo.setVisibility(View.VISIBLE);
        mGifRetry.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        ll_gif_info.setVisibility(VISIBLE);
        mGifRetry.setText("点击重试");
        AnimationDrawable drawable = (AnimationDrawable) mLoading.getBackground();
        drawable.stop();
    }

    public void scrollToPosition(int position) {
        // Jumps to the page without the scroll animation.
        mViewPager.setCurrentItem(position, false);
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public int getCurrentPosition() {
        return mViewPager.getCurrentItem();
    }

    public int getItemCount() {
        // Counts the page views the pager currently holds as children, which can be fewer than the
        // adapter's 13 pages.
        return mViewPager.getChildCount();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_gif_retry) {
            // Shows the loading text at once; if still offline, showError below puts the retry
            // label back.
            mGifRetry.setText("加载中...");
            if (!SystemUtil.isNetworkConnected(getContext())) {
                showError();
            } else {
                showLoading();
                initGifList();
            }
        }
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
