package com.evmeto.module.base.utils;

/**
 * App-wide constants: the third-party app keys (filled in per build; empty here) and the sources
 * from which the video page is opened.
 */
public class Constants {

    public static final String WEIXIN_APP_ID = "";
    public static final String WEIXIN_APP_SECRET = "";
    public static final String QQ_APP_ID = "";
    public static final String QQ_APP_KEY = "";
    public static final String SINA_APP_KEY = "";
    public static final String SINA_APP_SECRET = "";
    public static final String KEPLER_APP_KEY = "";
    public static final String KEPLER_APP_SECRET = "";
    public static final String TUNION_APP_KEY = "";
    public static final String TUNION_APP_SECRET = "";
    public static final String ALI_ADZONE_ID = "";
    /** Keys under which the QQ login result carries the open id and the union id. */
    public static final String QQ_OPEN_ID = "openid";
    public static final String QQ_UNION_ID = "unionid";
    /** App id of the credit (identity) service. */
    public static final String CREDIT_APP_ID = "";

    /** Where the video page was opened from; getSource() is the value sent with the request. */
    public enum DYVodActivitySource {
        SOURCE_HOME_PAGE("1"),
        SOURCE_ANCHOR_PAGE("2"),
        SOURCE_RANK_PAGE("3"),
        SOURCE_COLLECTION_PAGE("4"),
        SOURCE_FOLLOW_PAGE("5"),
        SOURCE_HISTORY_PAGE("6"),
        SOURCE_CATE_TAB_PAGE("7"),
        SOURCE_DETAIL_RECOMENDATE_PAGE("8"),
        SOURCE_DETAIL_COLLECTIONS_PAGE("9"),
        SOURCE_DETAIL_LOOKBACK_PAGE("10"),
        SOURCE_LAND_END_PAGE("11"),
        SOURCE_PORTRAIT_END_PAGE("12"),
        SOURCE_PUSH_NOTIFY("13");

        private final String source;

        DYVodActivitySource(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }
    }
}
