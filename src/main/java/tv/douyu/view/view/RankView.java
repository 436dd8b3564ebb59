/*
 * Builds the live-room rank panel: a three-page ViewPager kept in step with a segment control, a
 * ViewSwitcher that slides between the pager area and a full rank list, and an optional
 * list-stealth switch. initView wires everything during construction and registers the view on the
 * default EventBus, which onDetachedFromWindow undoes; each RankListBean event is passed to both
 * week pages and the full list. checkNobleVisible decides whether to fetch the stealth status, and
 * a successful fetch inflates the stub switch. Toggles then go through setUserRoomListHideStatus,
 * which throttles requests with a shared counter and timer.
 */
package tv.douyu.view.view;

import com.dy.live.widgets.RankAllView;
import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;
import com.sevenheaven.segmentcontrol.SegmentControl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.DYSwitchButton;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.NobleConfigBean;
import tv.douyu.model.bean.UserRoomListHideStatusBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;

public class RankView extends RelativeLayout {

    ViewPager main_vp;

    SegmentControl segment_control;

    /**
     * Pages 0 and 1 of the pager; only the second one gets the listener that can slide to the full
     * rank list.
     */
    WeekRankView mWeekRankView1;
    WeekRankView mWeekRankView2;

    /**
     * Set only by the dialog constructor; with the XML constructors it stays null and is passed as
     * null to the fans page.
     */
    FansRankBean mFansRankBean;

    RankAllView rankAllView;

    FrameLayout rankContainer;

    ViewSwitcher viewSwitcher;

    /**
     * Pager pages in tab order; the adapter serves these same instances, so indexes here match the
     * segment indexes and the onPageSelected cases.
     */
    List<View> pageViews;
    private Context context;

    ViewStub mStub;

    /**
     * Null until the stealth status request succeeds and inflates the stub; the timer's onFinish
     * checks it for null before re-enabling it.
     */
    DYSwitchButton switch_invisibility;

    /**
     * Dismissed by the close button; null with the XML constructors, so the close button then does
     * nothing.
     */
    Dialog mDialog;

    /**
     * Number of toggles in the current throttle window; only the timer's onFinish resets it.
     */
    private int toggleCount = 0;
    /**
     * Non-null while a window is running, so only the first toggle of a window starts a timer.
     */
    private CountDownTimer toggleTimer;

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public RankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initView();
    }

    public RankView(Context context, Dialog dialog, FansRankBean fansRankBean) {
        super(context);

        this.context = context;
        mDialog = dialog;
        mFansRankBean = fansRankBean;

        initView();
    }

    /**
     * Called from every constructor; the layout is inflated into this view, so lookups on v search
     * this view's own children.
     */
    private void initView() {
        // Paired with the unregister in onDetachedFromWindow; without it the bus would keep
        // holding and calling this view after it leaves the window.
        EventBus.getDefault().register(this);

        View v = LayoutInflater.from(context)
                .inflate(air.tv.douyu.comics.R.layout.view_live_rank, this);

        mStub = (ViewStub) v.findViewById(R.id.stub_stealth);
        rankAllView = (RankAllView) v.findViewById(air.tv.douyu.comics.R.id.rank_all_view);
        rankContainer = (FrameLayout) v.findViewById(air.tv.douyu.comics.R.id.rank_container);
        viewSwitcher = (ViewSwitcher) v.findViewById(air.tv.douyu.comics.R.id.view_switcher);
        // One listener shared by the full rank list and the second week page: onNext slides the
        // full list in from the right, onPrevious slides back, and only onNext sends a dot.
        rankEventListener = new OnRankEventListener() {
            @Override
            public void onPrevious() {
                if (viewSwitcher != null) {
                    viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_in));
                    viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_out));
                    viewSwitcher.showPrevious();
                }
            }

            @Override
            public void onNext() {
                if (viewSwitcher != null) {
                    viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_in));
                    viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_out));
                    viewSwitcher.showNext();
                    PointManager.getInstance().dot("click_psendlist_wk_all|page_studio_p");
                }
            }
        };
        rankAllView.setOnRankEventListener(rankEventListener);

        v.findViewById(R.id.close_rank_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().dot("click_psendlist_close|page_studio_p", DotUtil.getRoomIdFromContext(context), null);
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });

        blackBackground = (DYImageView) v.findViewById(R.id.bg_black);

        // Room info and cover come from the hosting player activity; in any other context both
        // stay null and no blurred background is loaded.
        Object mRoomInfo = null;
        String roomCover = null;
        if (context instanceof MobilePlayerActivity) {
            mRoomInfo = ((MobilePlayerActivity) context).mRoomInfo;
        } else if (context instanceof AudioPlayerActivity) {
            mRoomInfo = ((AudioPlayerActivity) context).mRoomInfo;
        }


        // The cover is read and loaded only when the activity's room info is set, whatever the
        // cover field holds.
        if (mRoomInfo != null) {
            if (context instanceof MobilePlayerActivity) {
                roomCover = ((MobilePlayerActivity) context)
                        .roomCover;
            } else if (context instanceof AudioPlayerActivity) {
                roomCover = ((AudioPlayerActivity) context).roomCover;
            }

            DYImageLoader.getInstance().displayUrlWithBlur(context, blackBackground, 30, roomCover);

        }

        // Runs before the stealth switch can exist, so on this first call the no-nickname branch
        // finds it null and does nothing.
        checkNobleVisible();

        main_vp = (ViewPager) v.findViewById(air.tv.douyu.comics.R.id.main_vp);
        segment_control = (SegmentControl) v.findViewById(air.tv.douyu.comics.R.id.segment_control);
        segment_control.setIsCustomPage(true);
        segment_control.setStrokeColor("#ffffff");

        // Segment clicks drive the pager, and onPageSelected below drives the segment back, so
        // both stay on the same index.
        segment_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                main_vp.setCurrentItem(index);
            }
        });

        pageViews = new ArrayList<>();
        mWeekRankView1 = new WeekRankView(context, 2);
        mWeekRankView2 = new WeekRankView(context, 0);
        mWeekRankView2.setOnRankEventListener(rankEventListener);
        pageViews.add(mWeekRankView1);
        pageViews.add(mWeekRankView2);
        pageViews.add(new FansListView(context, mFansRankBean));

        // Starts on the middle page with segment 1 selected to match; an offscreen limit equal to
        // the page count (3) keeps every page attached instead of rebuilding it on each swipe.
        main_vp.setAdapter(new GuidePageAdapter());
        main_vp.setCurrentItem(1);
        main_vp.setOffscreenPageLimit(pageViews.size());
        segment_control.setSelectedIndex(1);

        main_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int index) {
                segment_control.setSelectedIndex(index);
                // Each page sends its own dot: index 0 with no room id, index 1 with the room id,
                // and index 2 with badge JSON.
                if (index == 0) {
                    PointManager.getInstance().dot("click_psendlist_day|page_studio_p");
                } else if (index == 1) {
                    PointManager.getInstance().dot("click_psendlist_wk|page_studio_p", DotUtil.getRoomIdFromContext(context), null);
                } else if (index == 2) {
                    PointManager.getInstance().dotWithJson("click_psendlist_fans|page_studio_p", DotUtil.getBadgeJson(""));
                }
            }
        });

    }

    /**
     * Requests the stealth status only for a user with a nickname, when the hosting player
     * activity has a member info with a non-empty getIh() value or, in any other context, when the
     * user's noble level config allows room hide; every other case leaves the stub uninflated.
     */
    void checkNobleVisible() {

        if (UserInfoManger.getInstance().hasNickname()) {
            if (context instanceof MobilePlayerActivity) {
                MemberInfoResBean resBean = ((MobilePlayerActivity) context).getMemberInfoResBean();
                if (resBean != null && !TextUtils.isEmpty(resBean.getIh())) {
                    getUserRoomListHideStatus();
                    return;
                }
            } else if (context instanceof AudioPlayerActivity) {
                MemberInfoResBean resBean = ((AudioPlayerActivity) context).getMemberInfoResBean();
                if (resBean != null && !TextUtils.isEmpty(resBean.getIh())) {
                    getUserRoomListHideStatus();
                    return;
                }
            } else {
                NobleConfigBean nobleConfigBean = NobleManager.getInstance().getNobleConfig(UserInfoManger.getInstance().getNobleLevel());
                if (nobleConfigBean != null && nobleConfigBean.hasIntoRoomHide()) {
                    getUserRoomListHideStatus();
                    return;
                }
            }
        } else if (switch_invisibility != null) {
            switch_invisibility.setChecked(false);
        }
    }

    /**
     * Queries with the current room id. On success the stub is inflated and the switch is checked
     * only when the first entry's status is "1"; the change listener is attached after that, so
     * the initial setChecked sends no request. On failure the stub stays uninflated.
     */
    void getUserRoomListHideStatus() {
        APIHelper.getInstance().getUserRoomListHideStatus(2, RoomInfoManager.getInstance().getRoomId(), new DefaultListCallback<UserRoomListHideStatusBean>() {
            @Override
            public void onSuccess(List<UserRoomListHideStatusBean> data) {
                super.onSuccess(data);
                MasterLog.debug("RankView", "data:" + data);
                View inflate = mStub.inflate();
                switch_invisibility = (DYSwitchButton) inflate.findViewById(R.id.switch_invisibility);
                if (data != null && data.size() > 0 && data.get(0).getStatus().equals("1")) {
                    switch_invisibility.setChecked(true);

                }
                switch_invisibility.setOnCheckedChangeListener(new DYSwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(DYSwitchButton view, boolean isChecked) {
                        setUserRoomListHideStatus(isChecked);
                    }
                });


            }

            @Override
            public void onFailure(String msgErrorCode, String msg) {
                super.onFailure(msgErrorCode, msg);
                MasterLog.debug("RankView", "msg:" + msg);
            }
        });

    }

    /**
     * Rate limit. The first toggle starts a 3-second timer, and toggles 1 to 4 in that window each
     * send a request. The 5th shows the toast, sends nothing, puts the switch back and disables it
     * until the timer resets the count.
     */
    void setUserRoomListHideStatus(boolean isChecked) {
        toggleCount += 1;
        if (toggleCount >= 5) {
            ToastUtils.show((CharSequence) "操作过于频繁，请稍后尝试");
            switch_invisibility.setCheckedWithoutCallListener(!isChecked);
            switch_invisibility.setEnabled(false);
        } else {
            if (toggleTimer == null) {
                // The window is fixed from the first toggle, not sliding: with a first toggle at 0
                // s, a toggle at 2.9 s still counts toward the limit of 5, while one at 3.1 s
                // finds the count reset and starts a new window. The interval equals the duration,
                // so onTick has nothing to do.
                toggleTimer = new CountDownTimer(3000, 3000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        toggleCount = 0;
                        toggleTimer = null;
                        if (switch_invisibility != null) {
                            switch_invisibility.setEnabled(true);
                        }
                    }
                };
                toggleTimer.start();
            }

            // Checked opens list stealth and unchecked closes it; both send a dot with stat 1 or 0
            // and pass the same leading argument 2 and room id as the status query.
            if (isChecked) {
                PointManager.getInstance().dotWithJson("click_psendlist_instealth_setting|page_studio_p", DotUtil.getStatJson("1"));

                // On success the reply goes to onText, which logs it through NobleVisibleCallback
                // and then shows the opened toast; a failure is only logged.
                APIHelper.getInstance().openRoomListHide(2, RoomInfoManager.getInstance().getRoomId(), new NobleVisibleCallback() {
                    @Override
                    public void onSuccess(Object var) {
                        onText((String) var);
                    }

                    @Override
                    public void onText(String value) {
                        super.onText(value);
                        ToastUtils.show((CharSequence) "榜单隐身开启");
                    }


                });
            } else {
                PointManager.getInstance().dotWithJson("click_psendlist_instealth_setting|page_studio_p", DotUtil.getStatJson("0"));
                APIHelper.getInstance().closeRoomListHide(2, RoomInfoManager.getInstance().getRoomId(), new NobleVisibleCallback() {
                    @Override
                    public void onSuccess(Object var) {
                        onText((String) var);
                    }

                    @Override
                    public void onText(String value) {
                        super.onText(value);
                        ToastUtils.show((CharSequence) "榜单隐身关闭");
                    }


                });
            }
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. All three
     * rank views update from the same bean, and then the pager adapter is notified.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(RankListBean bean) {
        mWeekRankView1.onEventMainThread(bean);
        mWeekRankView2.onEventMainThread(bean);
        rankAllView.onEventMainThread(bean);
        main_vp.getAdapter().notifyDataSetChanged();
    }

    /**
     * Called when the back key pressed.
     *
     * @return If the user has changed the view, returns true, otherwise returns false.
     */
    public boolean onBackPressed() {
        // The full rank list is reached only through onNext, so when it is showing, going back
        // runs the same slide-out as onPrevious.
        if (viewSwitcher.getCurrentView() == rankAllView) {
            viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.left_in));
            viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), com.evmeto.yuba.R.anim.right_out));
            viewSwitcher.showPrevious();
            return true;
        } else
            return false;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves the fixed pageViews instances: instantiateItem adds the page and returns the view
     * itself as its key, which is why isViewFromObject is an identity check.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

    }


    /**
     * RankView event listener
     */
    public interface OnRankEventListener {
        void onPrevious();

        void onNext();
    }

    private OnRankEventListener rankEventListener;
    /**
     * Shows the blurred room cover when initView loads one.
     */
    private DYImageView blackBackground;

    /**
     * Base for the stealth open and close callbacks: onSuccess casts the reply to String and
     * routes it to onText, and both the text and any failure message are only logged.
     */
    class NobleVisibleCallback extends DefaultStringCallback {
        @Override
        public void onSuccess(Object var) {
            onText((String) var);
        }

        @Override
        public void onText(String value) {
            super.onText(value);
            MasterLog.debug("RankView", value);
        }

        @Override
        public void onFailure(String msgErrorCode, String msg) {
            super.onFailure(msgErrorCode, msg);
            MasterLog.debug("RankView", msg);
        }
    }
}
