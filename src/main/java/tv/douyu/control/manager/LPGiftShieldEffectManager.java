/*
 * Shows a popup that lets the viewer shield gift effects (all gifts and broadcasts, or small gifts
 * only) and open the danmu block list, in a landscape or portrait layout. The choice is read from
 * and written to one SharedPreferences entry under roomTempKey as JSON. Each change is also pushed
 * to Config and the optional OnShieldEffectListener before the popup closes. Tags on the two radio
 * buttons let a tap on the already selected option clear it. A separate one-time tip image can be
 * shown above the anchor and hides itself after five seconds.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.module.base.model.ShieldEffectBean;

import tv.douyu.control.api.Config;
import tv.douyu.misc.helper.SpHelper;

/***
 * 礼物屏蔽效果Popup(横竖屏切换共用)，包括弹出Popup，及SP共享数据的更新
 */
public class LPGiftShieldEffectManager {

    public static final String roomTempKey = "roomTemp";//设置选择屏蔽礼物效果时使用的临时key
    private static final String disabledTag = "不能点击";
    private static final String enabledTag = "能点击";
    private static final String tipPrefName = "Effect_Tip";
    /**
     * showFirstTip stores showCodeValue under showCodeKey in the tipPrefName preferences and skips
     * when that value is already there.
     */
    private static final String showCodeKey = "showCodeP";
    private static final String showCodeValue = "2";

    private Context context;
    private LayoutInflater inflater;
    /**
     * Only the most recent popup; scheduleDismiss, cancelDismiss, isShowing and dismissPopup all
     * act on this field.
     */
    private PopupWindow popupWindow;

    private SpHelper spHelper;
    private OnShieldEffectListener listener;

    public LPGiftShieldEffectManager(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        spHelper = new SpHelper("set_shield_effect");
    }

    public void setOnShieldEffectListener(OnShieldEffectListener listener) {
        this.listener = listener;
    }

    /**
     * Held as a field so cancelDismiss can remove the same instance that scheduleDismiss posted.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissPopup();
        }
    };

    /**
     * Returns a default ShieldEffectBean when the key is absent or holds an empty string,
     * otherwise the bean parsed from the JSON that saveShieldEffect stored.
     */
    public ShieldEffectBean loadShieldEffect(String rid) {
        ShieldEffectBean effectBean;
        if (spHelper.contains(roomTempKey)) {
            String shieldEffectOfRoom2 = spHelper.getString(roomTempKey);
            if (shieldEffectOfRoom2 != null && !shieldEffectOfRoom2.isEmpty()) {
                effectBean = JSON.parseObject(shieldEffectOfRoom2, ShieldEffectBean.class);
            } else {
                effectBean = new ShieldEffectBean();
            }
        } else {
            effectBean = new ShieldEffectBean();
        }
        return effectBean;
    }

    public void showShieldEffectPopup(final ImageView anchor, final String rid, final boolean isLandscape) {
        // Loaded fresh for each popup and changed in place by the listeners below. The dismiss
        // listener reads its final state to choose the anchor icon.
        final ShieldEffectBean bean = loadShieldEffect(rid);
        View view;
        if (isLandscape) {
            view = inflater.inflate(R.layout.layout_check_shield_effect_l, null);
        } else {
            view = inflater.inflate(R.layout.layout_check_shield_effect_p, null);
        }
        final RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_check_effect);
        final RadioButton rbStopEffect = (RadioButton) view.findViewById(R.id.rb_shield_all);
        final RadioButton rbStopCommonGift = (RadioButton) view.findViewById(R.id.rb_shield_part);
        final TextView blockDanmu = (TextView) view.findViewById(R.id.tv_block_danmu);
        // Both tags start as enabledTag on every show because the view is inflated anew. A tap on
        // an unchecked button first fires onCheckedChanged, which saves and sets disabledTag, then
        // onClick, which sees disabledTag and sets it back. A tap on the checked button changes no
        // check state, so only onClick runs, sees enabledTag and clears the selection.
        rbStopEffect.setTag(enabledTag);
        rbStopCommonGift.setTag(enabledTag);

        // The initial check state is set before any listener is attached, so it triggers no save.
        rbStopEffect.setChecked(bean.isShieldAll());
        rbStopCommonGift.setChecked(bean.isShieldPart());
        // Measured with unspecified specs so the popup gets the layout's natural size; portrait
        // placement later uses this height.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(view, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        popupWindow.setAnimationStyle(0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置背景，此处只有设置了背景才能点击外部和点击Back消失弹窗
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 关闭的时候调用
                if (isLandscape) {
                    // Replaces the pressed icon set just before showing with the normal icon for
                    // the saved state.
                    anchor.setImageResource(bean.isShieldEffect() ? R.drawable.selector_effect_close_bg_l : R.drawable.selector_effect_open_bg_l);
                } else {
                    anchor.setImageResource(bean.isShieldEffect() ? R.drawable.close_effect_bg : R.drawable.open_effect_bg);
                }
                // Removes any pending portrait auto-dismiss so it cannot run after the popup has
                // already closed.
                cancelDismiss();
            }
        });
        rbStopEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                String tagStr = tag.toString();
                if (TextUtils.equals(tagStr, disabledTag)) {
                    v.setTag(enabledTag);
                } else {
                    v.setTag(disabledTag);
                    // clearCheck fires onCheckedChanged with -1, which matches no case, so only
                    // this branch saves.
                    group.clearCheck();
                    bean.setIsShieldAll(false);
                    bean.setIsShieldPart(false);
                    saveShieldEffect(popupWindow, rid, bean);
                    ToastUtils.show((CharSequence) "显示全部礼物和广播");
                    PointManager.getInstance().reportEvent("click_shield_gift_cancel_allgift|page_studio_l");
                }
            }
        });
        rbStopCommonGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                String tagStr = tag.toString();
                if (TextUtils.equals(tagStr, disabledTag)) {
                    v.setTag(enabledTag);
                } else {
                    v.setTag(disabledTag);
                    group.clearCheck();
                    bean.setIsShieldAll(false);
                    bean.setIsShieldPart(false);
                    saveShieldEffect(popupWindow, rid, bean);
                    ToastUtils.show((CharSequence) "显示小礼物");
                    PointManager.getInstance().reportEvent("click_shield_gift_cancel_smallgift|page_studio_l");
                }
            }
        });

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_shield_all:
                        if (rbStopEffect.getTag() == null) {
                            return;
                        }
                        String tagStr = rbStopEffect.getTag().toString();
                        if (TextUtils.equals(tagStr, disabledTag)) {
                            rbStopEffect.setTag(enabledTag);
                        } else {
                            rbStopEffect.setTag(disabledTag);
                            // Selecting all turns part off, and the branch below does the reverse,
                            // so a save leaves at most one of the two flags set.
                            bean.setIsShieldAll(true);
                            bean.setIsShieldPart(false);
                            saveShieldEffect(popupWindow, rid, bean);
                            ToastUtils.show((CharSequence) "已屏蔽全部礼物和广播");
                            PointManager.getInstance().reportEvent("click_shield_gift_allgift|page_studio_l");
                        }
                        break;
                    case R.id.rb_shield_part:
                        if (rbStopCommonGift.getTag() == null) {
                            return;
                        }
                        String tagStrGift = rbStopCommonGift.getTag().toString();
                        if (TextUtils.equals(tagStrGift, disabledTag)) {
                            rbStopCommonGift.setTag(enabledTag);
                        } else {
                            rbStopCommonGift.setTag(disabledTag);
                            bean.setIsShieldAll(false);
                            bean.setIsShieldPart(true);
                            saveShieldEffect(popupWindow, rid, bean);
                            ToastUtils.show((CharSequence) "已屏蔽小礼物");
                            PointManager.getInstance().reportEvent("click_shield_gift_smallgift|page_studio_l");
                        }
                        break;
                }
            }
        });
        //点击弹出黑名单
        blockDanmu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the block dialog in the same orientation, then closes this popup.
                BlockDanmuManager.getInstance().openBlockDialog(context, isLandscape);
                dismissPopup();
                PointManager.getInstance().reportEvent("click_user_shieldkv|page_studio_l");
            }
        });

        if (isLandscape) {
            anchor.setImageResource(bean.isShieldEffect() ? R.drawable.ic_effect_tip_close_l : R.drawable.ic_effect_tip_open_l);
        } else {
            anchor.setImageResource(bean.isShieldEffect() ? R.drawable.close_effect_pressed : R.drawable.open_effect_pressed);
        }
        // Landscape drops the popup below the anchor, shifted left by dip2px(10) and down by
        // dip2px(15). Portrait places it above the anchor: an anchor at screen (300, 1500), a
        // popup height of 200 and dip2px(10) of 30 give a top-left corner of (270, 1270).
        if (isLandscape) {
            popupWindow.showAsDropDown(anchor, -DYDensityUtils.dip2px(10),
                    DYDensityUtils.dip2px(15));
        } else {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - DYDensityUtils.dip2px(10), location[1] - popupWindow.getHeight() - DYDensityUtils.dip2px(10));
        }

        if (!isLandscape) {
            //竖屏6秒后，礼物菜单自动消失
            scheduleDismiss(6 * 1000);
        }

        PointManager.getInstance().reportEvent("click_shield_gift_select|page_studio_l");
    }

    /**
     * Cancels any pending run first so only one delayed dismiss is queued. The runnable is posted
     * on the popup's content view.
     */
    private void scheduleDismiss(long millis) {
        cancelDismiss();
        if (popupWindow != null && popupWindow.getContentView() != null) {
            popupWindow.getContentView().postDelayed(dismissRunnable, millis);
        }
    }

    private void cancelDismiss() {
        if (popupWindow != null && popupWindow.getContentView() != null) {
            popupWindow.getContentView().removeCallbacks(dismissRunnable);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismissPopup() {
        // Skips the dismiss when the context activity is finishing or destroyed; the context is
        // cast to Activity for that check.
        if (popupWindow != null && popupWindow.isShowing() && context != null && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Preferences are written first so the next loadShieldEffect reads the new state, then Config
     * and the listener are updated. Dismissing last runs the popup's dismiss listener, which
     * refreshes the anchor icon from the same bean.
     */
    private void saveShieldEffect(PopupWindow window, String rid, ShieldEffectBean mEffectBean) {
        spHelper.putString(roomTempKey, JSON.toJSONString(mEffectBean));
        Config.getInstance(context).setShieldEffect(mEffectBean);
        if (listener != null) {
            listener.onShieldEffectChanged();
        }
        window.dismiss();
    }

    public void showFirstTip(final ImageView anchor) {
        // The flag is written before the tip is shown, so even if the posted show below returns
        // early, the tip is not tried again.
        if (TextUtils.equals(showCodeValue, ShardPreUtils.getInstance().getString(tipPrefName, showCodeKey))) {
            return;
        }
        ShardPreUtils.getInstance().putString(tipPrefName, showCodeKey, showCodeValue);
        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.ic_first_effect_tip);
        img.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow pop = new PopupWindow(img, img.getMeasuredWidth(),
                img.getMeasuredHeight());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // 设置背景，此处只有设置了背景才能点击外部和点击Back消失弹窗
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        pop.setBackgroundDrawable(dw);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // Posted to the anchor so its screen location is read after layout. Placement follows the
        // portrait popup: above the anchor and shifted left.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                // Shows nothing unless the context is an Activity that is not finishing.
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                pop.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - DYDensityUtils.dip2px(10), location[1] - pop.getHeight() - DYDensityUtils.dip2px(10));
            }
        });
        // Closes the tip after 5 seconds if it is still showing. A tip already closed by an
        // outside touch or Back is left alone.
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        }, 5 * 1000);
    }

    /**
     * Called after each saved change, before the popup closes.
     */
    public interface OnShieldEffectListener {
        void onShieldEffectChanged();
    }
}
