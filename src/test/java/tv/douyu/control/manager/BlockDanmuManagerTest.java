/*
 * Tests saving block words and reloading them from the database. One manager saves a room word and
 * two global patterns, and the test waits until each takes effect before it checks what is and is
 * not hidden. A second manager then enters and leaves rooms, and the test checks which words apply
 * there. Both managers share the database that SQLHelper opens for this test's application.
 */
package tv.douyu.control.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.db.SQLHelper;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.douyu.model.bean.BlockDanmuBean;

/**
 * Block words: a word saved for a room or for all rooms hides the danmu it matches ("?" one character,
 * "*" any run, other regex characters taken as text), and entering a room loads its words back from the
 * database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlockDanmuManagerTest {

    private static DanmukuBean danmu(String text) {
        DanmukuBean bean = new DanmukuBean();
        bean.setContent(text);
        return bean;
    }

    private static BlockDanmuBean word(String text) {
        BlockDanmuBean bean = new BlockDanmuBean();
        bean.setDanmu(text);
        return bean;
    }

    /**
     * Saving seems to finish on another thread, so this polls up to 500 times, 10 ms apart (about
     * 5 s), and then asserts with the text as the failure message.
     */
    private static void waitUntilBlocked(BlockDanmuManager manager, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !manager.isBlocked(danmu(text)); i++) {
            Thread.sleep(10);
        }
        assertTrue(text, manager.isBlocked(danmu(text)));
    }

    @Test
    public void savedWordsBlockMatchingDanmuAndComeBackOnEnteringTheRoom() throws Exception {
        DYEnvConfig.application = RuntimeEnvironment.getApplication();
        // Clearing the cached instance makes SQLHelper open its database again for the application
        // set on the line above.
        Field helper = SQLHelper.class.getDeclaredField("instance"); // open the database of this test's app
        helper.setAccessible(true);
        helper.set(null, null);

        BlockDanmuManager manager = new BlockDanmuManager();
        manager.addRoomBlock(word("广告"), "7");
        manager.addGlobalBlock(word("a?c*z"));
        manager.addGlobalBlock(word("1+1"));
        waitUntilBlocked(manager, "买广告啦");
        // "a?c*z" against "abcxyz": "a", "?" takes "b", "c", "*" takes "xy", then "z".
        waitUntilBlocked(manager, "abcxyz");
        waitUntilBlocked(manager, "答案是1+1吗");
        // "abz" has nothing for "?" to take. "xabcz" is expected to pass even though it contains
        // "abcz". "11" passes because "+" in "1+1" is matched as a literal character.
        assertFalse(manager.isBlocked(danmu("abz")));
        assertFalse(manager.isBlocked(danmu("xabcz")));
        assertFalse(manager.isBlocked(danmu("11")));
        manager.setDisabled(true);
        assertFalse(manager.isBlocked(danmu("买广告啦")));

        // A new manager has none of the first one's words in memory, so the words it blocks below
        // must be loaded when it enters a room.
        BlockDanmuManager next = new BlockDanmuManager();
        next.enterRoom("7", null);
        waitUntilBlocked(next, "广告");
        waitUntilBlocked(next, "a1cz");
        // Leaving a room other than 7 keeps room 7's word. Leaving room 7 removes it.
        next.exitRoom("8");
        assertTrue(next.isBlocked(danmu("广告")));
        next.exitRoom("7");
        assertFalse(next.isBlocked(danmu("广告")));

        // Room 8 has no room words, so this match comes from a global word.
        next.enterRoom("8", null);
        waitUntilBlocked(next, "答案是1+1吗");
    }
}
