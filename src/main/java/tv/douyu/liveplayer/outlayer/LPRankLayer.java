/*
 * Hosts a ranking panel with three pages in a ViewPager, two LPRankLayerWeekFragment instances and
 * a fans list fragment, kept in step with a SegmentControl. Layer events feed it. A rank list
 * event stores the latest RankListBean and pushes it to the rank page now shown. Other events
 * store member info and identity, or are passed on to the fans fragment. Views are built lazily in
 * onFirstUserVisible, which hands the danmu manager and fragment manager set earlier to the
 * fragments and adapter. A hide-status switch, inflated from a ViewStub once the server reports
 * the current state, sends open or close requests throttled by a shared click counter and timer.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.LiveDanmuManager;
import tv.douyu.lib.ui.DYSwitchButton;
import tv.douyu.liveplayer.event.LPFansListEvent;
import tv.douyu.liveplayer.event.LPFansRankUpdateEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPNoblePaySuccessEvent;
import tv.douyu.liveplayer.event.LPRankListEvent;
import tv.douyu.liveplayer.event.UserIdentityUpdateEvent;
import tv.douyu.liveplayer.fragment.LPFansListLayerFragment;
import tv.douyu.liveplayer.fragment.LPRankLayerWeekFragment;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.model.bean.UserRoomListHideStatusBean;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

public class LPRankLayer extends DYRtmpAbsLayer {

    private static String logTag = "RankFragment";

    private ViewPager viewPager;
    private SegmentControl segmentControl;
    private LPRankLayerWeekFragment weekRankFragment;
    private LPRankLayerWeekFragment dayRankFragment;
    private LPFansListLayerFragment fansFragment;
    private List<Fragment> fragments;
    private UserIdentity userIdentity;
    private LiveDanmuManager danmuManager;
    /**
     * Latest list from LPRankListEvent. It is kept so a rank page switched to later can be filled
     * from it, and changeRoom clears it to null.
     */
    private RankListBean rankListBean;
    private FragmentManager fragmentManager;
    private ViewStub stealthStub;
    private DYSwitchButton invisibilitySwitch;
    /**
     * Non-null only while a throttle window is running. onFinish sets it back to null, so the next
     * accepted click starts a new window.
     */
    private CountDownTimer throttleTimer;
    /**
     * Set from LPMemberInfoUpdateEvent. refreshInvisibility asks for the hide status only when its
     * getIh() value is non-empty.
     */
    private MemberInfoResBean memberInfo;

    /**
     * Toggles counted in the current throttle window. The timer resets it to 0.
     */
    private int clickCount=0;
    /**
     * When false, the next switch change callback skips the request. The callback sets it back to
     * true afterwards, so it suppresses only one change.
     */
    private boolean checkListenerEnabled = true;

    public LPRankLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The fans fragment is created here rather than in initViews, so fans events that arrive
        // before the views exist still have a fragment to reach.
        fansFragment =new LPFansListLayerFragment();
        fansFragment.setRankLayer(this);
    }

    public void setLiveDanmuManager(LiveDanmuManager danmuManager) {
        this.danmuManager = danmuManager;
    }


    public RankListBean getRankListBean() {
        return rankListBean;
    }

    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    private void initViews() {
        viewPager = (ViewPager) ButterKnife.findById(this, R.id.main_vp);
        segmentControl = (SegmentControl) ButterKnife.findById(this, R.id.segment_control);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });


        // The stub stays uninflated until a hide-status response arrives.
        stealthStub = (ViewStub) ButterKnife.findById(this, R.id.stub_stealth);

        fragments = new ArrayList<>();
        // Page order is fixed: dayRankFragment at index 0, weekRankFragment at 1, fansFragment at
        // 2. Both onPageSelected and dispatchRankList switch on these indexes.
        dayRankFragment = LPRankLayerWeekFragment.newInstance(2);
        weekRankFragment = LPRankLayerWeekFragment.newInstance(0);
        dayRankFragment.setRankLayer(this);
        dayRankFragment.setDanmuManager(danmuManager);
        weekRankFragment.setRankLayer(this);
        weekRankFragment.setDanmuManager(danmuManager);
        fansFragment.setDanmuManager(danmuManager);


        fragments.add(dayRankFragment);
        fragments.add(weekRankFragment);
        fragments.add(fansFragment);

        // A limit equal to the page count keeps all three fragments alive while paging between
        // them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new MainViewPagerAdapter(fragmentManager, fragments));
        // The page change listener is added below, so this first selection neither updates the
        // segment control nor pushes a rank list. The segment is set by hand, and the list arrives
        // with the next rank event.
        viewPager.setCurrentItem(1);
        segmentControl.setSelectedIndex(1);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Refills the rank page now shown from the stored rankListBean, which is still
                // null if no rank event has come yet. The fans page at index 2 is fed only by its
                // own events.
                segmentControl.setSelectedIndex(position);
                switch (position) {
                    case 0:
                        dayRankFragment.updateRankList(rankListBean);
                        break;
                    case 1:
                        weekRankFragment.updateRankList(rankListBean);
                        break;
                    default:
                        break;
                }

                if (position == 0) {
                    PointManager.getInstance().sendEvent("click_hsendlist_day|page_studio_l");
                } else if (position == 1) {
                    PointManager.getInstance().dot("click_hsendlist_wk|page_studio_l", RoomInfoManager.getInstance().getRoomId(), null);
                } else if (position == 2) {
                    PointManager.getInstance().sendEventWithParams("click_hsendlist_fans|page_studio_l", DotUtil.getBadgeJson(null));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void onFirstUserVisible() {
        inflate(getContext(), R.layout.lp_layer_rank, this);
        initViews();
        // Passing true lets a status change from this first fetch send a request through the
        // switch listener.
        refreshInvisibility(true);
    }

    /**
     * Called after a noble payment. Passing false makes the next switch change caused by the
     * refreshed status skip the request.
     */
    public void checkNobleVisible() {
        refreshInvisibility(false);
    }


    /**
     * With a nickname, the status is fetched only when memberInfo has a non-empty getIh(), and the
     * flag waits for the switch listener to consume it. Without a nickname, the switch is turned
     * off while the flag may be false, then the flag is forced back to true either way.
     */
    private void refreshInvisibility(boolean enableCheckListener) {
        if (UserInfoManger.getInstance().hasNickname()) {
            if(memberInfo!=null&&!TextUtils.isEmpty(memberInfo.getIh())) {
                checkListenerEnabled = enableCheckListener;
                getUserRoomListHideStatus();//获取是否隐身
            }
        } else {
            checkListenerEnabled = enableCheckListener;
            if (invisibilitySwitch != null) {
                invisibilitySwitch.setChecked(false);
            }
            checkListenerEnabled = true;
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPRankListEvent) {
            dispatchRankList(((LPRankListEvent) event).getRankList());
        } else if (event instanceof LPMemberInfoUpdateEvent) {
            this.memberInfo = ((LPMemberInfoUpdateEvent) event).getMemberInfo();
        } else if (event instanceof UserIdentityUpdateEvent) {
            this.userIdentity = ((UserIdentityUpdateEvent) event).getIdentity();
        } else if (event instanceof LPFansListEvent) {
            fansFragment.onFansListEvent((LPFansListEvent) event);
        } else if (event instanceof LPFansRankUpdateEvent) {
            fansFragment.onFansRankUpdateEvent((LPFansRankUpdateEvent) event);
        } else if (event instanceof LPNoblePaySuccessEvent) {
            checkNobleVisible();
        }
    }

    /**
     * The list is stored even before views exist. viewPager stays null until onFirstUserVisible,
     * so nothing is pushed then. Only index 0 or 1 receives it, and the other rank page picks it
     * up in onPageSelected.
     */
    private void dispatchRankList(RankListBean rankListBean) {
        this.rankListBean = rankListBean;
        if (viewPager != null) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    dayRankFragment.updateRankList(rankListBean);
                    break;
                case 1:
                    weekRankFragment.updateRankList(rankListBean);
                    break;
                default:
                    break;
            }
        }
    }

    private void getUserRoomListHideStatus() {
        // A first entry with status "1" turns the switch on and any other status turns it off. A
        // null or empty list leaves the switch as it is.
        APIHelper.getInstance().getUserRoomListHideStatus(2, RoomInfoManager.getInstance().getRoomId(), new DefaultListCallback<UserRoomListHideStatusBean>() {
            @Override
            public void onSuccess(final List<UserRoomListHideStatusBean> data) {
                super.onSuccess(data);
                MasterLog.debug(logTag, "data:" + data);
                // A ViewStub can be inflated only once, so the stub is inflated only while
                // invisibilitySwitch is still null.
                if (invisibilitySwitch == null && stealthStub != null) {
                    invisibilitySwitch = (DYSwitchButton) stealthStub.inflate().findViewById(R.id.switch_invisibility);
                }
                if (invisibilitySwitch == null) {
                    MasterLog.info("view not init..");
                    return;
                }

                if (data != null && data.size() > 0) {
                    if (data.get(0).getStatus().equals("1")) {
                        invisibilitySwitch.setChecked(true);
                    } else {
                        invisibilitySwitch.setChecked(false);
                    }
                }
                // Each change calls setUserRoomListHideStatus unless checkListenerEnabled was
                // cleared, then re-arms the flag.
                invisibilitySwitch.setOnCheckedChangeListener(new DYSwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(DYSwitchButton buttonView, boolean isChecked) {
                        if(checkListenerEnabled){
                            setUserRoomListHideStatus(isChecked);
                        }
                        checkListenerEnabled = true;
                    }
                });
            }

            @Override
            public void onFailure(String statusCode, String msg) {
                super.onFailure(statusCode, msg);
                MasterLog.debug(logTag, "msg:" + msg);
            }
        });
    }

    /**
     * At most four requests per window. The first click starts a 3 s timer, clicks 1–4 send a
     * request, and from click 5 on the switch is put back and disabled with nothing sent until the
     * timer resets the count and re-enables it.
     */
    private void setUserRoomListHideStatus(boolean hide) {
        clickCount++;
        if (clickCount >= 5) {
            ToastUtils.show("操作过于频繁，请稍后尝试");
            // setCheckedWithoutCallListener restores the earlier position without re-entering this
            // method through the listener.
            invisibilitySwitch.setCheckedWithoutCallListener(!hide);
            invisibilitySwitch.setEnabled(false);
        } else {
            // The timer starts on the first accepted click of a window, and later clicks do not
            // restart it. Example: clicks at 0 s, 1 s, 2 s and 2.5 s each send a request, a fifth
            // at 2.8 s is refused, and at 3 s the count returns to 0.
            if (throttleTimer == null) {
                // Duration and interval are both 3000 ms, so onTick has no work and only onFinish
                // matters.
                throttleTimer = new CountDownTimer(3000L, 3000L){
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        clickCount = 0;
                        throttleTimer = null;
                        if (invisibilitySwitch != null) {
                            invisibilitySwitch.setEnabled(true);
                        }
                    }
                };
                throttleTimer.start();
            }
            if (hide) {
                PointManager.getInstance().sendEventWithParams("click_hsendlist_instealth_setting|page_studio_l", DotUtil.getStatJson("1"));
                APIHelper.getInstance().openUserRoomListHide(2, RoomInfoManager.getInstance().getRoomId(), new DefaultStringCallback() {
                    @Override
                    public void onText(String text) {
                        super.onText(text);
                        ToastUtils.show("榜单隐身开启");
                    }
                });
            } else {
                PointManager.getInstance().sendEventWithParams("click_hsendlist_instealth_setting|page_studio_l", DotUtil.getStatJson("0"));
                APIHelper.getInstance().closeUserRoomListHide(2, RoomInfoManager.getInstance().getRoomId(), new DefaultStringCallback() {
                    @Override
                    public void onText(String text) {
                        super.onText(text);
                        ToastUtils.show("榜单隐身关闭");
                    }
                });
            }
        }
    }


    @Override
    public void onCreate() {

    }

    public void changeRoom() {
        // Cleared so that switching pages in the new room cannot show the previous room's list.
        rankListBean = null;
        if (dayRankFragment != null) {
            dayRankFragment.clearRankList();
        }
        if (weekRankFragment != null) {
            weekRankFragment.clearRankList();
        }
        if(fansFragment!=null){
            fansFragment.resetFansList();
        }
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        // Cancelling keeps onFinish from touching the switch after the activity has finished.
        if (throttleTimer != null) throttleTimer.cancel();
    }

    @Override
    public void onRoomChange() {
        changeRoom();
    }


    public void addDynamicFragment(FragmentManager manager) {
        // Only stores the manager. initViews passes it to MainViewPagerAdapter, so it has to be
        // set before onFirstUserVisible.
        this.fragmentManager = manager;
    }


}
