package tv.douyu.vod;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;
import tv.douyu.player.vod.DYVodPlayerView;
import tv.douyu.view.activity.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** V1: a video of the Video tab opens: its info, its stream handed to the player, its related list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VodOpenJobTest {

    @Test
    public void opensAVideoWithItsStreamAndRelatedList() throws Exception {
        DYVodActivity vod = VodOpen.open(AppStart.toMain());
        ListView related = vod.findViewById(R.id.recom_listview);
        assertTrue("no related videos", AppStart.until(() -> related.getAdapter() != null && related.getAdapter().getCount() > 0, 10));
        AppStart.settle(500);

        assertTrue(VodOpen.text(vod, R.id.video_title).contains("Strategy cup: the final round"));
        assertEquals("Ada", VodOpen.text(vod, R.id.author_name));
        // same category first: the other strategy video, then the other games
        assertEquals("Opening moves every beginner should know", ((TextView) related.getAdapter().getView(0, null, related).findViewById(R.id.recom_title)).getText().toString());
        // the player plays the video's stream
        DYVodPlayerView player = VodOpen.play(vod);
        assertTrue(player.getPlayerView().getVideoView().getPlayerManager().getCurrentUrl().contains("/vod/v5001/"));
        // the user scrolls down to the related list
        vod.findViewById(R.id.vod_scroll_view).scrollTo(0, vod.findViewById(R.id.vod_recom_outlayer).getTop());
        AppStart.settle(200);
        AppStart.picture(vod, "V1-vod-open");
    }
}
