/*
 * Floating vertical list of praise-battle options. bindData turns each option in the mission's
 * praise settings into a PraiseItemView, with the first one enlarged. It then requests praise
 * counts, and the callback writes one count into each row by index. The frame height comes from a
 * fixed row height and shrinks when there are fewer than four rows. setLocation places the frame
 * with the helper built in bindData, clamped inside the container, so bindData must run before
 * setLocation. Enlarging a row through toBigItem or a head-image click first shrinks one other
 * enlarged row.
 */
package cn.com.dalsano.zalrivik.norvarex.view.praise;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.com.dalsano.zalrivik.norvarex.controller.MissionController;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionDgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionMsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionPraiseBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MissionPraiseOptionBean;
import cn.com.dalsano.zalrivik.norvarex.domain.PraiseNumBean;
import cn.com.dalsano.zalrivik.norvarex.helper.XyAndSizeHelper;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexAdsBaseView;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.List;

/**
 * 点赞对战的对战列表界面
 */
public class PraiseListView extends NorvarexAdsBaseView<MissionMsgBean> {

    /**
     * Frame size in pixels. Width is fixed at 130dp; height starts with room for the head row plus
     * three rows and is reduced by updateHeight.
     */
    private int height;
    private int width;
    /**
     * One params object shared by initSizes, updateHeight and setLocation, so size and margins are
     * edited in place and reapplied.
     */
    private FrameLayout.LayoutParams layoutParams;

    private Context context;

    private ScrollView scrollView;
    private LinearLayout itemContainer;

    /**
     * Built in bindData from the base class's location helper; null until then.
     */
    private XyAndSizeHelper positionHelper;
    private LayoutAnimationController layoutAnimation;

    private MissionController missionController;

    //点赞任务
    private MissionMsgBean missionMsg;
    //点赞活动
    private MissionDgBean missionDg;
    //点赞特性
    private MissionPraiseBean praiseBean;

    /**
     * Options in display order; the child at index i of itemContainer is built from entry i.
     */
    private List<MissionPraiseOptionBean> optionBeans;

    //任务的ID
    private String missionId;

    //点赞的倍数
    private int multiple;

    public PraiseListView(Context context) {
        super(context);

        this.context = context;

        // initScrollView must precede initAnimation, which attaches the fade to the itemContainer
        // created there.
        initSizes();
        initScrollView();
        initAnimation();
        initController();
    }

    @Override
    public void bindData(MissionMsgBean msgBean) {
        // A null message, or one without dg, leaves the view with no rows, no helper and no count
        // request.
        if (msgBean == null) {
            return;
        }
        this.missionMsg = msgBean;
        this.missionDg = missionMsg.dg;
        if (missionDg == null) {
            return;
        }
        this.missionId = missionMsg.id;
        this.multiple = missionDg.count;
        this.praiseBean = missionDg.praise;
        // dg.praise and its options list must be non-null at this point.
        this.optionBeans = praiseBean.options;

        // Rows are built before the count request so its callback finds one child per option to
        // fill.
        addItems();
        missionController.loadPraiseNum(missionId);

        positionHelper = new XyAndSizeHelper(mLocationHelper);
        positionHelper.setConfig(missionMsg.position);

    }

    @Override
    public void setLocation(int location) {
        // The view hides only at location 0, when vertical hiding is on and no helper exists yet.
        // Every other case uses positionHelper.
        if (mLocationHelper.isHideInVertical() && location == 0 && positionHelper == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            positionHelper.setLocation(location);
            positionHelper.updateLayout();
            int containerWidth = positionHelper.getContainerWidth();
            int containerHeight = positionHelper.getContainerHeight();
            int x = positionHelper.getOffsetX();
            int y = positionHelper.getOffsetY();

            // Keeps the frame inside the container. With containerWidth 1080, width 260 and x
            // 1000, x becomes 820. A frame wider or taller than its container gets a negative
            // margin.
            if (x + width > containerWidth) {
                x = containerWidth - width;
            }

            if (y + height > containerHeight) {
                y = containerHeight - height;
            }
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;

            setLayoutParams(layoutParams);
        }
    }

    //刷新list,以对应
    public void updateList(List<PraiseNumBean> praiseNumBeans) {
        // Entry i goes to row i, so the list must follow option order and hold at least as many
        // entries as there are rows.
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PraiseItemView itemView = (PraiseItemView) itemContainer.getChildAt(i);
            itemView.setPraiseNumBean(praiseNumBeans.get(i));
        }
    }

    //让scroll里面对应的position里面的item变成缩小状态
    public void toSmallItem(int position) {
        // Any failure, such as a null child at an out-of-range position, is reported rather than
        // thrown.
        try {
            PraiseItemView itemView = (PraiseItemView) itemContainer.getChildAt(position);
            itemView.toSmallAnim();
        } catch (Exception e) {
            LiveOsManager.sLivePlatform.getReport().report(e);
        }
    }

    //让scroll里面对应的position里面的item变成放大状态
    public void toBigItem(int position) {
        try {
            PraiseItemView itemView = (PraiseItemView) itemContainer.getChildAt(position);
            // Shrinks the first other row still enlarged before this one grows.
            shrinkOtherItems(itemView);
            itemView.toBigAnim();
        } catch (Exception e) {
            LiveOsManager.sLivePlatform.getReport().report(e);
        }
    }

    /**
     * Only rows that exist now get the listener, so call this after bindData.
     */
    public void setToBigListener(PraiseItemView.ToBigListener toBigListener) {
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PraiseItemView itemView = (PraiseItemView) itemContainer.getChildAt(i);
            itemView.setToBigListener(toBigListener);
        }
    }

    public void setToSmallListener(PraiseItemView.ToSmallListener toSmallListener) {
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PraiseItemView itemView = (PraiseItemView) itemContainer.getChildAt(i);
            itemView.setToSmallListener(toSmallListener);
        }
    }

    private void initController() {
        missionController = new MissionController();
        // Same per-index copy as updateList, run when loadPraiseNum delivers the counts for
        // missionId.
        missionController.setPraiseNumResponse(new MissionController.LoadPraiseNumResponse() {
            @Override
            public void onPraiseNumLoaded(List<PraiseNumBean> bean) {
                //更新每一个ItemView的点赞的数量以及百分比
                int count = itemContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    PraiseItemView itemView = (PraiseItemView) itemContainer.getChildAt(i);
                    itemView.setPraiseNumBean(bean.get(i));
                }
            }
        });
    }

    private void initSizes() {

        int width_50px = NorvarexUIUtil.dip2px(context,46);
        // If dip2px(46) returns 46, the head row is round(46 × 2.8055556) = 129, and the full
        // height is 129 + 3 × 46 = 267: the head plus three normal rows.
        int height100px = Math.round(width_50px *2.8055556f);

        NorvarexLog.i("listView=" + width_50px);
        height = height100px+ width_50px * 3;
        width = NorvarexUIUtil.dip2px(context, 130);
        layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        setLayoutParams(layoutParams);
        setBackgroundColor(Color.TRANSPARENT);
    }


    //根据设置的列表项的数量更改高度
    private void updateHeight() {
        // With four or more rows the initial height stays and the extra rows scroll. Otherwise
        // each row past the head adds 46dp. With dip2px(46) at 46, three rows give 129 + 2 × 46 =
        // 221, and one or zero rows give 129.
        if (itemContainer.getChildCount() < 4) {
            int width_50px = NorvarexUIUtil.dip2px(context,46);
            int count = itemContainer.getChildCount()-1 <= 0 ? 0 : itemContainer.getChildCount() - 1;
            int height100px = Math.round(width_50px *2.8055556f);
            height = height100px+ count * NorvarexUIUtil.dip2px(context,46);
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    //初始化Scroll
    private void initScrollView() {
        scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        // Fills this view, so the frame size set in initSizes bounds the scroll area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(layoutParams);
        addView(scrollView);
        initItemContainer();
    }

    // 初始化Item的容器
    private void initItemContainer() {
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.MATCH_PARENT);
        scrollView.addView(itemContainer, layoutParams);
    }

    private void addItems() {
        int count = optionBeans.size();
        for (int i = 0; i < count; i++) {
            MissionPraiseOptionBean optionBean = optionBeans.get(i);
            // Records each option's position so it matches its row index.
            optionBean.index = i;
            // Only the first option becomes the enlarged head row.
            if (i == 0) {
                addHeadItem(optionBean);
            } else {
                addItem(optionBean);
            }
        }
        // A lone head row has no other row to swap with, so its head click is disabled.
        if (itemContainer.getChildCount() == 1) {
            PraiseItemView itemView = (PraiseItemView) itemContainer.getChildAt(0);
            itemView.setHeadUnableClick();
        }
        updateHeight();
        // Replays the fade over all rows once they are added.
        layoutAnimation.start();
    }

    private void initAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Each row fades in over 1000 ms, starting in child order from the top.
        alphaAnimation.setDuration(1000);
        layoutAnimation = new LayoutAnimationController(alphaAnimation);
        layoutAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
        itemContainer.setLayoutAnimation(layoutAnimation);
    }

    private void clearItemAnimations() {
        int count = itemContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            PraiseItemView itemView = (PraiseItemView) itemContainer.getChildAt(i);
            itemView.clearAnimation();
        }
    }

    //特殊处理最上一项，以大项显示，使用放大动画
    private void addHeadItem(MissionPraiseOptionBean bean) {
        PraiseItemView itemView = new PraiseItemView(getContext());
        itemView.setMultiple(multiple);
        itemView.setMissionId(missionId);
        itemView.setMissionPraiseOptionBean(bean);
        // Clicking a row's head image shrinks one other enlarged row; addItem wires the same
        // behavior.
        itemView.setClickHeadImgListener(new PraiseItemView.ClickHeadImgListener() {
            @Override
            public void onClickHeadImg(PraiseItemView praiseItemView) {
                shrinkOtherItems(praiseItemView);
            }
        });
        // The head starts enlarged; other rows are added in their default state.
        itemView.toBigAnim();
        itemContainer.addView(itemView);
    }

    //增加普通项，不是最上头的那一条
    private void addItem(MissionPraiseOptionBean bean) {
        PraiseItemView itemView = new PraiseItemView(getContext());
        itemView.setMultiple(multiple);
        itemView.setMissionId(missionId);
        itemView.setMissionPraiseOptionBean(bean);
        itemView.setClickHeadImgListener(new PraiseItemView.ClickHeadImgListener() {
            @Override
            public void onClickHeadImg(PraiseItemView praiseItemView) {
                //同上实现
                shrinkOtherItems(praiseItemView);
            }
        });
        itemContainer.addView(itemView);
    }

    //当某一Item（即itemView）被点击时，让第一个未缩小的其他Item变成小Item
    private void shrinkOtherItems(PraiseItemView itemView) {
        int count = itemContainer.getChildCount();
        for (int j = 0; j < count; j++) {
            PraiseItemView itemViewNorm = (PraiseItemView) itemContainer.getChildAt(j);
            //缩小未缩小的ItemView
            if (itemViewNorm != itemView && !itemViewNorm.isSmall()) {
                itemViewNorm.toSmallAnim();
                break;
            }
        }
    }


    @Override
    public void clearAnimation() {
        // Also stops the rows' animations and the container's fade, which clearing this view alone
        // does not touch.
        super.clearAnimation();
        clearItemAnimations();
        itemContainer.clearAnimation();
    }
}
