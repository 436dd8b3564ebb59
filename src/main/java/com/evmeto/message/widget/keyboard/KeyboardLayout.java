/*
 * Hosts three keyboards, for emoticons, expressions and hot GIFs, as fixed pages of a ViewPager,
 * with one tab icon per page. Tab clicks and page swipes both keep the selected icon and the pager
 * in step. The expression list is loaded from ExpressionTable the first time page 1 is reached by
 * either route. Events from the keyboards are relayed to one OnKeyboardCallback. The first time
 * the layout is made visible, a one-time popup points at the GIF tab, and a flag in shared
 * preferences records that it was shown.
 */
package com.evmeto.message.widget.keyboard;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.message.R;
import com.evmeto.message.bean.ExpressionDetail;
import com.evmeto.message.data.database.crud.ExpressionTable;
import com.evmeto.message.utils.SharedPreferencesUtils;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.JsPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘
 */
public class KeyboardLayout extends RelativeLayout implements View.OnClickListener,
        EmoticonKeyboard.EmoticonDescCallback,
        ExpressionKeyboard.OnSendExpressionListener,GifExpressionKeyBoard.OnGifItemClickListener {

    private ImageView mEmoticon;    // 表情
    private ImageView mExpression;  // 表情
    private ImageView mGif;         // 动态表情
    private ViewPager mViewPager;

    /**
     * The three keyboard views in page order: 0 emoticon, 1 expression, 2 GIF. The pager adapter
     * reuses these same instances.
     */
    private List<View> mChildList;
    private KeyboardPagerAdapter mAdapter;
    private OnKeyboardCallback onKeyboardCallback;

    private EmoticonKeyboard mEmoticonKeyboard;
    private ExpressionKeyboard mExpressionKeyboard;
    private GifExpressionKeyBoard mGifKeyboard;
    /**
     * Holds the last hint popup shown so dismissPopWindow can close it; null if none was shown.
     */
    private JsPopupWindow popWindow;
    /**
     * Set once the expression list is loaded, so page visits and tab clicks read the table only
     * once.
     */
    private boolean hasLoadExpression;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: init creates the child keyboards that the adapter in initView needs, and
        // initListener needs the views that initView finds.
        init();
        initView();
        initListener();
    }

    private void init() {
        mChildList = new ArrayList<>();
        mEmoticonKeyboard = new EmoticonKeyboard(getContext());
        mExpressionKeyboard = new ExpressionKeyboard(getContext());
        mGifKeyboard = new GifExpressionKeyBoard(getContext());
        mChildList.add(mEmoticonKeyboard);
        mChildList.add(mExpressionKeyboard);
        mChildList.add(mGifKeyboard);
    }

    private void initView() {
        inflate(getContext(), R.layout.im_keyboard_layout, this);
        mEmoticon = (ImageView) findViewById(R.id.iv_emoticon);
        mExpression = (ImageView) findViewById(R.id.iv_expression);
        mGif = (ImageView) findViewById(R.id.iv_gif);
        mViewPager = (ViewPager) findViewById(R.id.vp_keyboard);

        mAdapter = new KeyboardPagerAdapter(mChildList);
        mViewPager.setAdapter(mAdapter);

        // Page 0 shows first, so its icon starts selected.
        mEmoticon.setSelected(true);
        mExpression.setSelected(false);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // This runs on every call with VISIBLE, but the preference check limits the popup to the
        // first time.
        if (visibility == VISIBLE) {
            boolean isHotGif = SharedPreferencesUtils.getData(getContext(), "hotGifNotice", false);

            if (!isHotGif) {
                // Builds a 126x34dp popup that closes on an outside touch and is anchored on the
                // GIF icon, shifted 40dp to the left.
                popWindow = new JsPopupWindow.Builder()
                        .setContentViewId(R.layout.im_popup_hot_gif_info2)
                        .setContext(getContext())
                        .setOutSideCancle(true)
                        .setHeight((int) Util.dip2px(getContext(), 34f))
                        .setWidth((int) Util.dip2px(getContext(), 126f))
                        .setAnimation(R.style.anim_pop)
                        .build()
                        .showAsLocation(mGif, (int)-Util.dip2px(getContext(), 40f), 0);

                // Saved right after showing, so later calls, including ones in new sessions, skip
                // the popup.
                SharedPreferencesUtils.saveData(getContext(), "hotGifNotice", true);
            }
        }
    }

    private void initListener() {
        mEmoticon.setOnClickListener(this);
        mExpression.setOnClickListener(this);
        mGif.setOnClickListener(this);
        mEmoticonKeyboard.setEmoticonCallback(this);
        mExpressionKeyboard.setOnSendExpressionListener(this);
        mGifKeyboard.setOnItemClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int curr = mViewPager.getCurrentItem();
                // A positive offset means the pager is between pages. From page 0 the expression
                // keyboard is reset to its first inner page, and from page 1 the emoticon keyboard
                // is moved to its last one, so the incoming keyboard shows the edge nearest the
                // swipe.
                if (positionOffset > 0) {
                    if (curr == 0) {
                        mExpressionKeyboard.scrollToPosition(0);
                    } else if (curr == 1) {
                        mEmoticonKeyboard.scrollToPosition(mEmoticonKeyboard.getItemCount() - 1);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                mEmoticon.setSelected(position == 0);
                mExpression.setSelected(position == 1);
                mGif.setSelected(position == 2);
                // Each keyboard is given its own current position; for the GIF keyboard this
                // stores its inner pager's current item.
                if (position == 0) {
                    mEmoticonKeyboard.setCurrentPosition(mEmoticonKeyboard.getCurrentPosition());
                } else if (position == 1) {
                    mExpressionKeyboard.setCurrentPosition(mExpressionKeyboard.getCurrentPosition());
                    // Uses the same one-time guard as the tab click, so whichever route reaches
                    // page 1 first loads the list.
                    if (!hasLoadExpression) {
                        setExpressionData(ExpressionTable.getInstance().getExpressionList());
                        hasLoadExpression = true;
                    }
                } else if (position == 2) {
                    mGifKeyboard.setCurrentPosition(mGifKeyboard.getCurrentPosition());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.iv_emoticon) {
            mEmoticon.setSelected(true);
            mExpression.setSelected(false);
            mGif.setSelected(false);
            // Passing false jumps without animation; onPageSelected then fires and sets the same
            // icon state.
            mViewPager.setCurrentItem(0, false);
            mEmoticonKeyboard.scrollToPosition(mEmoticonKeyboard.getCurrentPosition());
        } else if (vid == R.id.iv_expression) {
            mEmoticon.setSelected(false);
            mExpression.setSelected(true);
            mGif.setSelected(false);
            mViewPager.setCurrentItem(1, false);
            // The list is loaded before the inner scroll below, so that scroll runs against the
            // loaded data.
            if (!hasLoadExpression) {
                setExpressionData(ExpressionTable.getInstance().getExpressionList());
                hasLoadExpression = true;
            }
            mExpressionKeyboard.scrollToPosition(mExpressionKeyboard.getCurrentPosition());
        } else if (vid == R.id.iv_gif) {
            mEmoticon.setSelected(false);
            mExpression.setSelected(false);
            mGif.setSelected(true);
            mViewPager.setCurrentItem(2, false);
            mEmoticonKeyboard.scrollToPosition(mEmoticonKeyboard.getCurrentPosition());
        }
    }

    /**
     * Synchronized on this layout. It does not set hasLoadExpression, so the first visit to page 1
     * still loads from ExpressionTable and replaces this list.
     */
    public synchronized void setExpressionData(List<ExpressionDetail> list) {
        mExpressionKeyboard.setData(list);
    }

    /**
     * Serves prebuilt views: instantiateItem attaches the stored view and destroyItem detaches it,
     * so each keyboard object, and its state, outlives its page being rebuilt.
     */
    public class KeyboardPagerAdapter extends PagerAdapter {

        private List<View> mList;

        public KeyboardPagerAdapter(List<View> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    @Override
    public void onDescCallback(String code, String desc) {
        // When no OnKeyboardCallback is registered, these relays drop the event.
        if (onKeyboardCallback != null) {
            onKeyboardCallback.onEmotionCallback(code, desc);
        }
    }

    @Override
    public void onSendExpression(ExpressionDetail detail) {
        if (onKeyboardCallback != null) {
            onKeyboardCallback.onSendExpression(detail);
        }
    }

    public void setOnKeyboardCallback(OnKeyboardCallback onKeyboardCallback) {
        this.onKeyboardCallback = onKeyboardCallback;
    }

    public interface OnKeyboardCallback {
        void onEmotionCallback(String code, String desc);
        void onSendExpression(ExpressionDetail detail);
        void onSendGifExpression(String code);
    }

    /**
     * 设置表情包等皮肤
     *
     * @param theme
     */
    public void setTheme(String theme){
        // The theme reaches only the expression and GIF keyboards; the GIF keyboard applies it
        // only when its list next loads.
        if(this.mExpressionKeyboard!=null){
            mExpressionKeyboard.setTheme(theme);
        }
        if(this.mGifKeyboard!=null){
            mGifKeyboard.setTheme(theme);
        }
    }

    @Override
    public void onClick(String code) {
        if (onKeyboardCallback != null) {
            onKeyboardCallback.onSendGifExpression(code);
        }
    }


    /*
    * 关闭热门弹框
    * */
    public void dismissPopWindow() {
        // Does nothing if this layout never showed a popup.
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }
}
