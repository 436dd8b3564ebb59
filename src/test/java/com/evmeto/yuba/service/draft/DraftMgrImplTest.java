/*
 * Covers post drafts under Robolectric. DraftMgrImpl keeps at most one draft per identify string,
 * and a later save replaces the earlier one. Both post presenters put saved draft text back into
 * an EditText with nothing lost. The draft helper fills identify, title and a fixed body, so each
 * case differs only in what it checks.
 */
package com.evmeto.yuba.service.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.evmeto.yuba.presenter.PostAnswerPresenter;
import com.evmeto.yuba.presenter.ThemePostPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DraftMgrImplTest {

    private static Draft draft(String identify, String title) {
        Draft d = new Draft();
        d.identify = identify;
        d.title = title;
        d.content = "body";
        return d;
    }

    /** A post editor keeps one draft per identify: saved, replaced, read back and deleted. */
    @Test
    public void keepsOneDraftPerIdentify() {
        // The manager is built on the Robolectric application context and starts with nothing for
        // post_1, so the later reads can only come from the saves below.
        DraftMgrImpl mgr = new DraftMgrImpl(RuntimeEnvironment.application);
        assertNull(mgr.get("post_1"));
        mgr.saveOrUpdate(draft("post_1", "first"));
        mgr.saveOrUpdate(draft("post_2", "other"));
        Draft second = draft("post_1", "second");
        second.expiredType = 2;
        // Saving post_1 again replaces the first draft whole, including the expiredType set only
        // on the second one, while post_2 stays as it was.
        mgr.saveOrUpdate(second);
        assertEquals("second", mgr.get("post_1").title);
        assertEquals(2, mgr.get("post_1").expiredType);
        assertEquals("other", mgr.get("post_2").title);
        // Deleting post_1 removes that draft alone; post_2 is still readable afterwards.
        mgr.delete("post_1");
        assertNull(mgr.get("post_1"));
        assertEquals("other", mgr.get("post_2").title);
    }

    /** A saved draft whose text names an image ("a.png]") before its picture goes back into the editors whole. */
    @Test
    public void restoresADraftWithAnImageNameBeforeItsPicture() {
        // The text holds a stray a.png] that ends like an image tag before the real
        // #[pic,/x/b.png] tag; the expected result keeps all of it.
        String content = "see a.png] then #[pic,/x/b.png]";
        EditText theme = new EditText(RuntimeEnvironment.application);
        new ThemePostPresenter(RuntimeEnvironment.application).restoreDraftContent(content, theme);
        // Restoring gives the content back with one trailing newline added.
        assertEquals(content + "\n", theme.getText().toString());
        EditText answer = new EditText(RuntimeEnvironment.application);
        // The answer presenter is held to the same result as the theme presenter for the same
        // content.
        new PostAnswerPresenter(RuntimeEnvironment.application).restoreDraftContent(content, answer);
        assertEquals(content + "\n", answer.getText().toString());
    }
}
