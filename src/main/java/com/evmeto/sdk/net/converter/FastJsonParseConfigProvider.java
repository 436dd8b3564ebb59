/*
 * Hands out one FastJson parser configuration, which is FastJson's global ParserConfig instance.
 * It is created lazily on the first request, under a class-wide lock.
 */
package com.evmeto.sdk.net.converter;

import com.alibaba.fastjson.parser.ParserConfig;

/**
 * 提供 FastJson 解析配置（懒加载单例）
 */
public class FastJsonParseConfigProvider {
    private static ParserConfig parserConfig;

    public static ParserConfig getParserConfig() {
        if (parserConfig == null) {
            synchronized (FastJsonParseConfigProvider.class) {
                // The second null check runs inside the lock, so two first callers that race
                // cannot both run createParserConfig.
                if (parserConfig == null) {
                    parserConfig = createParserConfig();
                }
            }
        }
        return parserConfig;
    }

    private static ParserConfig createParserConfig() {
        return ParserConfig.getGlobalInstance();
    }
}
