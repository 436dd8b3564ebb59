/*
 * This is a variant of the third-level category page that swaps in a face-star adapter and
 * repository and adds cover-video autoplay on top of the parent page. It overrides room exposure
 * reporting. Each scroll and each data update walks the completely visible grid positions and
 * sends one promotion dot per room that has a bid id. The positions it has reported are kept in a
 * list that is reset on every data update. A CoverPlayerController created in initData receives
 * scroll, scroll-state and lifecycle callbacks, and it reads the recycler view and the autoplay
 * switch back through the interface this class implements. onStart, onStop, onPause, onResume and
 * showView call the controller without a null check, so they depend on initData having run first.
 */
package tv.douyu.nf.fragment.mz.thirdLevel;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.thirdLevel.face.MZFaceThirdLevelAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.thirdLevel.MZFaceStarThirdLevelRepository;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.player.cover.CoverPlayerController;

public class MZFacsThirdLevelFragment extends MZThirdLevelFragment implements CoverPlayerController.OnCoverPlayerControl {

    private static final String TAG9 = MZFacsThirdLevelFragment.class.getSimpleName();

    private MZFaceStarThirdLevelRepository faceStarRepository;
    private CoverPlayerController coverPlayerController;
    /**
     * These are the adapter positions already reported in the current data generation, kept apart
     * from the parent's private list of the same name. The list is null until the first
     * onDataUpdated, so reportRoomShow does nothing before then.
     */
    private List<Integer> shownPositions;

    /**
     * Logs both beans and stores them under the same argument keys the parent's onAttach reads
     * back, so the inherited bean fields are filled on attach. Either bean may be null.
     */
    public static MZFacsThirdLevelFragment newFacsInstance(MZSecondLevelBean mzSecondLevelBean, MZThirdLevelBean thirdLevelBean) {
        if (thirdLevelBean != null) {
            MasterLog.debug(TAG9, "newInstance thirdLevelBean=" + thirdLevelBean.toString());
        } else {
            MasterLog.debug(TAG9, "newInstance thirdLevelBean=null");
        }
        if (mzSecondLevelBean != null) {
            MasterLog.debug(TAG9, "newInstance mzSecondLevelBean=" + mzSecondLevelBean.toString());
        } else {
            MasterLog.debug(TAG9, "newInstance mzSecondLevelBean=null");
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("GET_THIRD_LEVEL", thirdLevelBean);
        bundle.putSerializable("GET_SECOND_LEVEL", mzSecondLevelBean);
        MZFacsThirdLevelFragment mzThirdLevelFragment = new MZFacsThirdLevelFragment();
        mzThirdLevelFragment.setArguments(bundle);
        return mzThirdLevelFragment;
    }


    @Override
    public BaseAdapter<WrapperModel> getAdapter() {
        // Tests the type rather than null, so any held adapter that is not a face adapter, or a
        // null one, is replaced by a new face adapter.
        if (!(adapter instanceof MZFaceThirdLevelAdapter)) {
            adapter = new MZFaceThirdLevelAdapter(null, secondLevelBean, thirdLevelBean);
        }
        return adapter;
    }


    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        // Built lazily with the second-level bean. isAutoPlayEnabled reports false until this has
        // run.
        if (faceStarRepository == null) {
            faceStarRepository = new MZFaceStarThirdLevelRepository(getContext(), secondLevelBean);
        }
        return faceStarRepository;
    }

    @Override
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        reportRoomShow(recyclerView);
        if (coverPlayerController != null) {
            coverPlayerController.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    protected void reportRoomShow(RecyclerView recyclerView) {
        // Because shownPositions is null until onDataUpdated creates it, no promotion dots go out
        // before the first data load.
        if (recyclerView == null || thirdLevelBean == null || shownPositions == null) {
            return;
        }
        // The cast assumes the list uses a GridLayoutManager. Only completely visible items count,
        // so a half-visible card is reported once it is fully in view.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int indexLastItem2 = layoutManager.findLastCompletelyVisibleItemPosition();
        int indexFirstItem2 = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Either call returns -1 (RecyclerView.NO_POSITION) when no item is completely visible.
        if (indexFirstItem2 < 0 || indexLastItem2 < 0 || indexFirstItem2 > indexLastItem2) {
            return;
        }
        // Walks the positions from first to last, inclusive. For example, with 3..6 fully visible
        // and 4 already recorded, it checks 3, skips 4, then checks 5 and 6.
        while (indexFirstItem2 <= indexLastItem2) {
            // 跳过已上报过的位置
            if (shownPositions.contains(indexFirstItem2)) {
                indexFirstItem2 ++;
                continue;
            }
            // Reads the adapter attached to the recycler view, not the adapter field, and casts it
            // to the face adapter.
            MZFaceThirdLevelAdapter currentAdapter = (MZFaceThirdLevelAdapter) recyclerView
                    .getAdapter();
            // Ends the walk as soon as the adapter or its data is missing, or the position lies
            // past the end of the data.
            if (currentAdapter != null && currentAdapter.getData() != null && currentAdapter
                    .getData().size() > indexFirstItem2) {
                WrapperModel data2 = currentAdapter.getItem(indexFirstItem2);
                if (data2.getObject() instanceof Room) {
                    Room room2 = (Room) data2.getObject();
                    // Only rooms whose bid id is non-empty and not exactly "0" are reported. Other
                    // items are never recorded, so they are checked again on every scroll.
                    if (!TextUtils.isEmpty(room2.getBid_id()) && !TextUtils
                            .equals("0", room2.getBid_id())) {
                        // The count from countSlotsBefore over the whole data list is passed to
                        // getRoomJson, together with the room and the third-level id.
                        PointManager.getInstance().dot("show_bidpromot_room|com_module",
                                null,
                                DotUtil.getRoomJson(room2, DataConvert.countSlotsBefore(data2,
                                        currentAdapter.getData()), thirdLevelBean.getId()));
                        // The position is recorded only after its dot is sent, so each qualifying
                        // position produces one dot per data generation.
                        shownPositions.add(indexFirstItem2);
                    }
                }
                indexFirstItem2 ++;
                continue;
            }
            break;
        }
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // super.onDataUpdated already calls reportRoomShow, which runs this override while this
        // class's list is still null or holds the previous generation. The list is therefore
        // replaced here and the current viewport is reported again, without waiting for a scroll.
        shownPositions = new ArrayList<>();
        reportRoomShow(recyclerView);
    }
    @Override
    public void initData() {
        super.initData();
        // Creates the controller after the parent's initData. The lifecycle overrides below use it
        // unguarded.
        coverPlayerController = new CoverPlayerController(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are forwarded as activity resume and pause. onResume and onPause below
        // forward fragment resume and pause.
        coverPlayerController.onActivityResumed();
    }

    @Override
    public void onStop() {
        super.onStop();
        coverPlayerController.onActivityPaused();
    }

    @Override
    public void onPause() {
        super.onPause();
        coverPlayerController.onFragmentPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        coverPlayerController.onFragmentResumed();
        // A candidate scan is scheduled on resume only when the user-visible hint is set.
        if (getUserVisibleHint()) {
            coverPlayerController.scheduleCandidateScan();
        }
    }


    @Override
    public void showView(int viewStatus, Object... args) {
        super.showView(viewStatus, args);
        // A status of 6 whose first argument is the Integer 1 resets the controller: it stops
        // playback, forgets viewed rooms and rescans. A missing or non-Integer first argument
        // counts as 0 and does nothing.
        if (viewStatus == 6) {
            int refreshType = 0;
            if (args.length > 0 && args[0] instanceof Integer) {
                refreshType = (int) args[0];
            }
            if (refreshType == 1) {
                coverPlayerController.stopCurrentPlayback();
                coverPlayerController.clearViewedRooms();
                coverPlayerController.scheduleCandidateScan();
            }
        }
    }

    @Override
    protected void onRecyclerScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        if (coverPlayerController != null) {
            coverPlayerController.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        // Autoplay stays off until getRepository has built the face-star repository, and after
        // that follows its isOpenWeight2 flag.
        return faceStarRepository != null && faceStarRepository.isOpenWeight2();
    }
}
