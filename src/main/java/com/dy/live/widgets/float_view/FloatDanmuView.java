/*
 * A floating panel that shows chat (danmu) and gift messages in two lists inside a ViewSwitcher,
 * lets the user type and send a message, and scrolls a timed notice banner. init inflates the
 * layout, binds the views through ButterKnife and gives each list its own adapter over a backing
 * ArrayList, which appendDanmu and appendGift later grow through mHandler. Taps on the click area,
 * arrow or live count reach onFloatClick, which toggles between expand and collapse. Both animate
 * the switcher's height and call updateViewSize, and the expanded flag they set decides whether
 * new text also goes to the one-line preview. The two tabs and the send button are handled in
 * onClick.
 */
package com.dy.live.widgets.float_view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.dy.live.adapter.FloatDanmuAdapter;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;

public class FloatDanmuView extends FloatBaseView {

    private static final String LOG_TAG = "ZC_FloatDanmuView";

    /**
     * These fields are filled by FloatDanmuView$$ViewInjector.inject during init and are null
     * before it runs.
     */
    @InjectView(R.id.txtOneLine)
    TextView mTxtOneLineDanmu;

    @InjectView(R.id.txtLiveCount)
    TextView mTxtLiveCount;

    @InjectView(R.id.imgExpend)
    ImageView mImgExpend;

    @InjectView(R.id.oneLineLayout)
    LinearLayout mOneLineLayout;

    @InjectView(R.id.listViewDanmu)
    ListView mListViewDanmu;

    @InjectView(R.id.click_area)
    LinearLayout mClickArea;

    @InjectView(R.id.view_switcher)
    ViewSwitcher mSwitcher;

    @InjectView(R.id.listViewGift)
    ListView mListViewGift;

    @InjectView(R.id.ll_tab)
    LinearLayout mLLtab;

    @InjectView(R.id.ll_danmu)
    LinearLayout mLLdanmu;

    @InjectView(R.id.ll_gift)
    LinearLayout mLLgift;

    @InjectView(R.id.edit_send_danmu)
    EditText mETdanmu;

    @InjectView(R.id.line)
    View mLine;

    @InjectView(R.id.edit_layout)
    LinearLayout mEditLayout;

    @InjectView(R.id.rl_gift)
    RelativeLayout mRlGift;

    @InjectView(R.id.tv_empty_gift)
    TextView mTvEmptyGift;
    @InjectView(R.id.li_danmu)
    LinearLayout liDanmu;
    @InjectView(R.id.tv_zimu)
    TextView tvZimu;

    /**
     * Read by onFloatClick to pick collapse or expand, and by the append methods to decide whether
     * to update the preview line; expand and collapse set it at their start, before any animation
     * runs.
     */
    private boolean expanded = true;  // 默认为展开状态

    private FloatDanmuAdapter danmuAdapter;
    private FloatDanmuAdapter giftAdapter;
    /**
     * Backing lists shared with the adapters: each append adds to one list and then calls
     * notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<CharSequence> danmuList;
    private ArrayList<CharSequence> giftList;

    /**
     * Null when the view is built through the XML constructors, in which case onClick ignores the
     * send button.
     */
    private SendDanmuListener listener;

    /**
     * Only constructor that takes a listener; it is stored before init, though init does not read
     * it.
     */
    public FloatDanmuView(Context context, SendDanmuListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    public FloatDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatDanmuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates layout_float_danmu as children of this view and then binds the fields; every later
     * line uses bound views, so inject must come before the listener and adapter setup.
     */
    protected void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_float_danmu, this);
        ButterKnife.inject(this);

        // These four views send their touches to this object's own touch handling, inherited from
        // FloatBaseView.
        mTxtOneLineDanmu.setOnTouchListener(this);
        mImgExpend.setOnTouchListener(this);
        mOneLineLayout.setOnTouchListener(this);
        mClickArea.setOnTouchListener(this);
        danmuList = new ArrayList<>();
        danmuAdapter = new FloatDanmuAdapter(getContext(), R.layout.layout_float_danmu_item, danmuList);
        mListViewDanmu.setAdapter(danmuAdapter);
        giftList = new ArrayList<>();
        giftAdapter = new FloatDanmuAdapter(getContext(), R.layout.layout_float_danmu_item, giftList);
        mListViewGift.setAdapter(giftAdapter);
        // The chat tab starts marked selected; onClick keeps these two flags opposite.
        mLLdanmu.setSelected(true);
        mLLgift.setSelected(false);
    }


    /**
     * No messages are handled; this class uses mHandler only to post Runnables.
     */
    @Override
    void onHandleMessage(Message msg) {
    }

    /**
     * 弹窗展开
     */
    private void expand() {
        // The flag is set before animating, so a tap during the 200 ms run already sees the new
        // state. Clearing both animations first stops any half-done expand or collapse.
        expanded = true;
        mSwitcher.clearAnimation();
        mImgExpend.clearAnimation();

        // 要转的180度(逆时针方向)
        RotateAnimation rotateAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The icon rotates from 180 to 0 degrees about its centre, the reverse of collapse, over
        // the same 200 ms as the height change.
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);        //动画结束时停留在末位置

        mImgExpend.startAnimation(rotateAnimation);

        // This animation only drives layout height: at interpolatedTime t the switcher gets
        // dip2px(276 * t), so t = 0.5 gives 138 dp, growing from 0 to 276 dp. Setting the params
        // each frame triggers a relayout.
        Animation expandAnim = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSwitcher.getLayoutParams();
                float startHeight = 0;
                float endHeight = 276;
                layoutParams.height = DYDensityUtils.dip2px(startHeight + (endHeight - startHeight) * interpolatedTime);
                mSwitcher.setLayoutParams(layoutParams);
                MasterLog.info(LOG_TAG, "expand--- height = " + layoutParams.height);
            }
        };
        expandAnim.setDuration(200);

        expandAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // updateViewSize receives a height of 338 dp (60 + 276 + 2) before the list grows,
                // so the growing switcher has room; the preview shows the chat label meanwhile.
                updateViewSize(-100,DYDensityUtils.dip2px(60 + 276 + 2));
                mTxtOneLineDanmu.setText("聊天");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once open, the preview line is hidden and the tabs and divider are shown. Both
                // lists then scroll to their last item, and an empty adapter gives position -1.
                mTxtOneLineDanmu.setVisibility(View.GONE);
                mLLtab.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
                mListViewDanmu.smoothScrollToPosition(danmuAdapter.getCount() - 1);
                mListViewGift.smoothScrollToPosition(giftAdapter.getCount() - 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mSwitcher.startAnimation(expandAnim);
    }

    /**
     * 弹窗折叠
     */
    private void collapse() {
        // This mirrors expand: the flag is set first and any running animations are cleared.
        expanded = false;
        mSwitcher.clearAnimation();
        mImgExpend.clearAnimation();

        // 要转的180度(顺时针方向)
        RotateAnimation rotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(200);
        rotate.setFillAfter(true);        //动画结束时停留在末位置
        mImgExpend.startAnimation(rotate);

        // Height shrinks from 276 dp to 0; at t = 0.25 it is dip2px(276 - 276 * 0.25) =
        // dip2px(207).
        Animation expandAnim = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSwitcher.getLayoutParams();
                float startHeight = 276;
                float endHeight = 0;
                layoutParams.height = DYDensityUtils.dip2px(startHeight - (startHeight - endHeight) * interpolatedTime);
                mSwitcher.setLayoutParams(layoutParams);
                MasterLog.info(LOG_TAG, "collapse--- height = " + layoutParams.height);
            }
        };
        expandAnim.setDuration(200);
        expandAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // updateViewSize receives 62 dp (60 + 2) only after the list reaches zero height,
                // the reverse of the order used in expand.
                updateViewSize(-100,DYDensityUtils.dip2px(60 + 2));
                // With at least one chat message, the preview shows the latest one as a
                // single-line marquee, and setSelected(true) is what starts TextView marquee
                // scrolling. With none, the preview keeps its earlier text.
                if (danmuAdapter.getCount() > 0) {
                    mTxtOneLineDanmu.setText(danmuAdapter.getItem(danmuAdapter.getCount() - 1));
                    mTxtOneLineDanmu.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    mTxtOneLineDanmu.setSingleLine(true);
                    mTxtOneLineDanmu.setSelected(true);
                    mTxtOneLineDanmu.setFocusable(true);
                    mTxtOneLineDanmu.setFocusableInTouchMode(true);
                }
                mTxtOneLineDanmu.setVisibility(View.VISIBLE);
                mLLtab.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mSwitcher.startAnimation(expandAnim);
    }


    @Override
    void onFloatClick(View view) {
        MasterLog.verbose(LOG_TAG, "... [onFloatClick]");
        // Only these three ids toggle the panel; other views routed here are ignored. The stat
        // value records the state being left: "1" when collapsing from open, "0" when expanding.
        if (view.getId() == R.id.click_area || view.getId() == R.id.imgExpend
                || view.getId() == R.id.txtLiveCount) {
            Map map = new HashMap();
            if (expanded) {
                collapse();
                map.put("stat", "1");
            } else {
                expand();
                map.put("stat", "0");
            }
            // The event key and the map serialized by DotUtil.mapToJson are passed to
            // PointManager.
            PointManager.getInstance().dotWithParams("click_anchorlive_stype_msg|page_anlivestype_game", DotUtil.mapToJson(map));
        }
    }


    /**
     * Null or empty text is dropped before anything is posted.
     */
    public void appendDanmu(final CharSequence text) {
        MasterLog.verbose(LOG_TAG, "[appendTextView] text:" + text);
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The list change, notify and preview update run together in one Runnable on mHandler.
        // trimList receives the list and 5000 before each add.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DUtils.trimList(danmuList, 5000);
                danmuList.add(text);

                danmuAdapter.notifyDataSetChanged();
                // While the panel is collapsed, the latest text also goes to the preview line.
                if (!expanded) {
                    mTxtOneLineDanmu.setText(text);
                }
            }
        });
    }

    public void appendGift(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The empty-gift hint is hidden as soon as one non-empty gift arrives, and nothing in this
        // class shows it again.
        mTvEmptyGift.setVisibility(View.GONE);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DUtils.trimList(giftList, 5000);
                giftList.add(text);

                giftAdapter.notifyDataSetChanged();
                if (!expanded) {
                    // Gifts share the preview line with chat while collapsed, so it shows
                    // whichever message arrived last.
                    mTxtOneLineDanmu.setText(text);
                }
            }
        });
    }
    /**
     * result picks the banner text, travel and duration. Empty means an upcoming round (405 dp, 10
     * s); "1" means this user's outcome with the defaults (300 dp, 7 s); anything else means a
     * missed round (190 dp, 12.5 s).
     */
    public void appendRedToDanmu(String result, String got,String lostName,String endtime,String hourcount){
        int duration=7000;
        int distance=300;
        MasterLog.debug("FloatDanmuView:" + result+" ntotal:"+hourcount);
        PointManager.getInstance().dot("show_lottery_notice|page_live_anchor");
        if(TextUtils.isEmpty(result)){
            distance= 405;
            duration=10000;
            // endtime is parsed as seconds and multiplied by 1000 for the formatter, then shown as
            // hours:minutes in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            tvZimu.setText("通知:"+hourcount+"鱼翅红包雨即将来临!截止"+format.format(Long.valueOf(DYNumberUtils.parseLong(endtime)*1000))+"直播满1小时，即可领取红包！");
        }else if(TextUtils.equals("1",result)){
            // got is parsed as a float; a value above zero selects the won-amount text, and
            // anything else selects the no-luck text.
            if (DYNumberUtils.parseFloat(got)>0) {
                tvZimu.setText("通知:恭喜您开播已满1小时，获得 "+got+"鱼翅 红包！");
            }else{
                tvZimu.setText("通知:很遗憾，手气不佳，没有抢到红包~");
            }
        }else{
            duration= 12500;
            distance= 190;
                tvZimu.setText("通知:完美错过本轮 "+lostName+"鱼翅 的红包雨，直播满1小时即可领取红包，记得下次早点开播~");

        }
        // distance is converted from dp to pixels once and used as both the start and end offset.
        distance=DYDensityUtils.dip2px(distance);
        showZimuAnimation(duration,distance,distance);
    }

    private void showZimuAnimation(int duration,int from,int to) {
        // The text slides horizontally from +from to -to pixels. Repeat count 2 runs it three
        // times, so the default 7000 ms case lasts 21 s before onAnimationEnd hides the banner.
        TranslateAnimation translateAnimation = new TranslateAnimation(from, -to, 0, 0);
        translateAnimation.setDuration(duration);
        translateAnimation.setRepeatCount(2);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                liDanmu.setVisibility(View.GONE);
                tvZimu.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The container shows at once, while the text starts 200 ms later through tvZimu's own
        // message queue.
        liDanmu.setVisibility(View.VISIBLE);
        tvZimu.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvZimu.startAnimation(translateAnimation);
                tvZimu.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    /**
     * The text update goes through mHandler, the same queue the appends use.
     */
    public void onNotifyLiveCount(final CharSequence charSequence) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTxtLiveCount.setText(charSequence);
            }
        });
    }

    @OnClick({R.id.send_danmu, R.id.ll_danmu, R.id.ll_gift})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_danmu:
                // The text is trimmed; blank input or a null listener leaves the field untouched,
                // and otherwise the field is cleared after onSend.
                String send = mETdanmu.getText().toString().trim();
                // 发送弹幕
                if (!TextUtils.isEmpty(send) && listener != null) {
                    listener.onSend(send);
                    mETdanmu.setText("");
                    PointManager.getInstance().dot("click_popup_msg_send|page_live_anchor");
                }
                break;
            case R.id.ll_danmu:
                // 弹幕
                if (mSwitcher.getNextView() == mListViewDanmu) {
                    mSwitcher.showNext();
                    mLLdanmu.setSelected(true);
                    mLLgift.setSelected(false);
                }
                break;
            case R.id.ll_gift:
                // 礼物
                if (mSwitcher.getNextView() == mRlGift) {
                    mSwitcher.showNext();
                    mLLdanmu.setSelected(false);
                    mLLgift.setSelected(true);
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MasterLog.debug("FloatView", "onDetachedFromWindow");
        // The banner views are hidden on detach whatever animation was running; the null check
        // covers views that were never bound or were reset.
        if(liDanmu!=null){
            liDanmu.setVisibility(GONE);
            tvZimu.setVisibility(GONE);}
    }

    /**
     * onClick calls onSend with the trimmed, non-empty text from the send button.
     */
    public interface SendDanmuListener {

        void onSend(String msg);

    }


}
