/*
 * Confirms the use of a noble experience card prop, choosing one of five message and button
 * layouts from the user's noble, protection and card state. The state is resolved once in initView
 * from the member info, and updateContent fills the texts for it. Clicks either reject the use
 * (for users who already hold a real rank or protection) or forward it to the
 * OnSendBtnClickedListener, and each click posts a tracking event tagged with the state and screen
 * orientation.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyboardShortcutGroup;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.module.base.model.NobleSymbolBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.NobleManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.PropBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class NoblePropDialog extends Dialog implements View.OnClickListener {

    /**
     * Use states chosen by resolveState: use directly, extend the same card level, replace a
     * different card level, refused because the user is already a noble, refused because the user
     * is in renewal protection.
     */
    private static final int STATE_USE_NOW = 1;
    private static final int STATE_DELAY = 2;
    private static final int STATE_RENEW = 3;
    private static final int STATE_USE_NEGATIVE = 4;
    private static final int STATE_GOON_NEGATIVE = 6;
    private TextView messageView;
    private TextView tipView;
    private Button positiveButton;
    private Button negativeButton;
    private OnSendBtnClickedListener listener;
    private MemberInfoResBean memberInfo;
    private PropBean.PropInfoBean propInfo;
    private int state;
    private Context context;

    public NoblePropDialog(@NonNull Context context) {
        super(context, R.style.AudioUserDialogStyle);
        // context is kept for strings and for the activity-type checks in onClick.
        this.context = context;
        initView();
    }

    /**
     * @param propInfo   道具信息
     * @param memberInfo 用户信息
     */
    public NoblePropDialog(@NonNull Context context, PropBean.PropInfoBean propInfo, MemberInfoResBean memberInfo) {
        super(context, R.style.AudioUserDialogStyle);
        this.context = context;
        this.memberInfo = memberInfo;
        this.propInfo = propInfo;
        initView();
    }


    public NoblePropDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }


    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_noble_prop, null);
        messageView = (TextView) view.findViewById(R.id.tv_noble_prop);
        tipView = (TextView) view.findViewById(R.id.tv_noble_prop_tip);
        positiveButton = (Button) view.findViewById(R.id.bt_noble_positive);
        negativeButton = (Button) view.findViewById(R.id.bt_noble_negative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        if (memberInfo != null) {
            // Without member info the dialog defaults to plain "use now".
            state = resolveState(memberInfo.isNoble(), memberInfo.isInTermOfProtection(), memberInfo.isNobleCard(), memberInfo.getNl(), propInfo.getLevel());
        } else {
            state = STATE_USE_NOW;
        }
        updateContent();
        // The content size is fixed at 275 × 179 dp converted to pixels.
        getWindow().setContentView(view, new ViewGroup.LayoutParams(DYDensityUtils.dip2px(275.0F), DYDensityUtils.dip2px(179.0F)));
        // Cancelling is disabled, so the dialog closes only through its buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    private void updateContent() {
        int currentLeft = 0;
        String currentName = "";
        String imageUrl ="";
        // Current card days and name are filled only for an existing card holder; otherwise they
        // stay 0 and empty.
        if (memberInfo != null && memberInfo.isNobleCard()) {
            currentLeft = memberInfo.getNoblePropLeftDay();
            NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getNobleSymbol(memberInfo.getNl());
            if (nobleSymbolBean != null && nobleSymbolBean.getSymbolName() != null){
                currentName = nobleSymbolBean.getSymbolName();
            }
        }
        NobleSymbolBean nobleSymbolBean1 = NobleManager.getInstance().getNobleSymbol(propInfo.getLevel());
        if (nobleSymbolBean1 != null && nobleSymbolBean1.getSymbolName()!=null){
            imageUrl = nobleSymbolBean1.getSymbolName();
        }
        int propLeftDay = propInfo.getNobleCardLeftDay();
        // Total after extending. For example, 5 days left on the current card plus a 7-day prop
        // gives 12.
        int remainDay = currentLeft + propLeftDay;
        Spanned messageOfNegative = Html.fromHtml(String.format(context.getResources().getString(R.string.noble_experience_cancel_days),
                currentName, currentLeft + ""
        ));

        Spanned messageOfGoOn = Html.fromHtml(String.format(context.getResources().getString(R.string.noble_experience_delay_days),
                currentName,currentLeft+"",remainDay+""
        ));

        // The second argument is the symbol name for the prop's level, or empty if none is
        // configured.
        Spanned messageOfRenew = Html.fromHtml(String.format(context.getResources().getString(R.string.noble_experience_use_positive),
                propLeftDay+"",imageUrl
        ));
        switch (state) {

            case STATE_USE_NOW:
                messageView.setText(messageOfRenew);
                tipView.setVisibility(View.GONE);
                negativeButton.setVisibility(View.VISIBLE);
                positiveButton.setText(context.getString(R.string.use_right_now));
                break;
            // Same level: the main message plus a tip that the current card's days carry over into
            // the new total.
            case STATE_DELAY:
                messageView.setText(messageOfRenew);
                tipView.setText(messageOfGoOn);
                tipView.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                positiveButton.setText(context.getString(R.string.use_right_now));
                break;
            // Different level: the tip names the current card and the days that will be lost.
            case STATE_RENEW:
                messageView.setText(messageOfRenew);
                tipView.setText(messageOfNegative);
                tipView.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                positiveButton.setText(context.getString(R.string.use_right_now));
                break;

            // Refusal states hide the cancel button, so the only action is acknowledging with OK.
            case STATE_USE_NEGATIVE:
                messageView.setText(context.getString(R.string.noble_experience_use_negative));
                tipView.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
                positiveButton.setText(context.getString(R.string.ok));
                break;

            case STATE_GOON_NEGATIVE:
                messageView.setText(context.getString(R.string.noble_experience_goon_negative));
                tipView.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
                positiveButton.setText(context.getString(R.string.ok));
                break;
        }
    }

    /**
     * @param isNoble       是否是贵族
     * @param isProtect     是否在续费保护期
     * @param isNobleCard   是否是体验卡
     * @param nl            贵族等级
     * @param currentLevel  当前体验卡的等级
     */
    private int resolveState(boolean isNoble, boolean isProtect, boolean isNobleCard, String nl, String currentLevel) {
        // A real noble or protected user without a card is refused. Any card holder gets DELAY or
        // RENEW, whatever their other flags. For example, isNobleCard true, nl "3" and prop level
        // "3" give DELAY; prop level "4" gives RENEW.
        if (isNoble && !isNobleCard) {
            return STATE_USE_NEGATIVE;
        } else if (isProtect && !isNobleCard) {
            return STATE_GOON_NEGATIVE;
        } else {
            if (isNobleCard) {//是体验卡
                if (TextUtils.equals(nl, currentLevel)) {
                    return STATE_DELAY;
                } else {
                    return STATE_RENEW;
                }
            } else {
                return STATE_USE_NOW;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        // The activity-type checks run in order, so the first match sets s_type. If none matches
        // and the screen is not portrait, s_type is left out.
        if (((context instanceof MobilePlayerActivity) || (context instanceof AudioPlayerActivity)) && DYWindowUtils.isLandscape()) {
            params.put("s_type", "1");
        } else if (context instanceof PlayerActivity && DYWindowUtils.isLandscape()) {
            params.put("s_type", "3");
        } else if (DYWindowUtils.isPortrait()) {
            params.put("s_type", "2");
        }
        if (v.getId() == positiveButton.getId()) {
            // In refusal states the positive button only closes the dialog: type "1" for a current
            // noble, "0" for protection.
            if (state == STATE_USE_NEGATIVE || state == STATE_GOON_NEGATIVE) {
                dismiss();
                if (state == STATE_USE_NEGATIVE) {
                    params.put("type", "1");
                } else {
                    params.put("type", "0");
                }
                PointManager.getInstance().postEvent("click_bag_nobexp_remd|page_studio_l", DotUtil.mapToJson(params));
            } else {
                // Accepting calls the listener but does not dismiss the dialog; closing it
                // afterwards is up to the caller.
                if (listener != null) {
                    listener.onSendClicked();
                }
                if (state == STATE_USE_NOW) {
                    params.put("type", "0");
                } else {
                    params.put("type", "1");
                }
                // stat marks whether the use extends a card of the same level.
                if (state == STATE_DELAY) {
                    params.put("stat", "1");
                } else {
                    params.put("stat", "0");
                }
                PointManager.getInstance().postEvent("click_bag_nobexp_sel_toexp|page_studio_l", DotUtil.mapToJson(params));
            }
        } else if (v.getId() == negativeButton.getId()) {
            // Cancelling always closes the dialog; it is reachable only in the three use states,
            // since refusal states hide this button.
            dismiss();
            if (state == STATE_USE_NOW) {
                params.put("type", "0");
            } else {
                params.put("type", "1");
            }
            if (state == STATE_DELAY) {
                params.put("stat", "1");
            } else {
                params.put("stat", "0");
            }
            PointManager.getInstance().postEvent("click_bag_nobexp_sel_canc|page_studio_l", DotUtil.mapToJson(params));
        }
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {
    }


    public interface OnSendBtnClickedListener {
        void onSendClicked();
    }

    public void setOnSendBtnClickedListener(OnSendBtnClickedListener listener) {
        this.listener = listener;
    }


}
