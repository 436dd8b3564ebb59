/*
 * Shows the rooms of one second-level category in a grid and reports which rooms the user has
 * seen. The two category beans go from newInstance into the fragment arguments and are read back
 * in onAttach. The lazily built adapter, repositories and corner tagger all depend on those beans,
 * and the base class calls getAdapter, getRepository, getParams and the id methods to load data. A
 * vertical second-level bean switches the repository and the advert and channel numbers. Scrolling
 * and each data update pass visible positions to RoomShowDotUtils, which calls back into
 * reportRoomShow for each room item it counts as shown.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import android.content.Context;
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
import tv.douyu.misc.util.FragmentVisibleUtil;
import tv.douyu.misc.util.RoomShowDotUtils;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZSecondLevelAdapter;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.secondLevel.MZFaceScoreRepository;
import tv.douyu.nf.core.repository.mz.secondLevel.MZSecondLevelRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.utils.DynamicCornerTagger;

public class MZSecondLevelFragment extends MZBaseFragmentWrapper {
    private static final String TAG6 = MZSecondLevelFragment.class.getSimpleName();
    /**
     * Both beans are stored as Serializable arguments under the keys that onAttach reads, so they
     * survive the system recreating the fragment. bean must be non-null, because its toString is
     * logged.
     */
    public static MZSecondLevelFragment newInstance( MZFirstLevelBean beanFirst,MZSecondLevelBean bean) {
        MasterLog.debug(TAG6, "newInstance secondLevelBean=" + bean.toString());
        Bundle args = new Bundle();
        args.putSerializable("GET_FIRST_LEVEL", beanFirst);
        args.putSerializable("GET_SECOND_LEVEL", bean);
        MZSecondLevelFragment fragment = new MZSecondLevelFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        MasterLog.debug(TAG6, "onAttach");
        // Without arguments both beans stay null. getRepository, getAdvertiseId, getChannelType
        // and loadMore dereference secondLevelBean without a check.
        if (getArguments() != null) {
            secondLevelBean = (MZSecondLevelBean) getArguments().getSerializable("GET_SECOND_LEVEL");
            firstLevelBean = (MZFirstLevelBean) getArguments().getSerializable("GET_FIRST_LEVEL");
        }
    }

    protected MZSecondLevelBean secondLevelBean;
    protected MZFirstLevelBean firstLevelBean;
    @Override
    public BaseAdapter<WrapperModel> getAdapter() {
        // The adapter is built once and reused until releaseResources drops it. It starts with
        // null data plus the two beans read in onAttach, so it must first be requested after
        // onAttach.
        if (secondLevelAdapter == null) {
            secondLevelAdapter = new MZSecondLevelAdapter(null,firstLevelBean, secondLevelBean);
        }

        return secondLevelAdapter;
    }

    @Override
    public void releaseResources() {
        if (secondLevelAdapter != null) {
            secondLevelAdapter = null;
        }
        // The tagger is cleared together with the adapter, so loadMore cannot keep using a tagger
        // tied to the dropped adapter.
        cornerTagger = null;
    }

    protected MZSecondLevelRepository secondLevelRepository;
    protected MZFaceScoreRepository faceScoreRepository;
    protected MZBaseAdapterWrapper secondLevelAdapter;


    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        // Both repositories are created on the first call, even though only one is returned. The
        // choice is made again on each call from isVertical; for example, a vertical bean yields
        // faceScoreRepository.
        if (secondLevelRepository == null) {
            secondLevelRepository = new MZSecondLevelRepository(getContext());
        }
        if ( faceScoreRepository == null ) {
            faceScoreRepository = new MZFaceScoreRepository(getContext());
        }
        return  (secondLevelBean.isVertical()? faceScoreRepository:secondLevelRepository);
    }

    @Override
    public Object getFetchId2() {
        return secondLevelBean;
    }

    @Override
    public int getAdvertiseId() {
        // Vertical beans give 3 and others give 2. getChannelType below follows the same split
        // with 12 and 1.
        return secondLevelBean.isVertical() ? 3: 2;
    }

    @Override
    public int getChannelType() {
        return secondLevelBean.isVertical() ? 12 : 1;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public Object[] getParams() {
        // A single fixed parameter is handed to the base class on every request; it does not vary
        // with the bean.
        return new Object[]{10};
    }


    @Override
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        // Each scroll step rechecks which items are on screen, so rooms that scroll into view get
        // reported.
        reportShowRooms(recyclerView);
    }

    protected void reportShowRooms(RecyclerView recyclerView) {
        if ( secondLevelBean != null ) {
            // The same shownItemPositions list is passed on every call until onDataUpdated swaps
            // it for a new one. Nothing is reported before onAttach has set secondLevelBean.
            RoomShowDotUtils.reportVisibleItems(shownItemPositions, recyclerView, 2,
                    new RoomShowDotUtils.OnItemShowedListener() {
                        @Override
                        public int getShowOrder(int position) {
                            // Returns -1 after the adapter is released. Otherwise the order is
                            // DataConvert.countSlotsBefore for this item against the adapter's
                            // whole data list, and reportRoomShow receives that order as roomPos.
                            return secondLevelAdapter == null
                                    ? -1
                                    : DataConvert
                                            .countSlotsBefore(secondLevelAdapter.getItem(position),
                                                    secondLevelAdapter.getData());
                        }

                        @Override
                        public void onItemShowed(int position, int order) {
                            if ( secondLevelAdapter != null ) {
                                WrapperModel model = secondLevelAdapter.getItem(position);
                                // Only items that wrap a Room are reported; any other wrapped
                                // object in the list is skipped.
                                if ( model != null && model.getObject() instanceof Room ) {
                                        Room room = (Room) model.getObject();
                                        reportRoomShow(room, order);
                                }
                            }
                        }
                    });
        }
    }

    // 公用的打点
    private List<Integer> shownItemPositions;
    private List<Integer> pendingPositions;

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // Fresh lists keep positions recorded against the previous data from carrying over. The
        // rooms visible right now are then reported against the new data.
        shownItemPositions = new ArrayList<>();
        pendingPositions = new ArrayList<>();
        itemPositions = new ArrayList<>();
        reportShowRooms(recyclerView);
    }

    private DynamicCornerTagger cornerTagger;
    protected List<Integer> itemPositions;
    /**
     * 接收服务器数据回调
     *
     * @param mLoadType eg.加载更多，下拉刷新
     */
    @Override
    protected void onListUpdated(List<WrapperModel> roomList, int mLoadType) {
        super.onListUpdated(roomList, mLoadType);
        // The whole received batch is tagged, whether it came from a refresh or a load-more.
        loadMore().tagRooms(roomList);
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        if (FragmentVisibleUtil.isFragmentVisible(this)) {
            MasterLog.info("robin-", "动态刷新pubg角标");
            // The list must use a GridLayoutManager. The window spans up to 15 items on either
            // side of the first visible one. With firstVisPos 40 and 100 items it tags items 25 to
            // 54. With firstVisPos -1 (nothing laid out), startIndex clamps to 0 and endIndex to
            // at most 14.
            int firstVisPos = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int startIndex = Math.max(0, firstVisPos - 15);
            List<WrapperModel> list = getAdapter().getData();
            int endIndex = Math.min(list.size(), firstVisPos + 15);
            List<WrapperModel> models = list.subList(startIndex, endIndex);
            loadMore().tagRooms(models);
        }
    }

    /**
     * Created once per adapter, bound to the tag id and to whatever secondLevelAdapter holds at
     * the first call after the adapter is released.
     */
    public DynamicCornerTagger loadMore() {
        if (cornerTagger == null) {
            cornerTagger = DynamicCornerTagger.forCategoryWithAdapter(secondLevelBean.getTagId(), secondLevelAdapter);
        }
        return cornerTagger;
    }

    protected void reportRoomShow(Room room, int roomPos) {
        // The bid promotion dot is sent only when the room's bid id is neither empty nor "0". It
        // is independent of the special-rank report below, so one room can produce both.
        if ( ! TextUtils.isEmpty(room.getBid_id()) && !TextUtils.equals("0", room.getBid_id())) {
            PointManager.getInstance().dot("show_bidpromot_room|com_module",
                    null, DotUtil.getRoomJson(room, roomPos,secondLevelBean.getTagId()));
        }

        if (RoomShowDotUtils.isSpecialRank(room)) {
            // An empty rpos is sent as "0", and cid and chid are always empty. is_near is "0"
            // here, while the nearby fragment sends "1".
            PointManager.getInstance().report("show_live_room|page_live",
                    DotUtil.toJsonPairs(
                            "pos", String.valueOf(roomPos),
                            "rid", room.getRoom_id(),
                            "cid", "",
                            "tid", secondLevelBean.getTagId(),
                            "chid", "",
                            "rt", String.valueOf(room.getRanktype()),
                            "sub_rt", String.valueOf(room.getRecomType()),
                            "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                            "is-all", "1", "topid", room.getTopid(), "is_near", "0"));

        }

    }
}
