/*
 * Shows a one-off reminder that a lapsed noble rank can still be renewed, and controls how often
 * it may appear per user. Either the member-info callback or the user-bean callback decides
 * whether a reminder is due; the user-bean path first fetches the noble wallet asynchronously
 * through NobleInfoGetter. Both paths end in showExpiredDialog, which builds NobleExpiredData from
 * the noble config and replaces any dialog already showing. A static currentDialog keeps at most
 * one instance alive. A per-uid preference value records first and second display, so the reminder
 * appears at most twice, a week apart, and resets once the user is a noble again.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import okhttp3.Call;

import tv.douyu.liveplayer.dialog.LPFansDegreeFirDialog;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.NobleAccountBean;
import tv.douyu.model.bean.NobleConfigBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.view.activity.NoblePurchaseActivity;

public class NobleExpiredTipsDialog extends Dialog implements View.OnClickListener
{
    /**
     * Display values gathered by showExpiredDialog and read only by fillViews.
     */
    public static class NobleExpiredData
    {
        /**
         * 贵族等级
         */
        public int level;
        /**
         * 贵族名称
         */
        public String nobleName;
        /**
         * 贵族到期冻结鱼翅（包含小数点的值）
         **/
        public Double fimFreeze;
        /**
         * 贵族到期时间，目前精确到天
         */
        public String expireDate;
        /**
         * 到期续费相较于开通费用可节省的费用，单位分
         */
        public long saveFee;
        public String iconUrl;
    }

    private static final String TAG = "noble_tag";
    /**
     * 贵族到期提示框后缀，存储是否弹出过
     **/
    private static final String SHOWN_KEY_SUFFIX = "tv.douyu.player.HaveShowNobleExpiredTipsDialog";
    /**
     * 保留同时最多只能显示一个
     **/
    private static NobleExpiredTipsDialog currentDialog;
    /**
     * Set to null in dismissAndReset so the dialog stops referencing the activity after closing.
     */
    private Activity hostActivity;
    private String roomId;
    private NobleExpiredData expiredData;
    /**
     * 关闭按钮控件
     **/
    private TextView closeView;
    /**
     * 去支付
     **/
    private Button goPayButton;
    /**
     * 贵族等级
     **/
    private TextView classTipsView;
    /**
     * 冻结提示
     **/
    private TextView freezeTipView;
    /**
     * 续费时间提示
     **/
    private TextView renewTimeTipView;
    /**
     * 节约费用提示
     **/
    private TextView feeSaveTipView;
    /**
     * 当前贵族图标展示控件
     **/
    private ImageView whichClassView;

    /**
     * 获取用户信息接口回调给出用户等级后
     */
    public static void onMemberInfoReceived(Activity activity, String roomId, MemberInfoResBean bean)
    {
        MasterLog.verbose(TAG, "收到MemberInfoResponse：" + bean.toString());
        if (UserInfoManger.getInstance().hasNickname())
        {
            // 当前用户不是贵族且符合续费条件
            String nl = bean.getNl();// 已开通贵族等级，为空或为0时才可能弹出
            // flag1 means the user holds no active noble level now; flag2 means a level is waiting
            // to be renewed. The tips need both, plus the local frequency check.
            boolean flag1 = DYStrUtils.isEmpty(nl) || "0".equals(nl);
            String npl = bean.getNpl();// 待开通贵族等级
            boolean flag2 = !DYStrUtils.isEmpty(npl) && !"0".equals(npl);
            boolean shouldShow = flag1 && flag2 && shouldShowTips(true);
            String fimFreeze = bean.getNgb();
            if (DYStrUtils.isEmpty(fimFreeze))
            {
                // Defaulting to "0" lets parseFishRemainder run without a null check; it yields 0,
                // and fillViews then hides the freeze line.
                fimFreeze = "0";
            }
            if (shouldShow)
            {
                // The getNpts value is passed as the expiry time string.
                showExpiredDialog(activity, roomId, npl, fimFreeze, bean.getNpts());
            } else
            {
                clearIfHidden();
            }
            // 当前为贵族则清除已弹出过的记录
            if (!flag1)
            {
                // A current noble resets the counter so that a later lapse can show the reminder
                // again.
                clearShownFlag();
            }
        }
    }

    /**
     * 获取用户信息接口回调给出用户等级后
     */
    public static void onUserBeanReceived(Activity activity, String roomId, UserBean bean)
    {
        if (bean == null || !UserInfoManger.getInstance().hasNickname())
        {
            MasterLog.verbose(TAG, "是否显示贵族过期续费弹窗--userbean为空或者未登录？+" + (bean == null));
            return;
        }
        MasterLog.verbose(TAG, "userBean：" + bean.toString());
        // 当前为贵族则清除贵族续费提示已经弹出过的信息
        if ("1".equals(bean.getIsNoble()))
        {
            // An active noble resets the display counter, then falls into the early return below
            // because isNoble is not "0".
            clearShownFlag();
        }
        // 非贵族且有过贵族经历才有可能存在贵族续费保护期
        if (!"0".equals(bean.getIsNoble()) || bean.getNobleProtect() == null)
        {
            clearIfHidden();
            MasterLog.verbose(TAG, "是否显示贵族过期续费弹窗--不在贵族续费保护期");
            return;
        }
        String level = bean.getNobleProtect().getLevel();
        if (DYStrUtils.isEmpty(level) || "0".equals(level))
        {
            return;
        }
        // 当前用户不是贵族且符合续费条件
        if (shouldShowTips(roomId != null))
        {
            // Showing continues asynchronously in NobleInfoGetter.handleAccount once the wallet
            // reply arrives.
            new NobleInfoGetter(activity, roomId, bean).requestAccount();
        } else
        {
            clearIfHidden();
            MasterLog.verbose(TAG, "是否显示贵族过期续费弹窗--本地控制不显示");
        }
    }

    /**
     * 清除非显示中的实例，防止占用内存
     */
    private static void clearIfHidden()
    {
        // A dialog still on screen is kept, so that showExpiredDialog can dismiss it before
        // showing a replacement.
        if (currentDialog != null && !currentDialog.isShowing())
        {
            currentDialog = null;
        }
    }

    /**
     * 显示续费弹窗
     *
     * @param activity       宿主Activity
     * @param npl            用户待续费贵族
     * @param fishRemainder  用户极限超级保护期内的冻结鱼翅金额，单位为分。有小数点
     * @param nobleExpiredAt 贵族过期时间字符串
     */
    static void showExpiredDialog(Activity activity, String roomId, String npl, String fishRemainder, String nobleExpiredAt)
    {
        NobleExpiredData expiredData = new NobleExpiredData();
        NobleConfigBean bean;
        try
        {
            // A non-numeric level or a missing config aborts silently, because the title and
            // prices come from that config.
            expiredData.level = Integer.parseInt(npl);
            bean = NobleManager.getInstance().getNobleConfig(expiredData.level);
            if (bean == null)
            {
                MasterLog.error(TAG, "无法根据贵族等级获取相应贵族信息");
                return;
            }
        } catch (Exception e)
        {
            MasterLog.error(TAG, "获取用户贵族等级出错：" + e.toString());
            return;
        }
        expiredData.fimFreeze = parseFishRemainder(fishRemainder);
        try
        {
            String s = DYDateUtils.format(nobleExpiredAt, "yyyy-MM-dd");
            expiredData.expireDate = s;
        } catch (Exception e)
        {
            MasterLog.error(TAG, "获取贵族过期时间出错：" + e.toString());
            // If date formatting throws, a fixed placeholder text is shown instead of a date.
            expiredData.expireDate = "指定日期";
        }
        expiredData.nobleName = bean.getNobleName();
        if (TextUtils.isEmpty(expiredData.nobleName))
        {
            expiredData.nobleName = "贵族";
        }
        // The saving is first-open price minus renew price, in hundredths. For example 50000 −
        // 30000 = 20000, which fillViews shows as 200. Zero or less switches the text to a generic
        // discount line.
        expiredData.saveFee = DYNumberUtils.parseLong(bean.getFirstOpenPrice()) - DYNumberUtils.parseLong(bean.getRenewPrice());
        NobleSymbolBean symbolBean = NobleManager.getInstance().getNobleSymbol(npl);
        if (symbolBean != null)
        {
            expiredData.iconUrl = symbolBean.getNobleExpireIcon();
        }


        // The data is built before this check, so a finishing host only skips the display step.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
        {
            return;
        }
        // 保留同时只显示一个对话框
        if (currentDialog != null && currentDialog.isShowing())
        {
            currentDialog.dismiss();
        }
        // The new instance is stored before show(), so currentDialog can point to a dialog whose
        // show() then returned early.
        currentDialog = new NobleExpiredTipsDialog(activity, roomId, expiredData);
        currentDialog.show();
    }

    /**
     * 全部为分！只保留整数的，应该是多少整。没有的话为0
     *
     * @param fishRemainder 用户极限超级保护期内的冻结鱼翅金额，单位为分。有小数点
     * @return 有小数点的鱼翅金额
     */
    private static double parseFishRemainder(String fishRemainder)
    {
        // 只取整数部分，按个位和十位取舍到一位小数
        double fishR = 0d;
        String leastAmount = fishRemainder;
        if (fishRemainder.contains("."))
        {
            leastAmount = fishRemainder.substring(0, fishRemainder.indexOf("."));
        }
        long longL = DYNumberUtils.parseLong(leastAmount);
        // The early bands cover amounts whose padded string would be too short for the substring
        // logic below.
        if (longL < 5)
        {
            return fishR;
        }
        if (longL < 15)
        {
            return 0.1d;
        }
        // 至少3位数
        if (longL < 100)
        {
            // 若小于100，补足为3位数
            leastAmount = "0" + leastAmount;
        }
        try
        {
            long partOfSmall = longL % 10;// 个位数（最小的）
            long partOfSm = longL / 10 % 10;// 十位数

            int relength = leastAmount.length();
            String rs = null;
            if (partOfSmall < 5)
            {
                if (partOfSm == 0)
                {
                    // 个位小于5，十位为0的，只舍不补
                    rs = leastAmount.substring(0, relength - 2);
                } else
                {
                    // 个位小于5，十位不为0的，舍去个位
                    rs = leastAmount.substring(0, relength - 2) + "." + partOfSm;
                }
            } else
            {
                // 个位大于等于5的
                if (partOfSm == 9)
                {
                    // 个位大于等于5，十位为9的，向上取整
                    return (longL + 5) / 100;
                }
                // 个位大于等于5，十位在0-8的，十位进一
                rs = leastAmount.substring(0, relength - 2) + "." + (partOfSm + 1);
            }
            fishR = DYNumberUtils.parseDouble(rs);
        } catch (Exception e)
        {
            MasterLog.error(TAG, "获取贵族剩余鱼翅出错：" + e.toString());
            return fishR = 0d;
        }
        return fishR;
    }

    /**
     * In horizontal fullscreen the reminder yields to the first-recharge offer and the fans-degree
     * dialog. Otherwise it needs a stored value that is 0 or at least a week old, and never a
     * negative one. The 7-day product, 604,800,000 ms, fits in an int.
     */
    public static boolean shouldShowTips(boolean isHorFullScreen)
    {
        boolean show = !(isHorFullScreen && (FirstRecharge6RmbMgr.INSTANCE.isAvailable(isHorFullScreen)
                || LPFansDegreeFirDialog.shouldShow()));
        if (show)
        {
            String key = getShownKey();
            SpHelper spHelper = new SpHelper();
            long shown = spHelper.getLong(key, 0L);
            long curr = System.currentTimeMillis();
            // 超过一周弹出；负值表示不再弹出
            show = shown >= 0 && (curr - shown) > 1000 * 60 * 60 * 24 * 7;
        }
        return show;
    }

    /**
     * 记录已经显示过
     * <p>
     * 0：未显示过；
     * +：第一次显示的时间；
     * -：再次显示过，之后不再显示；
     */
    private void markShown()
    {
        String key = getShownKey();
        SpHelper spHelper = new SpHelper();
        long lastShown = spHelper.getLong(key, 0L);
        long curr = System.currentTimeMillis();
        // Sequence: 0 → first display time; positive → negated time, which shouldShowTips then
        // always rejects. A negative value is left unchanged.
        if (lastShown == 0)
        {
            spHelper.putLong(key, curr);
        } else if (lastShown > 0)
        {
            spHelper.putLong(key, 0L - curr);
        }
    }

    /**
     * Removing the key returns the counter to "never shown", which re-enables both displays.
     */
    public static void clearShownFlag()
    {
        String key = getShownKey();
        SpHelper spHelper = new SpHelper();
        if (spHelper.contains(key))
        {
            spHelper.remove(key);
        }
    }

    /**
     * 不检查是否本地登录了账号
     */
    private static String getShownKey()
    {
        String uid = UserInfoManger.getInstance().getUid();
        String key = SHOWN_KEY_SUFFIX;
        if (!DYStrUtils.isEmpty(uid))
        {
            // Prefixing the uid keeps a separate counter per account; with no uid, all logged-out
            // use shares the bare key.
            key = uid + key;
        }
        return key;
    }

    /**
     * @param hostActivity 宿主activity
     * @param expiredData  弹窗所需数据
     */
    public NobleExpiredTipsDialog(Activity hostActivity, String roomId, NobleExpiredData expiredData)
    {
        super(hostActivity, R.style.MyDialogStyle);
        this.hostActivity = hostActivity;
        this.roomId = roomId;
        this.expiredData = expiredData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_player_noble_expired_tips);


        bindViews();
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // An attached-dialog window type is set explicitly so the dialog sits above its host
        // activity window.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void bindViews()
    {
        closeView = (TextView) findViewById(R.id.dy_player_nobleExpiredTips_close);
        closeView.setOnClickListener(this);
        goPayButton = (Button) findViewById(R.id.dy_player_nobleExpiredTips_go2Pay);
        goPayButton.setOnClickListener(this);
        classTipsView = (TextView) findViewById(R.id.dy_player_nobleExpiredTips_classTips);
        freezeTipView = (TextView) findViewById(R.id.dy_player_nobleExpiredTips_fimFreezeTip);
        renewTimeTipView = (TextView) findViewById(R.id.dy_player_nobleExpiredTips_nobleRenewTimeTip);
        feeSaveTipView = (TextView) findViewById(R.id.dy_player_nobleExpiredTips_feeSaveTip);
        whichClassView = (ImageView) findViewById(R.id.dy_player_nobleExpiredTips_whichClass);
        // fillViews runs during onCreate, which happens on the first show(), when hostActivity has
        // just passed the show() guard.
        fillViews();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == closeView.getId())
        {
            dismissAndReset();
        } else if (v.getId() == goPayButton.getId())
        {
            // Without a nickname (not logged in), the pay button does nothing and the dialog stays
            // open.
            if (UserInfoManger.getInstance().hasNickname())
            {
                dismissAndReset();
                NoblePurchaseActivity.show(getContext(), roomId);
            }
        }
    }

    private void dismissAndReset()
    {
        // The display is counted only when the user closes, pays or presses back. A dismissal by
        // any other route leaves the counter unchanged.
        markShown();
        dismiss();
        currentDialog = null;
        // Any later fillViews call would fail, so the instance must not be shown again after this.
        hostActivity = null;
    }

    @Override
    public void onBackPressed()
    {
        if (closeView != null)
        {
            // Routing back through the close button counts the display via markShown before the
            // normal cancel.
            closeView.performClick();
        }
        super.onBackPressed();
    }

    @Override
    public void show()
    {
        if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed())
        {
            return;
        }
        try
        {
            // Window errors, for example a host whose window token is gone, are logged instead of
            // crashing.
            super.show();
        } catch (Exception e)
        {
            MasterLog.verbose(TAG, "显示过期引导弹窗出错:" + e.toString());
        }
    }

    private void fillViews()
    {
        classTipsView.setText(String.format(hostActivity.getString(R.string.noble_expired_tips), expiredData.nobleName));
        String save;
        if (expiredData.saveFee <= 0)
        {
            save = hostActivity.getString(R.string.noble_discounts);
        } else
        {
            // Integer division drops the hundredths remainder, for example 12345 → 123.
            save = String.format(hostActivity.getString(R.string.noble_save), expiredData.saveFee / 100);
        }

        feeSaveTipView.setText(Html.fromHtml(String.format(hostActivity.getString(R.string.noble_freeze_tips), save)));
        if (!TextUtils.isEmpty(expiredData.expireDate))
        {
            renewTimeTipView.setText(String.format(hostActivity.getString(R.string.noble_renew_tips2), expiredData.expireDate));
        } else
        {
            renewTimeTipView.setText(R.string.noble_renew_tips1);
        }

        if (expiredData.fimFreeze > 0)
        {
            String freezeAmount = String.valueOf(expiredData.fimFreeze);
            // Trims a whole number such as "12.0" to "12"; values like "0.6" keep their decimal.
            if (freezeAmount.endsWith(".0") && freezeAmount.length() > 2)
            {
                freezeAmount = freezeAmount.substring(0, freezeAmount.length() - 2);
            }
            freezeTipView.setText(Html.fromHtml(String.format(hostActivity.getString(R.string.noble_fim_freeze), freezeAmount)));
        } else
        {
            freezeTipView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(expiredData.iconUrl))
        {
            ImageLoader.getInstance().load(whichClassView, expiredData.iconUrl);
        }
    }

    /**
     * 通过覆写onSuccess获取贵族账户钱包余额信息
     */
    private static class NobleInfoGetter extends DefaultCallback
    {
        /**
         * A weak reference, so a pending request does not keep a closed activity alive.
         */
        private WeakReference<Activity> activityRef;
        private String roomId;
        private NobleAccountBean accountBean;
        private UserBean userBean;

        public NobleInfoGetter(Activity activity, String roomId, UserBean userBean)
        {
            this.activityRef = new WeakReference<>(activity);
            this.userBean = userBean;
            if (roomId != null)
            {
                this.roomId = new String(roomId);
            }
        }

        public void requestAccount()
        {
            APIHelper.getInstance().requestNobleAccount(this);
        }

        void showDialog()
        {
            Activity activity = activityRef.get();
            // isDestroyed exists only from API 17, so older devices check only isFinishing.
            if (activity == null || activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isDestroyed() : false))
            {
                return;
            }
            String fishRemainderStr = "0";
            try
            {
                // Scales the wallet value by 100 into the hundredths format that
                // parseFishRemainder expects, for example "12.34" → "1234.0". On a parse error the
                // string stays "0".
                fishRemainderStr = BigDecimal.valueOf(DYNumberUtils.parseDouble(accountBean.getYuchiNoble()) * 100).toPlainString();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            showExpiredDialog(activity, roomId, userBean.getNobleProtect().getLevel(), fishRemainderStr, userBean.getNobleProtect().getExpiredTime());
        }

        @Override
        public void onSuccess(Object result)
        {
            handleAccount((NobleAccountBean) result);
        }

        public void handleAccount(NobleAccountBean bean)
        {
            super.onSuccess(bean);
            // The dialog shows only when the account is not noble and the frozen-balance status is
            // 1. An account reported as noble resets the counter instead, and other replies do
            // nothing.
            if (bean != null && bean.getNobleStatus() == 0 && 1 == bean.getYuchiStatus())
            {
                this.accountBean = bean;
                showDialog();
            } else if (bean != null && 1 == bean.getNobleStatus())
            {
                clearShownFlag();
            }
        }

        @Override
        public void onError(Call call, Exception e)
        {
            super.onError(call, e);
            MasterLog.error(TAG, "获取个人贵族帐号信息失败：" + e.toString());
            // After an error the getter keeps no activity or room, so it is not reused.
            releaseReferences();
        }

        void releaseReferences()
        {
            activityRef.clear();
            activityRef = null;
            roomId = null;
        }
    }
}
