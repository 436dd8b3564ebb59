/*
 * Binds one recommendation card per second-level category, each with a row per recommended anchor
 * that can be ticked, plus one button that follows or unfollows them. Each anchor's state is kept
 * on its bean as a status (1 ticked, 0 unticked, 2 followed), and each card's tick count is kept
 * in checkedCounts, so a card that is bound again comes back as it was. The button's text picks
 * the action: followAnchors sends the ticked rooms and unfollowAnchors sends the followed ones.
 * Both then update the rows, post UpdateMyFollowEvent and pass report beans to the OnFollowEvent
 * listener. The shared idle flag lets only one request run at a time across all cards, and each
 * card's exposure is reported once, when it first scrolls fully into view.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.message.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.FollowAnchorRecBean;
import tv.douyu.model.bean.FollowAnchorRecDotBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.view.CustomImageView;

public class FollowGuideAdapter extends BaseAdapter<FollowAnchorRecBean> {
    /**
     * Number of anchors counted per card when a 1-based overall position is reported, computed as
     * position * PAGE_SIZE + i + 1; for example, the third anchor (i = 2) of card 2 gets 2 * 4 + 2
     * + 1 = 11.
     */
    private static final int PAGE_SIZE = 4;
    /**
     * Sent as the "stat" value of the button click report, telling a follow click apart from an
     * unfollow click.
     */
    private static final String FOLLOW_FLAG = "1";
    private static final String UNFOLLOW_FLAG = "0";

    /**
     * Indexed by card position: how many anchors on that card are ticked right now. A null entry
     * means the card has never been bound.
     */
    private List<Integer> checkedCounts = new ArrayList<>();
    private OnFollowEvent listener;
    /**
     * Shared by every card. It is false while a follow or unfollow request is running, and button
     * clicks are ignored until a callback or an early return sets it back to true.
     */
    private boolean idle = true;

    /**
     * One flag per card, sized to the list given to the constructor. A flag is set once that
     * card's exposure has been reported, and it is only allocated when the list has at least one
     * element.
     */
    private boolean[] exposureReported;

    public FollowGuideAdapter(List<FollowAnchorRecBean> list) {
        super(R.layout.view_item_follow_pop, list);
        if (list != null && list.size() > 0) {
            exposureReported = new boolean[list.size()];
        }
    }

    /**
     * No setup is done per holder; every view is built in convert.
     */
    @Override
    protected void onHolderCreated(BaseViewHolder baseViewHolder, int i) {

    }

    @Override
    protected int getLayoutId(int i) {
        return R.layout.view_item_follow_pop;
    }

    @Override
    protected void convert(final int position, BaseViewHolder holder, FollowAnchorRecBean bean) {
        //title
        final List<FollowAnchorRecBean.AnchorDetailBean> recoAnchors = bean.getRecoAnchor();
        holder.setText(com.evmeto.yuba.R.id.title_tv, bean.getSecondCateName());
        final String secondCateId = bean.getSecondCateId();

        //follow btn
        final TextView followBtn = (TextView) holder.getView(R.id.follow_btn);

        //container
        final LinearLayout layout = (LinearLayout) holder.getView(R.id.container_layout);

        // Rows and listeners are rebuilt whenever the holder is bound to a different position, so
        // the click handlers always keep the position and anchors of the card shown.
        if (!Integer.valueOf(position).equals(layout.getTag())) {
            // Clearing first keeps rows of the card that used this holder before from staying next
            // to the new ones. The tag then records which position the rows belong to, so binding
            // the same position again skips the whole rebuild.
            layout.removeAllViews();
            layout.setTag(position);
            //上报位置曝光
            if (!exposureReported[position]) {
                // A scroll listener is added each time an unreported card is bound at a new
                // position, and it stays until the card has been seen in full.
                trackAnchorExposure(position, layout, secondCateId, recoAnchors);
            }

            // These lists hold the row views in the same order as recoAnchors, so index i in the
            // request callbacks refers to both anchors.get(i) and its row.
            final List<ImageView> statusViews = new ArrayList<>();
            final List<TextView> fansViews = new ArrayList<>();
            // The list grows to cover any position; a null entry marks a card not bound yet. On a
            // card's first bind every anchor starts ticked, so the count starts at the anchor
            // count. Later binds keep each anchor's status.
            while (checkedCounts.size() <= position) {
                checkedCounts.add(null);
            }
            final boolean firstBind = checkedCounts.get(position) == null;
            if (firstBind) {
                checkedCounts.set(position, recoAnchors.size());
            }
            // Set if any anchor is already followed. The card then shows the followed text, which
            // turns the button into an unfollow button and locks the rows.
            boolean followed = false;
            for (final FollowAnchorRecBean.AnchorDetailBean anchor : recoAnchors) {
                // 1 = checked, 0 = unchecked, 2 = followed
                if (firstBind) {
                    anchor.setStatus(1);
                }
                followed |= anchor.getStatus() == 2;
                //item view
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_follow_anchor, layout, false);

                //img
                CustomImageView anchorIv = (CustomImageView) itemView.findViewById(R.id.anchor_iv);

                //nickname and followNum
                final TextView nicknameTv = (TextView) itemView.findViewById(R.id.anchor_name_tv);
                final TextView fansTv = (TextView) itemView.findViewById(R.id.follow_num_tv);

                //status
                final ImageView statusIv = (ImageView) itemView.findViewById(R.id.status_iv);
                // Status 2 shows the followed icon, status 1 the checked icon, and any other value
                // the unchecked icon.
                statusIv.setImageResource(anchor.getStatus() == 2 ? R.drawable.icon_follow_pop_has_followed
                        : anchor.getStatus() == 1 ? R.drawable.icon_follow_pop_checked : R.drawable.icon_follow_pop_unchecked);
                statusViews.add(statusIv);
                fansViews.add(fansTv);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A card showing the followed text ignores row taps, so its ticks can't
                        // change until it has been unfollowed.
                        if (TextUtils.equals(followBtn.getText()
                                .toString(), FollowGuideAdapter.this.context.getString(R.string.follow_pop_has_followed_txt))) {
                            return;
                        }

                        int count = checkedCounts.get(position);
                        switch (anchor.getStatus()) {
                            case 1:
                                //unchecked
                                anchor.setStatus(0);

                                statusIv.setImageResource(R.drawable.icon_follow_pop_unchecked);
                                // Unticking the last anchor (count going from 1 to 0) disables the
                                // button, so a follow request with nothing selected can't start
                                // from here.
                                count--;
                                checkedCounts.set(position, count);

                                if (count == 0) {
                                    followBtn.setClickable(false);
                                    followBtn.setBackgroundResource(R.drawable.shape_follow_pop_item_btn_unchecked);
                                }
                                break;
                            case 0:
                                anchor.setStatus(1);
                                statusIv.setImageResource(R.drawable.icon_follow_pop_checked);

                                // count still holds the value before the tick. The button is
                                // re-enabled only when the count goes from 0 to 1; for example, on
                                // a card whose every anchor was unticked, ticking one turns the
                                // disabled button back on.
                                checkedCounts.set(position, count + 1);

                                if (count == 0 && checkedCounts.get(position) == 1) {
                                    followBtn.setBackgroundResource(R.drawable.shape_follow_pop_item_btn_checked);
                                    followBtn.setClickable(true);
                                }
                                break;
                        }
                    }
                });
                //set data
                nicknameTv.setText(anchor.getNickName());
                ImageLoader.getInstance()
                        .loadImage(anchorIv, anchor.getAvatar());
                // The fan count string is parsed to an int before formatting, and the label is
                // rebuilt the same way after each follow or unfollow.
                fansTv.setText(String.format(context.getString(R.string.follow_num3),
                        DYNumberUtils.formatNumber(DYNumberUtils.parseInt(anchor.getFansNum()))));
                //add view
                layout.addView(itemView);
            }

            // The button text decides the mode: the followed text means the next click unfollows,
            // and the following text means it follows.
            followBtn.setText(context.getString(followed ? R.string.follow_pop_has_followed_txt : R.string.follow_pop_following_txt));
            followBtn.setBackgroundResource(followed ? R.drawable.shape_follow_pop_item_btn_followed
                    : checkedCounts.get(position) > 0 ? R.drawable.shape_follow_pop_item_btn_checked
                    : R.drawable.shape_follow_pop_item_btn_unchecked);
            // With nothing followed and nothing ticked, the button can't be clicked.
            followBtn.setClickable(followed || checkedCounts.get(position) > 0);

            //follow
            followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!idle) {
                        //网络请求中
                        return;
                    }

                    // Child count equals the number of anchors, because the rows were just rebuilt
                    // from recoAnchors, so it bounds the loops over anchors.
                    int count = layout.getChildCount();
                    if (TextUtils.equals(followBtn.getText()
                            .toString(), FollowGuideAdapter.this.context.getString(R.string.follow_pop_following_txt))) {
                        //follow
                        reportFollowClick(secondCateId, FOLLOW_FLAG);
                        followAnchors(bean.getSecondCateId(), count, position, followBtn, recoAnchors, statusViews, fansViews);
                    } else {
                        //unfollow
                        reportFollowClick(secondCateId, UNFOLLOW_FLAG);
                        unfollowAnchors(bean.getSecondCateId(), bean.getSecondCateName(), position, count, followBtn, recoAnchors, statusViews, fansViews);
                    }
                }
            });
        }
    }

    /**
     * Joins the room ids of ticked anchors with commas and sends them in one follow request. On
     * success it marks the rooms named in the response as followed, adds one to their fan counts
     * and reports them. The first count anchors are read.
     */
    private void followAnchors(final String cateId, final int count, final int position, final TextView followBtn, final List<FollowAnchorRecBean.AnchorDetailBean>
            anchors, final List<ImageView> statusViews, final List<TextView> fansViews) {

        // Set before the ids are built, so the empty-selection return below has to set it back to
        // true.
        idle = false;
        // Each ticked id is appended with a trailing comma; for example, ticked rooms 11 and 12
        // give "11,12," and the cut below turns that into "11,12".
        String roomIds = "";
        for (int i = 0; i < count; i++) {
            if (anchors.get(i)
                    .getStatus() == 1) {
                //关注
                roomIds = roomIds + anchors.get(i)
                        .getRoomId() + ",";
            }
        }

        // Nothing is ticked, so no request is sent.
        if (roomIds.length() == 0) {
            //什么都没选择
            idle = true;
            return;
        }

        roomIds = roomIds.substring(0, roomIds.length() - 1);

        APIHelper.getInstance()
                .followRooms(context, roomIds, new DefaultStringCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // Success is routed to onFollowed(String) so both entry points run the same view
                        // update.
                        onFollowed((String) o);
                    }

                    public void onFollowed(String o) {
                        //success
                        //change view
                        followBtn.setText(FollowGuideAdapter.this.context.getString(R.string.follow_pop_has_followed_txt));
                        followBtn.setBackgroundResource(R.drawable.shape_follow_pop_item_btn_followed);

                        //parse data
                        Map<String, String> map = JSONObject.parseObject(o, Map.class);

                        List<FollowAnchorRecDotBean> followAnchors = new ArrayList<>();
                        //change status
                        if (map != null) {
                            for (int i = 0; i < anchors.size(); i++) {
                                if (map.containsKey(anchors.get(i)
                                        .getRoomId())) {
                                    FollowAnchorRecBean.AnchorDetailBean anchor = anchors.get(i);
                                    anchor.setStatus(2);
                                    // The fan count is raised by one locally, so the label changes
                                    // without reloading data.
                                    anchor.setFansNum(String.valueOf(DYNumberUtils.parseLong(anchor.getFansNum()) + 1));
                                    statusViews.get(i)
                                            .setImageResource(R.drawable.icon_follow_pop_has_followed);
                                    fansViews.get(i)
                                            .setText(String.format(FollowGuideAdapter.this.context.getString(R.string.follow_num3),
                                                    DYNumberUtils.formatNumber(DYNumberUtils.parseInt(anchor.getFansNum()))));

                                    //上报关注点击
                                    FollowAnchorRecDotBean followDot = new FollowAnchorRecDotBean();
                                    followDot.setCateId(cateId);
                                    followDot.setRoomId(anchor.getRoomId());
                                    followDot.setrPos(anchor.getrPos());
                                    followDot.setRt(anchor.getRankType());
                                    followDot.setSubRt(anchor.getRecomType());
                                    // Uses the same 1-based overall position as the exposure
                                    // report.
                                    followDot.setPos(String.valueOf(position * PAGE_SIZE + i + 1));

                                    followAnchors.add(followDot);
                                }
                            }

                            //订阅页面关注变更
                            EventBus.getDefault()
                                    .post(new UpdateMyFollowEvent());
                        }

                        // The listener is still called when the response does not parse to a map,
                        // but with an empty list.
                        if (FollowGuideAdapter.this.listener != null) {
                            FollowGuideAdapter.this.listener.onFollow(followAnchors);
                        }

                        idle = true;
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        // On failure the rows and the button stay unchanged, so the user can try
                        // again.
                        super.onFailure(code, error);
                        ToastUtil.showMessage(error);
                        idle = true;
                    }
                });
    }

    /**
     * Sends the room ids of every followed anchor (status 2) in one request. On success it ticks
     * all rows again, takes one off the fan count of each room named in the response, and reports
     * those rooms.
     */
    private void unfollowAnchors(final String cateId, final String cateName, final int position, final int count, final TextView followBtn, final List<FollowAnchorRecBean.AnchorDetailBean>
            anchors, final List<ImageView> statusViews, final List<TextView> fansViews) {

        idle = false;
        String roomIds = "";
        for (int i = 0; i < count; i++) {
            if (anchors.get(i)
                    .getStatus() == 2) {
                roomIds = roomIds + anchors.get(i)
                        .getRoomId() + ",";
            }
        }

        if (roomIds.length() == 0) {
            //什么都没选择
            idle = true;
            return;
        }

        roomIds = roomIds.substring(0, roomIds.length() - 1);
        final String finalRoomIds = roomIds;
        APIHelper.getInstance()
                .followAddRemind(context, roomIds, new DefaultStringCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onUnfollowed((String) o);
                    }

                    public void onUnfollowed(String o) {

                        //change view
                        followBtn.setText(FollowGuideAdapter.this.context.getString(R.string.follow_pop_following_txt));
                        // The button goes back to follow mode with the checked style.
                        followBtn.setBackgroundResource(R.drawable.shape_follow_pop_item_btn_checked);

                        //parse data
                        Map<String, String> unfollowedMap = JSONObject.parseObject(o, Map.class);

                        // After an unfollow the card counts as fully ticked again, together with
                        // the rows reset to ticked below, only when the response parses to a map.
                        if (unfollowedMap != null) {
                            checkedCounts.set(position, anchors.size());
                        }

                        //set view
                        List<FollowAnchorRecDotBean> dotBeans = new ArrayList<>();
                        if (unfollowedMap != null) {
                            // Every row is reset to ticked, to match the count set to
                            // anchors.size() above. Fan counts and report beans change only for
                            // rooms whose id is a key in the response.
                            for (int i = 0; i < anchors.size(); i++) {
                                FollowAnchorRecBean.AnchorDetailBean anchor = anchors.get(i);
                                statusViews.get(i)
                                        .setImageResource(R.drawable.icon_follow_pop_checked);
                                anchor.setStatus(1);
                                if (unfollowedMap.containsKey(anchor.getRoomId())) {
                                    anchor.setFansNum(String.valueOf(DYNumberUtils.parseLong(anchor.getFansNum()) - 1));
                                    fansViews.get(i)
                                            .setText(String.format(FollowGuideAdapter.this.context.getString(R.string.follow_num3),
                                                    DYNumberUtils.formatNumber(DYNumberUtils.parseInt(anchor.getFansNum()))));

                                    //上报取消关注点击
                                    FollowAnchorRecDotBean dotBean = new FollowAnchorRecDotBean();
                                    dotBean.setCateId(cateId);
                                    dotBean.setRoomId(anchor.getRoomId());
                                    dotBean.setrPos(anchor.getrPos());
                                    dotBean.setRt(anchor.getRankType());
                                    dotBean.setSubRt(anchor.getRecomType());
                                    dotBean.setPos(String.valueOf(position * PAGE_SIZE + i + 1));
                                    dotBeans.add(dotBean);
                                }
                            }
                            //订阅页面关注变更
                            EventBus.getDefault()
                                    .post(new UpdateMyFollowEvent());
                        }

                        if (FollowGuideAdapter.this.listener != null) {
                            FollowGuideAdapter.this.listener.onCancel(cateName, dotBeans);
                        }

                        // The push remind tags are updated for every room id that was sent,
                        // whatever the response contained, with the flag false.
                        DYPushManager.getInstance()
                                .setRemindTags(FollowGuideAdapter.this.context, finalRoomIds, "", false);

                        idle = true;
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        super.onFailure(code, error);

                        // An empty error message shows no toast.
                        if (!TextUtils.isEmpty(error)) {
                            ToastUtil.showMessage(error);
                        }

                        idle = true;
                    }
                });
    }

    public void setOnFollowEvent(OnFollowEvent listener) {
        this.listener = listener;
    }

    public interface OnFollowEvent {
        void onFollow(List<FollowAnchorRecDotBean> dotBeens);

        void onCancel(String tags, List<FollowAnchorRecDotBean> dotBeens);
    }

    /**
     * Reports one click on a card's button, with the category id and the follow or unfollow flag.
     */
    private void reportFollowClick(String cateId, String stat) {
        PointManager.getInstance().dot("click_recommend_follow|page_folrecom",
                DotUtil.toJsonPairs("tid", cateId, "stat", stat));
    }

    /**
     * 监听位置曝光，上报样式
     */
    private void trackAnchorExposure(final int position, final LinearLayout layout, final
    String cateId, final List<FollowAnchorRecBean.AnchorDetailBean> recoAnchors) {
        // The listener runs on every scroll in the view tree and checks whether this card's layout
        // is visible in full.
        layout.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        Rect bounds = new Rect();
                        if (layout.getGlobalVisibleRect(bounds)) {
                            // The card counts as shown only when its visible rectangle is at least
                            // its measured width and height, so a card that is only partly on
                            // screen reports nothing.
                            if (bounds.width() >= layout.getMeasuredWidth() &&
                                    bounds.height() >= layout.getMeasuredHeight() &&
                                    !exposureReported[position]) {

                                for (int i = 0; i < recoAnchors.size(); i++) {
                                    // 1-based overall position; for example, the first anchor of
                                    // card 0 is 1.
                                    int p = position * PAGE_SIZE + i + 1;
                                    PointManager.getInstance().dot("show_recommend_folrecom_author|page_folrecom",
                                            DotUtil.toJsonPairs("tid", cateId, "rid", recoAnchors.get(i)
                                                            .getRoomId(),
                                                    "rt", recoAnchors.get(i)
                                                            .getRankType(),
                                                    "rpos", recoAnchors.get(i)
                                                            .getrPos(),
                                                    "sub_rt", recoAnchors.get(i)
                                                            .getRecomType(),
                                                    "pos", String.valueOf(p)));
                                }

                                // The flag is set and the listener removed, so later scrolls send
                                // no report and stop calling this check.
                                exposureReported[position] = true;
                                layout.getViewTreeObserver()
                                        .removeOnScrollChangedListener(this);
                            }

                        }
                    }
                });
    }
}
