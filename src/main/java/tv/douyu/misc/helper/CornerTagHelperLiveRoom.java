/*
 * Chooses one corner badge for a live-room list item and shows it in the item's views. Each bind
 * call feeds a chain of addTag flags, taken from the room bean, into a CornerTagController made by
 * the home factory. getCornerTag then returns the single tag the controller picks, or null.
 * bindCornerTag hides all four badge views first and then reveals only the one matching the chosen
 * tag, while bindLiveRecCornerTag drives one ImageView inside a ConstraintLayout.
 */
package tv.douyu.misc.helper;

import air.tv.douyu.comics.R;

import android.support.constraint.ConstraintLayout;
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

import douyu.domain.extension.ImageLoader;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.home.live.rec.bean.LiveRecRoom;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.view.view.CustomImageView;

public class CornerTagHelperLiveRoom {

    /**
     * Built once and reused by both bind methods; every bind call rebuilds its flags through
     * addTag before asking for a tag.
     */
    private CornerTagController cornerTagController;

    public CornerTagHelperLiveRoom() {
        cornerTagController = CornerTagControllerFactory.createHomeController();
    }


    /**
     * Returns without touching any view when either argument is null, leaving whatever badge the
     * recycled holder last showed.
     */
    public void bindCornerTag(BaseViewHolder holder, Room bean) {
        if (holder == null || bean == null) {
            return;
        }

        // Flags come from the bean's raw fields. The rmf1, rmf3 and rmf5 strings count only when
        // exactly "1", and a non-empty icon URL marks a room-specific logo. The mobile and audio
        // tags also require isShouldShowAudioIcon, and HERO_ACTIVE needs rmf6 to be non-empty and
        // not "0".
        CornerTag cornerTag = cornerTagController
                .addTag(CornerTag.OFFCIAL_ROOM, bean.isOffcialRoom())
                .addTag(CornerTag.NOBLE_ONE_YEAR, bean.isNobleOneYear())
                .addTag(CornerTag.LINKING_PK, bean.isLinkPkIng())
                .addTag(CornerTag.LOTTERY, TextUtils.equals(bean.getRmf1(), "1"))
                .addTag(CornerTag.EMPEROR_RECOMMEND, TextUtils.equals(bean.getIsNobleRec(), "1"))
                .addTag(CornerTag.XMAX_GODDESS, bean.isChrsGoddess())
                .addTag(CornerTag.LOVE_HEADLINE, bean.isHeadLine())
                .addTag(CornerTag.ROOM_SPECIFIC, !TextUtils.isEmpty(bean.getIcon_url()))
                .addTag(CornerTag.MOBILE_LIVE, bean.getIsVertical() == 1 && bean.isShouldShowAudioIcon())
                .addTag(CornerTag.QUIZ_GUESS, TextUtils.equals(bean.getRmf3(), "1"))
                .addTag(CornerTag.VIDEO_DYNAMIC, !TextUtils.isEmpty(bean.getDynamicGameTag()))
                .addTag(CornerTag.ENERGY_ACTIVITY_PENPEN, TextUtils.equals(bean.getRmf5(), "1"))
                .addTag(CornerTag.AUDIO_LIVE, TextUtils.equals(bean.getNrt(), "1") && bean.isShouldShowAudioIcon())
                .addTag(CornerTag.HERO_ACTIVE, !TextUtils.equals(bean.getRmf6(), "0") && !DYStrUtils.isEmpty(bean.getRmf6()))
                .addTag(CornerTag.GATHER_STAR, bean.isGatherStar())
                .addTag(CornerTag.NEW_STAR, bean.isNewStar())
                .getCornerTag();

        // All four badge views are hidden before the switch, so a recycled holder never keeps a
        // badge from the room it showed before.
        holder.setVisible(R.id.dynamic_corner_tag, false);
        holder.setVisible(R.id.common_corner_tag, false);
        holder.setVisible(R.id.logo_iv, false);
        holder.setVisible(R.id.tv_corner, false);
        // Fetched up front because both the ROOM_SPECIFIC and OFFCIAL_ROOM branches load into it.
        CustomImageView ivLogo = holder.getView(R.id.logo_iv);
        if (cornerTag != null) {
            switch (cornerTag) {
                // The dynamic badge is a remote image loaded from the game tag string itself.
                case VIDEO_DYNAMIC:
                    CustomImageView ivDynamicTag = holder.getView(R.id.dynamic_corner_tag);
                    ImageLoader.getInstance().loadImage(ivDynamicTag, bean.getDynamicGameTag());
                    holder.setVisible(R.id.dynamic_corner_tag, true);
                    break;
                case NEW_STAR:
                case GATHER_STAR:
                    TextView textView = holder.getView(R.id.tv_corner);
                    String rank;
                    // Text and background follow isGatherStar, not the matched case, so a room
                    // flagged both ways shows the gather-star rank from rmf7 whichever case was
                    // chosen. Otherwise rmf8 fills the lol_active_rank format.
                    if(bean.isGatherStar()){
                        rank = bean.getRmf7();
                        textView.setBackgroundResource(R.drawable.icon_lol_gather_star);
                    }else{
                        rank = bean.getRmf8();
                        textView.setBackgroundResource(R.drawable.icon_lol_new_star);
                    }
                    textView.setText(SoraApplication.getInstance().getString(R.string.lol_active_rank, rank));
                    holder.setVisible(R.id.tv_corner, true);
                    break;
                case ROOM_SPECIFIC:
                    ImageLoader.getInstance().loadImage(ivLogo, NetUtil.formatUrl(bean.getIcon_url()));
                    holder.setVisible(R.id.logo_iv, true);
                    break;
                case OFFCIAL_ROOM:
                    // An official room uses its formatted icon URL when one is present, and
                    // otherwise falls back to the bundled official mark.
                    if (bean.isOffcialRoom() && !TextUtils.isEmpty(bean.getIcon_url())) {
                        ImageLoader.getInstance().loadImage(ivLogo, NetUtil.formatUrl(bean.getIcon_url()));
                    } else {
                        ivLogo.setImageResource(R.drawable.corner_icon_offcial_room_mark);
                    }
                    holder.setVisible(R.id.logo_iv, true);
                    break;
                // Every other tag shows the controller's bundled drawable at the controller's
                // margins; the cast requires the view's parent to be a FrameLayout.
                default:
                    holder.setVisible(R.id.common_corner_tag, true);
                    ImageView ivTag = holder.getView(R.id.common_corner_tag);
                    ivTag.setImageResource(cornerTag.getLocalResId());
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivTag.getLayoutParams();
                    layoutParams.topMargin = cornerTag.getTopMargin();
                    layoutParams.leftMargin = cornerTag.getLeftMargin();
                    ivTag.setLayoutParams(layoutParams);
                    break;
            }
        }
    }

    /**
     * No null checks here, so a null view or room throws. Five flags are fed, and every case
     * shares one body that shows the tag's drawable at its margins. A null tag hides the view with
     * GONE so it takes no space.
     */
    public void bindLiveRecCornerTag(ImageView imageView, LiveRecRoom liveRecRoom) {
        CornerTag cornerTag = cornerTagController
                .addTag(CornerTag.NOBLE_ONE_YEAR, liveRecRoom.isNobleOneYear())
                .addTag(CornerTag.LINKING_PK, liveRecRoom.isLinkPkIng())
                .addTag(CornerTag.LOTTERY, liveRecRoom.isLottery())
                .addTag(CornerTag.QUIZ_GUESS, liveRecRoom.isGuess())
                .addTag(CornerTag.ENERGY_ACTIVITY_PENPEN, TextUtils.equals(liveRecRoom.getRmf5(), "1"))
                .getCornerTag();
        if (cornerTag != null) {
            switch (cornerTag) {
                case QUIZ_GUESS:
                case LOTTERY:

                case EMPEROR_RECOMMEND:
                case NOBLE_ONE_YEAR:
                case XMAX_GODDESS:
                case LOVE_HEADLINE:
                case ROOM_SPECIFIC:

                case MOBILE_LIVE:


                case AUDIO_LIVE:
                default:
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(cornerTag.getLocalResId());
                    // The cast requires the ImageView's parent to be a ConstraintLayout.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.topMargin = cornerTag.getTopMargin();
                    layoutParams.leftMargin = cornerTag.getLeftMargin();
                    imageView.setLayoutParams(layoutParams);
                    break;
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
