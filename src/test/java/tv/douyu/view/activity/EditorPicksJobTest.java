package tv.douyu.view.activity;

import android.app.Activity;

import com.evmeto.yuba.views.EditorRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The feed's 推荐 opens the editor picks page (EditorRecommendActivity): under its bar (返回, 小编推荐) it lists the
 * server's posts, with no 暂无数据~ over them, and 返回 leaves it. The feed is put in as CommunityJobTest puts it in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPicksJobTest {

    @Test
    public void picksListPostsAndBackLeaves() throws Exception {
        MainActivity main = AppStart.toMain();
        HomeScreens.tap(HomeScreens.community(main), "推荐");
        Activity picks = AppStart.next(main);
        assertTrue(picks instanceof EditorRecommendActivity);
        assertTrue("the picked posts are not listed", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(picks, "Tonight at eight: the harbour map, live")), 15));
        assertNull("暂无数据~ shows over the posts", HomeScreens.text(picks, "暂无数据~"));
        assertNotNull("the page's title is not shown", HomeScreens.text(picks, "小编推荐"));
        AppStart.picture(picks, "editor-picks");
        HomeScreens.press(picks.findViewById(R.id.iv_back));
        assertTrue("返回 does not leave the page", picks.isFinishing());
    }
}
