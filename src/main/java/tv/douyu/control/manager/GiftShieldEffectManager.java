/*
 * Lets a viewer turn off gift and broadcast effects for a live room through a popup of two radio
 * options, "shield all" and "shield part". The choice lives in a ShieldEffectBean that is stored
 * as JSON under one preference key. showPopup loads that bean and builds the popup, and its
 * listeners change the bean and pass it to applyShield. applyShield saves the bean, updates
 * Config, notifies the listener, closes the popup and posts an EventBus event. Separately,
 * showFirstTip shows a one-time hint image, and notifySync pushes the current Config setting to
 * the broadcast module and the EventBus.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.LPLiveShieldGiftEvent;
import com.evmeto.live.common.events.SyncEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.module.base.model.ShieldEffectBean;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.Config;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.view.eventbus.BaseEvent;

public class GiftShieldEffectManager {

    /**
     * Preference key that holds the whole shield setting as JSON. getShieldBean reads it and
     * applyShield overwrites it, so every room shares this one entry.
     */
    public static final String ROOM_TEMP_KEY = "roomTemp"; // 缓存键
    private SpHelper spHelper;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Built with the constructing thread's looper, so the manager must be created on a thread that
     * has one. The portrait auto-hide and both first-tip runnables run on it.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the latest shield popup. showPopup replaces it, and the click handlers,
     * applyShield and dismissPopup act on whatever it holds when they run.
     */
    private PopupWindow popup;// 弹出窗
    /**
     * Posted by delayHide for the portrait auto-close. The popup's dismiss listener removes it
     * again so a pending run cannot fire later.
     */
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run() {
            dismissPopup();
        }
    };
    /**
     * Preference file, key and value for the one-time first tip. showFirstTip returns early once
     * the stored value equals TIP_SHOWN_VALUE.
     */
    private static final String TIP_SP_NAME = "Effect_Tip";
    private static final String TIP_SHOWN_KEY = "showCodeP";
    private static final String TIP_SHOWN_VALUE = "2";
    /**
     * Tag values that work as a one-shot latch on each radio button. The checked-change listener
     * and the click listener both fire on one tap, and the latch stops them from applying the same
     * change twice.
     */
    private static final String LOCKED_TAG = "不能点击";
    private static final String UNLOCKED_TAG = "能点击";

    public void setListener(OnShieldEffectListener listener) {
        this.listener = listener;
    }

    private OnShieldEffectListener listener;

    public GiftShieldEffectManager(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        spHelper = new SpHelper("set_shield_effect"); // 礼物、广播效果
    }

    /**
     * Returns a new default bean when the key is absent or holds an empty string, and otherwise
     * the bean parsed from the stored JSON. Each call builds a fresh object, so changes to it
     * persist only through applyShield.
     */
    public ShieldEffectBean getShieldBean(String roomId) {
        ShieldEffectBean bean;
        if (spHelper.contains(ROOM_TEMP_KEY)) {
            String temp = spHelper.getString(ROOM_TEMP_KEY);
            if (temp == null || temp.isEmpty()) { // empty
                bean = new ShieldEffectBean();
            } else {
                bean = JSON.parseObject(temp, ShieldEffectBean.class);
            }
        } else { // empty
            bean = new ShieldEffectBean();
        }
        return bean;
    }

    public void showPopup(final ImageView anchor, final String roomId, final boolean isLandscape) {
        final ShieldEffectBean bean = getShieldBean(roomId);
        final View popView;
        if (isLandscape) {
            popView = inflater.inflate(R.layout.layout_check_shield_effect_l, null);
        } else {
            popView = inflater.inflate(R.layout.layout_check_shield_effect_p, null);
        }
        final RadioGroup group = (RadioGroup) popView.findViewById(R.id.rg_check_effect);
        final RadioButton shieldAll = (RadioButton) popView.findViewById(R.id.rb_shield_all);
        final RadioButton shieldPart = (RadioButton) popView.findViewById(R.id.rb_shield_part);
        shieldAll.setTag(UNLOCKED_TAG);
        shieldPart.setTag(UNLOCKED_TAG);
        // The buttons are checked before any listener is attached, so restoring the saved state
        // applies, toasts and reports nothing.
        shieldAll.setChecked(bean.isShieldAll());
        shieldPart.setChecked(bean.isShieldPart());
        // measure(0, 0) passes UNSPECIFIED specs, so the layout's natural size becomes the popup's
        // fixed width and height.
        popView.measure(0, 0);
        popup = new PopupWindow(popView, popView.getMeasuredWidth(),
                popView.getMeasuredHeight());
        // 消失动画
        popup.setAnimationStyle(0);
        // Focusable and outside-touchable, with a non-null background, lets a touch outside or the
        // back key close the popup.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popup
                .setBackgroundDrawable(dw);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 关闭
                if (isLandscape) {
                    // Runs after applyShield has updated the bean, so the anchor shows the new
                    // on/off state. The next step cancels any pending auto-hide.
                    anchor.setImageResource(bean.isShieldEffect() ? R.drawable.selector_effect_close_bg_l : R.drawable.selector_effect_open_bg_l );
                } else {
                    anchor.setImageResource(bean.isShieldEffect() ? R.drawable.close_effect_bg
                            : R.drawable.open_effect_bg );
                }
                handler.removeCallbacks(hideRunnable);
            }
        });
        // 初始化，是否可以点击，初始都是能点击的
        shieldAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On a tap, CompoundButton toggles first and calls this listener afterwards. An
                // unchecked button therefore arrives here already LOCKED by the group listener and
                // is only unlocked. A tap on the button that is already checked, which a
                // RadioButton does not uncheck, arrives UNLOCKED and turns both shields off.
                if (v.getTag() != null) {
                    if (TextUtils.equals(v.getTag().toString(), LOCKED_TAG)) {
                        v.setTag(UNLOCKED_TAG);
                    } else {
                        v.setTag(LOCKED_TAG);
                        // clearCheck fires the group listener with -1, which matches no case, so
                        // only the steps below apply the change.
                        group.clearCheck();
                        bean.setIsShieldAll(false);
                        bean.setIsShieldPart(false);
                        applyShield(popup, roomId, bean);
                        ToastUtils.show((CharSequence) "显示全部礼物和广播");
                        PointManager.getInstance().report("click_shield_gift_cancel_allgift|" + (DYWindowUtils
                                .isPortrait() ? "page_studio_p" : "page_studio_l"));
                    }
                }
            }
        });
        // Same latch as the shield-all button. Tapping the part option while it is checked turns
        // both shields off.
        shieldPart.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    if (TextUtils.equals(v.getTag().toString(), LOCKED_TAG)) {
                        v.setTag(UNLOCKED_TAG);
                    } else {
                        v.setTag(LOCKED_TAG);
                        group.clearCheck();
                        bean.setIsShieldAll(false);
                        bean.setIsShieldPart(false);
                        applyShield(popup, roomId, bean);
                        ToastUtils.show((CharSequence) "显示小礼物");
                        PointManager.getInstance().report("click_shield_gift_cancel_smallgift|" + (DYWindowUtils
                                .isPortrait() ? "page_studio_p" : "page_studio_l"));
                    }
                }
            }
        });
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reached first when an unchecked button is tapped. An UNLOCKED tag marks a real
                // choice, so the code locks it, sets exactly one shield flag and applies; the
                // click listener that follows unlocks the tag again. Example: with nothing
                // checked, tapping part sets all=false and part=true, saves, closes the popup and
                // leaves the tag UNLOCKED.
                switch (checkedId) {
                    case R.id.rb_shield_all:
                        if (shieldAll.getTag() != null) {
                            if (TextUtils.equals(shieldAll.getTag().toString(), LOCKED_TAG)) {
                                shieldAll.setTag(UNLOCKED_TAG);
                            } else {
                                shieldAll.setTag(LOCKED_TAG);
                                bean.setIsShieldAll(true);
                                bean.setIsShieldPart(false);
                                applyShield(popup, roomId, bean);
                                ToastUtils.show((CharSequence) "已屏蔽全部礼物和广播");
                                PointManager.getInstance().report("click_shield_gift_allgift|" + (DYWindowUtils
                                        .isPortrait() ? "page_studio_p" : "page_studio_l"));
                            }
                        }
                        break;
                    case R.id.rb_shield_part:
                        if (shieldPart.getTag() != null) {
                            if (TextUtils.equals(shieldPart.getTag().toString(), LOCKED_TAG)) {
                                shieldPart.setTag(UNLOCKED_TAG);
                            } else {
                                shieldPart.setTag(LOCKED_TAG);
                                bean.setIsShieldAll(false);
                                bean.setIsShieldPart(true);
                                applyShield(popup, roomId, bean);
                                ToastUtils.show((CharSequence) "已屏蔽小礼物");
                                PointManager.getInstance().report("click_shield_gift_smallgift|" + (DYWindowUtils
                                        .isPortrait() ? "page_studio_p" : "page_studio_l"));
                            }
                        }
                        break;
                }
            }
        });
        // While the popup is open, the anchor shows the pressed or tip variant; onDismiss restores
        // the normal variant.
        if (isLandscape) {
            anchor.setImageResource(bean.isShieldEffect() ? R.drawable.ic_effect_tip_close_l : R.drawable.ic_effect_tip_open_l);
        } else {
            anchor.setImageResource(bean.isShieldEffect() ? R.drawable.close_effect_pressed : R.drawable.open_effect_pressed);
        }
        if (isLandscape) {
            // Landscape drops the popup below the anchor, 10dp to the left and 15dp down.
            popup.showAsDropDown(anchor, -DYDensityUtils.dip2px(10.0F),
                    DYDensityUtils.dip2px(15.0F));
        } else {
            // Portrait places the popup above the anchor in screen coordinates: x = anchor left -
            // 10dp and y = anchor top - popup height - 10dp. For example, an anchor at (500,
            // 1600), a 300 px popup and 10dp = 30 px give (470, 1270).
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - DYDensityUtils.dip2px(10.0F), location[1] - popup.getHeight() - DYDensityUtils.dip2px(10.0F));
        }
        // Only the portrait popup closes itself, after six seconds.
        if (!isLandscape) {
            delayHide(6000L);
        }

        PointManager.getInstance().report("click_shield_gift_select|" + (DYWindowUtils
                .isPortrait() ? "page_studio_p" : "page_studio_l"));
    }

    /**
     * 提示信息延时消失
     *
     * @param duration
     */
    private void delayHide(long duration) {
        // Removing first keeps at most one pending hide, so repeated calls restart the delay
        // instead of stacking.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, duration);
    }

    /**
     * 窗口是否展示
     *
     * @return
     */
    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * 关闭操作气泡
     */
    public void dismissPopup() {
        // Does nothing when no popup has been built or it is already closed. Closing runs the
        // dismiss listener's icon reset.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Order matters here. The bean is saved to preferences and Config, and the listener is told,
     * before the popup closes, so the dismiss listener's icon reset reads the new state. The event
     * is posted last.
     */
    private void applyShield(PopupWindow popup, String roomId, ShieldEffectBean bean) {
        spHelper.putString(ROOM_TEMP_KEY, JSON.toJSONString(bean));
        Config.getInstance(context).setShieldEffect(bean);
        if (listener != null) {
            listener.onShieldEffectChanged();
        }
        popup.dismiss();
        EventBus.getDefault().post(new BaseEvent(36));
    }

    public interface OnShieldEffectListener {

        /**
         * 更改用户设置之后调用
         */
        void onShieldEffectChanged();
    }

    public void showFirstTip(final ImageView anchor) {
        // The flag is written before anything is shown, so the tip appears at most once even if
        // the delayed show is skipped.
        if (TextUtils.equals(TIP_SHOWN_VALUE, ShardPreUtils.getInstance()
                .getString(TIP_SP_NAME, TIP_SHOWN_KEY))) {
            return;
        }
        ShardPreUtils.getInstance().putString(TIP_SP_NAME,
                TIP_SHOWN_KEY, TIP_SHOWN_VALUE);
        // measure(0, 0) sizes the image to its drawable, and the popup takes that size.
        final ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.ic_first_effect_tip);
        view.measure(0, 0);
        final PopupWindow tipPopup = new PopupWindow(view, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        tipPopup.setFocusable(true);
        tipPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        tipPopup
                .setBackgroundDrawable(dw);
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        // Shown one second later, only if the context is an Activity that is not finishing. It is
        // placed above the anchor with the same offsets as the portrait shield popup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                tipPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - DYDensityUtils.dip2px(10.0F), location[1] - tipPopup.getHeight() - DYDensityUtils.dip2px(10.0F));
            }
        }, 1000L);
        // Closes the tip six seconds after the call, about five seconds after it appears. It is
        // skipped if the Activity is finishing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                    return;
                }
                if (null != tipPopup && tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
            }
        }, 6000L);
    }

    /**
     * Reads the setting from Config rather than from preferences. It tells the broadcast module
     * through an LPLiveShieldGiftEvent when that manager is available, then posts a SyncEvent
     * carrying the bean on the default EventBus.
     */
    public void notifySync() {
        ShieldEffectBean bean = Config.getInstance(context).getShieldEffect();
        IBroadcastModuleApi ibma = LPManagerPolymer.getManager(context, IBroadcastModuleApi.class);
        if (ibma != null) {
            ibma.dispatchEvent(new LPLiveShieldGiftEvent());
        }
        EventBus.getDefault().post(new SyncEvent(1, bean));
    }
}
