/*
 * Hosts the love fight pendant inside the live room's business layer framework and acts as the
 * charge bar view for the presenter. A bar update response lazily creates the presenter, view and
 * charge bar, but only while LoveFightConfig reports the activity as active. It then requests a
 * view init for the LONG layer, and setupCustomView attaches the bar when that layer's container
 * is given. Prop responses raise a toast, and an over response destroys the presenter and detaches
 * the bar. Ratio changes drive both the bar and a banner in the gift panel top; the ratio field
 * holds that state so the banner can be restored when the panel is set later.
 */
package tv.douyu.business.lovefight;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.orhanobut.logger.MasterLog;

import java.lang.ref.WeakReference;

import tv.douyu.business.businessframework.InitParam;
import tv.douyu.business.businessframework.SubBusinessMgr;
import tv.douyu.business.businessframework.activeeffect.ActiveEffectEvent;
import tv.douyu.business.businessframework.activeeffect.DynamicActiveEffectEvent;
import tv.douyu.business.businessframework.gifthandle.GiftPanelTopView;
import tv.douyu.business.lovefight.bean.LoveFightBarUpdateBean;
import tv.douyu.business.lovefight.bean.LoveFightGetPropBean;
import tv.douyu.business.lovefight.bean.LoveFightOverBean;
import tv.douyu.business.lovefight.widget.LoveFightChargeBar;

public class LoveFightPendentManager extends SubBusinessMgr implements ILoveFightContract.IChargeBarView{
    public static final String TAG = "LoveFight";

    private LoveFightPresent presenter;

    private LoveFightChargeBar chargeBar;

    protected GiftPanelTopView banner;

    /**
     * Weak, so the pendant does not keep a removed container alive; it also detects a new
     * container in setupCustomView.
     */
    private WeakReference<ViewGroup> parentRef;

    // 礼物面板顶部的加成文字
    private TextView bannerText;
    // 是否为首次收到倍率，首次不弹出toast
    private boolean firstRatio = true;
    // 当前倍率
    private int ratio = LoveFightConfig.RATIO_1;
    public LoveFightPendentManager(Context context) {
        super(context);
    }

    /**
     * Only the LONG view type is handled, and the bar is attached only when the container differs
     * from the one last seen; repeated calls with the same container return null.
     */
    @Override
    protected View setupCustomView(Context context, ViewGroup container, InitParam initParam) {
        View customView = null;
        if (initParam.getViewType().equals(getLayerKey())) {
            if(parentRef == null || parentRef.get() != container){
                parentRef = new WeakReference<>(container);
                customView = attachChargeBar();
            }
        }
        return customView;
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        try {
            if (event instanceof BaseEvent) {
                // The bean is cast to Response without a check; any exception here, including a
                // failed cast, is caught and only logged in debug builds.
                handleResponse((Response) ((BaseEvent) event).getBean());
            } else if (event instanceof ActiveEffectEvent) {
                if (presenter != null) {
                    presenter.onCateRankUp(((ActiveEffectEvent) event).getBean());
                }
            } else if (event instanceof DynamicActiveEffectEvent) {
                if (presenter != null) {
                    presenter.onDynamicBroadcast(((DynamicActiveEffectEvent) event).getBean());
                }
            }
        } catch (Exception e) {
            if (MasterLog.isDebug()) {
                MasterLog.error(TAG, "收到C++消息后更新UI出错");
            }
        }

    }

    private void handleResponse(Response response) {
        if(response instanceof LoveFightBarUpdateBean){
            if(presenter == null){
                if (MasterLog.isDebug()) {
                    MasterLog.verbose(TAG, "收到C++消息:" + response.mType + "，执行初始化");
                }
                // If the activity is inactive, initPresenter leaves presenter null, so this update
                // is dropped and the next one tries again.
                initPresenter();
            }
            if(presenter != null){
                presenter.updateBar((LoveFightBarUpdateBean) response);
            }
            // Checked after each update, so a bar without a parent triggers another view init
            // request.
            if(!isChargeBarAttached()){
                if (MasterLog.isDebug()) {
                    MasterLog.verbose(TAG, "挂件视图还未添加，请求添加视图");
                }
                requestViewInit(getLayerKey());
                if (MasterLog.isDebug()) {
                    MasterLog.verbose(TAG, "挂件视图添加成功？" + isChargeBarAttached());
                }
            }
        } else if(response instanceof LoveFightGetPropBean){
            if (presenter != null) {
                presenter.showGetProp((LoveFightGetPropBean) response);
            }
        } else if(response instanceof LoveFightOverBean){
            // An over response is ignored unless a presenter exists; otherwise the presenter is
            // destroyed before the bar is removed, and the next bar update creates a fresh one.
            if (presenter != null) {
                presenter.destroy();
                presenter = null;
                detachChargeBar();
            }
        }
    }

    // 仅在活动期间创建Presenter、视图和进度条
    private void initPresenter() {
        if (LoveFightConfig.INSTANCE.isActive()) {
            Context liveContext = getLiveContext();
            presenter = new LoveFightPresent(liveContext);
            LoveFightView view = new LoveFightView(liveContext);
            chargeBar = new LoveFightChargeBar(liveContext);
            // The view is bound to this manager as its charge bar view and registered as the bar's
            // event listener before the presenter attaches it.
            view.bindChargeBar(this);
            chargeBar.setLoveFightViewEventListener(view);
            presenter.attachView(view);
        } else if (MasterLog.isDebug()) {
            MasterLog.verbose(TAG, "不在活动期间，不初始化挂件控制器");
        }
    }

    private boolean isChargeBarAttached() {
        // Attached means that a presenter exists and the bar has a parent view.
        return presenter != null && chargeBar != null && chargeBar.getParent() != null;
    }

    //需要自己在外面判断是否是本模块的消息
    public static boolean isLoveFightResponse(Response response) {
        // GPN counts only when its acttype is love520_activity; the other three types always
        // count.
        return Response.Type.LDU == response.mType
                || Response.Type.LGP == response.mType
                || Response.Type.LOVER == response.mType
                || (Response.Type.GPN == response.mType
                && "love520_activity".equals(response.mData.get("acttype")));
    }

    /**
     * LGP and GPN both become get-prop beans; any other type returns null, so callers filter with
     * isLoveFightResponse first.
     */
    public static BaseEvent toLoveFightEvent(BusinessBaseTypeBean businessBaseBean, String liveLayerKey) {
        BaseEvent event = null;
        switch (businessBaseBean.mType) {
            case LDU:
                event = new BaseEvent(liveLayerKey, new LoveFightBarUpdateBean(businessBaseBean.mData));
                break;
            case LGP:
            case GPN:
                event = new BaseEvent(liveLayerKey, new LoveFightGetPropBean(businessBaseBean.mData));
                break;
            case LOVER:
                event = new BaseEvent(liveLayerKey, new LoveFightOverBean(businessBaseBean.mData));
                break;
        }
        return event;
    }

    @Override
    public boolean isValid() {
        // Also false once the activity window ends, even with a live presenter and bar.
        return presenter != null && chargeBar != null && LoveFightConfig.INSTANCE.isActive();
    }

    @Override
    public void show() {
        if (chargeBar != null) {
            ViewParent parent = chargeBar.getParent();
            // checkForVisible runs when the bar has no parent or its parent is not visible; the
            // bar itself is made visible either way.
            if(parent==null || ((View) parent).getVisibility()!=View.VISIBLE) {
                checkForVisible();
            }
            chargeBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (chargeBar != null) {
            chargeBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void close() {
        if (chargeBar != null) {
            chargeBar.setVisibility(View.GONE);
            // Closing hides the bar and then detaches it, which drops the bar reference.
            detachChargeBar();
        }
    }

    private void detachChargeBar() {
        // Needs a still-live container and a bar. The bar is removed, loading is cleared on the
        // presenter, the reference is dropped and a new view init for the LONG layer is requested.
        if(parentRef!=null && parentRef.get()!=null && chargeBar!=null){
            parentRef.get().removeView(chargeBar);
            if (presenter != null) {
                presenter.setLoading(false);
            }
            chargeBar = null;
            requestViewInit(getLayerKey());
        }
    }

    private View attachChargeBar() {
        // Requires a presenter, which exists only after a bar update inside the activity window.
        // The bar is added with wrap-content size only if it has no parent yet, and the bar,
        // possibly null, is returned as the custom view.
        if(presenter != null && parentRef.get()!=null){
            if (MasterLog.isDebug()) {
                MasterLog.verbose(TAG, "添加挂件视图");
            }
            if(chargeBar!=null && chargeBar.getParent() == null){
                parentRef.get().addView(chargeBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return chargeBar;
        } else{
            if (MasterLog.isDebug()) {
                MasterLog.verbose(TAG, "还未收到C++消息，不能初始化挂件Presenter及视图");
            }
            return null;
        }
    }

    private String getLayerKey() {
        return "LONG";
    }


    @Override
    public void setLovePoint(int newLovePoint) {
        if (chargeBar != null) {
            chargeBar.setLovePoint(newLovePoint);
        }
    }

    @Override
    public void setRatio(int newRatio) {
        // Stored even without a bar, so setGiftPanelTop can restore the banner later.
        ratio = newRatio;
        if (chargeBar != null) {
            chargeBar.setRatio(newRatio);
            if (newRatio == LoveFightConfig.RATIO_1) {
                hideRatioBanner();
            } else {
                // Example: a first ratio of RATIO_1_POINT_5 shows only the banner; a later
                // RATIO_1_POINT_8 also toasts with duration 3 and rate 1.8; RATIO_2 shows the
                // banner without a toast.
                if (!firstRatio) {
                    String tips = getRatioMessage(chargeBar.getContext(), newRatio);
                    if (!TextUtils.isEmpty(tips) && newRatio < LoveFightConfig.RATIO_2) {
                        ToastUtils.show(tips);
                    }
                }
                showRatioBanner(newRatio);
            }
        }
        // Cleared even when no bar exists, so only the first ratio after construction or reset
        // skips the toast.
        if (firstRatio) {
            //初始化拉回来的折扣不是1的时候也不应该提示
            firstRatio = false;
        }
    }

    private void updateRatioText(int ratio) {
        if (bannerText != null) {
            // The rate string fills the resource template, which is then rendered as HTML.
            String tips = bannerText.getContext().getString(R.string.love_fight_addition,
                    LoveFightConfig.getRatioString(ratio));
            bannerText.setText(Html.fromHtml(tips));
        }
    }

    @Override
    public void showToast(int oldStage, int newStage) {
        if (chargeBar != null) {
            chargeBar.showToast(oldStage, newStage);
        }
    }

    @Override
    public void setMissionState(int missionState, int serialNum, int timestamp) {
        if (chargeBar != null) {
            chargeBar.setMissionState(missionState, serialNum, timestamp);
        }
    }

    @Override
    public void setGiftPanelTop(ViewGroup gpt) {
        super.setGiftPanelTop(gpt);
        if (gpt != null) {
            // When gpt is null, the banner found earlier is kept.
            banner = (GiftPanelTopView) gpt.findViewById(R.id.loveft_buff_banner);
        }
        if (banner != null) {
            LayoutInflater inflater = null;
            try {
                inflater = (LayoutInflater) banner.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                // If the inflater cannot be obtained, bannerText and banner visibility stay as
                // they were.
                return;
            }
            // The text view is inflated into the banner only the first time; afterwards banner
            // visibility is synced with the stored ratio.
            bannerText = (TextView) banner.findViewById(R.id.tv_gift_panel_top);
            if(bannerText==null){
                inflater.inflate(R.layout.love_fight_gift_panel_top, banner, true);
                bannerText = (TextView) banner.findViewById(R.id.tv_gift_panel_top);
            }
            if (ratio == LoveFightConfig.RATIO_1) {
                hideRatioBanner();
            } else {
                showRatioBanner(ratio);
            }
        }
    }

    @Override
    public void showRatioBanner(int ratio) {
        if (banner != null) {
            updateRatioText(ratio);
            banner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideRatioBanner() {
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGetProp(LoveFightGetPropBean bean) {
        if (bean != null) {
            ToastUtils.showRes(R.string.love_fight_get_prop);
        }
    }

    @Override
    public Context getContext() {
        // Null until the bar exists and again after it is detached.
        return chargeBar != null ? chargeBar.getContext() : null;
    }

    @Override
    public void reset() {
        // Resets the ratio state to RATIO_1 and turns toast suppression back on for the next first
        // ratio; the bar is hidden but stays attached.
        firstRatio = true;
        hideRatioBanner();
        hide();
        ratio = LoveFightConfig.RATIO_1;
    }

    @Override
    public int getCurrentLeftTime() {
        // The bar's remaining time is narrowed to int; the result is 0 when no bar exists.
        return chargeBar != null ? (int)chargeBar.getCurrentLeftTime() : 0;
    }

    /**
     * Returns null without a context, empty text for RATIO_1 or unknown levels, and otherwise the
     * formatted message with duration and rate.
     */
    private String getRatioMessage(Context context, int ratio) {
        if (context == null) {
            return null;
        }
        String hours = LoveFightConfig.getLiveDuration(ratio);
        String rates = LoveFightConfig.getRatioString(ratio);
        return (!TextUtils.isEmpty(hours) && !TextUtils.isEmpty(rates)) ?
                context.getString(R.string.love_fight_ratio_changed, hours, rates) : "";
    }

    public static boolean isLbcBroadcast(DynamicBroadcastBean dynamicBroadcastBean) {
        String ty = dynamicBroadcastBean.getStringFromJson("ty");
        // Matches the ty field case-insensitively, so LBC and lbc both count; a null ty returns
        // false.
        return ty != null && "lbc".equals(ty.toLowerCase());
    }
}
