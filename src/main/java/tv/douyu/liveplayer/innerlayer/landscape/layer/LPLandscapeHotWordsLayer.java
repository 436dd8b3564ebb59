/*
 * Shows a landscape side panel of hot-word phrases that the viewer can tap to send as a danmu. The
 * layout is inflated lazily on the first LPShowHotWordPanel event. Each such event then reloads
 * the word list from PlayerHotWords for the event's key, refreshes the ArrayAdapter and slides the
 * content in. Tapping a word sends a LiveSendDanmuEvent plus a dot if the user has a nickname, and
 * otherwise sends a login event. Tapping the outer content area slides the panel out, while a back
 * press hides it at once.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYFullScreenUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.hotwords.PlayerHotWords;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.DYRtmpLoginEvent;
import tv.douyu.liveplayer.event.LPShowHotWordPanel;
import tv.douyu.liveplayer.event.LiveSendDanmuEvent;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

public class LPLandscapeHotWordsLayer extends DYRtmpAbsLayer implements View.OnClickListener {
    private FrameLayout contentLayout;

    private ArrayAdapter<String> adapter;

    /**
     * Backing list handed to the adapter when it is built. It is cleared and refilled, never
     * replaced, so the adapter always sees the same list object.
     */
    private List<String> hotWords;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Guards one-time inflation. Until the first show event, hotWords, adapter and contentLayout
     * are still null.
     */
    private boolean inflated;
    /**
     * Kept from the constructor and used as the inflater's context.
     */
    private Context context;

    public LPLandscapeHotWordsLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onRoomChange() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        // Inflation must come first, because showHotWords uses hotWords, adapter and
        // contentLayout, which only setupViews creates.
        if (event instanceof LPShowHotWordPanel) {
            inflateIfNeeded();
            showHotWords(((LPShowHotWordPanel) event).getHotWord());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Both animations are cancelled before the view goes GONE, so the show listener, which
        // sets VISIBLE when its animation ends, cannot undo the hide. The back press is consumed
        // only when the panel is visible.
        if (getVisibility() == VISIBLE) {
            if (showAnimation != null) {
                showAnimation.cancel();
            }
            if (hideAnimation != null) {
                hideAnimation.cancel();
            }
            setVisibility(GONE);
            return true;
        }
        return super.onBackPressed();
    }

    private void setupViews() {
        findViewById(R.id.hotword_content).setOnClickListener(this);
        contentLayout = (FrameLayout) findViewById(R.id.lv_content);
        ListView listView = (ListView) findViewById(R.id.hotword_lv);
        // In full screen the list's left padding grows by the status bar height. A 20 px padding
        // with a 60 px status bar becomes 80 px.
        if (DYFullScreenUtils.isFullScreen(getContext())) {
            listView.setPadding(listView.getPaddingLeft() + DYWindowUtils.getStatusBarHeight(), listView.getPaddingTop(), listView.getPaddingRight(), listView.getPaddingBottom());
        }
        hotWords = new ArrayList<>();
        adapter = new ArrayAdapter<String>(getContext(), R.layout.lp_view_hotword_item, R.id.tv_hotword, hotWords);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Users without a nickname cannot send, so the tap is turned into a login request
                // instead.
                if (UserInfoManger.getInstance().hasNickname()) {
                    LiveSendDanmuEvent liveSendDanmuEvent = new LiveSendDanmuEvent(hotWords.get(position), false, 0, 0, 0, true, 0, 1);
                    sendPlayerEvent(liveSendDanmuEvent);
                    // The dot records the tapped word under "con", next to fixed code and type
                    // values.
                    PointManager.getInstance().addDot("click_fmsg_send|page_studio_l", DotUtil.toJsonPairs("code", "-1", "msg_type", "1", "is_fee", "1", "con", hotWords.get(position)));
                } else {
                    sendPlayerEvent(new DYRtmpLoginEvent("click_fmsg_send"));
                }
            }
        });
    }

    private void inflateIfNeeded() {
        if (!inflated) {
            // The flag is set before inflating, so a repeated event never adds the layout twice.
            inflated = true;
            // The layout is inflated with this layer as its parent, so findViewById in setupViews
            // finds its children.
            LayoutInflater.from(context).inflate(R.layout.lp_view_hotword_landscape_layout, this);
            setupViews();
        }
    }

    private void showHotWords(String key) {
        // The list is cleared and then refilled in place. If loadHotWords returns no words, the
        // panel still opens with an empty list.
        hotWords.clear();
        hotWords.addAll(loadHotWords(key));
        adapter.notifyDataSetChanged();
        showPanel();
    }

    private void showPanel() {
        setVisibility(VISIBLE);
        // The animation and its listener are created once and reused on every show.
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_show);
            showAnimation.setAnimationListener(getShowAnimationListener());
        }
        // The layer becomes visible before the animation starts, and only the inner contentLayout
        // slides in.
        contentLayout.startAnimation(showAnimation);
        String roomId = RoomInfoManager.getInstance().getRoomId();
        // The show dot is skipped when no room id is known.
        if (!TextUtils.isEmpty(roomId)) {
            PointManager.getInstance().dot("show_fmsg_word|page_studio_l", roomId, "");
        }
    }

    private Animation.AnimationListener getShowAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    private void hidePanel() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_dismiss);
            hideAnimation.setAnimationListener(getHideAnimationListener());
        }
        // The layer stays visible while contentLayout slides out; the listener hides it
        // afterwards.
        contentLayout.startAnimation(hideAnimation);
    }

    private Animation.AnimationListener getHideAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layer goes GONE only after the slide-out finishes, so the animation stays
                // visible.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only taps on the outer content area close the panel; list items use their own item
            // listener.
            case R.id.hotword_content:
                hidePanel();
                break;
        }
    }

    private List<String> loadHotWords(String key) {
        // The event's key is passed straight through, with no caching in this layer.
        return PlayerHotWords.getHotWords(key);
    }
}
