package tv.douyu.vod;

import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.MainActivity;

import static org.junit.Assert.assertTrue;

/** The VOD jobs' first steps: from the main screen to a video's page (DYVodActivity), its detail loaded. */
final class VodOpen {

    private VodOpen() {
    }

    /** The first video of the data set, opened as the Video tab opens it; returns once its detail has come. */
    static DYVodActivity open(MainActivity main) throws Exception {
        DYVodActivity.show(main, "v5001", false, null);
        DYVodActivity vod = (DYVodActivity) AppStart.next(main);
        assertTrue("the video's detail did not come", AppStart.until(() -> text(vod, air.tv.douyu.comics.R.id.video_title).length() > 0, 10));
        return vod;
    }

    static String text(android.app.Activity activity, int id) {
        return String.valueOf(((android.widget.TextView) activity.findViewById(id)).getText());
    }
}
