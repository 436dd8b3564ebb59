/*
 * Lists search-result authors in an AdapterView, binding avatar, name, online count, follower
 * count and a living label from each SearchAuthorBean.
 */
package tv.douyu.view.fragment.newsearch.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;
import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import com.evmeto.module.search.model.bean.SearchAuthorBean;
import tv.douyu.view.view.CustomImageView;

public class SearchAuthorAdapter extends BaseAdapter {

	private Context context;
	private List<SearchAuthorBean> authors;

	/**
	 * Leaves context and authors null; getCount then returns 0, and getView needs a context to
	 * inflate.
	 */
	public SearchAuthorAdapter() {
	}

	public SearchAuthorAdapter(Context context, List<SearchAuthorBean> authors) {
		this.context = context;
		this.authors = authors;
	}

	@Override
	public int getCount() {
		return authors == null ? 0 : authors.size();
	}

	@Override
	public Object getItem(int i) {
		return getAuthor(i);
	}

	public SearchAuthorBean getAuthor(int i) {
		// Returns null only when the list is null or empty; getView reads the bean without a null
		// check, so entries must be non-null.
		return authors != null && authors.size() > 0 ? authors.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = View.inflate(context, R.layout.search_author_item, null);
		}
		SearchAuthorBean bean = getAuthor(i);
		CustomImageView avatar = (CustomImageView) ViewHolder.get(view, R.id.iv_search_author_avatar);
		TextView name = (TextView) ViewHolder.get(view, R.id.tv_search_author_item_name);
		TextView onlineNum = (TextView) ViewHolder.get(view, R.id.tv_search_author_item_online_count);
		TextView fansNum = (TextView) ViewHolder.get(view, R.id.tv_search_author_item_follow_count);
		TextView livingTv = (TextView) ViewHolder.get(view, R.id.tv_search_author_living);

		ImageLoader.getInstance().loadImage(avatar, bean.getAvatar());
		if(!TextUtils.isEmpty(bean.getNoRed())){
			name.setText(bean.getNoRed());
		}else{
			name.setText(bean.getNickName());
		}
		// The counts are formatted by DYNumberUtils first and then inserted into the string
		// resource templates.
		onlineNum.setText(String.format(context.getString(R.string.search_online_num), DYNumberUtils.formatOnlineNumber(bean.hn)));
		fansNum.setText(String.format(context.getString(R.string.search_follow_num), DYNumberUtils.formatNumber(bean.getFollow())));
		// The living label is shown only when isLive is 1.
		if(bean.getIsLive() == 1){
			livingTv.setVisibility(View.VISIBLE);
		}else {
			livingTv.setVisibility(View.GONE);
		}
		return view;
	}
}
