package com.evmeto.module.enjoyplay.quiz.util;

import com.evmeto.dot.DYDotUtils;

import java.util.Map;

/** Builds the ext / params strings of the quiz dots from key-value pairs. */
public class QuizDotUtil {

    /** Pairs k1, v1, k2, v2, ... as the ext of PointManager.sendEventWithExt. */
    public static String buildExt(String... kv) {
        return DYDotUtils.buildParams((Object[]) kv);
    }

    public static String buildExtFromMap(Map<String, String> map) {
        return DYDotUtils.fromMap(map);
    }

    /** Pairs k1, v1, k2, v2, ... as the params of PointManager.dot. */
    public static String buildParams(String... kv) {
        return DYDotUtils.buildParams((Object[]) kv);
    }

    public static String buildParamsFromMap(Map<String, String> map) {
        return DYDotUtils.fromMap(map);
    }
}
