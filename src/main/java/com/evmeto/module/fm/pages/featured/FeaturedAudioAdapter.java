/*
 * Binds a list of shows to RecyclerView rows and, while the play bar is shown, appends one empty
 * spacer row after the last show. For each show row, bind sets the cover, title and anchor text
 * and sends clicks to the listener with the row position. updatePlayState then colours the title
 * and runs or stops the frequency animation by comparing the show with the player manager's
 * current music and state. The spacer always sits at index shows.size(), and setPlayBarVisible
 * adds or removes it with insert or remove notifications.
 */
package com.evmeto.module.fm.pages.featured;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.module.fm.R;
import com.evmeto.module.fm.bean.Show;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.module.fm.widget.EmptyVhForPlayBar;
import com.evmeto.module.fm.widget.FrequencyView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.view.view.CustomImageView;

public class FeaturedAudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_EMPTY = 2;
    private List<Show> shows;
    private OnItemClickListener itemClickListener;
    private int lastBoundPosition;
    /**
     * When true, getItemCount adds one row for the spacer at index shows.size().
     */
    private boolean showPlayBarSpace;

    public interface OnItemClickListener {
        void onItemClick(Show data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setPlayBarVisible(boolean show) {
        // Only a real change notifies, so repeated calls with the same value leave the list alone.
        // The spacer follows the last show, so its index is the show count, or 0 for a null list.
        if (showPlayBarSpace != show) {
            showPlayBarSpace = show;
            if (showPlayBarSpace) {
                notifyItemInserted(null == shows ? 0 : shows.size());
            } else {
                notifyItemRemoved(null == shows ? 0 : shows.size());
            }
        }
    }

    public FeaturedAudioAdapter(List<Show> shows) {
        this.shows = shows;
    }

    public FeaturedAudioAdapter(List<Show> shows, boolean showPlayBarSpace) {
        this.shows = shows;
        this.showPlayBarSpace = showPlayBarSpace;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_ITEM ?
                new FeaturedAudioViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_featured_audio, parent, false))
                : new EmptyVhForPlayBar(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_for_playbar, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer holders fail the instanceof check, so shows.get is never called with the spacer's
        // index.
        if (holder instanceof FeaturedAudioViewHolder
                && ((FeaturedAudioViewHolder) holder).bind(shows.get(position), itemClickListener, position)) {
            lastBoundPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 shows with the spacer gives 4 rows; a null list with the spacer gives 1.
        return null == shows ? (showPlayBarSpace ? 1 : 0)
                : (shows.size() + (showPlayBarSpace ? 1 : 0));
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 shows, positions 0 to 2 are show rows and position 3 is the spacer.
        return position == (null == shows ? 0 : shows.size()) ?
                VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    static class FeaturedAudioViewHolder extends RecyclerView.ViewHolder {
        private CustomImageView cover;
        private TextView musicName;
        private TextView anchorName;
        private FrequencyView frequencyView;
        private View container;

        FeaturedAudioViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover_civ);
            musicName = itemView.findViewById(R.id.music_name_tv);
            anchorName = itemView.findViewById(R.id.anthor_tv);
            frequencyView = itemView.findViewById(R.id.music_fv);
            container = itemView.findViewById(R.id.featured_audio_cl);
        }

        /**
         * A null show leaves the recycled views showing whatever they held before and returns
         * false. Otherwise it returns what updatePlayState returns.
         */
        boolean bind(final Show data, final OnItemClickListener listener, final int position) {
            boolean bind = false;
            if (null != data) {
                ImageLoader.getInstance().loadImage(cover, data.pic240x240Url);
                musicName.setText(data.showName);
                anchorName.setText(String.format(anchorName.getResources().getString(R.string.fm_featured_anchor), data.anchorName));
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time and reported with the show on
                        // click.
                        if (null != listener)
                            listener.onItemClick(data, position);
                    }
                });
                bind = updatePlayState(data);
            }
            return bind;
        }

        private boolean updatePlayState(Show data) {
            String state = data.currentState;
            // A currentState of "0" or "2" ignores the player entirely: the title takes fc_05, the
            // frequency view is shown but neither started nor stopped, and false is returned.
            if ("0".equalsIgnoreCase(state) || "2".equalsIgnoreCase(state)) {
                musicName.setTextColor(musicName.getResources().getColor(R.color.fc_05));
                frequencyView.setVisibility(View.VISIBLE);
                return false;
            } else {
                FmPlayerManager manager = FmPlayerManager.getInstance();
                FmMusic loaded = manager.getCurrentMusic();
                int state2 = manager.getPlayerState();
                boolean same;
                // The row counts as current only when the player state is not 0, some music is
                // loaded, and its show id string equals this show's id turned into a string; the
                // manager must also not report stopped.
                same = 0 != state2 && null != loaded
                        && loaded.getShowId().equals(String.valueOf(data.showId));
                if (same && !manager.isStopped())
                // 当前播放
                {
                    frequencyView.setVisibility(View.VISIBLE);
                    musicName.setTextColor(musicName.getResources().getColor(R.color.lib_bg_color_orange));
                    // 3: paused
                    if (state2 == 3) {
                        frequencyView.stop();
                    } else {
                        frequencyView.start();
                    }
                } else {
                    frequencyView.setVisibility(View.GONE);
                    frequencyView.stop();
                    musicName.setTextColor(musicName.getResources().getColor(R.color.fc_02));
                }
                // Every state other than "0" and "2" returns true, whether or not this row is the
                // one playing.
                return true;
            }
        }


    }
}
