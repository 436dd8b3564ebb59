/*
 * Turns the server's recharge configuration into the list of payment channels that a recharge page
 * shows. Two fixed tables of raw channels, one per page type, are shared static state.
 * buildChannels picks a table by page type and wraps each entry in a new PaymentChannel. From the
 * RechargeInfoBean it then fills in the channel's switch, its maximum and minimum amounts and, for
 * key "18", a badge and promotion text. Two private lookups turn a channel key string into the
 * matching field of the switch bean or the limit bean. getRawChannels exposes the same tables
 * without any server data.
 */
package com.evmeto.module.payment.mvp.data;

import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.payment.R;
import com.evmeto.module.payment.bean.PayMaxLimitBean;
import com.evmeto.module.payment.bean.PaySwitch;
import com.evmeto.module.payment.bean.RawPaymentChannel;
import com.evmeto.module.payment.bean.RechargeInfoBean;
import com.evmeto.module.payment.mvp.model.PaymentChannel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.douyu.exception.DYNewDebugException;

public class PaymentChannelUtils {

    @Retention(RetentionPolicy.SOURCE)
    public @interface RechargePageType {

    }

    /**
     * Page type values accepted by buildChannels and getRawChannels. Any other value, including
     * this one, selects no channel table.
     */
    public static final int PAGE_TYPE_INVALID = -1;
    public static final int PAGE_TYPE_DOMESTIC = 1;
    public static final int PAGE_TYPE_OVERSEAS = 2;

    /**
     * 所有的充值方式，这里使用的是渠道号
     */
    private static RawPaymentChannel[] DOMESTIC_CHANNELS = {
            new RawPaymentChannel("9",
                    R.drawable.ic_pay_ali,
                    R.string.pay_type_ali),
            new RawPaymentChannel("8",
                    R.drawable.ic_pay_wx,
                    R.string.pay_type_wx),
            new RawPaymentChannel("18",
                    R.drawable.ic_pay_qq_wallet,
                    R.string.pay_type_qq_wallet),
            new RawPaymentChannel("10",
                    R.drawable.ic_pay_yl,
                    R.string.pay_type_yl),
    };

    /**
     * Single-entry table for the overseas page. Each key in either table needs a case in both
     * lookups below, or the channel is built switched on with a null maximum.
     */
    private static RawPaymentChannel[] OVERSEAS_CHANNELS = {
            new RawPaymentChannel("20",
                    R.drawable.ic_pay_paypal,
                    R.string.pay_type_paypal),
    };

    /**
     * Returns null when payData is null and an empty list for an unknown page type. Otherwise it
     * returns one freshly built PaymentChannel per table entry, in table order, so setters on the
     * result never touch the shared tables.
     */
    public static List<PaymentChannel> buildChannels(RechargeInfoBean payData, @RechargePageType int pageType) {
        List<PaymentChannel> paymentChannels = null;

        if (payData != null) {
            RawPaymentChannel[] rawChannels = null;

            switch (pageType) {
                case PAGE_TYPE_DOMESTIC:
                    rawChannels = DOMESTIC_CHANNELS;
                    break;
                case PAGE_TYPE_OVERSEAS:
                    rawChannels = OVERSEAS_CHANNELS;
                    break;
                default:
                    // An empty array rather than null lets the loop below run zero times, so an
                    // unknown page type yields an empty list instead of a NullPointerException.
                    rawChannels = new RawPaymentChannel[0];
                    break;
            }

            // first pay keeps the lowered minimum unless the app provider says otherwise
            boolean isNoviceGuideWX = "1".equals(payData.getFirstPay());
            if (isNoviceGuideWX) {
                IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                if (provider != null) {
                    // The provider's answer, asked with false as its argument, replaces the
                    // first-pay flag outright. When no provider is registered the flag stays true.
                    isNoviceGuideWX = provider.isNoviceGuideEnabled(false);
                }
            }
            paymentChannels = new ArrayList<>(rawChannels.length);

            for (RawPaymentChannel rawChannel : rawChannels) {
                PaymentChannel channel = new PaymentChannel(rawChannel);
                // Switch and maximum are both looked up by the channel key taken from the raw
                // table. For example, key "18" reads the qqWallet switch field and
                // getQqWalletPay() from the limit bean.
                channel.setEnable(isChannelSwitchOn(payData.getPayMethodSwitch(), channel.getKey()));
                channel.setMaxLimit(getMaxLimitByKey(payData.getMaxLimit(), channel.getKey()));
                // In the first-pay case every channel gets the fixed minimum "6" and
                // payData.getMinAmount() is ignored. Otherwise all channels share that one server
                // minimum.
                if (isNoviceGuideWX) {
                    channel.setMinLimit("6");
                } else {
                    channel.setMinLimit(payData.getMinAmount());
                }
                // Only key "18" gets badge handling. The first-pay badge and promotion text win
                // over the hot badge. When neither flag is "1", the mark copied from the raw table
                // stays.
                if ("18".equals(channel.getKey())) {
                    if ("1".equals(payData.getQQWalletFirstPay())) {
                        channel.setMarkResId(R.drawable.ic_pay_reward);
                        channel.setPromotionMsg("首次使用QQ钱包充值，将获得内含100个道具的道具礼包！");
                    } else if ("1".equals(payData.getQQWalletHot())) {
                        channel.setMarkResId(R.drawable.ic_recharge_hot);
                    }
                }
                paymentChannels.add(channel);
            }

        }

        return paymentChannels;
    }

    /**
     * Each of the five known keys reads its own getter on the limit bean. An empty key, a null
     * bean or an unknown key returns null, and the value is passed on without parsing.
     */
    private static String getMaxLimitByKey(PayMaxLimitBean bean, String channelKey) {
        String res = null;
        if (!TextUtils.isEmpty(channelKey) && bean != null) {
            switch (channelKey) {
                case "9":
                    res = bean.getAliPay();
                    break;
                case "8":
                    res = bean.getWeixinPay();
                    break;
                case "20":
                    res = bean.getPaypalPay();
                    break;
                case "18":
                    res = bean.getQqWalletPay();
                    break;
                case "10":
                    res = bean.getUnionPay();
                    break;
                default:
                    break;
            }
        }
        return res;
    }



    /**
     * Only the exact string "1" counts as on, so a null field or "0" gives false. A null PaySwitch
     * or an empty key gives false. An unknown key is forced to "1" and so comes out on.
     */
    private static boolean isChannelSwitchOn(PaySwitch ps, String channelKey) {
        boolean isOn = false;
        if (!TextUtils.isEmpty(channelKey) && ps != null) {
            String res = null;
            switch (channelKey) {
                case "9":
                    res = ps.aliPay;
                    break;
                case "8":
                    res = ps.weixinPay;
                    break;
                case "20":
                    res = ps.paypal;
                    break;
                case "18":
                    res = ps.qqWallet;
                    break;
                case "10":
                    res = ps.unionPay;
                    break;
                default:
                    res = "1";
                    break;
            }
            isOn = "1".equals(res);
        }
        return isOn;
    }

    /**
     * Returns a fixed-size list view backed by the shared static array, so set() on it changes the
     * table for every later buildChannels call. For an invalid page type it passes a
     * RuntimeException to DYNewDebugException.toast and returns null.
     */
    public static List<RawPaymentChannel> getRawChannels(@RechargePageType int pageType) {
        List<RawPaymentChannel> res = null;
        switch (pageType) {
            case PAGE_TYPE_DOMESTIC:
                res = Arrays.asList(DOMESTIC_CHANNELS);
                break;
            case PAGE_TYPE_OVERSEAS:
                res = Arrays.asList(OVERSEAS_CHANNELS);
                break;
            default:
                DYNewDebugException.toast(new RuntimeException("invalid page type"));
                break;
        }
        return res;
    }
}
