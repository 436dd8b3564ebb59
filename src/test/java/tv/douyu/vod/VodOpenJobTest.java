package tv.douyu.vod;

import android.graphics.SurfaceTexture;
import android.widget.ListView;

import com.evmeto.player.widget.VideoView2;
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

/** V1: a video opens from the Video tab: its info, its stream handed to the player, its related list. */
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
        // the window gives the player's view its surface (as a phone's hardware-drawn window does), and it opens the stream
        DYVodPlayerView player = (DYVodPlayerView) ((android.view.ViewGroup) vod.findViewById(R.id.player_container)).getChildAt(0);
        VideoView2 video = player.getPlayerView().getVideoView();
        video.onSurfaceTextureAvailable(new SurfaceTexture(false), video.getWidth(), video.getHeight());
        assertTrue(AppStart.until(() -> String.valueOf(video.getPlayerManager().getCurrentUrl()).endsWith("/vod/v5001/normal.mp4"), 5));
        AppStart.picture(vod, "V1-vod-open");
    }
}
