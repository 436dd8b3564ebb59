/*
 * Shows a list of room beans as a grid of reusable item views and reports when items become fully
 * visible on screen. update stores the list and clears the exposure record, then refreshRooms
 * inflates missing children, hides surplus ones, and sizes and binds each used one. In vertical
 * mode, exposure is checked once right after binding through dotRoomShow. Otherwise the unRec
 * check runs at once if one is pending, and again on each view-tree scroll through a registered
 * listener. Both checks need the window to be visible, and they count an item as shown only when
 * its whole measured area is on screen.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.sdk.cornertag.CornerTag;
import com.evmeto.sdk.cornertag.CornerTagController;
import com.evmeto.sdk.cornertag.CornerTagControllerFactory;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import tv.douyu.base.SoraApplication;
import com.evmeto.module.search.control.adapter.ViewHolder;
import tv.douyu.lib.ui.viewholder.DYViewHolder;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.HomeRoomBean;

/**
 * 自定义主页直播间房间列表view
 * 注意：在需要调用 update（） 和 dotRoomShow（）,设置的地方调用setXxxListener();
 */
public class CustomHomeRoomView extends GridLayout {
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnRoomShowListener roomShowListener;
    private OnUnRecRoomShowListener unRecRoomShowListener;
    private OnItemCateClickListener itemCateClickListener;

    private List<HomeRoomBean> roomList;// 房间列表
    private List<Integer> shownRoomPositions = new ArrayList<Integer>();// 保存曝光过的位置
    private int itemWidth;// item的大小
    private int cateId;// 分类id
    private int childCount;// 缓存item的数量(做曝光打点)
    private boolean isWindowVisible;// 当前view的所在是否窗口可见
    private int lastScrollY;// 上一次Y坐标
    private String sourceTag;// 直播列表标识 横竖屏标识
    private boolean isVerticalMode;// 是否是竖屏显示
    private CornerTagController cornerTagController;// 角标管理

    /**
     * 首次小管家曝光
     */
    private boolean pendingUnRecDot;
    /**
     * 小管家已经曝光次数
     */
    private int unRecShownCount;
    /**
     * Registered on the view tree by addScrollListener and removed before a replacement is added,
     * or when the unRec listener is removed, so at most one from this view is active.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    /**
     * 检视气泡提示
     */
    private boolean reportTipShown = false;
    /**
     * Kept in a field so the three-second timer in showReportTip can dismiss the same popup it
     * opened.
     */
    private PopupWindow reportTipPopup;
    private SpHelper spHelper;

    /**
     * Every constructor ends in init, so the item width, the empty room list and the preference
     * helper exist before update is called.
     */
    public CustomHomeRoomView(Context context) {
        super(context);
        init(context);
    }

    public CustomHomeRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomHomeRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置item长按事件
     */
    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }


    /**
     * 设置item分类点击事件
     */
    public void setOnItemCateClickListener(OnItemCateClickListener itemCateClickListener) {
        this.itemCateClickListener = itemCateClickListener;
    }


    /**
     * 设置非小管家item曝光
     */
    public void setOnRoomShowListener(OnRoomShowListener roomShowListener) {
        this.roomShowListener = roomShowListener;
    }

    /**
     * 设置小管家item曝光
     */
    public void setOnUnRecRoomShowListener(boolean hasUnRecRoom, OnUnRecRoomShowListener unRecRoomShowListener) {
        // Resetting the count restarts the unRec exposure cursor from the first item.
        // pendingUnRecDot makes the next non-vertical refresh report visible items without waiting
        // for a scroll.
        this.unRecShownCount = 0;
        this.unRecRoomShowListener = unRecRoomShowListener;
        this.pendingUnRecDot = hasUnRecRoom;
    }


    private void init(Context context) {
        this.context = context;
        // Two columns share the screen width minus 33dp. On a 1080px screen where 33dp gives 99px,
        // each item is (1080 - 99) / 2 = 490px after integer division.
        itemWidth = (DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(33)) / 2;
        roomList = new ArrayList<HomeRoomBean>();
        spHelper = new SpHelper();
    }

    /**
     * 直播间信息更新
     */
    public void update(List<HomeRoomBean> list, boolean isVerticalMode) {
        // Uses -1 as the category passed to click listeners and "0" as the source tag, which is
        // not "1", so items get the 5:3 preview.
        update(-1, list, isVerticalMode, "0");
    }

    /**
     * 直播间信息更新
     */
    public void update(int cateId, List<HomeRoomBean> list, boolean isVerticalMode, String sourceTag) {
        this.cateId = cateId;
        this.sourceTag = sourceTag;
        this.isVerticalMode = isVerticalMode;
        // The exposure record is cleared along with the data, so rooms at already reported
        // positions are reported again on the next visibility check.
        this.roomList.clear();
        this.shownRoomPositions.clear();
        // A null or empty list leaves roomList empty, and refreshRooms then hides every existing
        // child.
        if (list != null && list.size() > 0) {
            this.roomList.addAll(list);
        }
        refreshRooms(isVerticalMode);
    }

    /**
     * 直播间信息刷新到界面上
     */
    private void refreshRooms(boolean isVerticalMode) {
        int itemCount = roomList.size();
        // 循环次数是原始数据大小和缓存holder数的最大值
        int maxSize = Math.max(itemCount, getChildCount());
        // childCount includes hidden surplus children, so doUnRecRoomDot also bounds its loop by
        // roomList.size() to avoid reading past the data.
        childCount = maxSize;
        for (int i = 0; i < maxSize; i++) {
            // Children are never removed, only hidden, so views inflated for a longer earlier list
            // are reused by later updates. With 3 children and 5 rooms, two new items are inflated
            // and appended at indexes 3 and 4.
            View cacheView = getChildAt(i);
            if (cacheView == null) {
                cacheView = LayoutInflater.from(context).inflate(R.layout.item_channel_room_list, this, false);
                MasterLog.debug("devuser-", "homeRoomView inflater...");
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                // Adding at index i keeps each child index equal to the room position that
                // dotRoomShow and doUnRecRoomDot pass to getChildAt.
                addView(cacheView, i, lp);
            }
            if (i < itemCount) { //item占位页显示
                if (!cacheView.isShown()) {
                    cacheView.setVisibility(View.VISIBLE);
                }
                adjustItemLayout(cacheView, i);
                bindItem(cacheView, i);
            } else {//item占位页隐藏
                cacheView.setVisibility(View.GONE);
            }
        }
        // Vertical mode checks exposure once right after binding. The other mode relies on scroll
        // events, plus one immediate check when an unRec check is pending.
        if (isVerticalMode) {
            dotRoomShow();
        } else {
            if (pendingUnRecDot) {
                doUnRecRoomDot();
            }
            addScrollListener();
        }
    }

    /**
     * 调整房间布局
     */
    private void adjustItemLayout(View cacheView, int i) {
        // Changes the existing GridLayout.LayoutParams in place. An odd index gets a 2.5dp left
        // margin and an even index a 2.5dp right margin, which gives a 5dp gap between an even
        // item and the odd item after it.
        ViewGroup.LayoutParams itemLp = cacheView.getLayoutParams();
        itemLp.width = itemWidth;
        if ((i & 1) != 0) {
            ((LayoutParams) cacheView.getLayoutParams()).leftMargin = DYDensityUtils.dip2px(2.5f);
        } else {
            ((LayoutParams) cacheView.getLayoutParams()).rightMargin = DYDensityUtils.dip2px(2.5f);
        }
    }

    /**
     * 数据和item的绑定
     */
    private void bindItem(View cacheView, final int position) {
        // An item whose bean is null keeps whatever content and listeners it was last bound with.
        final HomeRoomBean bean = roomList.get(position);
        if (bean != null) {
            final CustomImageView previewIv = (CustomImageView) ViewHolder.get(cacheView, R.id.preview_iv);
            final TextView nicknameTv = (TextView) ViewHolder.get(cacheView, R.id.nickname_tv);
            final TextView onlineTv = (TextView) ViewHolder.get(cacheView, R.id.online_tv);
            final RelativeLayout onlineLayout = (RelativeLayout) ViewHolder.get(cacheView, R.id.online_layout);
            final TextView roomNameTv = (TextView) ViewHolder.get(cacheView, R.id.room_name_tv);
            final TextView anchorCityTv = (TextView) ViewHolder.get(cacheView, R.id.anchor_city_tv);
            final LinearLayout contentLayout = (LinearLayout) ViewHolder.get(cacheView, R.id.content_layout);
            final TextView cateNameTv = DYViewHolder.get(cacheView, R.id.cate_name_tv);
            // Listeners are replaced on every bind and capture this position. cateId is read when
            // the click happens, so it reflects the latest update.
            cacheView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, cateId);
                    }
                }
            });
            cacheView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when a listener exists; otherwise it falls
                    // through to normal handling.
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(v, position);
                        return true;
                    }
                    return false;
                }
            });
            cateNameTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCateClickListener != null) {
                        itemCateClickListener.onItemCateClick(position);
                    }
                }
            });
            // Positions 0 and 1 get no top padding and every later item gets 16dp, which spaces
            // the rows below the first pair.
            if (position == 0 || position == 1) {
                contentLayout.setPadding(0, 0, 0, 0);
            } else {
                contentLayout.setPadding(0, DYDensityUtils.dip2px(16f), 0, 0);
            }
            // Source tag "1" outside vertical mode gives a square preview with the vertical image
            // and an optional city label. Every other case uses a 5:3 preview of the regular image
            // and hides the city.
            if (TextUtils.equals("1", sourceTag) && !isVerticalMode) {
                ViewGroup.LayoutParams previewParams = previewIv.getLayoutParams();
                previewParams.width = itemWidth;
                previewParams.height = itemWidth;
                GenericDraweeHierarchy previewHierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                        .setRoundingParams(RoundingParams.fromCornersRadius(4))
                        .setPlaceholderImage(R.drawable.cmm_image_loading_1_1, ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(R.drawable.cmm_image_error_1_1, ScalingUtils.ScaleType.FIT_XY)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
                previewIv.setHierarchy(previewHierarchy);
                previewIv.setImageURI(bean.getVerticalRoomSrc());
                String anchorCity = bean.getAnchorCity();
                if (TextUtils.isEmpty(anchorCity)) {
                    anchorCityTv.setVisibility(GONE);
                } else {
                    anchorCityTv.setVisibility(VISIBLE);
                    anchorCityTv.setText(anchorCity);
                }
            } else {
                ViewGroup.LayoutParams previewParams = previewIv.getLayoutParams();
                previewParams.width = itemWidth;
                // For a 490px item the height is 490 * 3 / 5 = 294px.
                previewParams.height = (int) (itemWidth * 3.0 / 5.0);
                GenericDraweeHierarchy previewHierarchy = new GenericDraweeHierarchyBuilder(SoraApplication.getInstance().getResources())
                        .setRoundingParams(RoundingParams.fromCornersRadius(4))
                        .setPlaceholderImage(R.drawable.cmm_image_loading_5_3, ScalingUtils.ScaleType.FIT_XY)
                        .setFailureImage(R.drawable.cmm_image_error_5_3, ScalingUtils.ScaleType.FIT_XY)
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
                previewIv.setHierarchy(previewHierarchy);
                previewIv.setImageURI(bean.getRoomSrc());
                anchorCityTv.setVisibility(GONE);
            }
            nicknameTv.setText(bean.getNickName());
            onlineTv.setText(DYNumberUtils.formatCount(bean.getHotNum()));
            // The online count block is hidden when getIsIho is true.
            onlineLayout.setVisibility(bean.getIsIho() ? GONE : VISIBLE);
            roomNameTv.setText(bean.getRoomName());

            // Created once and reused for every item. Each bind adds the four flags and asks the
            // controller for the single tag to draw, or null for none.
            if (cornerTagController == null) {
                cornerTagController = CornerTagControllerFactory.createCompactController();
            }
            CornerTag cornerTag = cornerTagController //
                    .addTag(CornerTag.MOBILE_LIVE, isVerticalMode && bean.getIsVertical())//
                    .addTag(CornerTag.AUDIO_LIVE, isVerticalMode && TextUtils.equals("1", bean.getRoomType()))//
                    .addTag(CornerTag.LINKING_PK, bean.isLinkPkIng()) // 连麦pk
                    .addTag(CornerTag.NOBLE_ONE_YEAR, bean.isNobleOneYear())// 贵族直播
                    .getCornerTag();

            // Visibility is set on every bind because the item view is reused and may still show a
            // tag from an earlier room.
            ViewHolder.get(cacheView, R.id.common_corner_tag).setVisibility(
                    cornerTag != null ? View.VISIBLE : View.GONE);
            if (cornerTag != null) {
                cornerTag.ordinal();
                ImageView tag = (ImageView) ViewHolder.get(cacheView, R.id.common_corner_tag);
                tag.setImageResource(cornerTag.getLocalResId());
                // The tag supplies its own margins, which are written to the image's FrameLayout
                // params so each tag type sits where it specifies.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tag.getLayoutParams();
                lp.topMargin = cornerTag.getTopMargin();
                lp.leftMargin = cornerTag.getLeftMargin();
                tag.setLayoutParams(lp);
            }
            // Vertical mode uses INVISIBLE for an empty category name so the item keeps its space;
            // other modes remove the label with GONE.
            if (isVerticalMode) {
                String cateName = bean.getSecondCateName();
                if (TextUtils.isEmpty(cateName)) {
                    cateNameTv.setVisibility(View.INVISIBLE);
                } else {
                    cateNameTv.setVisibility(View.VISIBLE);
                    cateNameTv.setText(cateName);
                }
            } else {
                cateNameTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both exposure checks and the scroll listener return early while this is false, so
        // nothing is reported while the window is hidden.
        isWindowVisible = visibility == VISIBLE;
    }

    /**
     * 检查直播房间曝光情况
     */
    public void dotRoomShow() {
        if (!isWindowVisible || roomShowListener == null || roomList == null) {
            return;
        }
        // Taking the smaller count leaves out surplus hidden children.
        int count = Math.min(roomList.size(), getChildCount());
        for (int i = 0; i < count; i++) {
            // Each position is reported at most once until the next update clears the record.
            if (shownRoomPositions.contains(i)) {
                continue;
            }
            View itemView = getChildAt(i);
            Rect dotRect = new Rect();
            // Fully visible means the on-screen rectangle is at least the measured size. An item
            // clipped by even one pixel, such as 489 of 490px wide, is skipped and checked again
            // on a later call.
            if (itemView.getGlobalVisibleRect(dotRect) && //
                    dotRect.width() >= itemView.getMeasuredWidth() && //
                    dotRect.height() >= itemView.getMeasuredHeight()) {

                // The tip is tried only for the third item, and reportTipShown stops any retry for
                // the life of this view.
                if (i == 2 && !reportTipShown) {
                    showReportTip(itemView);
                }
                shownRoomPositions.add(i);
                roomShowListener.onRoomShow(i, roomList.get(i));
            }
        }
    }

    /**
     * 检视提示气泡
     * */
    private void showReportTip(View anchor) {
        // Set before the preference check, so the tip is attempted once per view instance, and
        // never again after the preference has been stored.
        reportTipShown = true;
        if (!spHelper.getBoolean("home_report_tip")) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.ic_first_report_tip);
            // Measuring with 0, which is an UNSPECIFIED spec, gives the image its natural size for
            // the popup.
            iv.measure(0, 0);
            reportTipPopup = new PopupWindow(iv, iv.getMeasuredWidth(), iv.getMeasuredHeight());
            reportTipPopup.setFocusable(false);
            reportTipPopup.setOutsideTouchable(true);
            reportTipPopup.setBackgroundDrawable(new BitmapDrawable());
            // Returning here skips storing the preference, so a finishing activity does not use up
            // the one-time tip.
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                return;
            }
            spHelper.putBoolean("home_report_tip", true);

            // showAsDropDown places the popup below the anchor. The offset lifts it by the anchor
            // and popup heights and lowers it by 14dp. With a 300px anchor, a 60px popup and 14dp
            // as 42px, the offset is -318, and the popup bottom lands 42px below the anchor top.
            reportTipPopup.showAsDropDown(anchor, 0, 0 - anchor.getHeight() - iv.getMeasuredHeight() + DYDensityUtils.dip2px(14));

            // Dismisses on the main thread after three seconds, unless the popup has already
            // closed, for example from an outside touch.
            Observable.timer(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (reportTipPopup != null && reportTipPopup.isShowing()) {
                                reportTipPopup.dismiss();
                            }
                        }
                    });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int cateId);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, final int position);
    }

    public interface OnItemCateClickListener {
        void onItemCateClick(int position);
    }

    public interface OnRoomShowListener {
        void onRoomShow(int position, HomeRoomBean bean);
    }

    /**
     * The childCount passed to onUnRecRoomShow is the cached item count from the last refresh,
     * hidden children included.
     */
    public interface OnUnRecRoomShowListener {
        void onUnRecRoomShow(int position, HomeRoomBean bean, int childCount);
    }

    /**
     * 移除ScrollChangedListener
     */
    public void removeOnUnRecRoomShowListener() {
        this.unRecRoomShowListener = null;
        // Unregisters the listener this view added, so scroll events stop triggering unRec checks.
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * 添加scrollview滑动事件监听，用于小管家曝光
     */
    private void addScrollListener() {
        // Removes the previous listener first, so repeated refreshes leave only one registered on
        // the view tree.
        if (scrollChangedListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isWindowVisible || roomList == null) {
                    return;
                }
                if (unRecRoomShowListener == null){
                    return;
                }

                int[] location = new int[2];
                // The window position of this view serves as the scroll marker compared between
                // events.
                getLocationInWindow(location);
                //位置上移超过200或位置未变时 暂不做曝光处理
                if (lastScrollY == 0) {
                    // The first reading only records the position and still runs the check.
                    lastScrollY = location[1];
                } else if (Math.abs(lastScrollY - location[1]) > 200 && lastScrollY > location[1] || //
                        lastScrollY == location[1]) {
                    // With the last position at 800, a new position of 550 moves up by 250 (more
                    // than 200) and is skipped, while 700 moves up by 100 and runs the check. An
                    // unchanged position always skips.
                    lastScrollY = location[1];
                    return;
                }
                lastScrollY = location[1];
                doUnRecRoomDot();
            }
        };
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * Uses unRecShownCount as a cursor: indexes below it are skipped and each fully visible item
     * raises it by one. With the count at 0 and items 0 and 1 fully visible but 2 not, positions 1
     * and 2 are reported, the count becomes 2, and the next call resumes at index 2.
     */
    public void doUnRecRoomDot() {
        if (pendingUnRecDot) {
            // Clearing the flag means refreshRooms runs this check immediately only once per
            // setOnUnRecRoomShowListener call.
            pendingUnRecDot = false;
        }
        for (int i = 0; i < childCount && i < roomList.size(); i++) {
            View itemView = getChildAt(i);
            if (unRecShownCount > i) {
                continue;
            }
            Rect dotRect = new Rect();
            if (itemView.getGlobalVisibleRect(dotRect) && //
                    dotRect.width() >= itemView.getMeasuredWidth() && //
                    dotRect.height() >= itemView.getMeasuredHeight()) {
                if (unRecRoomShowListener != null) {
                    // Positions passed to this listener are 1-based, unlike the 0-based ones sent
                    // to onRoomShow.
                    unRecRoomShowListener.onUnRecRoomShow(i + 1, roomList.get(i), childCount);
                }
                // The count grows even when no listener is set, so a listener added later starts
                // after the items already seen.
                unRecShownCount++;
            }
        }
    }
}
