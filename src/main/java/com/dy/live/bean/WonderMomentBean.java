/*
 * Wraps a single nested access object whose string flag is read by isWonderMomentOn.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * Whether the anchor may cut wonderful moments: access.moment "1" means yes.
 */
public class WonderMomentBean implements Serializable {
    private Access access;

    public static class Access implements Serializable {
        private String moment;

        public String getMoment() {
            return moment;
        }

        public void setMoment(String moment) {
            this.moment = moment;
        }
    }

    public boolean isWonderMomentOn() {
        // The null check comes first, so a missing access object gives false without throwing; a
        // null moment, "0" or any value other than "1" also gives false.
        return access != null && "1".equals(access.getMoment());
    }

    public Access getAccess() {
        return access;
    }

    public void setAccess(Access access) {
        this.access = access;
    }
}
