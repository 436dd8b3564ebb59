/*
 * The face-score second-level list, extending MZSecondLevelFragment. It adds three things: a
 * repository chosen by tag id, an in-place refresh of type-20 header items, and room exposure
 * reporting. A CoverPlayerController follows lifecycle and scroll callbacks to drive cover
 * playback. It is created in initData, and onStart, onStop, onPause and onResume call it without a
 * null check. An EventBus subscription taken in initData and dropped in onDestroyView lets a login
 * event refetch the type-20 items found at the top of the list.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.RoomShowDotUtils;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.face.MZFaceSecondLevelAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.MZJustFaceScoreRepository;
import tv.douyu.nf.core.repository.mz.secondLevel.MZFaceScoreRepository;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.player.cover.CoverPlayerController;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;

/**
 * Description : 二级页面 - 颜值页面
 */
public class MZFaceSecondLevelFragment extends MZSecondLevelFragment implements CoverPlayerController.OnCoverPlayerControl {

    private static final String logTag = MZFaceSecondLevelFragment.class.getSimpleName();

    /**
     * Only one of these two repositories is used for a given tag; see getRepository.
     */
    private MZFaceScoreRepository faceScoreRepository2;
    private MZJustFaceScoreRepository justFaceRepository;
    /**
     * Adapter positions already reported; replaced with a new list whenever data is updated.
     */
    private List<Integer> showedPositions;
    private CoverPlayerController coverPlayerController;

    /**
     * 二级页面一类数据加载封面Fragment的实例化
     *
     * @param firstLevelBean  一级页面实体
     * @param secondLevelBean 二级页面实体
     * @param multiTitle      是否有三级标题
     * @return fragment instance
     */
    public static MZFaceSecondLevelFragment newInstance(MZFirstLevelBean firstLevelBean, MZSecondLevelBean secondLevelBean, boolean multiTitle) {
        // secondLevelBean must be non-null, since toString is called on it. The argument keys are
        // written exactly as the base class reads them, including "hasChildTilte".
        MasterLog.debug(logTag, "newInstance secondLevelBean=" + secondLevelBean.toString());
        Bundle args = new Bundle();
        args.putSerializable("GET_FIRST_LEVEL", firstLevelBean);
        args.putSerializable("GET_SECOND_LEVEL", secondLevelBean);
        args.putBoolean("hasChildTilte", multiTitle);

        MZFaceSecondLevelFragment fragment = new MZFaceSecondLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Registered before the base setup and unregistered in onDestroyView, so the login handler
        // stays active for the view's whole lifetime.
        EventBus.getDefault().register(this);
        super.initData();
        // Created after super.initData; the lifecycle callbacks below assume initData has already
        // run.
        coverPlayerController = new CoverPlayerController(this);
    }

    @Override
    public void onStart() {
        super.onStart();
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
        // A candidate scan is scheduled only while the fragment is the visible page.
        if (getUserVisibleHint()) {
            coverPlayerController.scheduleCandidateScan();
        }
    }

    @Override
    public BaseAdapter<WrapperModel> getAdapter() {
        if (secondLevelAdapter == null) {
            secondLevelAdapter = new MZFaceSecondLevelAdapter(null, firstLevelBean, secondLevelBean);
        }
        return secondLevelAdapter;
    }

    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        // Tag id "132" uses MZFaceScoreRepository and every other tag uses
        // MZJustFaceScoreRepository. Each is created once per fragment on first use.
        if (TextUtils.equals("132", secondLevelBean.getTagId())) {
            if (faceScoreRepository2 == null) {
                faceScoreRepository2 = new MZFaceScoreRepository(getContext());
            }
            return faceScoreRepository2;
        } else {
            if (justFaceRepository == null) {
                justFaceRepository = new MZJustFaceScoreRepository(getContext());
            }
            return justFaceRepository;
        }
    }

    @Override
    public void onReceiveData(final int action, final List<WrapperModel> data) {
        // Null or empty results are dropped without touching the list.
        if (data == null || data.isEmpty()) {
            return;
        }
        // A single item of type 20 is treated as a partial update, not a new page.
        if (data.size() == 1 && data.get(0).getType() == 20) {
            // 用新数据替换前两项中类型为20的条目
            if (secondLevelAdapter != null && secondLevelAdapter.getData().size() > 0) {
                // Only indices 0 and 1 are checked, bounded by the data size. Every type-20 item
                // there is overwritten with the same new item. For example, [20, room, ...]
                // changes only index 0. If neither slot holds type 20, the update is dropped.
                for (int i = 0; i < 2 && i < secondLevelAdapter.getData().size(); i++) {
                    if (secondLevelAdapter.getData().get(i).getType() == 20) {
                        secondLevelAdapter.getData().set(i, data.get(0));
                        secondLevelAdapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            super.onReceiveData(action, data);
        }
    }

    @Override
    public void showView(final int code, Object... args) {
        super.showView(code, args);
        // The first argument counts only if it is an Integer; a missing or non-Integer argument is
        // treated as 0, so the reset runs only for code 6 with value 1.
        if (code == 6 && (args.length > 0 ? args[0] instanceof Integer ? (Integer) args[0] : 0 : 0) == 1) {
            // Current playback stops and the viewed-room record is cleared before a new scan is
            // scheduled.
            coverPlayerController.stopCurrentPlayback();
            coverPlayerController.clearViewedRooms();
            coverPlayerController.scheduleCandidateScan();
        }
    }

    @Override
    protected void onRecyclerScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        // Exposure reporting runs on every scroll step, before the controller sees the same event.
        reportShowRooms(recyclerView);
        if (coverPlayerController != null) {
            coverPlayerController.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    protected void onRecyclerScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onRecyclerScrollStateChanged(recyclerView, newState);
        if (coverPlayerController != null) {
            coverPlayerController.onScrollStateChanged(recyclerView, newState);
        }
    }


    @Override
    protected void reportShowRooms(RecyclerView recyclerView) {
        if (secondLevelBean != null) {

            // showedPositions is passed in so rooms already listed there are not reported twice
            // until onDataUpdated resets it.
            RoomShowDotUtils.reportVisibleItemsOnScreen(showedPositions, recyclerView, 2, 40, new RoomShowDotUtils.OnItemShowedListener() {

                @Override
                public int getShowOrder(int position) {
                    return DataConvert.countSlotsBefore(secondLevelAdapter.getItem(position), secondLevelAdapter.getData());
                }

                @Override
                public void onItemShowed(int adapterPosition, int order) {
                    WrapperModel model = secondLevelAdapter.getItem(adapterPosition);
                    // Only Room items are reported. A room sends the general show event always,
                    // plus a bidding event when bid_id is non-empty and not "0", plus a guild
                    // event under the same rule for guild_id, giving up to three events.
                    if (model.getObject() instanceof Room) {
                        Room room = ((Room) model.getObject());
                        // 竞价推广房间打点
                        if (!TextUtils.isEmpty(room.getBid_id()) && !TextUtils.equals("0", room.getBid_id())) {
                            PointManager.getInstance().dot("show_bidpromot_room|com_module", null, DotUtil.getRoomJson(room, order, secondLevelBean.getTagId()));
                        }
                        // 公会推荐位打点
                        if (!TextUtils.isEmpty(room.getGuild_id()) && !TextUtils.equals("0", room.getGuild_id())) {
                            PointManager.getInstance().postEvent("show_tag_guildre_room|page_yule_live", DotUtil.toJsonPairs("rid", room.getRoom_id(), "guild_id", room.getGuild_id(), "pos", String.valueOf(order), "tid", secondLevelBean.getTagId()));
                        }
                        PointManager.getInstance().postEvent("show_yule_tag_all_room|page_yule_live", DotUtil.toJsonPairs("rid", room.getRoom_id(), "pos", String.valueOf(order), "tid", secondLevelBean.getTagId()));
                    }
                }
            });
        }
    }

    @Override
    protected void onDataUpdated() {
        // A fresh list lets every visible room be reported again for the new data, and reporting
        // then runs at once.
        showedPositions = new ArrayList<>();
        reportShowRooms(recyclerView);
    }

    public void onEventMainThread(LoginSuccesMsgEvent loginSuccesMsgEvent) {
        // Requiring more than one item guarantees indices 0 and 1 both exist for the loop below.
        if (secondLevelAdapter != null && secondLevelAdapter.getData().size() > 1) {
            for (int i = 0; i < 2; i++) {
                WrapperModel wrapperModel = secondLevelAdapter.getData().get(i);
                if (wrapperModel.getType() == 20) {
                    // Each type-20 item in the first two slots triggers its own fetch, passing
                    // that item's list object as the only parameter.
                    Object[] args = new Object[1];
                    List noData = (List) wrapperModel.getObject();
                    args[0] = noData;
                    getPresenter().fetchData(1, 0,
                            20, getChannelType(), getFetchId2(), args);
                }
            }
        }
    }

    @Override
    public Object[] getParams() {
        // No extra parameters are passed to fetches other than the login refresh, which builds its
        // own.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean isAutoPlayEnabled() {
        // True only if the tag uses MZJustFaceScoreRepository and it reports the weight flag; for
        // tag "132" that repository is never created, so this is false.
        return justFaceRepository != null && justFaceRepository.getOpenWeight();
    }
}
