/*
 * Creates one active MediaSession at construction and forwards its play, pause, next and previous
 * callbacks to FmPlayerManager's static commands. The session shows only what updateMetadata and
 * updatePlaybackState last set, so they must be called when the show or the state changes. Both
 * read from FmPlayerManager's singleton. release ends the session, after which every update
 * returns early.
 */
package com.evmeto.module.fm.player.manager;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import com.evmeto.module.fm.player.bean.FmMusic;

/**
 * The media session of FM playback, so headset buttons and the system media controls show and
 * drive it: play, pause, next and previous go to the player service.
 */
public class DYMediaSessionManager {

    private final Context context;
    private MediaSession session;

    public DYMediaSessionManager(Context context) {
        // The application context is kept, so the session, which lives until release, holds no
        // activity.
        this.context = context.getApplicationContext();
        session = new MediaSession(this.context, "DYFmPlayer");
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                FmPlayerManager.startPlayer(DYMediaSessionManager.this.context);
            }

            @Override
            public void onPause() {
                FmPlayerManager.pausePlayer(DYMediaSessionManager.this.context);
            }

            @Override
            public void onSkipToNext() {
                FmPlayerManager.playNext(DYMediaSessionManager.this.context);
            }

            @Override
            public void onSkipToPrevious() {
                FmPlayerManager.playPrevious(DYMediaSessionManager.this.context);
            }
        });
        // Together these flags let the session receive headset button and transport control
        // events.
        session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setActive(true);
    }

    /** Puts the current show's names on the session. */
    public void updateMetadata() {
        if (session == null) {
            return;
        }
        FmMusic music = FmPlayerManager.getInstance().getCurrentMusic();
        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        // With no current show the metadata is empty, which clears the names the system shows.
        if (music != null) {
            builder.putString(MediaMetadata.METADATA_KEY_TITLE, music.getShowName())
                    .putString(MediaMetadata.METADATA_KEY_ALBUM, music.getAlbumName())
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, music.getAnchorName());
        }
        session.setMetadata(builder.build());
    }

    /** Mirrors the player state on the session. */
    public void updatePlaybackState() {
        if (session == null) {
            return;
        }
        FmPlayerManager manager = FmPlayerManager.getInstance();
        int state;
        // Any player state other than playing, paused or preparing shows as stopped.
        switch (manager.getPlayerState()) {
            case FmPlayerManager.STATE_PLAYING:
                state = PlaybackState.STATE_PLAYING;
                break;
            case FmPlayerManager.STATE_PAUSED:
                state = PlaybackState.STATE_PAUSED;
                break;
            case FmPlayerManager.STATE_PREPARING:
                state = PlaybackState.STATE_BUFFERING;
                break;
            default:
                state = PlaybackState.STATE_STOPPED;
                break;
        }
        // Every action is advertised in every state. With speed 1, the system can move the shown
        // position forward from the given position while the show plays.
        session.setPlaybackState(new PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
                        | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS)
                .setState(state, manager.getCurrentPosition(), 1f)
                .build());
    }

    public void release() {
        if (session != null) {
            session.setActive(false);
            session.release();
            // Setting the session to null makes later updates and a second release do nothing. A
            // new manager is needed to publish again.
            session = null;
        }
    }
}
