package com.evmeto.message;

import java.util.Map;

/**
 * One statistics event of the IM module: its name and parameters (params may be null).
 */
public class DotEvent {
    public String event;
    public Map<String, String> params;
}
