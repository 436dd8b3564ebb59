package com.evmeto.module.search.club;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmeto.module.search.model.bean.SearchClubBean;
import com.evmeto.module.search.view.SearchClubItemView;

import java.util.List;

/**
 * Feeds club search results to a list view. Each row is a SearchClubItemView that receives the
 * current keyword, the row's SearchClubBean and whether it is the last row. The adapter stores the
 * list reference it is given, so updateClubs replaces that reference and notifies the list.
 */
public class ClubAdapter extends BaseAdapter {
    Context context;
    List<SearchClubBean> clubs;
    private String keyword;

    public ClubAdapter(Context context, List<SearchClubBean> clubs) {
        this.context = context;
        this.clubs = clubs;
    }

    @Override
    public int getCount() {
        return clubs.size();
    }

    @Override
    public Object getItem(int position) {
        return getClubAt(position);
    }

    public SearchClubBean getClubAt(int position) {
        return clubs.get(position);
    }

    public void updateClubs(List<SearchClubBean> clubs) {
        assignClubs(clubs);

        notifyDataSetChanged();
    }

    private void assignClubs(List<SearchClubBean> clubs) {
        this.clubs = clubs;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchClubBean club = getClubAt(position);
        SearchClubItemView view;

        if (convertView == null) {
            view = new SearchClubItemView(context);
        } else {
            // A recycled row is cast straight to SearchClubItemView, so this adapter expects no
            // other row type.
            view = (SearchClubItemView) convertView;
        }
        view.setKeyword(keyword);
        view.setData(club);
        // Only the last row hides its divider; with 3 clubs, that is position 2.
        view.hideDivider(position == getCount() - 1);
        return view;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Setting the keyword does not notify the list, so it reaches only rows drawn afterwards.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
