/*
 * Binds each FmMusic of the queue to a ShowItemView. On a tap it asks the player manager to play
 * the whole list from that show id, then redraws every row so each reflects the new state. indexOf
 * finds a row by show id rather than by object identity, so a caller can locate an item from a
 * different instance.
 */
package com.evmeto.module.fm.dialog;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.module.fm.widget.ShowItemView;

import java.util.List;

/** Shows of the play queue; a tap plays that show. The list is the dialog's own list object. */
public class ShowListAdapter extends RecyclerView.Adapter<ShowItemViewHolder> {
    private final List<FmMusic> musicList;

    public ShowListAdapter(List<FmMusic> musicList) {
        this.musicList = musicList;
    }

    /** Position of the show with the same show id, or -1. */
    public int indexOf(FmMusic music) {
        if (music == null || musicList == null) {
            return -1;
        }
        for (int i = 0; i < musicList.size(); i++) {
            FmMusic m = musicList.get(i);
            // TextUtils.equals treats two null ids as equal, so a null-id item matches the first
            // row with a null id.
            if (m != null && TextUtils.equals(m.getShowId(), music.getShowId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ShowItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShowItemView view = new ShowItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ShowItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowItemViewHolder holder, int position) {
        // Final so the click listener can read it. Null items are still passed to bindData, but
        // they ignore taps.
        final FmMusic music = musicList.get(position);
        holder.bindData(music, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (music != null) {
                    FmPlayerManager.getInstance().play(v.getContext(), musicList, music.getShowId());
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }
}
