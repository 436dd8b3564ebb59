/*
 * Shows a horizontally scrolling strip of recommended rooms to follow, hidden when there is
 * nothing to show and collapsed to zero height while gone. setData fills or refreshes a
 * FollowRecommendAdapter, whose item and follow clicks come back as dot reports, and a child view
 * attaching to the list reports a show unless its item is already marked. reportDotAtPosition
 * turns an item's jump type into dot fields and also sends a server report for shows and room
 * clicks.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.yuba.util.DisplayUtil;

import java.util.List;

import tv.douyu.control.adapter.FollowRecommendAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.PlatFollowRecomBean;

public class RecommendFollowWindow extends RelativeLayout {

    /**
     * Private keys used only to pick the branch in reportDotAtPosition.
     */
    private static final int CLICK_ROOM_ACTION = 320;
    private static final int CLICK_FOLLOW_ACTION = 854;
    private static final int SHOW_ACTION = 391;

    private Context context;
    private RecyclerView recommendList;
    private FollowRecommendAdapter adapter;

    public RecommendFollowWindow(Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public RecommendFollowWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_follow, this);
        recommendList = (RecyclerView) findViewById(R.id.list_recommend);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendList.setLayoutManager(layoutManager);
        recommendList.addItemDecoration(new RecUpHorizontalItemDecoration());
        // A show is reported when an item's view attaches to the list; reportDotAtPosition asks
        // the adapter to mark that position, and items whose isDoted is true are skipped when they
        // attach again.
        recommendList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // 上报打点数据
                int position = recommendList.getChildAdapterPosition(child);
                PlatFollowRecomBean bean = adapter.getItem(position);
                if (!bean.isDoted()) {
                    reportDotAtPosition(bean, SHOW_ACTION, position);
                }
            }
            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
        findViewById(com.evmeto.bridge.R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the overridden setVisibility, so the window also drops to
                // zero height.
                setVisibility(GONE);
            }
        });
    }

    /**
     * Changes the height in the current layout params and sets them again so the parent lays the
     * view out anew.
     */
    private void setHeight(int height) {
        ViewGroup.LayoutParams vp = getLayoutParams();
        vp.height = height;
        setLayoutParams(vp);
    }

    /**
     * Every visibility change also sets the height: 0 for GONE and a fixed 150 dp otherwise,
     * INVISIBLE included, which is 450 px at density 3.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 设置visibility时，同时改变高度。
        if (visibility == View.GONE) {
            setHeight(0);
        } else {
            // 注意：此处高度值是固定的
            setHeight(DisplayUtil.dip2px(context, 150));
        }
    }

    /**
     * Null or empty data hides the window. The adapter is built on the first non-empty call, and
     * only then are the click and dot listeners attached; later calls only replace the data, so a
     * different onClickItemListener passed later is not used.
     */
    public void setData(List<PlatFollowRecomBean> data, FollowRecommendAdapter.OnClickItemListener onClickItemListener){
        if (data == null || data.size() == 0){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            if (adapter == null){
                adapter = new FollowRecommendAdapter(context, data);
                recommendList.setAdapter(adapter);
                adapter.setOnClickItemListener(onClickItemListener);
                adapter.setOnDotListener(new FollowRecommendAdapter.OnDotListner() {
                    @Override
                    public void onItemClick(PlatFollowRecomBean itemBean) {
                        reportDot(itemBean, CLICK_ROOM_ACTION);
                    }

                    @Override
                    public void onFollowClick(PlatFollowRecomBean itemBean) {
                        reportDot(itemBean, CLICK_FOLLOW_ACTION);
                    }
                });
            }else {
                adapter.setData(data);
            }
        }
    }

    /**
     * 打点上报
     */
    private void reportDot(PlatFollowRecomBean itemBean, int actionType){
        reportDotAtPosition(itemBean, actionType, -1);
    }

    /**
     * 打点上报
     */
    private void reportDotAtPosition(PlatFollowRecomBean itemBean, int actionType, int position){
        String actionCode = "";
        String jumpUrl = "";
        String rid = "";
        String vid = "";
        String tpid = "";
        String isHome = "";
        // Picks the dot code from the action; only a show with a position of 0 or more marks the
        // item, and reportDot passes -1, so clicks never mark.
        switch (actionType){
            case CLICK_ROOM_ACTION:
                actionCode = "click_athena_push_room|page_follow";
                break;
            case CLICK_FOLLOW_ACTION:
                actionCode = "click_athena_push_follow|page_follow";
                break;
            case SHOW_ACTION:
                actionCode = "show_athena_push_room|page_follow";
                // 已经打过点
                if (position >= 0){
                    adapter.markDoted(position);
                }
                break;
        }

        // 打点
        if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_URL, itemBean.getJumpType())) {
            jumpUrl = itemBean.getJumpTo();
        }else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_VOD, itemBean.getJumpType())) {
            vid = itemBean.getJumpTo();
        }else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM, itemBean.getJumpType())) {
            rid = itemBean.getJumpTo();
        }else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_HOME, itemBean.getJumpType())) {
            isHome = "1";
        }else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_TOPIC, itemBean.getJumpType())) {
            tpid = itemBean.getJumpTo();
        }

        PointManager.getInstance().dotWithJson(actionCode, DotUtil.getBoothRecomJson(itemBean.getBid(), "17",
                itemBean.getRulesetId(), itemBean.getConId(), jumpUrl, rid, vid, tpid, isHome));

        // 上报打点
        if (actionType == CLICK_ROOM_ACTION) {
            APIHelper.getInstance().reportRecommendClick(itemBean.getBid(), "17", rid, itemBean.getConId(), new DefaultStringCallback());
        }else if (actionType == SHOW_ACTION) {
            APIHelper.getInstance().reportRecommendShow(itemBean.getBid(), "17", rid, itemBean.getConId(), new DefaultStringCallback());
        }
    }

    /**
     * Every item gets 12.5 dp above, 29 dp below and 5 dp to its right, and only the first item
     * also gets 7.5 dp on its left; at density 2 that is 15 px before the first item and 10 px
     * between items.
     */
    private class RecUpHorizontalItemDecoration extends RecyclerView.ItemDecoration {
        private int rightSpacing = DYDensityUtils.dip2px(5);
        private int firstLeftSpacing = DYDensityUtils.dip2px(7.5f);
        private int topSpacing = DYDensityUtils.dip2px(12.5f);
        private int bottomSpacing = DYDensityUtils.dip2px(29);
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if(parent.getChildLayoutPosition(view) == 0){
                outRect.set(firstLeftSpacing, topSpacing, rightSpacing, bottomSpacing);
            }else {
                outRect.set(0, topSpacing, rightSpacing, bottomSpacing);
            }
        }
    }
}
