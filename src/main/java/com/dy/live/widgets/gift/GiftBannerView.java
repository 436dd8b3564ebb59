/*
 * A LinearLayout that stacks live-room banners: gift banners, noble banners and one welcome
 * ("sixest") banner at a time. Gift and noble entries first refresh a banner of the same user and
 * item, then append while under maxBannerCount, and otherwise displace the weakest child, ranked
 * by type and price read from each child's LiveBannerBean tag. A gift that would displace a locked
 * banner waits in pendingGiftWrapper and is retried when LiveViewFactory reports a banner
 * entering. Sixest entries come from sixestQueue one at a time; the dismiss callback pops the head
 * and shows the next.
 */
package com.dy.live.widgets.gift;

import air.tv.douyu.android.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.TribeCallWelcomeBean;
import com.evmeto.live.common.beans.GiftBean;
import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.danmu.action.IBanner;
import com.dy.live.utils.LiveViewFactory;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.businessframework.welcomebanner.WelcomeBannerHelper;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.model.bean.LiveBannerBean;
import tv.douyu.model.bean.NobleConfigBean;

/**
 * 横幅条展示模块
 */

public class GiftBannerView extends LinearLayout implements IBanner, LiveViewFactory.OnBannerEnterListener, LiveViewFactory.onSixestDismissListener {
    public interface Type {
        int typeFirst = 0;
        int typeSecond = 1;
        int typeThird = 2;
    }

    /**
     * Cap on children checked by the gift and noble paths; stays 3 when reversed, becomes 2
     * otherwise in initBanners.
     */
    private int maxBannerCount = 3;
    private LiveViewFactory bannerFactory;
    /**
     * The head (index 0) is the entry on screen while sixestShowing is true; it is removed only in
     * onSixestDismiss.
     */
    private List<RoomWelcomeMsgBean> sixestQueue;    //六座队列
    private boolean sixestShowing = false;           //六座是否正在展示

    private Context context;
    /**
     * True when styleValue is 0; noble banners are built with reversed and welcome banners with
     * !reversed.
     */
    private boolean reversed;
    private int styleValue;

    private WelcomeBannerHelper welcomeBannerHelper;
    /**
     * Holds at most one gift; a later locked-out gift replaces it only if its type and price are
     * both at least as high.
     */
    private LiveGiftsWrapper pendingGiftWrapper;//横幅条满，有礼物进来 - 挂起等待押后显示。

    public GiftBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.gift_banner_view);
        // Attribute index 1 with default 0, so an absent attribute gives reversed true and a cap
        // of 3.
        styleValue = a.getInteger(1, 0);
        reversed = (styleValue == 0);
        a.recycle();

        // Must run after reversed is set, since initBanners derives the cap from it.
        initBanners();
    }

    public GiftBannerView(Context context) {
        this(context, null);
    }

    public GiftBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initBanners() {
        maxBannerCount = (reversed) ? maxBannerCount : 2;
        bannerFactory = new LiveViewFactory(context);
        bannerFactory.setOnSixestDismissListener((LiveViewFactory.onSixestDismissListener) this);
        bannerFactory.setOnBannerEnterListener((LiveViewFactory.OnBannerEnterListener) this);
        sixestQueue = new ArrayList<>();
    }


    @Override
    public void showWelcomeBanner(RoomWelcomeMsgBean bean) {
        // The helper is created lazily and only for an Activity context; with any other context
        // the message is dropped.
        if (welcomeBannerHelper == null && getContext() instanceof Activity) {
            welcomeBannerHelper = new WelcomeBannerHelper((Activity) getContext(), this);
        }
        if (welcomeBannerHelper != null) {
            welcomeBannerHelper.enqueue(bean);
        }
    }

    public void showSixestBanner() {
        // Shows only the queue head and only when no sixest banner is up. Show types 2 and 5 share
        // the alt layout, 4 and 6 share the fourth, and 9 needs a TribeCallWelcomeBean; any other
        // type yields no view.
        if (sixestQueue.size() > 0 && !sixestShowing) {
            View sixestView = null;
            RoomWelcomeMsgBean waxBean = sixestQueue.get(0);
            if (waxBean.getShowType() == 1) {
                sixestView = createWelcomeView(sixestQueue.get(0));
            } else if (waxBean.getShowType() == 2) {
                sixestView = createWelcomeAltView(sixestQueue.get(0));
            } else if (waxBean.getShowType() == 3) {
                sixestView = createWelcomeThirdView(sixestQueue.get(0));
            } else if (waxBean.getShowType() == 4) {
                sixestView = createWelcomeFourthView(sixestQueue.get(0));
            } else if (waxBean.getShowType() == 5) {
                sixestView = createWelcomeAltView(sixestQueue.get(0));
            } else if (waxBean.getShowType() == 6) {
                sixestView = createWelcomeFourthView(sixestQueue.get(0));
            } else if (waxBean.getShowType() == 9 && waxBean instanceof TribeCallWelcomeBean) {
                sixestView = createTribeCallView((TribeCallWelcomeBean) waxBean);
            }

            // With no view the head is treated as dismissed so the queue advances; leaving it
            // would make every later call retry the same unbuildable head.
            if (sixestView == null) {
                onSixestDismiss();
            } else {
                // Appended after all other children; it adds to getChildCount, which the gift and
                // noble caps compare against.
                addView(sixestView, getChildCount());
                sixestShowing = true;
            }
        }
    }

    @Override
    public void addGiftBanner(LiveGiftsWrapper liveGiftsWrapper) {
        // A banner of the same sender and gift id is refreshed in place, so the pending gift is
        // cleared.
        if (updateExistingGift(liveGiftsWrapper)) {
            pendingGiftWrapper = null;
        } else if (getChildCount() < maxBannerCount) {
            View liveGiftsView = createGiftView(liveGiftsWrapper);
            // Pending is cleared only when a view was actually built and added.
            if (liveGiftsView != null) {
                addView(liveGiftsView);
                pendingGiftWrapper = null;
            }
        } else {
            placeGiftBanner(liveGiftsWrapper);
        }
    }

    @Override
    public void addNobleBanner(NobleBannerBean nobleBannerBean) {
        int countGift = getChildCount();
        // Empty on purpose: updateExistingNoble already removed the match and re-added it at the
        // end.
        if (updateExistingNoble(countGift, nobleBannerBean)) {

        } else if (countGift < maxBannerCount) {
            View nobleView = bannerFactory.createNobleBanner(nobleBannerBean, this, reversed);
            if (nobleView != null) {
                //在栈底视图
                addView(nobleView);
            }
        } else {//空间位置较小时
            replaceLowestNoble(countGift, nobleBannerBean);
        }
    }

    /**
     * 执行一些逻辑判断以后找到一个合适的banner view放进去
     */
    private void placeGiftBanner(LiveGiftsWrapper bean) {
        //判断优先级
        int giftTypeValueNew = GiftInfoManager.getInstance().getGiftType(bean.getGiftId());
        int giftPriceValueNew = GiftInfoManager.getInstance().getGiftValue(bean.getGiftId());

        int giftPriceValue;
        int giftTypeValue;
        int index = 0;
        int smallTypeValue = 0;
        int smallPriceValue = 0;
        // Finds the weakest child. Non-gift banners rank as type 2. A child replaces the current
        // weakest only if its type is not higher and its price is strictly lower. Example:
        // children (1,100), (2,50), (1,80): index 0 sets (1,100); index 1 fails since 1 >= 2 is
        // false; index 2 wins, giving (1,80).
        for (int i = 0; i < getChildCount(); i++) {
            LiveBannerBean live = (LiveBannerBean) getChildAt(i).getTag();
            if (live.isGiftBanner()) {
                giftTypeValue = GiftInfoManager.getInstance().getGiftType(live.getGiftId());
            } else {
                giftTypeValue = 2;
            }

            giftPriceValue = (int) live.getPrice();
            if (i == 0) {
                index = i;
                smallTypeValue = giftTypeValue;
                smallPriceValue = giftPriceValue;
            }

            if (smallTypeValue >= giftTypeValue && smallPriceValue > giftPriceValue) {
                index = i;
                smallTypeValue = giftTypeValue;
                smallPriceValue = giftPriceValue;
            }
        }

        //新礼物中，大于等于最小类型的；而且要严格大于最小值才进入。则进入替换选择
        if (giftTypeValueNew >= smallTypeValue && giftPriceValueNew > smallPriceValue) {
            //是否可屏蔽 需要屏蔽的座位现在把礼物放在等待列队 待屏蔽取消时优先级显示。
            View giftView = getChildAt(index);
            // A locked target is not replaced; the gift is parked and retried from onBannerEnter.
            if (bannerFactory.isBannerLocked(giftView)) {
                //礼物挂起 等待进入
                if (pendingGiftWrapper == null) {
                    pendingGiftWrapper = bean;
                } else {
                    int giftTypeValueOld = GiftInfoManager.getInstance().getGiftType(pendingGiftWrapper.getGiftId());
                    int giftPriceValueOld = GiftInfoManager.getInstance().getGiftValue(pendingGiftWrapper.getGiftId());
                    if (giftTypeValueNew >= giftTypeValueOld && giftPriceValueNew >= giftPriceValueOld) {
                        pendingGiftWrapper = bean;
                    }
                }
            } else {
                replaceChildWithGift(bean, index);
                pendingGiftWrapper = null;
            }
        } else if (giftTypeValueNew >= smallTypeValue && giftPriceValueNew == smallPriceValue) {
            //价格相同时，替换价格不高于新礼物的最早一条
            long smallTime = 0;
            index = 0;
            for (int i = 0; i < getChildCount(); i++) {
                LiveBannerBean live = (LiveBannerBean) getChildAt(i).getTag();
                long time = live.getTime();
                if (live.getPrice() <= giftPriceValueNew) {
                    if (smallTime == 0) {
                        smallTime = time;
                    }

                    if (time <= smallTime) {
                        smallTime = time;
                        index = i;
                    }
                }
            }

            View giftViewNew = getChildAt(index);
            // Unlike the strictly-higher branch, a locked target here drops the gift without
            // parking it.
            if (!bannerFactory.isBannerLocked(giftViewNew)) {
                replaceChildWithGift(bean, index);
            }
        }
    }

    private void refreshGiftBanner() {
        // Goes back through addGiftBanner, so the parked gift may update, append, replace or be
        // parked again.
        if (pendingGiftWrapper != null) {
            addGiftBanner(pendingGiftWrapper);
        }
    }

    private void replaceChildWithGift(LiveGiftsWrapper bean, int index) {
        View giftView = getChildAt(index);
        View giftViewNew = createGiftView(bean);
        //切换前清理掉动画侦听
        Animation enterAnim = giftView.getAnimation();
        // The listener is detached before clearAnimation, which can end the animation and fire its
        // callbacks for a view about to be removed.
        if (enterAnim != null) {
            enterAnim.setAnimationListener(null);
            giftView.clearAnimation();
        }
        removeView(giftView);
        // The new banner takes the old slot; if it could not be built the stack just shrinks by
        // one.
        if (giftViewNew != null) {
            addView(giftViewNew, index);
        }
    }

    private void clearAnimationsRecursive(View view) {
        // Clears the view and then every descendant depth-first; each child is cleared both in the
        // loop and at the start of its own call.
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View childAt = group.getChildAt(i);
                childAt.clearAnimation();
                clearAnimationsRecursive(childAt);
            }
        }
    }

    private void replaceLowestNoble(int countGift, NobleBannerBean nobleBannerBean) {
        NobleConfigBean nobleConfigBean = NobleManager.getInstance().getNobleConfig(DYNumberUtils.toInt(nobleBannerBean.getNl()));
        if (nobleConfigBean == null) {
            //无贵族配置
        } else {
            // Cost of opening the noble level net of the returned gold, e.g. first open price 1000
            // minus remand 200 gives 800. Without a config nothing happens.
            int upgradePrice = DYNumberUtils.toInt(nobleConfigBean.getFirstOpenPrice()) - DYNumberUtils.toInt(nobleConfigBean.getFirstRemandGold());
            //查找最低值
            int index = 0;
            int lowestPrice = 0;
            for (int i = 0; i < countGift; i++) {
                LiveBannerBean live = (LiveBannerBean) getChildAt(i).getTag();
                int giftPriceValue = (int) live.getPrice();
                if (i == 0) {
                    index = i;
                    lowestPrice = giftPriceValue;
                }
                // Strict < keeps the earliest child among equal lowest prices.
                if (giftPriceValue < lowestPrice) {
                    index = i;
                    lowestPrice = giftPriceValue;
                }
            }

            // With upgradePrice 800 and lowest child price 500, the lowest banner is removed and
            // the noble banner goes in at countGift - 1, which is the last slot after the removal.
            if (upgradePrice >= lowestPrice) {
                View nobleView = bannerFactory.createNobleBanner(nobleBannerBean, this, reversed);
                if (nobleView != null) {
                    View lowestGiftView = getChildAt(index);
                    lowestGiftView.clearAnimation();
                    removeView(lowestGiftView);
                    addView(nobleView, countGift - 1);
                }
            }
        }
    }

    private boolean updateExistingGift(LiveGiftsWrapper bean) {
        boolean updateExisting = false;
        int countChild = getChildCount();
        // Stops at the first match; the banner's uid is compared with the sender uid from getsUid.
        for (int index = 0; index < countChild; index++) {
            View bannerView = getChildAt(index);
            LiveBannerBean live = (LiveBannerBean) bannerView.getTag();
            //同一用户的同一礼物
            if (TextUtils.equals(live.getUid(), bean.getsUid()) && TextUtils.equals(live.getGiftId(), bean.getGiftId())) {
                bannerFactory.updateGiftBanner(bannerView, bean);
                updateExisting = true;
                break;
            }
        }
        return updateExisting;
    }

    private boolean updateExistingNoble(int countChild, NobleBannerBean bean) {
        boolean updateExisting = false;
        for (int index = 0; index < countChild; index++) {
            View bannerView = getChildAt(index);
            LiveBannerBean live = (LiveBannerBean) bannerView.getTag();
            //同一用户的同一贵族等级
            if (TextUtils.equals(live.getUid(), bean.getUid()) && TextUtils.equals(live.getLevel(), bean.getNl())) {

                bannerView.clearAnimation();
                removeView(bannerView);

                View nobleView = bannerFactory.createNobleBanner(bean, this, reversed);
                if (nobleView != null) {
                    //在栈底视图
                    addView(nobleView);
                }

                updateExisting = true;
                break;
            }
        }
        return updateExisting;
    }

    @Override
    public void onBannerEnter() {
        // Every entering banner gives the parked gift another attempt.
        refreshGiftBanner();
    }

    //礼物横幅条目的创建
    private View createGiftView(LiveGiftsWrapper bean) {
        boolean flag = true;
        View giftView = null;
        switch (bean.getType()) {
            case 1:
                try {
                    GiftBean giftBean = GiftInfoManager.getInstance().getGift(bean.getGiftId());
                    // flag stays true only when the gift lookup fails or throws, or the gift has
                    // type 2 and pc above 100; e.g. type 2 with pc 150 keeps true, pc 100 makes it
                    // false.
                    if (giftBean != null && (DYNumberUtils.toInt(giftBean.getType()) != 2 || DYNumberUtils.toInt(giftBean.getPc()) <= 100)) {
                        flag = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                giftView = bannerFactory.createGiftBanner(bean, flag, styleValue);
                break;
            case 2:
                giftView = bannerFactory.createGiftBannerTypeTwo(bean, styleValue);
                break;
            case 3:
                giftView = bannerFactory.createGiftBannerTypeThree(bean, styleValue);
                break;
        }

        // Wrapper types other than 1, 2 and 3 produce null, and callers then add nothing.
        return giftView;
    }

    private View createWelcomeView(RoomWelcomeMsgBean lastElement) {
        View sixestView = null;
        // Welcome-style banners use !reversed, the opposite orientation of noble banners.
        sixestView = bannerFactory.createWelcomeBanner(lastElement, (LinearLayout) this, !reversed);
        return sixestView;
    }

    private View createWelcomeAltView(RoomWelcomeMsgBean lastElement) {
        View altView = null;
        altView = bannerFactory.createWelcomeAltBanner(lastElement, this, !reversed);
        return altView;
    }

    private View createWelcomeThirdView(RoomWelcomeMsgBean lastElement) {
        View altView = null;
        altView = bannerFactory.createWelcomeThirdBanner(lastElement, this, !reversed);
        return altView;
    }

    private View createWelcomeFourthView(RoomWelcomeMsgBean lastElement) {
        View altView = null;
        altView = bannerFactory.createWelcomeFourthBanner(lastElement, this, !reversed);
        return altView;
    }

    private View createTribeCallView(TribeCallWelcomeBean lastElement) {
        View altView = null;
        altView = bannerFactory.createTribeCallBanner(lastElement, this, !reversed);
        return altView;
    }

    //六座展示动画结束侦听
    @Override
    public void onSixestDismiss() {
        // Also called from showSixestBanner when the head could not be built; either way the head
        // is popped and the next entry shown.
        sixestShowing = false;
        if (sixestQueue.size() > 0) {
            sixestQueue.remove(0);
        }

        if (sixestQueue.size() > 0) {
            showSixestBanner();
        }
    }

    //根据uid清除横幅动画
    public void removeBannerByUid(String uid) {
        // Clears running animations on the banners of this uid; the views themselves are not
        // removed here, and null or empty uids are ignored.
        if (!TextUtils.isEmpty(uid)) {
            for (int idx = 0; idx < getChildCount(); idx++) {
                View banner = getChildAt(idx);
                LiveBannerBean tag = (LiveBannerBean) banner.getTag();
                if (tag != null && TextUtils.equals(uid, tag.getUid())) {
                    Animation animation = banner.getAnimation();
                    if (animation != null) {
                        banner.clearAnimation();
                    }
                }
            }
        }
    }
}
