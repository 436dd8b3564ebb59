/*
 * Maps a nested configuration reply in three levels: data holds a Setting under
 * cate_pkgact_setting, and that Setting holds a single version string. Nothing is created by
 * default, so each level stays null until set.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * Configuration of the room plays; data.cate_pkgact_setting carries the version of the category gift-pack activity.
 */
public class EnjoyConfigBean implements Serializable {
    private Data data;

    /**
     * The middle level; its only field is the Setting.
     */
    public static class Data implements Serializable {
        private Setting cate_pkgact_setting;

        public Setting getCate_pkgact_setting() {
            return cate_pkgact_setting;
        }

        public void setCate_pkgact_setting(Setting cate_pkgact_setting) {
            this.cate_pkgact_setting = cate_pkgact_setting;
        }
    }

    /**
     * The innermost level, holding just the version string.
     */
    public static class Setting implements Serializable {
        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
