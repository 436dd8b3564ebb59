package com.evmeto.live.broadcast.dynamicbroadcast;

import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastConfigItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The dynamic broadcast templates of one config version, by template id.
 */
public class DynamicBroadcastConfig {
    public int version;
    public Map<String, DynamicBroadcastConfigItem> items = new HashMap<>();
}
