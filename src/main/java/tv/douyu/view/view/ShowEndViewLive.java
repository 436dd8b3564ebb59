/*
 * Inflates lp_end_layout into a vertical layout and fills it from three inputs: room info for the
 * avatar and the formatted last live time, a live list for the two room items, and a closed-room
 * bean for the item_vod entry. The live list is kept because onClick reads the tapped room from
 * it. The back button reports exit to the callback. A room tap runs a 300 ms fade to transparent,
 * then restores full opacity, tells the callback and starts the player activity for that room.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.live.common.beans.RoomInfoBean;

import tv.douyu.model.bean.ClosedRoomRecoBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

/**
 * The end of a show in the vertical room: the anchor's avatar and last live time, two recommended
 * rooms and one recommended item, and an exit button. A tap on a recommended room fades the view
 * out; when the fade ends the listener is told and the room opens.
 */
public class ShowEndViewLive extends LinearLayout implements View.OnClickListener {
    private final ShowEndRecomView recomItem1;
    private final ShowEndRecomView recomItem2;
    private final ShowEndRecomVideoView vodRecomItem;
    private final CustomImageView avatarView;
    private final TextView lastLiveDate;
    private LiveShowEndRecoListBean recoList;
    private ShowEndEventListener.LiveEvent callback;

    public ShowEndViewLive(Context context) {
        this(context, null);
    }

    public ShowEndViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating into this view makes the layout's views its children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.lp_end_layout, this);
        recomItem1 = (ShowEndRecomView) findViewById(R.id.item1);
        recomItem2 = (ShowEndRecomView) findViewById(R.id.item2);
        vodRecomItem = (ShowEndRecomVideoView) findViewById(R.id.item_vod);
        avatarView = (CustomImageView) findViewById(R.id.iv_close_notice_avatar);
        lastLiveDate = (TextView) findViewById(R.id.txt_last_live_date);
        findViewById(R.id.btn_back).setOnClickListener(this);
        recomItem1.setOnClickListener(this);
        recomItem2.setOnClickListener(this);
    }

    public void setCallback(ShowEndEventListener.LiveEvent callback) {
        this.callback = callback;
    }

    public void setAnchorRoomInfo(RoomInfoBean roomInfo) {
        if (roomInfo == null) {
            return;
        }
        // An empty avatar address keeps whatever image the view already shows.
        if (!TextUtils.isEmpty(roomInfo.getOwnerAvatar())) {
            avatarView.setImageURI(Uri.parse(roomInfo.getOwnerAvatar()));
        }
        lastLiveDate.setText(getResources().getString(R.string.last_live_time, DYDateUtils.format(roomInfo.getShowTime(), "yyyy-MM-dd  HH:mm")));
    }

    /** Two rooms fill the two items; another count hides them. */
    public void setRecoData(LiveShowEndRecoListBean listBean) {
        recoList = listBean;
        boolean valid = listBean != null && listBean.getLive_list() != null && listBean.getLive_list().size() == 2;
        if (valid) {
            recomItem1.bindData(listBean.getLive_list().get(0));
            recomItem2.bindData(listBean.getLive_list().get(1));
        }
        recomItem1.setVisibility(valid ? VISIBLE : GONE);
        recomItem2.setVisibility(valid ? VISIBLE : GONE);
    }

    public void setRecoData(ClosedRoomRecoBean recoBean) {
        // A null or invalid bean hides the item; a valid one is reset with resetEmpty before
        // binding and is then shown.
        if (recoBean == null || !recoBean.isValidData()) {
            vodRecomItem.setVisibility(GONE);
        } else {
            vodRecomItem.resetEmpty();
            vodRecomItem.bindData(recoBean);
            vodRecomItem.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (callback != null) {
                callback.onExitClicked();
            }
        } else if ((id == R.id.item1 || id == R.id.item2) && recoList != null && recoList.getLive_list() != null
                && recoList.getLive_list().size() == 2) {
            // The size check above is repeated at tap time, so both indexes stay valid even after
            // setRecoData was called with another list. item1 takes index 0 and item2 index 1. The
            // room is taken now, so the room opened does not change if the list changes during the
            // fade.
            final ShowEndRecoLiveBean room = recoList.getLive_list().get(id == R.id.item1 ? 0 : 1);
            animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The view's animator keeps its listener, so it is cleared here; otherwise a
                    // later animate() on this view would run this end step again. Alpha goes back
                    // to 1 so the view is visible if it is shown again.
                    animate().setListener(null);
                    setAlpha(1f);
                    if (callback != null) {
                        callback.onRecoAnimaitonFinished();
                    }
                    openRoom(room);
                }
            }).start();
        }
    }

    private void openRoom(ShowEndRecoLiveBean room) {
        // Only an isVertical of exactly "1" opens the portrait player with the vertical stream
        // address. Any other value, null included, opens the regular player by room id.
        if (TextUtils.equals("1", room.getIsVertical())) {
            MobilePlayerActivity.show(getContext(), room.getRoomId(), room.getVertical_src());
        } else {
            PlayerActivity.show(getContext(), room.getRoomId());
        }
    }

    public interface ShowEndEventListener {
        interface LiveEvent {
            void onRecoAnimaitonFinished();

            void onExitClicked();
        }
    }
}
