package tv.douyu.vod;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A video's comments: the list from the server; logged in, a comment posted goes out on the video's danmaku and
 * heads the list, and the server keeps it; an empty one gets the app's prompt and is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VodCommentJobTest {

    @Test
    public void commentsListAndPost() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        DYVodActivity vod = VodOpen.open(main);
        RecyclerView list = vod.findViewById(R.id.vod_comments_list);
        assertTrue("no comments", AppStart.until(() -> list.getAdapter().getItemCount() == 2, 10));
        assertEquals("Best final this season.", content(list, 0));
        assertTrue("the video's danmaku did not connect", AppStart.until(DanmuState::isConnected, 10));

        vod.findViewById(R.id.comment_input).performClick();
        TextView input = vod.findViewById(R.id.danma_input_et);
        input.setText("   ");
        HomeScreens.tap(vod, "发送");
        AppStart.settle(200);
        assertEquals("请输入弹幕", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());

        input.setText("Great final!");
        HomeScreens.tap(vod, "发送");
        assertTrue("the comment is not in the list", AppStart.until(() -> list.getAdapter().getItemCount() == 3, 10));
        assertEquals("Great final!", content(list, 0));
        // the server kept it: the video opened again loads it first in its list
        RecyclerView again = VodOpen.open(main).findViewById(R.id.vod_comments_list);
        assertTrue("the server did not keep the comment", AppStart.until(() -> again.getAdapter().getItemCount() == 3, 10));
        assertEquals("Great final!", content(again, 0));
        // the user scrolls down to the comments
        vod.findViewById(R.id.vod_scroll_view).scrollTo(0, vod.findViewById(R.id.vod_comment_outlayer).getTop());
        AppStart.settle(200);
        AppStart.picture(vod, "vod-comments");
    }

    static String content(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.comment_content)).getText().toString();
    }
}
