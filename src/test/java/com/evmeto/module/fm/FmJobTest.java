/*
 * Walks the FM flow on the device app. From the main screen it opens the Radio category, taps the
 * album's slide, then presses 播放全部 on the album to reach FMPlayerActivity, and next moves on to
 * the second show. The test acts as the system for FmPlayerService: deliverServiceCommands hands
 * every queued service start to a Robolectric ServiceController. played reads, by reflection, the
 * URL the service's player was given. Each wait ends when the player manager reports state 2 and
 * the screen shows the expected show.
 */
package com.evmeto.module.fm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evmeto.module.fm.pages.player.FMPlayerActivity;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.module.fm.player.service.FmPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import localserver.LocalServer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An FM album opened from the start plays its first show through FmPlayerService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FmJobTest {

    /**
     * Null until the first queued service start, then built from that intent and reused for every
     * later command, so one service instance plays every show.
     */
    private ServiceController<FmPlayerService> service;

    @Test
    public void albumPlaysItsShowsInTheBackgroundService() throws Exception {
        MainActivity main = AppStart.toMain();
        // the Radio category's page shows the FM album's slide: a tap opens the album, whose shows the user plays
        Activity category = HomeScreens.openCategory(main, "Radio");
        assertTrue("no slide", AppStart.until(() -> HomeScreens.text(category, "Night Tales on FM") != null, 20));
        HomeScreens.tap(category, "Night Tales on FM");
        Activity album = AppStart.next(category);
        assertTrue("no shows", AppStart.until(() -> HomeScreens.text(album, "The Lighthouse Keeper") != null, 20));
        HomeScreens.tap(album, "播放全部");
        FMPlayerActivity player = (FMPlayerActivity) AppStart.next(album);
        TextView show = (TextView) player.findViewById(R.id.music_name_tv);

        // deliverServiceCommands always returns true. It sits in the condition so that queued
        // starts are delivered on every poll before the state is read.
        assertTrue("no show played", AppStart.until(() -> deliverServiceCommands()
            && FmPlayerManager.getInstance().getPlayerState() == 2, 15));
        assertEquals("The Lighthouse Keeper", show.getText().toString());
        // The first show's audio is served by the local server under its base URL.
        assertEquals(LocalServer.get().base + "/fm/audio/50101.mp3", played());
        assertEquals("Night Tales", ((TextView) player.findViewById(R.id.album_name_tv)).getText().toString());

        HomeScreens.tap(player, "下一首"); // the shown next button
        // The next command also goes through the service, so the queue is drained again before the
        // new title and state are checked.
        assertTrue("next show not played", AppStart.until(() -> deliverServiceCommands()
            && "The Silent Harbour".equals(show.getText().toString()) && FmPlayerManager.getInstance().getPlayerState() == 2, 15));
        assertEquals(LocalServer.get().base + "/fm/audio/50102.mp3", played());
        AppStart.picture(player, "fm-player");
    }

    /** The url the service's player (the ijkplayer stand-in) was handed. */
    private String played() {
        // Follows the private fields playerWidget, then playerManager, then player by name.
        // Renaming any of them in the service makes this lookup fail.
        Object manager = ReflectionHelpers.getField(ReflectionHelpers.getField(service.get(), "playerWidget"), "playerManager");
        return ((IjkMediaPlayer) ReflectionHelpers.getField(manager, "player")).getDataSource();
    }

    /** The system's part: each command started for the service reaches its onStartCommand. */
    private boolean deliverServiceCommands() {
        Application app = RuntimeEnvironment.getApplication();
        Intent command;
        // Each getNextStartedService call removes one intent from the application's queue, so the
        // loop ends once every pending start has been handed on.
        while ((command = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(FmPlayerService.class, command).create();
            }
            // Every command goes through onStartCommand with flags 0 and start id 1.
            service.withIntent(command).startCommand(0, 1);
        }
        return true;
    }
}
