/*
 * Checks two IM bean rules. CustomMessage reads its JSON text into a MessageBean, marks type 14 as
 * a motorcade call, and filters out any message whose text gives no bean. IMUserInfoProxy takes
 * the group letter for a contact list from the IMUserCacheInfo it wraps.
 */
package com.evmeto.message.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmeto.message.bean.msg.CustomMessage;
import com.evmeto.message.bean.msg.MessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMMessageTest {

    /** A motorcade call's JSON fills the bean that IMExtraEventModule turns into the call popup. */
    @Test
    public void customMessageParsesMotorcadeCall() {
        // Only the JSON text is under test; the first argument stays null.
        CustomMessage call = new CustomMessage(null,
                "{\"type\":14,\"LeaderUid\":\"7\",\"Leadernn\":\"cap\",\"RoomId\":\"88\",\"roomType\":1,\"CallId\":\"c1\",\"FishBall\":\"100\"}");
        MessageBean bean = call.getData();
        assertTrue(call.isMCCall());
        // A message that yields a bean is kept, so filterMessage is false.
        assertFalse(call.filterMessage());
        assertEquals("7", bean.LeaderUid);
        assertEquals("cap", bean.Leadernn);
        assertEquals("88", bean.RoomId);
        assertEquals(1, bean.roomType);
        assertEquals("100", bean.FishBall);

        // getCustomType reads the "type" field, and a type other than 14 is not a call.
        CustomMessage prompt = new CustomMessage(null, "{\"type\":2,\"RoomId\":\"9\"}");
        assertFalse(prompt.isMCCall());
        assertEquals(2, prompt.getCustomType());

        // Data that is no JSON object gives no bean: the message is filtered out.
        CustomMessage broken = new CustomMessage(null, "[1,2");
        assertNull(broken.getData());
        // With no bean there is no type to read, so the custom type falls back to 0.
        assertEquals(0, broken.getCustomType());
        assertTrue(broken.filterMessage());
    }

    /** Contact lists group system accounts under "&" and others under their first letter. */
    @Test
    public void letterGroupsSystemAccounts() {
        IMUserCacheInfo system = new IMUserCacheInfo();
        // The nickname starts with V, yet the letter is "&", so the uid decides the group for this
        // account.
        system.setUid("SYSTEM_1000");
        system.setNickname("Video");
        IMUserInfoProxy systemProxy = new IMUserInfoProxy();
        systemProxy.setIMUserCacheInfo(system);
        assertEquals("&", systemProxy.getLetter());

        IMUserCacheInfo user = new IMUserCacheInfo();
        user.setUid("u1");
        user.setNickname("zed");
        IMUserInfoProxy userProxy = new IMUserInfoProxy();
        userProxy.setIMUserCacheInfo(user);
        // The nickname's lower-case first letter comes back in upper case.
        assertEquals("Z", userProxy.getLetter());
    }
}
