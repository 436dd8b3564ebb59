package com.dy.live.utils;

import com.alibaba.fastjson.JSON;
import com.dy.live.bean.EnjoyConfigBean;

/** The room-play configuration as last saved by AppConfig; null until one was parsed. */
public class EnjoyPlayConfig {
    private static final EnjoyPlayConfig INSTANCE = new EnjoyPlayConfig();
    private volatile EnjoyConfigBean config;

    public static EnjoyPlayConfig getInstance() {
        return INSTANCE;
    }

    /** Parses the configuration text; text that cannot be parsed leaves the old one. */
    public void updateConfig(String json) {
        try {
            EnjoyConfigBean parsed = JSON.parseObject(json, EnjoyConfigBean.class);
            if (parsed != null) {
                config = parsed;
            }
        } catch (Exception e) {
            // keep the previous configuration
        }
    }

    public EnjoyConfigBean getConfig() {
        return config;
    }
}
