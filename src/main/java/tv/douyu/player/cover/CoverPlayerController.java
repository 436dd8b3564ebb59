/*
 * Chooses which visible room card in a grid RecyclerView gets a muted live preview, and moves one
 * shared CoverLivePlayerView from cell to cell. A scan, run after the list goes idle or through
 * scheduleCandidateScan, collects rooms whose preview image is at least half visible and whose
 * weight is positive, skipping rooms already viewed at that position. playNextCandidate then plays
 * the heaviest candidate, and the player's completion or failure reports trigger the next pick.
 * Scrolling, pauses and stopCurrentPlayback tear playback down, and auto play requires an enabled
 * control, adapter data, Wi-Fi, no floating player and no playing FM module.
 */
package tv.douyu.player.cover;

import android.app.Activity;
import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.util.ViewUtils;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.view.CustomImageView;

public class CoverPlayerController {
    /**
     * Handler message that runs a fresh scan followed by a pick.
     */
    private static final int MSG_PLAY_NEXT = 10;
    /**
     * Percent of the preview image that must be on screen to choose a room, and below which a
     * running preview is stopped.
     */
    private static final int MIN_VISIBLE_PERCENT = 50;

    private Context context;
    private RecyclerView recyclerView;
    private MZBaseAdapter adapter;
    private OnCoverPlayerControl control;

    /**
     * One player view, created lazily in playAt and moved between cells.
     */
    private CoverLivePlayerView playerView;

    private DYMagicHandler handler;

    /**
     * Either paused flag blocks playNextCandidate; the host sets them through the lifecycle
     * methods.
     */
    private boolean isFragmentPaused;
    private boolean isActivityPaused;

    /**
     * Set when the candidates run out; the next collection then filters out failed rooms instead
     * of viewed ones, so viewed rooms may play again.
     */
    private boolean needsRebuild;

    /**
     * Adapter position whose preview has rendered, or -1; it stays -1 while a room is still
     * loading.
     */
    private int playingPosition = -1;

    /**
     * Each set maps an adapter position to the room id seen there, so a different room arriving at
     * the same position is not treated as seen.
     */
    private SparseArray<String> viewedRoomIds = new SparseArray<>();
    private SparseArray<String> failedRoomIds = new SparseArray<>();
    private SparseArray<String> candidateRooms = new SparseArray<>();

    public CoverPlayerController(OnCoverPlayerControl control) {
        this.control = control;
        this.context = control.getContext();
        this.recyclerView = control.getRecyclerView();
        // The adapter must already be set, and be an MZBaseAdapter, when the controller is built.
        this.adapter = (MZBaseAdapter) recyclerView.getAdapter();

        handler = new DYMagicHandler(context instanceof Activity ? (Activity) context : null);
        registerHandler();
    }

    private void registerHandler() {
        handler.setMessageListener(new DYMagicHandler.MessageListener() {
            @Override
            public void magicHandleMessage(Message message) {
                switch (message.what) {
                    case MSG_PLAY_NEXT:
                        collectVisibleCandidates();
                        playNextCandidate();
                        break;
                }
            }
        });
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (canAutoPlay()) {
                // Reaching idle forgets failed rooms so they get another try, and the scan runs
                // one second later.
                failedRoomIds.clear();

                handler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, 1000);
            }
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Every scroll step rechecks whether the playing cell is still visible enough.
        checkPlayingVisibility();
    }

    public void onFragmentResumed() {
        isFragmentPaused = false;
    }

    public void onFragmentPaused() {
        isFragmentPaused = true;

        // A rendering preview is stopped here, and a room still loading has its request cancelled.
        stopCurrentPlayback();
    }

    public void onActivityResumed() {
        isActivityPaused = false;
    }

    public void onActivityPaused() {
        isActivityPaused = true;

        stopCurrentPlayback();
    }

    private void collectVisibleCandidates() {
        // Failed rooms are forgotten in a normal round but kept during a rebuild, where they are
        // the filter.
        candidateRooms.clear();
        if (!needsRebuild) {
            failedRoomIds.clear();
        }

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Only positions between the first and last visible items are inspected; the layout
        // manager must be a GridLayoutManager.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            WrapperModel entity = adapter.getItem(i);
            // Only entries of type 12 are considered; their object is cast to Room and their view
            // must contain preview_iv.
            if (entity.getType() == 12) {
                Room room = (Room) entity.getObject();
                RelativeLayout viewGroup = (RelativeLayout) layoutManager.findViewByPosition(i);
                CustomImageView imageView = (CustomImageView) viewGroup.findViewById(R.id.preview_iv);

                int visiblePercent = ViewUtils.getVisiblePercent(imageView);
                // A room qualifies with at least 50 percent of preview_iv visible and a parsed wt
                // above 0.
                if (visiblePercent >= MIN_VISIBLE_PERCENT && DYNumberUtils.parseInt(room.getWt()) > 0) {
                    // Matching is by position and room id: if viewedRoomIds maps position 3 to
                    // room A and position 3 now shows room B, then B becomes a candidate.
                    if (needsRebuild) {
                        // Rebuilding after the candidates ran out: compare against failed rooms
                        if (!TextUtils.equals(failedRoomIds.get(i), room.getRoom_id())) {
                            candidateRooms.put(i, room.getRoom_id());
                        }
                    } else {
                        // Normal round: skip rooms that were already played
                        if (!TextUtils.equals(viewedRoomIds.get(i), room.getRoom_id())) {
                            candidateRooms.put(i, room.getRoom_id());
                        }
                    }
                }
            }
        }
        // Rebuild mode lasts for a single collection.
        needsRebuild = false;
    }

    private void createPlayerView() {
        playerView = new CoverLivePlayerView(context);
        playerView.setOnPlayerListener(new CoverLivePlayerView.OnPlayerListener() {
            @Override
            public void onPlayStarted(int position) {
                // The position is recorded only once a frame renders, and the player is then moved
                // above the image.
                playingPosition = position;
                reattachPlayer(position);
            }

            @Override
            public void onPlayCompleted() {
                // Completion, including the 40-second timeout and mixed-URL rooms, unmounts the
                // player and plays the next remaining candidate.
                playerView.stopPlayback();
                playerView.removeSelf();

                playingPosition = -1;
                playNextCandidate();
            }

            @Override
            public void onPlayFailed(int position, String roomId) {
                // The failed room is remembered at its position so a rebuild excludes it.
                failedRoomIds.put(position, roomId);
                playerView.stopPlayback();
                playerView.removeSelf();

                playingPosition = -1;
                playNextCandidate();
            }

            @Override
            public void onPlayReady(int position, String roomId) {
                // Recorded when the player reports ready, so later normal scans skip this room.
                viewedRoomIds.put(position, roomId);
            }
        });
    }

    private void playNextCandidate() {
        // Nothing starts while paused, while auto play is off, or while a preview is rendering.
        if (canAutoPlay() && !isFragmentPaused && !isActivityPaused && playingPosition == -1) {
            // An empty set triggers a rebuild collection; if that also finds nothing, the pick
            // returns -1 and nothing plays.
            if (candidateRooms.size() <= 0) {
                needsRebuild = true;
                collectVisibleCandidates();
            }
            int position = pickHighestWeightPosition();
            // The picked position leaves the set, so the next completion or failure moves on to
            // another room.
            candidateRooms.remove(position);

            MasterLog.verbose("Singlee playNextByWeight position : " + position);

            if (position != -1 && position != playingPosition) {
                stopCurrentPlayback();
                playAt(position);
            }
        }
    }

    private int pickHighestWeightPosition() {
        // Starting maxWeight at 0 means only positive weights win, and ties keep the lowest
        // position because SparseArray keys are ascending; candidates at 2 with wt 50 and at 5
        // with wt 80 yield 5.
        int targetMaxPosition = -1;
        int maxWeight = 0;
        for (int i = 0; i < candidateRooms.size(); i++) {
            int position = candidateRooms.keyAt(i);
            WrapperModel entity = adapter.getItem(position);
            Room room = (Room) entity.getObject();
            int weight = DYNumberUtils.parseInt(room.getWt());
            if (weight > maxWeight) {
                maxWeight = weight;
                targetMaxPosition = position;
            }
        }
        return targetMaxPosition;
    }

    private void playAt(int position) {
        WrapperModel entity = adapter.getItem(position);
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        Room room = (Room) entity.getObject();

        RelativeLayout viewGroup = (RelativeLayout) layoutManager.findViewByPosition(position);
        // If the cell is not laid out, nothing happens and playingPosition stays -1.
        if (viewGroup != null) {
            CustomImageView imageView = (CustomImageView) viewGroup.findViewById(R.id.preview_iv);
            int index = viewGroup.indexOfChild(imageView);
            if (index != -1) {
                // A newly created player goes in at index 0, under the image, while a reused one
                // goes right after the image; reattachPlayer lifts the first case once rendering
                // starts.
                if (playerView == null) {
                    createPlayerView();
                    viewGroup.addView(playerView, 0, new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight()));
                } else {
                    playerView.removeSelf();
                    viewGroup.addView(playerView, index + 1, new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight()));
                }

                // The player window matches the preview image's size.
                playerView.setWindowSize(imageView.getWidth(), imageView.getHeight());
                playerView.startPlay(position, room.getRoom_id());
            }
        }
    }

    private void reattachPlayer(int position) {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        RelativeLayout viewGroup = (RelativeLayout) layoutManager.findViewByPosition(position);
        // If the cell is no longer laid out when the first frame arrives, playback stops instead.
        if (viewGroup == null) {
            stopCurrentPlayback();
        } else {
            int playIndex = viewGroup.indexOfChild(playerView);
            // An index of 0 or -1 means the player is under the image or absent. The image index
            // is read again after removeSelf because removal shifts it: player at 0 and image at 1
            // becomes image at 0, and the player is added at 1.
            if (playIndex <= 0) {
                CustomImageView imageView = (CustomImageView) viewGroup.findViewById(R.id.preview_iv);
                int index = viewGroup.indexOfChild(imageView);
                if (index != -1) {
                    playerView.removeSelf();
                    index = viewGroup.indexOfChild(imageView);
                    viewGroup.addView(playerView, index + 1, new RelativeLayout.LayoutParams(imageView.getWidth(), imageView.getHeight()));
                }
            }
        }
    }

    private void checkPlayingVisibility() {
        // Only a rendering preview is checked; a room still loading has playingPosition -1.
        if (playingPosition != -1) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            // Playback stops when the cell is outside the visible range, not laid out, or its
            // image is under 50 percent visible.
            if (playingPosition >= firstPosition && playingPosition <= lastPosition) {
                RelativeLayout viewGroup = (RelativeLayout) layoutManager.findViewByPosition(playingPosition);
                if (viewGroup == null) {
                    stopCurrentPlayback();
                } else {
                    CustomImageView imageView = (CustomImageView) viewGroup.findViewById(R.id.preview_iv);
                    int visiblePercent = ViewUtils.getVisiblePercent(imageView);
                    if (visiblePercent < MIN_VISIBLE_PERCENT) {
                        stopCurrentPlayback();
                    }
                }
            } else {
                stopCurrentPlayback();
            }
        }
    }

    public void scheduleCandidateScan() {
        if (canAutoPlay()) {
            // The scan is posted to the RecyclerView with a 500 ms delay rather than through the
            // handler, so stopCurrentPlayback does not remove it.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    collectVisibleCandidates();
                    playNextCandidate();
                }
            }, 500);
        }
    }

    public void stopCurrentPlayback() {
        // Drops a pending MSG_PLAY_NEXT, and also cancels the room request, which covers a room
        // still loading that has not yet rendered.
        handler.removeCallbacksAndMessages(null);

        if (playerView != null) {
            playerView.cancelRoomInfo();
            playerView.stopPlayback();
            playerView.removeSelf();
        }
        playingPosition = -1;
    }

    public void clearViewedRooms() {
        // Lets rooms that were already viewed be chosen again in normal scans.
        viewedRoomIds.clear();
    }

    private boolean canAutoPlay() {
        // Returns false straight away without a control, with auto play disabled, or with no
        // adapter or data.
        if (control == null || !control.isAutoPlayEnabled() || adapter == null || adapter.getData().isEmpty()) {
            return false;
        }

        // Only Wi-Fi allows auto play here, whatever the player view's own mobile-data checks
        // would allow.
        if (!DYNetUtils.isWifi()) {
            return false;
        } else if (LPVideoFloatManager.getInstance().isShowing()) {
            // floating player is active
            return false;
        } else {
            // FM playback blocks auto play
            IModuleFmProvider fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
            // The FM provider is looked up through DYRouter; a null provider does not block auto
            // play.
            if (fmProvider != null && fmProvider.isPlaying()) {
                return false;
            }
        }
        return true;
    }

    public interface OnCoverPlayerControl {
        Context getContext();

        RecyclerView getRecyclerView();

        boolean isAutoPlayEnabled();
    }
}
