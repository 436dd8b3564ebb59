/*
 * ListView adapter for author search results. A new row inflates search_author_item, a recycled
 * row is reused as is, and the row's views are looked up through ViewHolder.get; of those views
 * only the nickname is filled from the bean.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.module.search.model.bean.SearchVideoAuthorBean;

import java.util.List;

public class VideoSearchAuthorAdapter extends BaseAdapter {
    private Context context;
    private List<SearchVideoAuthorBean> authors;

    public VideoSearchAuthorAdapter() {
    }

    public VideoSearchAuthorAdapter(Context context, List<SearchVideoAuthorBean> authors) {
        this.context = context;
        this.authors = authors;
    }

    @Override
    public int getCount() {
        // An adapter built with the no-argument constructor has no list and reports zero rows.
        return authors == null ? 0 : authors.size();
    }

    @Override
    public Object getItem(int position) {
        return getAuthor(position);
    }

    public SearchVideoAuthorBean getAuthor(int position) {
        SearchVideoAuthorBean bean = null;
        // Gives null when the list is missing or empty rather than reading from it.
        if (authors != null && authors.size() > 0) {
            bean = authors.get(position);
        }
        return bean;
    }

    @Override
    public long getItemId(int position) {
        // Rows are not told apart by id; each one reports 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout, so only new rows are inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_author_item, null);
        }

        SearchVideoAuthorBean authorBean = getAuthor(i);

        ImageView authView = (ImageView) ViewHolder.get(convertView, R.id.iv_search_author_avatar);
        TextView nickName = (TextView) ViewHolder.get(convertView, R.id.tv_search_author_item_name);
        TextView contentChannel = (TextView) ViewHolder.get(convertView, R.id.tv_search_author_item_online_count);
        TextView followCount = (TextView) ViewHolder.get(convertView, R.id.tv_search_author_item_follow_count);
        TextView isLive = (TextView) ViewHolder.get(convertView, R.id.tv_search_author_living);

        nickName.setText(authorBean.nickname);

        return convertView;
    }
}
