/*
 * Runs the game centre flow on the device app. Tapping the Strategy category's promotion banner
 * opens GameCenterNativeActivity, which lists three games. The first game's download button starts
 * a HalleyDownloadManager task, and the test waits until the package file is complete. The
 * download manager page is then opened through the router's IModuleAppProvider and must list that
 * one game with an install button. Finally each page is recreated, as on a rotation, and must come
 * back with a single fragment in its container.
 */
package com.evmeto.module.gamecenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.gamecenter.activity.DownLoadManagerActivity;
import com.evmeto.module.gamecenter.activity.GameCenterNativeActivity;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.download.task.HalleyDownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game centre lists the replacement's games; a game's download fetches its package. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameCenterJobTest {

    @Test
    public void gameCentreListsGamesAndDownloadsOne() throws Exception {
        MainActivity main = AppStart.toMain();
        // the Strategy category's page shows the game centre's promotion: a tap on its banner
        Activity category = HomeScreens.openCategory(main, "Strategy");
        // The banner view appears only once the promotion has loaded, so the test waits for it
        // before clicking.
        assertTrue("no promotion", AppStart.until(() -> category.findViewById(R.id.background) != null, 20));
        category.findViewById(R.id.background).performClick();
        GameCenterNativeActivity centre = (GameCenterNativeActivity) AppStart.next(category);
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.rv_game_list);
        // The test waits for both the full item count and at least one laid-out row, because
        // getChildAt(0) needs a bound row view.
        assertTrue("no games listed", AppStart.until(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0, 30));
        View first = list.getChildAt(0);
        assertEquals("Star Harbour", ((TextView) first.findViewById(R.id.game_name)).getText().toString());
        AppStart.picture(centre, "game-centre");

        first.findViewById(R.id.btn_down).performClick();
        // The click registers the task under tag 7001, and the same tag with the task's URL gives
        // the target file path.
        HalleyDownloadTask task = HalleyDownloadManager.getInstance().findTaskByTag("7001", false);
        File apk = new File(HalleyDownloadManager.getInstance().getFilePath("7001", task.getUrl()));
        // The check passes only when the task reports finished and the file holds 2 × 64 × 1024 =
        // 131072 bytes. No task may still be running, so a status set before the last write cannot
        // pass early.
        assertTrue("download not finished", AppStart.until(() -> task.getStatus() == HalleyDownloadTask.DOWNLOAD_FINISH
            && apk.length() == 2 * 64 * 1024 && HalleyDownloadManager.getInstance().getRunningTasks().isEmpty(), 30));

        // The manager page is opened through the router's app provider, not by a tap in the
        // centre.
        DYRouter.getInstance().navigation(IModuleAppProvider.class).openDownloadManager(centre);
        DownLoadManagerActivity manager = (DownLoadManagerActivity) AppStart.next(centre);
        ListView tasks = (ListView) manager.findViewById(R.id.game_center_download);
        assertTrue("download not listed: " + tasks.getCount(), AppStart.until(() -> tasks.getChildCount() == 1, 30));
        assertEquals("Star Harbour", ((TextView) tasks.getChildAt(0).findViewById(R.id.game_name)).getText().toString());
        // A width above 0 shows that the install button was laid out, not just created.
        assertTrue("no install button", HomeScreens.text(tasks.getChildAt(0).findViewById(R.id.btn_down), "install").getWidth() > 0);
        AppStart.picture(manager, "download-manager");

        // the user turns the phone on each page: the page comes back with its one list, not a second one on top
        for (Activity page : new Activity[] {manager, centre}) {
            // recreate makes a new activity instance, so the page reference now points at the
            // destroyed one. The current instance is therefore read from the shadow's private
            // controller field.
            page.recreate();
            AppStart.settle(300);
            FragmentActivity turned = (FragmentActivity) ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(page), "controller")).get();
            // Only fragments in id_container are counted. Two would mean the restored fragment and
            // a newly added one are both there.
            assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.id_container).count());
        }
    }
}
