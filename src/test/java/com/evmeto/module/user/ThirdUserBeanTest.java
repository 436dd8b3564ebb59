package com.evmeto.module.user;

import com.evmeto.module.user.bean.ThirdUserBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ThirdUserBeanTest {

    @Test
    public void thirdPartyAnswerPrefillsRegistrationOrGivesNull() {
        ThirdUserBean user = ThirdUserBean.parseJson("{\"nickname\":\"鱼\",\"img_url\":\"http://a/b.png\",\"union_id\":\"u1\"}");
        assertEquals("鱼", user.nickname);
        assertEquals("http://a/b.png", user.img_url);
        assertEquals("u1", user.union_id);
        assertNull(ThirdUserBean.parseJson(""));
        assertNull(ThirdUserBean.parseJson("not json"));
    }
}
