/*
 * This is a third-level category page of room cards. The arguments carry the second- and
 * third-level beans, onAttach restores them, and the adapter and repository are built lazily from
 * them. Each list update, and each resume while visible, runs the corner tagger over rooms; the
 * resume pass covers only a window around the first visible item. Scrolls and data updates pass
 * exposure reporting to RoomShowDotUtils along with a list of reported positions that is renewed
 * per data update, and only rooms accepted by isSpecialRank send a dot. releaseResources drops
 * both the adapter and the tagger, so they are rebuilt together on next use.
 */
package tv.douyu.nf.fragment.mz.thirdLevel;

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
import tv.douyu.nf.adapter.adapter.mz.thirdLevel.MZThirdLevelAdapter;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.thirdLevel.MZThirdLevelRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.nf.utils.DynamicCornerTagger;

/**
 * 三级栏目
 */
public class  MZThirdLevelFragment extends MZBaseFragmentWrapper {

    private static final String TAG8 = MZThirdLevelFragment.class.getSimpleName();
    /**
     * Restored in onAttach and null before that or when no arguments were set. getChannelType,
     * loadMore and reportSingleRoomShow dereference it without a check.
     */
    protected MZSecondLevelBean secondLevelBean;
    protected MZThirdLevelBean thirdLevelBean;
    /**
     * Protected and typed as the wrapper base, so subclasses can keep their own adapter kinds
     * here. The corner tagger binds to whatever adapter this field holds when the tagger is first
     * created.
     */
    protected MZBaseAdapterWrapper adapter;
    protected MZThirdLevelRepository repository;
    private DynamicCornerTagger cornerTagger;
    /**
     * Renewed on every data update. It is private, so subclasses that report exposures keep their
     * own list.
     */
    private List<Integer> shownPositions;


    /**
     * Either bean may be null. Both are stored under the keys onAttach reads back.
     */
    public static MZThirdLevelFragment newInstance(MZSecondLevelBean mzSecondLevelBean, MZThirdLevelBean thirdLevelBean) {
        if (thirdLevelBean != null) {
            MasterLog.debug(TAG8, "newInstance thirdLevelBean=" + thirdLevelBean.toString());
        } else {
            MasterLog.debug(TAG8, "newInstance thirdLevelBean=null");
        }
        if (mzSecondLevelBean != null) {
            MasterLog.debug(TAG8, "newInstance mzSecondLevelBean=" + mzSecondLevelBean.toString());
        } else {
            MasterLog.debug(TAG8, "newInstance mzSecondLevelBean=null");
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("GET_THIRD_LEVEL", thirdLevelBean);
        bundle.putSerializable("GET_SECOND_LEVEL", mzSecondLevelBean);
        MZThirdLevelFragment mzThirdLevelFragment = new MZThirdLevelFragment();
        mzThirdLevelFragment.setArguments(bundle);
        return mzThirdLevelFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.debug(TAG8, "onAttach");
        // Without arguments both beans stay null.
        if (getArguments() != null) {
            thirdLevelBean = (MZThirdLevelBean) getArguments().getSerializable("GET_THIRD_LEVEL");
            secondLevelBean = (MZSecondLevelBean) getArguments().getSerializable("GET_SECOND_LEVEL");
        }
    }

    @Override
    public BaseAdapter<WrapperModel> getAdapter() {
        // Built once with no initial data and reused until releaseResources clears it.
        if (adapter == null) {
            adapter = new MZThirdLevelAdapter(null, secondLevelBean, thirdLevelBean);
        }
        return adapter;
    }

    @Override
    public void releaseResources() {
        // Drops the adapter reference so the next getAdapter call builds a fresh one. The cached
        // corner tagger goes with it.
        if (adapter != null) {
            adapter = null;
        }
        cornerTagger = null;
    }


    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        if (repository == null) {
            repository = new MZThirdLevelRepository(getContext(), secondLevelBean);
        }
        return repository;
    }


    @Override
    public Object getFetchId2() {
        return thirdLevelBean;
    }

    @Override
    public int getChannelType() {
        // Vertical second-level categories return 12 and all others return 1.
        return secondLevelBean.isVertical() ? 12 : 1;
    }

    @Override
    protected void onListUpdated(List<WrapperModel> newData, int listSize) {
        super.onListUpdated(newData, listSize);
        // Each new batch is tagged through the shared tagger after the base class has handled it.
        loadMore().tagRooms(newData);
    }


    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        //判断当前页面是否可见
        if (FragmentVisibleUtil.isFragmentVisible(this)) {
            MasterLog.info("xiaoming-","动态刷新pubg角标");

            //当前第一个可见Item
            int position = (((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());

            List<WrapperModel> listItem = getAdapter().getData();
            // The window runs from 15 items before the first visible position up to 14 after it,
            // clamped to the list. With 100 items and position 40 it tags items 25 to 54; with
            // position 5 it starts at 0. For an empty list, -1 gives subList(0, 0).
            List<WrapperModel> subListItem = listItem.subList(Math.max(0,position - 15), Math.min(listItem.size(), position + 15));
            loadMore().tagRooms(subListItem);
        }
    }

    /**
     * Because the tagger captures the adapter, replacing the adapter without clearing the tagger
     * would leave it bound to the old one. If this is called while the adapter is still null, it
     * binds to null.
     */
    public DynamicCornerTagger loadMore() {
        // Created once per adapter and bound to the adapter held at that moment.
        if (cornerTagger == null) {
            cornerTagger = DynamicCornerTagger.forCategoryWithAdapter(secondLevelBean.getTagId(), adapter);
        }
        return cornerTagger;
    }

    @Override
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        reportRoomShow(recyclerView);
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // A fresh list lets rows in the new data be reported again, and the current viewport is
        // reported immediately.
        shownPositions = new ArrayList<>();
        reportRoomShow(recyclerView);
    }

    protected void reportRoomShow(RecyclerView recyclerView) {
        // The dot payload reads the second-level tag id, so reporting is skipped while that bean
        // is missing.
        if (secondLevelBean == null) {
            return;
        }
        // The listener resolves items through the adapter field. A null adapter yields order -1
        // from getShowOrder and no dot from onItemShowed.
        RoomShowDotUtils.reportVisibleItems(shownPositions, recyclerView, 2, new RoomShowDotUtils.OnItemShowedListener() {
            @Override
            public int getShowOrder(int indexItem) {
                return adapter == null ? -1 : DataConvert.countSlotsBefore
                        (adapter.getItem(indexItem), adapter.getData());
            }

            @Override
            public void onItemShowed(int indexAdapter, int showOrder) {
                if (adapter != null) {
                    WrapperModel roomBean2 = adapter.getItem(indexAdapter);
                    if (roomBean2 != null && roomBean2.getObject() instanceof Room) {
                        Room room = (Room) roomBean2.getObject();
                        reportSingleRoomShow(room, showOrder);
                    }
                }
            }
        });
    }


    protected void reportSingleRoomShow(Room room, int showOrder) {
        // Only rooms that isSpecialRank accepts send a dot. The payload marks is_near "0" to
        // separate it from the nearby page's dots, and rpos falls back to "0" when the room has
        // none.
        if (RoomShowDotUtils.isSpecialRank(room)) {
            PointManager.getInstance().sendDot("show_live_room|page_live", DotUtil.toJsonPairs(
                    "pos", String.valueOf(showOrder),
                    "rid", room.getRoom_id(),    //房间号
                    "cid", "",    //分类
                    "tid", secondLevelBean.getTagId(),
                    "chid", thirdLevelBean.getId(),
                    "rt", String.valueOf(room.getRanktype()),
                    "sub_rt", String.valueOf(room.getRecomType()),
                    "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                    "is-all", "0",
                    "topid", room.getTopid(),
                    "is_near", "0"));
        }
    }

}
