/*
 * Builds dot parameter strings and dot tags for the payment page. dotPayType turns a channel key
 * into a pay_type code, and the three builders pass that code to DYDotUtils.buildParams along with
 * an item type and an acctype of 1 for direct recharge or 2 for recharge on another's behalf. The
 * public DotTag constants join an action name and the page_pay code with "|", and some of them add
 * a third segment.
 */
package com.evmeto.module.payment;

import android.text.TextUtils;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.module.payment.mvp.model.FinGood;
import com.evmeto.module.payment.mvp.model.PaymentChannel;

public class PaymentDotUtils {

    private static final String dotCodeOne = "1";
    private static final String dotCodeTwo = "2";
    private static final String dotCodeThree = "3";
    private static final String dotCodeFive = "5";

    private static final String accTypeOne = "1";//直充
    private static final String accTypeTwo = "2";//代充

    /**
     * A null good yields null, and a custom amount yields "other", so every free-form quantity
     * maps to one value; otherwise the good's own quantity string is returned.
     */
    public static String toDotQuantity(FinGood good) {
        if (good == null) {
            return null;
        }
        if (good.isCustomQuantity()) {
            return "other";
        }
        return good.getQuantity();
    }

    /**
     * A null channel yields null; otherwise the channel's key goes through dotPayType.
     */
    public static String channelDotType(PaymentChannel channel) {
        if (channel == null) {
            return null;
        }
        return dotPayType(channel.getKey());
    }

    // Maps a payment channel key to its pay_type dot code.
    public static String dotPayType(String key) {
        // Any unlisted key, and any null or empty key, leaves payType null; for example "10" gives
        // "5" and "18" gives "3", and no key gives "4".
        String payType = null;
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "9":
                    payType = dotCodeOne;
                    break;
                case "8":
                    payType = dotCodeTwo;
                    break;
                case "10":
                    payType = dotCodeFive;
                    break;
                case "18":
                    payType = dotCodeThree;
                    break;
            }
        }
        return payType;
    }

    /**
     * @param type      支付方式
     * @param item_type 回传类型
     * @param accType   直充或代充
     */
    public static String buildChannelDot(PaymentChannel type, String item_type, boolean accType) {
        // For a channel with key "8", item_type "x" and accType true, the pairs are pay_type=2,
        // item_type=x, acctype=1, passed in that order.
        return DYDotUtils.buildParams(
                "pay_type", channelDotType(type),
                "item_type", item_type,
                "acctype", accType ? accTypeOne : accTypeTwo);
    }

    /**
     * Same pairs as buildChannelDot but takes the raw channel key, for callers that have no
     * PaymentChannel object.
     */
    public static String buildPayTypeDot(String type, String item_type, boolean accType) {
        return DYDotUtils.buildParams(
                "pay_type", dotPayType(type),
                "item_type", item_type,
                "acctype", accType ? accTypeOne : accTypeTwo);
    }

    /**
     * Puts an em pair ahead of the same three pairs that buildPayTypeDot builds.
     */
    public static String buildEmDot(String em, String type, String item_type, boolean accType) {
        return DYDotUtils.buildParams(
                "em", em,
                "pay_type", dotPayType(type),
                "item_type", item_type,
                "acctype", accType ? accTypeOne : accTypeTwo);
    }

    /**
     * PageCode and ActionCode are private, so outside code sees only the composed DotTag strings,
     * not the raw action names.
     */
    private interface PageCode {
        String pagePayCode = "page_pay";
    }

    private interface ActionCode {
        String initPagePayAction = "init_page_pay";
        String clickPayForanoAction = "click_pay_forano";
        String clickPayTopayAction = "click_pay_topay";
        String clickYuchiPaypalAction = "click_yuchi_paypal";
        String clickYuchiPaypalTopayAction = "click_yuchi_paypal_topay";
        String clickPayForanoCfmAction = "click_pay_forano_cfm";
        String clickPayForanoCancAction = "click_pay_forano_canc";
        String clickPayForanoCfmCancAction = "click_pay_forano_cfm_canc";
        String clickPayItemAction = "click_pay_item";
        String clickPayPtypeAction = "click_pay_ptype";
        String showPayTopaySuccAction = "show_pay_topay_succ";
        String showPayTopayFailAction = "show_pay_topay_fail";
        String showPayForanoCfmTipsAction = "show_pay_forano_cfm_tips";
        String showYuchiPaypalTopayEndAction = "show_yuchi_paypal_topay_end";
        String showYuchiPaypalRemindAction = "show_yuchi_paypal_remind";
        String showYuchiPaypalPayAction = "show_yuchi_paypal_pay";
    }

    public interface DotTag {
        /**
         * Interface fields are implicitly static final and built from constants, so each tag is a
         * fixed string; this one is "click_pay_forano|page_pay|1".
         */
        public String clickPayForanoTag = ActionCode.clickPayForanoAction + "|" + PageCode.pagePayCode + "|" + dotCodeOne;
        public String clickPayForanoCfmTag = ActionCode.clickPayForanoCfmAction + "|" + PageCode.pagePayCode;
        public String clickPayForanoCancTag = ActionCode.clickPayForanoCancAction + "|" + PageCode.pagePayCode;
        public String showPayForanoCfmTipsTag = ActionCode.showPayForanoCfmTipsAction + "|" + PageCode.pagePayCode;
        public String clickPayForanoCfmCancTag = ActionCode.clickPayForanoCfmCancAction + "|" + PageCode.pagePayCode;
        public String clickPayItemTag = ActionCode.clickPayItemAction + "|" + PageCode.pagePayCode;
        public String clickPayPtypeTag = ActionCode.clickPayPtypeAction + "|" + PageCode.pagePayCode;
        public String clickYuchiPaypalTag = ActionCode.clickYuchiPaypalAction + "|" + PageCode.pagePayCode;
        public String showYuchiPaypalRemindTag = ActionCode.showYuchiPaypalRemindAction + "|" + PageCode.pagePayCode;
        public String showYuchiPaypalPayTag = ActionCode.showYuchiPaypalPayAction + "|" + PageCode.pagePayCode;
        public String clickYuchiPaypalTopayTag = ActionCode.clickYuchiPaypalTopayAction + "|" + PageCode.pagePayCode;
        public String showYuchiPaypalTopayEndTag = ActionCode.showYuchiPaypalTopayEndAction + "|" + PageCode.pagePayCode;
        /**
         * This tag, the three below it and clickPayForanoTag end with the extra "|1" segment; all
         * the other tags are just action|page_pay.
         */
        public String initPagePayTag = ActionCode.initPagePayAction + "|" + PageCode.pagePayCode + "|" + dotCodeOne;
        public String clickPayTopayTag = ActionCode.clickPayTopayAction + "|" + PageCode.pagePayCode + "|" + dotCodeOne;
        public String showPayTopaySuccTag = ActionCode.showPayTopaySuccAction + "|" + PageCode.pagePayCode + "|" + dotCodeOne;
        public String showPayTopayFailTag = ActionCode.showPayTopayFailAction + "|" + PageCode.pagePayCode + "|" + dotCodeOne;
    }

}
