/*
 * Gives typed read access to the fields of an FT520 MayLove pendant message, which BaseMainSetBean
 * stores and getValue reads using the keys in Key. The rank and diff getters return the raw string
 * values. isCls, isGs and isMock are true only when the value is exactly "1", so a missing key
 * reads as false.
 */
package tv.douyu.business.maylove.model;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;

import tv.douyu.business.businessframework.pendant.base.BaseMainSetBean;

public class MayLovePdtEvent extends BaseMainSetBean {
    public static final String FLAG_MAY_ING = "1";    // 在押注阶段的内容，往小浮标里设置
    public static final String FLAG_MAY_REVIEW = "2"; // 在赛果阶段的内容，往小浮标里设置


    public MayLovePdtEvent(String c_msg, BusinessBaseTypeBean bean) {
        super(c_msg, bean);
    }

    public String getSrank() {
        return getValue(Key.SRANK);
    }

    public String getRrank() {
        return getValue(Key.RRANK);
    }

    public String getPrank() {
        return getValue(Key.PRANK);
    }

    public String getCrank() {
        return getValue(Key.CRANK);
    }

    public String getSrdiff() {
        return getValue(Key.SRDIFF);
    }

    public String getRdiff() {
        return getValue(Key.RDIFF);
    }

    public String getPdiff() {
        return getValue(Key.PDIFF);
    }

    public String getCdiff() {
        return getValue(Key.CDIFF);
    }

    /**
     * MayLoveModel compares this value with an incoming FT520's rid to decide whether to replace
     * the held event.
     */
    public String getRid() {
        return getValue(Key.RID);
    }

    /**
     * 0 告白可押注
     * 1 本局告白游戏的最后一次押注
     */
    public boolean isCls() {
        return TextUtils.equals("1", getValue(Key.CLS));
    }

    /**
     * 0 告白可押注
     * 1 赛果
     */
    public boolean isGs() {
        return TextUtils.equals("1", getValue(Key.GS));
    }

    /** A message made by the debug danmaku window (mock "1"), shown whatever the schedule. */
    public boolean isMock() {
        return TextUtils.equals("1", getValue(Key.MOCK));
    }

    // FT520的键值
    public static class Key {
        public static final String SRANK = "srank";
        public static final String RRANK = "rrank";
        public static final String PRANK = "prank";
        public static final String CRANK = "crank";
        public static final String SRDIFF = "srdiff";
        public static final String RDIFF = "rdiff";
        public static final String PDIFF = "pdiff";
        public static final String CDIFF = "cdiff";
        public static final String SCNT = "scnt";
        public static final String RCNT = "rcnt";
        public static final String PCNT = "pcnt";
        public static final String CCNT = "ccnt";
        public static final String DAY = "day";

        public static String RID = "rid";
        /**
         * 0 告白可押注
         * 1 本局告白游戏的最后一次押注
         */
        public static final String CLS = "cls";

        /**
         * 0 告白可押注
         * 1 赛果
         */
        public static final String GS = "gs";
        public static final String MOCK = "mock";
    }

}
