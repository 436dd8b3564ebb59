/*
 * Fills the category grid, showing each SearchCateBean's name and square icon.
 */
package tv.douyu.view.fragment.newsearch.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;
import air.tv.douyu.comics.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import com.evmeto.module.search.model.bean.SearchCateBean;
import tv.douyu.view.view.CustomImageView;

public class SearchCateAdapter extends BaseGridAdapter<SearchCateBean> {

	public SearchCateAdapter(List<SearchCateBean> items) {
		super(items);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		if (null == view) {
			// Inflating with the parent but without attaching keeps the layout params from the
			// item layout's root.
			view = obtainInflater(viewGroup.getContext()).inflate(R.layout.search_cate_item, viewGroup, false);
		}
		bindItem(view, i);
		return view;
	}

	@Override
	public void bindItem(View view, int position) {
		SearchCateBean bean = getItem(position);
		if (bean != null) {
			TextView nameTxt = (TextView) ViewHolder.get(view, R.id.name_txt);
			CustomImageView iconImg = (CustomImageView) ViewHolder.get(view, R.id.cover_img);
			// Uses getNoRed with no fallback name, unlike the room and author adapters.
			nameTxt.setText(bean.getNoRed());
			ImageLoader.getInstance().loadImage(iconImg, bean.getSquareIcon());
		}
	}
}
