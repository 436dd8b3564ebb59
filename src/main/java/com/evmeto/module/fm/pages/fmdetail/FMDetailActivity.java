/*
 * Builds its layout in code and wires it to an FMDetailPresenter. onCreate reads the album id from
 * the intent, attaches the presenter, and asks it to load the album and the show list. The
 * presenter calls back through the FMDetailView methods to fill the header, the list or the state
 * line. Shows are copied into a local list that backs the inner ShowAdapter, and onChange records
 * the playing show id so getView can mark its row. Play actions open FMPlayerActivity with the
 * album id and the chosen show id.
 */
package com.evmeto.module.fm.pages.fmdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.bean.Show;
import com.evmeto.module.fm.pages.player.FMPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The album (radio) page: the album's name, anchor and description, a play-all button and its
 * shows; tapping a show plays it. The show that is playing is marked.
 */
public class FMDetailActivity extends SoraActivity implements FMDetailView {

    /**
     * Intent extra key for the album id, set by showAlbumDetail and read in onCreate.
     */
    static final String KEY_ALBUM_ID = "key_album_id";

    private final FMDetailPresenter presenter = new FMDetailPresenter();
    /**
     * Owned by the activity and refilled in setShowData. The adapter and the item click handler
     * both read it by position, so they stay in step.
     */
    private final List<Show> shows = new ArrayList<>();
    private String albumId;
    private String playingShowId;
    private TextView titleText;
    private TextView anchorText;
    private TextView descText;
    private TextView stateText;
    private ShowAdapter adapter;

    public static void showAlbumDetail(String albumId, Context context) {
        if (context == null || TextUtils.isEmpty(albumId)) {
            return;
        }
        Intent intent = new Intent(context, FMDetailActivity.class);
        intent.putExtra(KEY_ALBUM_ID, albumId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumId = getIntent().getStringExtra(KEY_ALBUM_ID);
        // 12 dp converted to pixels, which gives 24 px at density 2.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleText = new TextView(this);
        anchorText = new TextView(this);
        descText = new TextView(this);
        stateText = new TextView(this);
        Button playAll = new Button(this);
        playAll.setText("播放全部");
        playAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.trackPlayAll(albumId);
                // Plays the first show whose state is "1". If none is playable nothing opens, but
                // the play-all click is still tracked.
                playShow(firstPlayable());
            }
        });
        ListView listView = new ListView(this);
        adapter = new ShowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Show show = shows.get(position);
                // Tracking takes a one-based position, so the top row is reported as 1.
                presenter.trackOrderList(albumId, String.valueOf(show.showId), position + 1);
                playShow(show);
            }
        });
        root.addView(titleText);
        root.addView(anchorText);
        root.addView(descText);
        root.addView(playAll);
        root.addView(stateText);
        // A height of 0 with weight 1 makes the list take all the space left under the header
        // views.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // The view is attached before any load starts, so the presenter has a view to deliver
        // results to. showLoading fills the state line until a result replaces it.
        presenter.attachView(this);
        presenter.trackShowDetail(albumId);
        presenter.showLoading();
        presenter.loadAlbum(albumId);
        presenter.loadShows(albumId);
    }

    private Show firstPlayable() {
        for (Show show : shows) {
            if ("1".equals(show.currentState)) {
                return show;
            }
        }
        return null;
    }

    private void playShow(Show show) {
        if (show != null) {
            FMPlayerActivity.show(this, albumId, String.valueOf(show.showId));
        }
    }

    @Override
    public void onChange(String showId) {
        // Redrawing all rows moves the ▶ mark to the new show.
        playingShowId = showId;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setAlbumData(Album album) {
        // Clears the loading text. When album is null, the header texts keep whatever they showed
        // before.
        stateText.setText("");
        if (album != null) {
            titleText.setText(album.albumName);
            anchorText.setText(album.anchorName);
            descText.setText(album.description);
        }
    }

    @Override
    public void setShowData(List<Show> data) {
        shows.clear();
        if (data != null) {
            shows.addAll(data);
        }
        // A null or empty result shows the no-shows text, and a non-empty one clears the state
        // line.
        stateText.setText(shows.isEmpty() ? "暂无节目" : "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAlbumEmptyOrError() {
        stateText.setText("电台信息获取失败");
    }

    @Override
    public void showItemEmptyOrError() {
        stateText.setText("节目列表获取失败");
    }

    @Override
    public void showLoading() {
        stateText.setText("加载中...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView(false);
    }

    private class ShowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shows.size();
        }

        @Override
        public Show getItem(int position) {
            return shows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the old row only when it is a TextView, which is true of every row built
            // here.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(FMDetailActivity.this);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            Show show = getItem(position);
            // Show ids are longs while playingShowId is text, so the id is converted before
            // comparing; for example, id 42 matches "42".
            boolean playing = playingShowId != null && playingShowId.equals(String.valueOf(show.showId));
            text.setText(playing ? "▶ " + show.showName : show.showName);
            // Shows whose state is not "1" are drawn disabled, using the same test as
            // firstPlayable.
            text.setEnabled("1".equals(show.currentState));
            return text;
        }
    }
}
