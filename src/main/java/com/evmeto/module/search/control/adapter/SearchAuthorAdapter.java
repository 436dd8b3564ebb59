/*
 * Fills author rows of a list from SearchAuthorBean entries: avatar, display name, online and
 * follower counts, and a text label for out-link or live status. The two-argument constructor
 * supplies the context that getView needs for inflating rows and reading strings and drawables;
 * the no-argument constructor leaves both context and list null, so getCount reports 0.
 */
package com.evmeto.module.search.control.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchAuthorBean;
import com.evmeto.module.search.model.bean.SearchRoomBean;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.view.view.CustomImageView;

public class SearchAuthorAdapter extends BaseAdapter {
    private Context context;
    private List<SearchAuthorBean> authors;

    @Override
    public Object getItem(int position) {
        // Delegates to getAuthor, so it returns null while the list is null or empty.
        return getAuthor(position);
    }

    public SearchAuthorAdapter() {

    }

    public SearchAuthorAdapter(Context context,List<SearchAuthorBean> authors){
        this.context = context;
        this.authors = authors;
    }

    @Override
    public int getCount() {
        return authors == null ? 0 : authors.size();
    }

    /**
     * Returns null for a null or empty list; otherwise the position must be in range, since
     * List.get throws for anything else.
     */
    public SearchAuthorBean getAuthor(int position){
        if(authors != null && authors.size() > 0){
            return authors.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null == convertView){
            convertView = View.inflate(context, R.layout.search_author_item,null);
        }
        SearchAuthorBean author = getAuthor(position);
        CustomImageView avatar_iv = (CustomImageView) ViewHolder.get(convertView,R.id.iv_search_author_avatar);
        TextView author_name_tv = (TextView) ViewHolder.get(convertView,R.id.tv_search_author_item_name);
        TextView online_count_tv = (TextView) ViewHolder.get(convertView,R.id.tv_search_author_item_online_count);
        TextView follow_count_tv = (TextView) ViewHolder.get(convertView,R.id.tv_search_author_item_follow_count);
        TextView living_tx = (TextView) ViewHolder.get(convertView,R.id.tv_search_author_living);
        ImageLoader.getInstance().loadImage(avatar_iv,author.getAvatar());
        // A non-empty getNoRed value is shown in place of the nickname.
        if(!TextUtils.isEmpty(author.getNoRed())){
            author_name_tv.setText(author.getNoRed());
        }else{
            author_name_tv.setText(author.getNickName());
        }

        // Both counts are inserted into format strings: the public hn field through
        // formatLargeNumber, the follow count through formatNumber.
        online_count_tv.setText(String.format(context.getString(R.string.search_online_num), DYNumberUtils.formatLargeNumber(author.hn)));
        follow_count_tv.setText(String.format(context.getString(R.string.search_follow_num), DYNumberUtils.formatNumber(author.getFollow())));
        //显示外链直播状态
        if (DYNumberUtils.isInteger(author.getIsOutLive()) && !TextUtils.equals(author.getIsOutLive(), SearchRoomBean.KEY_NOT_OUT_LIVE)){
            // The out-link test, an integer getIsOutLive other than KEY_NOT_OUT_LIVE, is checked
            // before the live flag, so an out-link author shows the out-link label even when also
            // live.
            living_tx.setVisibility(View.VISIBLE);
            living_tx.setText(R.string.search_out_live);
            Drawable drawable= context.getResources().getDrawable(R.drawable.icon_out_live_author);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with unset bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            living_tx.setCompoundDrawables(drawable, null, null, null);
            //正常直播状态
        }else if(author.getIsLive() == 1){
            living_tx.setVisibility(View.VISIBLE);
            living_tx.setText(R.string.search_living);
            Drawable drawable= context.getResources().getDrawable(R.drawable.icon_live_orange);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            living_tx.setCompoundDrawables(drawable, null, null, null);
        }else{
            // Authors that are neither out-link nor live have the label removed from layout.
            living_tx.setVisibility(View.GONE);
        }
        return convertView;
    }
}
