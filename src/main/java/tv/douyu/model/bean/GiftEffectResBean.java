/*
 * A parser fills the outer list and each nested EffectRes through their setters, and callers walk
 * the list to read each item's strings. Both levels are Serializable.
 */
package tv.douyu.model.bean;

import java.util.List;

/**
 * The gift effect material packages (api requestGiftEffectRes): effectTotal lists the zips, each
 * with its url, md5 and protocol id.
 */
public class GiftEffectResBean implements java.io.Serializable {
    /**
     * Null until set and possibly empty, so iterate over it only after a null check.
     */
    private List<EffectRes> effectTotal;

    public GiftEffectResBean() {
    }

    public List<EffectRes> getEffectTotal() {
        return effectTotal;
    }

    public void setEffectTotal(List<EffectRes> effectTotal) {
        this.effectTotal = effectTotal;
    }

    /**
     * It is a static nested class, so a parser can create it without an outer instance.
     */
    public static class EffectRes implements java.io.Serializable {
        private String url;
        /**
         * Stored as a string; comparing it against a downloaded file is left to callers.
         */
        private String md5;
        private String protocol_id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getProtocol_id() {
            return protocol_id;
        }

        public void setProtocol_id(String protocol_id) {
            this.protocol_id = protocol_id;
        }
    }
}
