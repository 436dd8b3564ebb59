/*
 * Shows the nearby rooms of one second-level category and reports room impressions. Its two beans
 * arrive through the arguments and are read back in onAttach. The adapter, repository and
 * presenter are built lazily; the nearby repository is always used, and the presenter is an
 * MZNearBasePresenter. getParams packs the category into an MZNearIdBean for the base class.
 * Scrolls and data updates pass visible positions to RoomShowDotUtils with a cap on how many are
 * counted, and reportRoomShow picks the event by whether the bean is vertical.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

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
import tv.douyu.nf.adapter.adapter.mz.secondLevel.MZSecondLevelNearAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZNearIdBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.core.repository.BaseRepository;
import tv.douyu.nf.core.repository.mz.secondLevel.MZSecondLevelNearRepository;
import tv.douyu.nf.fragment.mz.base.MZBaseFragmentWrapper;
import tv.douyu.nf.presenter.mz.MZNearBasePresenter;
import tv.douyu.nf.utils.DataConvert;

public class MZSecondLevelNearFragment extends MZBaseFragmentWrapper {
    private static final String TAG7 = MZSecondLevelNearFragment.class.getSimpleName();
    /**
     * The keys must match the ones onAttach reads. bean must be non-null, since it is logged
     * through toString.
     */
    public static final MZSecondLevelNearFragment newInstance(MZFirstLevelBean beanFirst,MZSecondLevelBean bean) {
        MasterLog.debug(TAG7, "newInstance secondLevelBean=" + bean.toString());
        Bundle args = new Bundle();
        args.putSerializable("GET_FIRST_LEVEL", beanFirst);
        args.putSerializable("GET_SECOND_LEVEL", bean);
        MZSecondLevelNearFragment fragment = new MZSecondLevelNearFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        MasterLog.debug(TAG7, "onAttach");
        // Without arguments secondLevelBean stays null, and getChannelType, getParams and
        // reportRoomShow dereference it without a check.
        if (getArguments() != null) {
            secondLevelBean = (MZSecondLevelBean) getArguments().getSerializable("GET_SECOND_LEVEL");
            firstLevelBean = (MZFirstLevelBean) getArguments().getSerializable("GET_FIRST_LEVEL");
        }
    }

    private MZSecondLevelBean secondLevelBean;
    private MZFirstLevelBean firstLevelBean;

    @Override
    public BaseAdapter<WrapperModel> getAdapter() {
        if (nearAdapter == null) {
            // The adapter is created once with null data and reused until releaseResources drops
            // it. The show callbacks below check for null, so they do nothing once it has been
            // dropped.
            nearAdapter = new MZSecondLevelNearAdapter(null,firstLevelBean, secondLevelBean);
        }
        return nearAdapter;
    }
    @Override
    public void releaseResources() {
        if (nearAdapter != null) {
            nearAdapter = null;
        }
    }

    private MZSecondLevelNearRepository nearRepository;
    private MZSecondLevelNearAdapter nearAdapter;

    @Override
    public BaseRepository<Observable<List<WrapperModel>>> getRepository() {
        if (nearRepository == null) {
            nearRepository = new MZSecondLevelNearRepository(getContext());
        }
        return nearRepository;
    }

    @Override
    public Object getFetchId2() {
        return secondLevelBean;
    }

    @Override
    public int getChannelType() {
        // Vertical beans give 13 and others give 5.
        return secondLevelBean.isVertical() ? 13 : 5;
    }

    @Override
    public Object[] getParams() {
        // The bean starts from three "0" values. Only a non-vertical bean overwrites the
        // second-level id and name with its own tag id and name, so a vertical bean sends the
        // defaults unchanged.
        MZNearIdBean bean = new MZNearIdBean("0","0","0");
        if (!secondLevelBean.isVertical()) {
            bean.setSecondId(secondLevelBean.getTagId());
            bean.setSecondName(secondLevelBean.getName());
        }
        return new Object[]{bean};
    }

    private MZNearBasePresenter presenter3 = null;
    @Override
    public MZBaseContract.Presenter getPresenter() {
        // The presenter is created once and returned on every call, so the base class always works
        // with the same instance.
        if ( presenter3 == null ) {
            presenter3 = new MZNearBasePresenter();
        }
        return presenter3;
    }
    @Override
    protected void onRecyclerScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onRecyclerScrolled(recyclerView, dx, dy);
        reportShowRooms(recyclerView);
    }

    /**
     * The list starts empty, so a scroll before the first data update still has a list to pass;
     * onDataUpdated replaces it.
     */
    List<Integer> shownPositions = new ArrayList<>();
    /* 处理列表上的展示回调 */
    protected void reportShowRooms(RecyclerView recyclerView) {
        if ( secondLevelBean != null ) {
            // Vertical beans report without a cap, while others pass 10 as the limit to
            // reportVisibleItemsOnScreen.
            int limit = secondLevelBean.isVertical() ? Integer.MAX_VALUE : 10;
            RoomShowDotUtils.reportVisibleItemsOnScreen(shownPositions, recyclerView, 2,
                    limit, new RoomShowDotUtils.OnItemShowedListener() {
                        @Override
                        public int getShowOrder(int position) {
                            // The order is -1 once the adapter has been released.
                            return nearAdapter == null
                                    ? -1
                                    : DataConvert
                                            .countSlotsBefore(nearAdapter.getItem(position),
                                                    nearAdapter.getData());
                        }

                        @Override
                        public void onItemShowed(int position, int order) {
                            if ( nearAdapter != null ) {
                                WrapperModel model = nearAdapter.getItem(position);
                                // Only Room items are reported, using the order computed by
                                // getShowOrder.
                                if ( model != null && model.getObject() instanceof Room ) {
                                    Room room = (Room) model.getObject();
                                    reportRoomShow(room, order);
                                }
                            }
                        }
                    });
        }
    }

    protected void reportRoomShow(Room room, int order) {
        if (secondLevelBean.isVertical()) {
            // Vertical beans report only rooms whose rank type RoomShowDotUtils treats as lottery,
            // under the yule-near event. Other rooms send nothing.
            if (RoomShowDotUtils.isLotteryType(String.valueOf(room.getRanktype()))) {
                PointManager.getInstance().report("show_yule_near_room|page_yule_live",
                        DotUtil.toJsonPairs("pos", String.valueOf(order), "rid", room.getRoom_id(),
                                "tid", secondLevelBean.getTagId(),
                                "rt", String.valueOf(room.getRanktype()),
                                "sub_rt", String.valueOf(room.getRecomType()),
                                "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos()));
            }
        } else {
            // Non-vertical beans report only special-rank rooms, with is_near set to "1" and an
            // empty rpos sent as "0".
            if (RoomShowDotUtils.isSpecialRank(room)) {
                PointManager.getInstance().report("show_live_room|page_live",
                        DotUtil.toJsonPairs(
                                "pos", String.valueOf(order),
                                "rid", room.getRoom_id(),
                                "cid", "",
                                "tid", secondLevelBean.getTagId(),
                                "chid", "",
                                "rt", String.valueOf(room.getRanktype()),
                                "sub_rt", String.valueOf(room.getRecomType()),
                                "rpos", TextUtils.isEmpty(room.getRpos()) ? "0" : room.getRpos(),
                                "is-all", "1", "topid", room.getTopid(), "is_near", "1"));
            }
        }
    }

    @Override
    protected void onDataUpdated() {
        super.onDataUpdated();
        // A new list drops the positions recorded against the old data before the rooms visible
        // now are reported again.
        shownPositions = new ArrayList<>();
        reportShowRooms(recyclerView);
    }
}
