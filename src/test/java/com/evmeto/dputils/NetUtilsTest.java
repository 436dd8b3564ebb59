/*
 * Checks that formatUrl turns null into an empty string, trims spaces, makes a scheme-relative URL
 * https and leaves a full http URL unchanged.
 */
package com.evmeto.dputils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NetUtilsTest {
    @Test
    public void formatUrlMakesLoadableUrls() {
        assertEquals("", NetUtils.NetUtil.formatUrl(null));
        assertEquals("https://img.example/a.png", NetUtils.NetUtil.formatUrl(" //img.example/a.png "));
        assertEquals("http://img.example/a.png", NetUtils.NetUtil.formatUrl("http://img.example/a.png"));
    }
}
