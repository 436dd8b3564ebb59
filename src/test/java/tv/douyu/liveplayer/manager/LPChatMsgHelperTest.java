package tv.douyu.liveplayer.manager;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.module.base.DYBaseApplication;
import com.quamedor.easyapp.chatview.ChatBuilder;
import com.quamedor.easyapp.chatview.element.TextElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import tv.douyu.model.bean.DyChatBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = LPChatMsgHelperTest.App.class)
public class LPChatMsgHelperTest {

    /** The app without its start-up work: only the instance the helpers read is set. */
    public static class App extends tv.douyu.base.SoraApplication {
        @Override
        public void onCreate() {
            try {
                for (Class<?> c : new Class<?>[]{tv.douyu.base.SoraApplication.class, DYBaseApplication.class}) {
                    Field f = c.getDeclaredField("instance");
                    f.setAccessible(true);
                    f.set(null, this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            DYEnvConfig.application = this;
            DYRouter.init(this);
        }

        @Override
        public void onTerminate() {
        }
    }

    private final LPChatMsgHelper helper = new LPChatMsgHelper(RuntimeEnvironment.getApplication(), 1, null);

    /** The row's text, element by element, in on-screen order. */
    private static String text(ChatBuilder builder) throws Exception {
        Field elements = ChatBuilder.class.getDeclaredField("elements");
        Field text = TextElement.class.getDeclaredField("text");
        elements.setAccessible(true);
        text.setAccessible(true);
        StringBuilder sb = new StringBuilder();
        for (Object e : (List<?>) elements.get(builder)) {
            if (e instanceof TextElement) sb.append(text.get(e));
        }
        return sb.toString();
    }

    private DyChatBuilder chat(String packet) throws Exception {
        ChatMsgBean msg = (ChatMsgBean) MessageDecode.decodeString(packet);
        return helper.buildDanmu(MessagePack.toDanmukuFromChatMsg(msg));
    }

    /** A chatmsg from the danmaku server becomes a chat row "nick: content", the user kept for clicks. */
    @Test
    public void chatMessageBecomesChatRow() throws Exception {
        DyChatBuilder row = chat("type@=chatmsg/nn@=Tom/txt@=hi@Sthere/uid@=7/level@=3/rg@=1/pg@=1/");
        assertEquals("Tom: hi/there", text(row));
        assertEquals("7", row.getUserInfo().getUid());
        assertNull(helper.buildDanmu(null));
    }

    /** An impression message (iaid 1) drops the row and shows each comma label in brackets. */
    @Test
    public void impressionLabels() throws Exception {
        String t = text(chat("type@=chatmsg/nn@=Tom/txt@=cute,funny/uid@=7/iaid@=1/"));
        assertTrue(t, t.startsWith("Tom"));
        assertTrue(t, t.endsWith("[cute] [funny] "));
        // only commas: nothing to label, the ordinary row stays
        assertEquals("Tom: ,,", text(chat("type@=chatmsg/nn@=Tom/txt@=,,/uid@=7/iaid@=1/")));
    }

    /** A failed level keep: the deducted experience is ddct / 100, remainder dropped ("250" shows 2). */
    @Test
    public void levelKeepFailureShowsDeduction() throws Exception {
        DgbcBean msg = new DgbcBean();
        msg.setLlev("12");
        msg.setDdct("250");
        String t = text(helper.buildDgbc(msg, "Anchor"));
        assertTrue(t, t.contains(" 2") && t.contains("12级") && !t.contains(" 2.5"));
    }

    /** A deserve message without hits shows no combo text, not "null连击". */
    @Test
    public void deserveWithoutHitsShowsNoCombo() throws Exception {
        DeserveBean msg = new DeserveBean();
        UserInfoBean user = new UserInfoBean();
        user.setNickName("Tom");
        msg.setUserInfo(user);
        String t = text(helper.buildDeserve(msg, true));
        assertTrue(t, t.startsWith("Tom ") && !t.contains("连击"));
    }
}
