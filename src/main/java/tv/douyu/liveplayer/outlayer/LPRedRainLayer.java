/*
 * Shows a timed red-rain grant notice inside the player layer, driven by RedRainGrantEvent.
 * onCreate inflates the views and wires the close, no-hint and rule clicks, so it has to run
 * before an event arrives. onEvent decides whether to show the notice by comparing the config
 * version with a stored version and by checking a stored opt-out flag; both live in SpHelper.
 * showRedRainInfo fills the income and next-round text and posts a shared runnable that hides the
 * layer after 10 seconds. Clicks that open a dialog or web page cancel that runnable, and any hide
 * through setVisibility(GONE) also cancels it.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.lottery.util.CommonUtils;
import com.dy.live.bean.EnjoyConfigBean;
import com.dy.live.utils.EnjoyPlayConfig;
import com.dy.live.widgets.dialog.RedRainRuleDialog;
import com.quamedor.easyapp.common.singleton.CommonHandler;
import com.orhanobut.logger.MasterLog;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import tv.douyu.liveplayer.event.RedRainGrantEvent;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.activity.webview.H5WebActivity;

public class LPRedRainLayer extends DYRtmpAbsLayer {

    /**
     * Stores true after the no-hint click. A new config version writes it back to false.
     */
    private final static String SHOW_RED_RAIN_KEY = "sp_key_show_red_rain";
    /**
     * Holds the last config version for which the notice was shown. A different version clears the
     * opt-out.
     */
    private final static String RED_RAIN_VERSION_KEY = "SP_KEY_RED_RAIN_VERSION";

    private TextView incomeText;
    private TextView becomeAuthorText;
    private TextView noticeText;
    private TextView finishText;
    private View ruleArea;
    private ImageView noticeIcon;
    /**
     * Set from the "mobile" field of the grant's jaurl JSON and passed as the third argument to
     * H5WebActivity.start. If parsing fails it keeps its earlier value, which is null before the
     * first successful parse.
     */
    private String anchorPhone;
    private SpHelper spHelper = new SpHelper();

    /**
     * The auto-hide task posted on the shared CommonHandler. It is one instance, so
     * removeCallbacks with this same object can cancel a pending hide.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public LPRedRainLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews(Context context) {
        // Inflates straight into this layer. Every view field below stays null until onCreate has
        // called this method.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_red_rain, this);

        incomeText = (TextView) view.findViewById(R.id.red_rain_tv_income);
        becomeAuthorText = (TextView) view.findViewById(R.id.red_rain_tv_become_author);
        noticeText = (TextView) view.findViewById(R.id.red_rain_tv_notice);
        finishText = (TextView) view.findViewById(R.id.red_rain_tv_finish);
        ruleArea = view.findViewById(R.id.red_rain_rule_area);
        noticeIcon = (ImageView) view.findViewById(R.id.red_rain_iv_notify_icon);

        ImageView closeImg = (ImageView) view.findViewById(R.id.red_rain_iv_close);
        ImageView noHintImg = (ImageView) view.findViewById(R.id.red_rain_iv_no_hint);

        setupApplyText();
        noHintImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                ToastUtils.show((CharSequence) "活动期间,您将不再收到此类通知");
                // Persists the opt-out so later grant events with the same config version do not
                // show the notice.
                spHelper.putBoolean(SHOW_RED_RAIN_KEY, true);
                PointManager.getInstance().addDot("click_remind_cancel|page_studio_p");
            }
        });

        closeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });

        ruleArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the 10-second auto-hide so the notice stays up while the rule dialog is
                // open. It then stays until closed.
                CommonHandler.getInstance().removeCallbacks(runnable);
                RedRainRuleDialog.newInstance(0).showDialog(getContext(), "RedRainRuleDialog");
            }
        });
    }

    private void setupApplyText() {
        SpannableString becomeAuthorSpan = new SpannableString("活动期间开播满1小时，即可领取正点投放\n的红包雨！快来试试吧! 我要当主播");
        becomeAuthorSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#fedf34"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                CommonHandler.getInstance().removeCallbacks(runnable);
                H5WebActivity.start(getContext(), "主播招募", anchorPhone);
                PointManager.getInstance().addDot("click_apply_anchor|page_studio_p");
            }
        }, "活动期间开播满1小时，即可领取正点投放\n的红包雨！快来试试吧! 我要当主播".indexOf("我"), "活动期间开播满1小时，即可领取正点投放\n的红包雨！快来试试吧! 我要当主播".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        becomeAuthorText.setText(becomeAuthorSpan);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        becomeAuthorText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped span from drawing a coloured background.
        becomeAuthorText.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onRoomChange() {

    }

    @Override
    public void onCreate() {
        // Views are built here rather than in the constructor. An event handled before onCreate
        // would reach null views in showRedRainInfo.
        initViews(getContext());
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof RedRainGrantEvent) {
            RedRainGrantBean bean = ((RedRainGrantEvent) event).getGrantBean();

            EnjoyConfigBean enjoyConfig = EnjoyPlayConfig.getInstance().getConfig();
            // Without a cate_pkgact_setting in the config, no grant event is shown at all.
            if (enjoyConfig != null && enjoyConfig.getData() != null && enjoyConfig.getData().getCate_pkgact_setting() != null) {
                String version = enjoyConfig.getData().getCate_pkgact_setting().getVersion();
                // A changed version always shows the notice and resets the opt-out. The new
                // version is stored only after the notice is shown, so the next event with this
                // version goes through the else branch.
                if (!TextUtils.equals(version, spHelper.getString(RED_RAIN_VERSION_KEY))) {
                    showRedRainInfo(bean);
                    spHelper.putBoolean(SHOW_RED_RAIN_KEY, false);
                    spHelper.putString(RED_RAIN_VERSION_KEY, version);
                } else {
                    boolean showRedRain = spHelper.getBoolean(SHOW_RED_RAIN_KEY);
                    if (!showRedRain) {
                        showRedRainInfo(bean);
                    }
                }
            }
        }
    }

    private void showRedRainInfo(RedRainGrantBean grantBean) {
        if (grantBean != null) {
            MasterLog.debug("LPRed", "RedRainGrantBean" + grantBean.toString());
            CommonHandler.getInstance().removeCallbacks(runnable);
            // Removing first restarts the timer when grants arrive back to back. This keeps a
            // single pending hide, 10000 ms after the latest grant.
            CommonHandler.getInstance().postDelayed(runnable, 10000L);
            setVisibility(VISIBLE);
            String jaurl = grantBean.getJaurl();
            try {
                JSONObject jsonObject = new JSONObject(jaurl);
                // A jaurl that is not JSON, or that has no "mobile" key, is caught and only
                // printed.
                anchorPhone = jsonObject.getString("mobile");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The value reported as "yc" in the show dot. It stays "0" unless the grant is the
            // iskpi "1" kind and room info exists.
            String yc = "0";
            RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
            if (TextUtils.equals("1", grantBean.getIskpi())) {
                if (roomInfoBean != null) {
                    String nickname = roomInfoBean.getNickname();
                    // Nicknames longer than 7 characters are cut to their first 7 plus "...". A
                    // 10-character name becomes 7 characters followed by the dots.
                    if (nickname.length() > 7) {
                        nickname = nickname.substring(0, 7) + "...";
                    }
                    yc = grantBean.getFin();
                    // If room info is null in the iskpi "1" case, incomeText keeps whatever it
                    // showed before.
                    incomeText.setText(Html.fromHtml(getResources().getString(R.string.lp_red_rain_income, nickname, grantBean.getFin())));
                }
            } else {
                incomeText.setText(Html.fromHtml(getResources().getString(R.string.lp_red_rain_yuchi_num, grantBean.getTtotal())));
            }

            // An nh of "0" means there is no next round, so the finish text replaces the icon and
            // notice.
            if (TextUtils.equals("0", grantBean.getNh())) {
                noticeIcon.setVisibility(GONE);
                noticeText.setVisibility(GONE);
                finishText.setVisibility(VISIBLE);
            } else {
                finishText.setVisibility(GONE);
                noticeIcon.setVisibility(VISIBLE);
                noticeText.setVisibility(VISIBLE);

                // nh is treated as a timestamp in seconds: it is compared with the current time
                // divided by 1000 and multiplied by 1000 before formatting. For example, nh 3600
                // becomes 3600000 ms.
                long nh = DYNumberUtils.toLong(grantBean.getNh());
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // The tomorrow string is chosen when CommonUtils.isTomorrow judges nh to fall on
                // the next day relative to now. Both values are in seconds.
                if (CommonUtils.isTomorrow(System.currentTimeMillis() / 1000, nh)) {
                    noticeText.setText(Html.fromHtml(getResources().getString(R.string.lp_red_rain_tomorrow_notice, sdf.format(nh * 1000), grantBean.getNtotal())));
                } else {
                    noticeText.setText(Html.fromHtml(getResources().getString(R.string.lp_red_rain_notice, sdf.format(nh * 1000), grantBean.getNtotal())));
                }
            }

            PointManager.getInstance().addDotWithParams("show_anchor_get_money|page_studio_p", DotUtil.toJsonPairs("yc", yc));
        }
    }

    /**
     * Hiding by any route, including the runnable itself, also makes the same removeCallbacks(runnable) call
     * that the rule and apply clicks make.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            CommonHandler.getInstance().removeCallbacks(runnable);
        }
    }
}
