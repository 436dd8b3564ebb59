/*
 * Landscape side panel listing live rooms of a category, from which the viewer can switch rooms.
 * The first LPShowLiveListPanel event inflates the layout lazily. Each such event stores the
 * category id, requests the room list through APIHelper and slides the panel in. Pull-down refresh
 * and the prompt's retry click repeat the same request with the stored id. Tapping a room sends an
 * audio, vertical or normal room-change event depending on its fields, records a dot and hides the
 * panel. liveBeans is shared with the adapter and mutated in place, and a room change empties it.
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
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.liveplayer.event.DYRtmpChangeRoomEvent;
import tv.douyu.liveplayer.event.GotoVerticalRoomEvent;
import tv.douyu.liveplayer.event.LPGotoAudioRoomEvent;
import tv.douyu.liveplayer.event.LPShowLiveListPanel;
import tv.douyu.liveplayer.innerlayer.landscape.adapter.LPLandLiveListAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class LPLandscapeLiveListLayer extends DYRtmpAbsLayer implements View.OnClickListener {

    private PullToRefreshListView listView;
    private LPLandLiveListAdapter adapter;
    /**
     * Backing list given to the adapter. It is cleared and refilled, never replaced, so
     * notifyDataSetChanged reflects every change.
     */
    private List<LiveBean> liveBeans;
    /**
     * Last requested category, reused by pull-refresh and the retry prompt.
     */
    private String categoryId;
    private ListViewPromptMessageWrapper promptWrapper;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Guards one-time inflation. Before it is set, liveBeans, adapter and the views are null.
     */
    private boolean inflated;
    private FrameLayout frameLayout;
    private Context context;

    public LPLandscapeLiveListLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onRoomChange() {
        // Before inflation there is nothing to clear, and liveBeans and adapter are null.
        if (inflated) {
            liveBeans.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPShowLiveListPanel) {
            inflateIfNeeded();
            showLiveList(((LPShowLiveListPanel) event).getCategoryId());
        }
    }

    private void setupViews() {
        frameLayout = (FrameLayout) findViewById(R.id.live_list_framelayout);
        listView = (PullToRefreshListView) findViewById(R.id.live_pull_list);
        findViewById(R.id.live_list_content).setOnClickListener(this);
        ListView refreshableView = listView.getRefreshableView();
        // The listener sits on the inner ListView, so its positions count the pull-to-refresh
        // header.
        refreshableView.setOnItemClickListener(getItemClickListener());
        listView.setOnRefreshListener(getPtrListener());
        // The prompt's retry click repeats the request with the stored categoryId.
        promptWrapper = new ListViewPromptMessageWrapper(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLiveList();
            }
        }, refreshableView);

        liveBeans = new ArrayList<>();
        adapter = new LPLandLiveListAdapter(liveBeans, getContext());
        refreshableView.setAdapter(adapter);
    }

    private AdapterView.OnItemClickListener getItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header occupies the first position
                LiveBean liveBean = liveBeans.get(position - 1);
                // Tapping the room already being watched only shows a toast. The panel is still
                // hidden below.
                if (TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), liveBean.getId())) {
                    ToastUtils.show((CharSequence) "您已进入该房间!");
                } else {
                    // Room type "1" is checked first, so a bean marked both audio and vertical
                    // opens as an audio room.
                    if (TextUtils.equals(liveBean.getRoomType(), "1")) {
                        sendPlayerEvent(new LPGotoAudioRoomEvent(liveBean.getId(), liveBean.getAudioSrc()));
                    } else if (TextUtils.equals("1", liveBean.getIsVertical())) {
                        sendPlayerEvent(new GotoVerticalRoomEvent(liveBean.getId(), liveBean.getVertical_src()));
                    } else {
                        sendPlayerEvent(new DYRtmpChangeRoomEvent(liveBean.getId()));
                    }
                    Map<String, String> bundle = new HashMap<>();
                    bundle.put("tid", liveBean.getCate_id());
                    bundle.put("rid", liveBean.getId());
                    // pos logs the raw list position including the header, so the first room is
                    // logged as 1.
                    bundle.put("pos", position + "");
                    PointManager.getInstance().dot("click_flist_room|page_studio_l", RoomInfoManager.getInstance().getRoomId(), DotUtil.mapToJson(bundle));
                }
                // Reached on both branches, this hides the panel at once, without the slide-out
                // animation.
                setVisibility(GONE);
            }
        };
    }

    private void showLiveList(String categoryId) {
        // The id is stored before requesting, because requestLiveList reads the field rather than
        // taking a parameter.
        this.categoryId = categoryId;
        // The request starts before the slide-in, so the loading prompt shows while the panel
        // animates.
        requestLiveList();
        showPanel();
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> getPtrListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestLiveList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // we won't do it here.
            }
        };
    }

    private void requestLiveList() {
        // Every request, including pull-refresh and retry, first switches the prompt to loading.
        promptWrapper.showLoading();
        // Each call sends the fixed values 0 and 15 with the stored categoryId. A success replaces
        // the list rather than appending to it.
        APIHelper.getInstance().requestCategoryLiveList(getContext(), 0, 15, categoryId, new DefaultListCallback<LiveBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
                // Ends the pull-to-refresh indicator when the callback completes.
                listView.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<LiveBean> data) {
                super.onSuccess(data);
                // A null or empty result clears any old rooms and shows the empty prompt instead
                // of a stale list.
                if (data == null || data.size() == 0) {
                    liveBeans.clear();
                    adapter.notifyDataSetChanged();
                    promptWrapper.showEmpty();
                } else {
                    liveBeans.clear();
                    liveBeans.addAll(data);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure the old rooms stay in the list, and the no-network prompt offers a
                // retry.
                promptWrapper.showNoNetwork();
            }
        });
    }

    private void inflateIfNeeded() {
        if (!inflated) {
            // The flag is set before inflating, so repeated show events never add the layout
            // twice.
            inflated = true;
            LayoutInflater.from(context).inflate(R.layout.lp_view_window_livelist_landscape_layout, this);
            setupViews();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only taps on the outer content area close the panel; room taps go through the item
            // listener.
            case R.id.live_list_content:
                hidePanel();
                break;
        }
    }

    private void hidePanel() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);
            hideAnimation.setAnimationListener(getHideAnimListener());
        }
        // Only frameLayout slides out; the layer goes GONE when the animation ends.
        frameLayout.startAnimation(hideAnimation);
    }

    private Animation.AnimationListener getHideAnimListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    private void showPanel() {
        // The layer becomes visible before the slide-in, so the animating frameLayout can be seen.
        setVisibility(VISIBLE);
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
            showAnimation.setAnimationListener(getShowAnimListener());
        }
        frameLayout.startAnimation(showAnimation);
        // Unlike the hot-word panel, this dot is sent even when the room id is empty.
        PointManager.getInstance().dot("show_flist|page_studio_l", RoomInfoManager.getInstance().getRoomId(), "");
    }

    private Animation.AnimationListener getShowAnimListener() {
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

    @Override
    public boolean onBackPressed() {
        // Both animations are cancelled before the view goes GONE, so the show listener's VISIBLE
        // cannot follow the hide. The back press is consumed only while the panel is visible.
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
}
