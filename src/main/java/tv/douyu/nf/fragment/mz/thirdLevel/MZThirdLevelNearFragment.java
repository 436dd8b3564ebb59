/*
 * This is a nearby-rooms variant of the third-level page. It restores the same two beans from the
 * arguments, builds its near adapter and repository lazily, and provides its own presenter.
 * getParams packs the second- and third-level ids and names into one MZNearIdBean and returns it
 * as a one-element parameter array. Exposure reporting follows the plain third-level page, with
 * reported positions renewed on each data update, except that both beans and the recycler view are
 * checked first and the dot carries is_near "1". It uses the second-level bean as the fetch id and
 * a fixed channel type.
 */
package tv.douyu.nf.fragment.mz.thirdLevel;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.RoomShowDotUtils;
import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.mz.thirdLevel.MZThirdLevelNearAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.bean.mz.MZThirdLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.thirdLevel.MZThirdLevelNearRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;
import tv.douyu.nf.presenter.mz.MZNearBasePresenter;
import tv.douyu.nf.utils.DataConvert;

public class MZThirdLevelNearFragment extends MZBaseFragmentWrapper {

    private static final String TAG10 =  MZThirdLevelNearFragment.class.getSimpleName();
    private MZSecondLevelBean secondLevelBean;
    private MZThirdLevelBean thirdLevelBean;
    private MZThirdLevelNearAdapter adapter;
    private MZThirdLevelNearRepository repository;
    private MZNearBasePresenter presenter4 = null;
    /**
     * Null until the first onDataUpdated creates it.
     */
    List<Integer> shownPositions;

    /**
     * 实例化当前类
     */
    public static final MZThirdLevelNearFragment newInstance(MZSecondLevelBean mzSecondLevelBean, MZThirdLevelBean thirdLevelBean) {

        // thirdLevelBean must be non-null here, because toString is called on it for the log
        // without a check.
        MasterLog.debug(TAG10, "newInstance thirdLevelBean=" + thirdLevelBean.toString());

        Bundle bundle = new Bundle();
        bundle.putSerializable("GET_SECOND_LEVEL", mzSecondLevelBean);
        bundle.putSerializable("GET_THIRD_LEVEL", thirdLevelBean);
        MZThirdLevelNearFragment mzThirdLevelNearFragment = new MZThirdLevelNearFragment();
        mzThirdLevelNearFragment.setArguments(bundle);
        return mzThirdLevelNearFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MasterLog.debug(TAG10, "onAttach");
        if (getArguments() != null) {
            secondLevelBean = (MZSecondLevelBean) getArguments().getSerializable("GET_SECOND_LEVEL");
            thirdLevelBean = (MZThirdLevelBean) getArguments().getSerializable("GET_THIRD_LEVEL");
        }
    }

    @Override
    public BaseAdapter<WrapperModel> getAdapter() {
        if (adapter == null) {
            adapter = new MZThirdLevelNearAdapter(null, secondLevelBean, thirdLevelBean);
        }
        return adapter;
    }

    @Override
    public void releaseResources() {
        // Only the adapter is dropped; the repository and presenter are kept.
        if (adapter != null) {
            adapter = null;
        }
    }


    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        if (repository == null) {
            // Built from the context alone. The category ids are supplied separately through
            // getParams.
            repository = new MZThirdLevelNearRepository(getContext());
        }
        return repository;
    }

    @Override
    public Object getFetchId2() {
        // Returns the second-level bean, where the plain third-level page returns the third-level
        // bean.
        return secondLevelBean;
    }

    @Override
    public Object[] getParams() {
        // Constructed with three "0" arguments, then the ids and names are set from both beans, so
        // both must be non-null by the time this runs.
        MZNearIdBean bean = new MZNearIdBean("0", "0", "0");
        bean.setSecondId(secondLevelBean.getTagId());
        bean.setSecondName(secondLevelBean.getName());
        bean.setThirdId(thirdLevelBean.getId());
        bean.setThirdName(thirdLevelBean.getName());
        Object[] params = new Object[1];
        params[0] = bean;
        return params;
    }

    @Override
    public MZBaseContract.Presenter getPresenter() {
        if (presenter4 == null) {
            // Created on the first request and reused for the life of the fragment.
            presenter4 = new MZNearBasePresenter();
        }
        return presenter4;
    }


    @Override
    public int getChannelType() {
        // Fixed at 5, whatever the beans hold.
        return 5;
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
        // Reporting waits until the view and both beans are present, because the dot payload reads
        // ids from both beans.
        if (recyclerView == null || secondLevelBean == null || thirdLevelBean == null) {
            return;
        }
        // Positions resolve through the adapter field. While the adapter is null, the order is -1
        // and no dot is sent.
        RoomShowDotUtils.reportVisibleItems(shownPositions, recyclerView, 2, new RoomShowDotUtils.OnItemShowedListener() {
            @Override
            public int getShowOrder(int indexItem) {
                return adapter == null ? -1 : DataConvert.countSlotsBefore(adapter.getItem(indexItem),
                        adapter.getData());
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
        // Sends the same fields as the plain third-level page, except is_near is "1". Only rooms
        // that isSpecialRank accepts produce a dot.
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
                    "is_near", "1"));
        }
    }
}
