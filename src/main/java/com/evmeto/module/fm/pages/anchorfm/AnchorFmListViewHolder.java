/*
 * Shows one album's cover, name and description in a list row, and opens that album's detail page
 * when the row is tapped. The album from the latest bind is kept for the click handler, so a
 * recycled row opens the album it currently shows.
 */
package com.evmeto.module.fm.pages.anchorfm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.pages.fmdetail.FMDetailActivity;

import douyu.domain.extension.ImageLoader;

import tv.douyu.view.view.CustomImageView;

public class AnchorFmListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Album album;
    private CustomImageView coverImage;
    private TextView titleView;
    private TextView descView;

    public AnchorFmListViewHolder(View itemView) {
        super(itemView);
        coverImage = (CustomImageView) itemView.findViewById(R.id.cover_civ);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        descView = (TextView) itemView.findViewById(R.id.desc_tv);

        itemView.setOnClickListener(this);
    }

    public void bind(Album data) {
        this.album = data;
        ImageLoader.getInstance().loadImage(coverImage, data.pic240x240Url);
        // The name and description pass through DYStrUtils.decode before display.
        titleView.setText(DYStrUtils.decode(data.albumName));
        descView.setText(DYStrUtils.decode(data.description));
    }

    @Override
    public void onClick(View v) {
        // Uses the album stored by the latest bind call.
        FMDetailActivity.showAlbumDetail(album.albumId, v.getContext());
    }
}
