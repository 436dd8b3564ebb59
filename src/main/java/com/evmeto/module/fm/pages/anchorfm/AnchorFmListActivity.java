/*
 * Lists an anchor's albums. The presenter loads them from the anchor id passed in the launch
 * intent, and a status view shows the loading, empty and error states. The presenter reports back
 * through the IAnchorFmListView methods, and a retry from the error view reloads the same anchor.
 * The title depends on whether the anchor id matches the logged-in user's uid. The play bar opens
 * the player for the current track or album.
 */
package com.evmeto.module.fm.pages.anchorfm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.pages.player.FMPlayerActivity;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.module.fm.widget.DYStatusView;

import java.util.List;

/**
 * 主播电台页面
 */

public class AnchorFmListActivity extends MvpActivity<IAnchorFmListView, AnchorFmListPresenter>
        implements View.OnClickListener, IAnchorFmListView, DYStatusView.ErrorEventListener {
    /**
     * Intent extra key, written by show() and read in initData().
     */
    private final static String ANCHOR_ID_KEY = "key_anchor_id";

    private DYStatusView statusView;
    private RecyclerView recyclerView;
    private AnchorFmListAdapter adapter;

    private String anchorId;

    public static void show(Context context, String anchorId) {
        if (context != null) {
            Intent intent = new Intent(context, AnchorFmListActivity.class);
            intent.putExtra(ANCHOR_ID_KEY, anchorId);

            // Starting an activity from a context that is not an activity, such as the
            // application, needs the new-task flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            anchorId = intent.getStringExtra(ANCHOR_ID_KEY);
            // A missing or empty id shows a load-error toast instead of starting a request; the
            // title is still chosen below.
            if (!TextUtils.isEmpty(anchorId)) {
                getPresenter().loadAlbums(anchorId);
            } else {
                ToastUtils.showRes(R.string.show_load_error);
            }

            IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
            if (userProvider != null) {
                // TextUtils.equals treats two nulls as equal, so a missing id together with a null
                // uid also selects the own-station title.
                boolean self = TextUtils.equals(userProvider.getUid(), anchorId);
                if (self) {
                    setTxt_title(getString(R.string.mine_fm));
                } else {
                    setTxt_title(getString(R.string.their_fm));
                }
            }
        }
    }

    @Override
    protected void initView() {
        statusView = (DYStatusView) findViewById(R.id.statusView);
        statusView.setErrorListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The activity is the click listener, but only the play bar is registered, so onClick does
        // not check the view id.
        findViewById(R.id.playBar).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_anchor_fm_list;
    }

    @NonNull
    @Override
    public AnchorFmListPresenter createPresenter() {
        return new AnchorFmListPresenter();
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            statusView.showLoadingView();
        } else {
            // Hiding the loader clears the status view through dismissEmptyView.
            statusView.dismissEmptyView();
        }
    }

    @Override
    public void showEmpty() {
        statusView.showEmptyView();
    }

    @Override
    public void showError() {
        statusView.showErrorView();
    }

    @Override
    public void onRetryClick() {
        // Reuses the id read in initData; if that id was empty, the presenter receives the same
        // empty id.
        getPresenter().loadAlbums(anchorId);
    }

    @Override
    public void showData(List<Album> albums) {
        // The first result creates the adapter around the list it is given. Later calls only
        // notify the existing adapter, which still holds the list from the first call.
        if (adapter == null) {
            adapter = new AnchorFmListAdapter(albums);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // With a current track, the player opens at that track's album and show; otherwise it
        // opens at the manager's current album with an empty show id.
        FmMusic music = FmPlayerManager.getInstance().getCurrentMusic();
        if (music != null) {
            FMPlayerActivity.showWithCondition(getContext(), music.getAlbumId(), music.getShowId());
        } else {
            FMPlayerActivity.showWithCondition(getContext(), FmPlayerManager.getInstance().getCurrentAlbumId(), "");
        }
    }
}
