package com.evmeto.module.gamecenter;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.gamecenter.bean.DownloadBean;
import com.evmeto.module.gamecenter.bean.GameCenterCateAppBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GameCenterBeansTest {

    @Test
    public void pageOfGamesParsesRowsAndTotal() {
        GameCenterCateAppBean page = JSON.parseObject("{\"total\":\"31\",\"rows\":[{\"appid\":\"7\",\"name\":\"g\","
                + "\"game_reserve\":1,\"has_gift\":0,\"package_name\":\"a.b\"}]}", GameCenterCateAppBean.class);
        assertEquals("31", page.getTotal());
        assertEquals(1, page.getRows().size());
        assertEquals("7", page.getRows().get(0).appid);
        assertEquals(1, page.getRows().get(0).game_reserve);
        assertEquals("a.b", page.getRows().get(0).package_name);
    }

    @Test
    public void downloadFromH5StartsUninitialised() {
        DownloadBean bean = JSON.parseObject("{\"id\":\"-1\",\"url\":\"http://localhost/a.apk\",\"apkPackage\":\"p\"}", DownloadBean.class);
        assertEquals("-1", bean.id);
        assertEquals("p", bean.apkPackage);
        assertFalse(bean.isInit);
        assertEquals(0, bean.curprogress);
    }
}
