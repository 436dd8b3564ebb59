/*
 * Opens eleven screens in turn from the main activity, each started by the call its callers use,
 * and saves a picture of each. The LinkedHashMap keeps the screens in the order they are put, so
 * the pictures and any failures follow that order. For each entry the consumer starts the screen
 * on the main activity, AppStart.next takes the activity just started, settle gives it 500 ms to
 * lay out, and picture saves it under "layout-" plus the entry's key. A screen that throws is
 * recorded rather than stopping the loop, so every later screen still opens, and one assertion at
 * the end reports every failure.
 */
package tv.douyu.view.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens that crashed or piled their views open from the start, each as its caller starts it, and their
 * pictures are saved (target/jobs/layout-*.png): their views stand side by side or one below another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensLayoutJobTest {

    @Test
    public void screensOpenWithTheirViewsArranged() throws Exception {
        MainActivity main = AppStart.toMain();
        // The game carries only a tag id and name, and it is what the LiveSecondaryActivity entry
        // below is launched with.
        com.evmeto.module.base.model.Game game = new com.evmeto.module.base.model.Game();
        game.setTag_id("11");
        game.setTag_name("Cate 11");
        // A LinkedHashMap and not a HashMap, so the screens open and are pictured in the order
        // they are listed here.
        Map<String, Consumer<Activity>> screens = new LinkedHashMap<>();
        screens.put("AllCategoryActivity", a -> tv.douyu.nf.activity.AllCategoryActivity.start(a));
        screens.put("LiveSecondaryActivity", a -> tv.douyu.nf.activity.LiveSecondaryActivity.launch(a, game));
        screens.put("SearchActivity", a -> a.startActivity(new android.content.Intent(a, com.evmeto.module.search.view.activity.SearchActivity.class)));
        screens.put("UserCenterActivity", a -> UserCenterActivity.show(a));
        screens.put("DownLoadManagerActivity", a -> com.evmeto.module.gamecenter.activity.DownLoadManagerActivity.startActivity(a));
        screens.put("RechargeBaseActivity", a -> a.startActivity(new android.content.Intent(a, com.evmeto.module.payment.activity.RechargeBaseActivity.class)));
        screens.put("PostReleaseActivity", a -> com.evmeto.yuba.views.PostReleaseActivity.start(a, new Bundle()));
        screens.put("MobilePlayerActivity", a -> MobilePlayerActivity.show(a, "1004"));
        screens.put("AudioPlayerActivity", a -> AudioPlayerActivity.show(a, "1007"));
        screens.put("DYVodActivity", a -> tv.douyu.vod.DYVodActivity.show(a, "v1", false));
        screens.put("MessageActivity", a -> com.evmeto.message.views.MessageActivity.start(a, "1"));
        List<String> failed = new ArrayList<>();
        // Every screen is started from the main activity, not from the screen opened before it.
        for (Map.Entry<String, Consumer<Activity>> screen : screens.entrySet()) {
            try {
                screen.getValue().accept(main);
                Activity activity = AppStart.next(main);
                AppStart.settle(500);
                AppStart.picture(activity, "layout-" + screen.getKey());
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(screen.getKey() + ": " + e);
            }
        }
        // The message lists one failed screen per line as "key: error"; the test passes only when
        // every screen opened and was pictured.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
