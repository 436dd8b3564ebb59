/*
 * Chooses and shows a single corner badge for a room card from the Yanzhi controller, in two forms
 * with the same flag logic. One form writes through a BaseViewHolder and the other looks views up
 * under a root View. Both feed room flags into the shared controller, optionally add live-status
 * flags when room status display is requested, and then show the tag that getCornerTag picks. The
 * status step writes show_status back onto the bean as "2" or "3" for rooms not live, so binding
 * also changes the model. Last-live text comes from RoomNearTimeUtil measured against DYNetTime's
 * server clock.
 */
package tv.douyu.misc.helper;

import air.tv.douyu.comics.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.sdk.cornertag.CornerTag;
import com.evmeto.sdk.cornertag.CornerTagController;
import com.evmeto.sdk.cornertag.CornerTagControllerFactory;
import com.evmeto.sdk.net.DYNetTime;

import douyu.domain.extension.ImageLoader;

import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.RoomNearTimeUtil;
import tv.douyu.view.view.CustomImageView;

public class CornerTagHelperLiveRoomYanzhi {

    /**
     * Shared by both bind methods; each call rebuilds the flag chain before reading the tag.
     */
    private CornerTagController cornerTagController;

    public CornerTagHelperLiveRoomYanzhi() {
        cornerTagController = CornerTagControllerFactory.createYanzhiController();
    }

    /**
     * Returns early on a null holder or bean without hiding anything, so stale badges on a
     * recycled holder remain.
     */
    public void bindCornerTag(BaseViewHolder holder, boolean displayRoomStatus, Room bean) {
        if (holder == null || bean == null) {
            return;
        }
        // Same flag rules as the home helper, plus YANZHI_HOT for show_type 1. The chain's return
        // value is dropped because the controller keeps the flags for the later getCornerTag call.
        cornerTagController
                .addTag(CornerTag.OFFCIAL_ROOM, bean.isOffcialRoom())
                .addTag(CornerTag.NOBLE_ONE_YEAR, bean.isNobleOneYear())
                .addTag(CornerTag.LINKING_PK, bean.isLinkPkIng())
                .addTag(CornerTag.LOTTERY, TextUtils.equals(bean.getRmf1(), "1"))
                .addTag(CornerTag.EMPEROR_RECOMMEND, TextUtils.equals(bean.getIsNobleRec(), "1"))
                .addTag(CornerTag.XMAX_GODDESS, bean.isChrsGoddess())
                .addTag(CornerTag.LOVE_HEADLINE, bean.isHeadLine())
                .addTag(CornerTag.QUIZ_GUESS, TextUtils.equals(bean.getRmf3(), "1"))
                .addTag(CornerTag.ROOM_SPECIFIC, !TextUtils.isEmpty(bean.getIcon_url()))
                .addTag(CornerTag.YANZHI_HOT, bean.getShow_type() == 1) //direcly indicate hot room
                .addTag(CornerTag.ENERGY_ACTIVITY_PENPEN, TextUtils.equals(bean.getRmf5(), "1"))
                .addTag(CornerTag.HERO_ACTIVE, !TextUtils.equals(bean.getRmf6(), "0") && !DYStrUtils.isEmpty(bean.getRmf6()));

        // Status tags are added only when requested and the room has neither a custom icon nor the
        // noble-recommend flag, so rooms with those badges get no status tag from this step.
        // getShow_status is dereferenced directly, so a null status throws here.
        if (displayRoomStatus && TextUtils.isEmpty(bean.getIcon_url()) && !TextUtils.equals(bean.getIsNobleRec(), "1")) {
            cornerTagController
                    .addTag(CornerTag.YANZHI_IS_LIVING, bean.getShow_status().equals("1"));
            if (!bean.getShow_status().equals("1")) {
                // The last-live tag is enabled only when describeNearTime returns non-empty text
                // for the last close time against server seconds.
                boolean tagShouldShow = !TextUtils.isEmpty(RoomNearTimeUtil.describeNearTime(bean.getLast_close_time(), DYNetTime.getServerTimeSeconds()));
                if (tagShouldShow) {
                    // Example: a room whose show_status is "0" and whose close time yields text
                    // becomes "2" and gets YANZHI_LAST_LIVE_DATE, while one yielding empty text
                    // becomes "3". On a later bind either value is still not "1", so the same
                    // check runs again.
                    bean.setShow_status("2");
                } else {
                    bean.setShow_status("3");
                }
                cornerTagController
                        .addTag(CornerTag.YANZHI_LAST_LIVE_DATE, tagShouldShow);
            }

        }

        CornerTag cornerTag = cornerTagController.getCornerTag();
        // All three badge views are hidden before one is revealed, so recycled items do not keep
        // an old badge.
        holder.setVisible(R.id.latest_live_tv, false);
        holder.setVisible(R.id.iv_logo, false);
        holder.setVisible(R.id.common_corner_tag, false);
        if (cornerTag != null) {
            CustomImageView ivLogo = holder.getView(R.id.iv_logo);
            switch (cornerTag) {
                case ROOM_SPECIFIC:
                    ImageLoader.getInstance().loadImage(ivLogo, NetUtil.formatUrl(bean.getIcon_url()));
                    holder.setVisible(R.id.iv_logo, true);
                    break;
                // An official room uses its icon URL when present, and otherwise falls back to the
                // bundled official mark.
                case OFFCIAL_ROOM:
                    if (bean.isOffcialRoom() && !TextUtils.isEmpty(bean.getIcon_url())) {
                        ImageLoader.getInstance().loadImage(ivLogo, NetUtil.formatUrl(bean.getIcon_url()));
                    } else {
                        ivLogo.setImageResource(R.drawable.corner_icon_offcial_room_mark);
                    }
                    holder.setVisible(R.id.iv_logo, true);
                    break;
                // describeNearTime is called again with a fresh server time rather than reusing
                // the earlier result, so the shown text reflects the moment of display.
                case YANZHI_LAST_LIVE_DATE:
                    holder.setText(R.id.latest_live_tv, RoomNearTimeUtil.describeNearTime(bean.getLast_close_time(), DYNetTime.getServerTimeSeconds()));
                    holder.setVisible(R.id.latest_live_tv, true);
                    break;
                // Remaining tags show the controller's bundled drawable at its margins; the cast
                // expects a FrameLayout parent.
                default:
                    ImageView ivTag = holder.getView(R.id.common_corner_tag);
                    ivTag.setImageResource(cornerTag.getLocalResId());
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivTag.getLayoutParams();
                    layoutParams.topMargin = cornerTag.getTopMargin();
                    layoutParams.leftMargin = cornerTag.getLeftMargin();
                    ivTag.setLayoutParams(layoutParams);
                    holder.setVisible(R.id.common_corner_tag, true);
                    break;
            }
        }

    }

    /**
     * Same decision as bindCornerTag for callers holding a plain root view. Each id is looked up
     * with findViewById, so root must contain latest_live_tv, iv_logo and common_corner_tag, or
     * the visibility calls throw a NullPointerException.
     */
    public void bindCornerTagView(View root, boolean displayRoomStatus, Room bean) {
        if (root == null || bean == null) {
            return;
        }

        cornerTagController
                .addTag(CornerTag.OFFCIAL_ROOM, bean.isOffcialRoom())
                .addTag(CornerTag.NOBLE_ONE_YEAR, bean.isNobleOneYear())
                .addTag(CornerTag.LINKING_PK, bean.isLinkPkIng())
                .addTag(CornerTag.LOTTERY, TextUtils.equals(bean.getRmf1(), "1"))
                .addTag(CornerTag.EMPEROR_RECOMMEND, TextUtils.equals(bean.getIsNobleRec(), "1"))
                .addTag(CornerTag.XMAX_GODDESS, bean.isChrsGoddess())
                .addTag(CornerTag.LOVE_HEADLINE, bean.isHeadLine())
                .addTag(CornerTag.QUIZ_GUESS, TextUtils.equals(bean.getRmf3(), "1"))
                .addTag(CornerTag.ROOM_SPECIFIC, !TextUtils.isEmpty(bean.getIcon_url()))
                .addTag(CornerTag.YANZHI_HOT, bean.getShow_type() == 1) //direcly indicate hot room
                .addTag(CornerTag.ENERGY_ACTIVITY_PENPEN, TextUtils.equals(bean.getRmf5(), "1"))
                .addTag(CornerTag.HERO_ACTIVE, !TextUtils.equals(bean.getRmf6(), "0") && !DYStrUtils.isEmpty(bean.getRmf6()));

        // Same status gating as in bindCornerTag, including the show_status write-back onto the
        // bean.
        if (displayRoomStatus && TextUtils.isEmpty(bean.getIcon_url()) && !TextUtils.equals(bean.getIsNobleRec(), "1")) {
            cornerTagController
                    .addTag(CornerTag.YANZHI_IS_LIVING, bean.getShow_status().equals("1"));
            if (!bean.getShow_status().equals("1")) {
                boolean tagShouldShow = !TextUtils.isEmpty(RoomNearTimeUtil.describeNearTime(bean.getLast_close_time(), DYNetTime.getServerTimeSeconds()));
                if (tagShouldShow) {
                    bean.setShow_status("2");
                } else {
                    bean.setShow_status("3");
                }
                cornerTagController
                        .addTag(CornerTag.YANZHI_LAST_LIVE_DATE, tagShouldShow);
            }

        }

        CornerTag cornerTag = cornerTagController.getCornerTag();
        root.findViewById(R.id.latest_live_tv).setVisibility(View.GONE);
        root.findViewById(R.id.iv_logo).setVisibility(View.GONE);
        root.findViewById(R.id.common_corner_tag).setVisibility(View.GONE);
        if (cornerTag != null) {
            CustomImageView ivLogo = (CustomImageView) root.findViewById(R.id.iv_logo);
            // Declared before the switch because all case labels share one scope; only the
            // last-live branch assigns them.
            String lastShowTime;
            long time;
            TextView tVLatestLive;
            switch (cornerTag) {
                case ROOM_SPECIFIC:
                    ImageLoader.getInstance().loadImage(ivLogo, NetUtil.formatUrl(bean.getIcon_url()));
                    root.findViewById(R.id.iv_logo).setVisibility(View.VISIBLE);
                    break;
                case OFFCIAL_ROOM:
                    if (bean.isOffcialRoom() && !TextUtils.isEmpty(bean.getIcon_url())) {
                        ImageLoader.getInstance().loadImage(ivLogo, NetUtil.formatUrl(bean.getIcon_url()));
                    } else {
                        ivLogo.setImageResource(R.drawable.corner_icon_offcial_room_mark);
                    }
                    root.findViewById(R.id.iv_logo).setVisibility(View.VISIBLE);
                    break;
                case YANZHI_LAST_LIVE_DATE:
                    // Reads the close time and the server seconds at display time, as
                    // bindCornerTag does.
                    lastShowTime = bean.getLast_close_time();
                    time = DYNetTime.getServerTimeSeconds();
                    tVLatestLive = (TextView) root.findViewById(R.id.latest_live_tv);
                    tVLatestLive.setText(RoomNearTimeUtil.describeNearTime(lastShowTime, time));
                    tVLatestLive.setVisibility(View.VISIBLE);
                    break;
                // The default branch shows the controller's drawable; the FrameLayout cast depends
                // on the view's parent.
                default:
                    ImageView ivTag = (ImageView) root.findViewById(R.id.common_corner_tag);
                    ivTag.setImageResource(cornerTag.getLocalResId());
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivTag.getLayoutParams();
                    layoutParams.topMargin = cornerTag.getTopMargin();
                    layoutParams.leftMargin = cornerTag.getLeftMargin();
                    ivTag.setLayoutParams(layoutParams);
                    root.findViewById(R.id.common_corner_tag).setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
