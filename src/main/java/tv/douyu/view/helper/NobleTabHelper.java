/*
 * Fills a horizontal list of per-level noble counts and a two-part total label inside a given root
 * view. updateView looks up and caches the label and its container on first use and creates the
 * adapter once. On each call it replaces the adapter's items and rebuilds the label. The adapter
 * maps each item's level to a symbol image through NobleManager and shows the count on either a
 * per-level coloured rounded box or a drawable background, hiding items that are null or have no
 * positive count. ItemDivider is a separate decoration that adds a fixed gap to the right of each
 * item.
 */
package tv.douyu.view.helper;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoItemBean;
import com.evmeto.module.base.model.NobleSymbolBean;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.manager.NobleManager;

public class NobleTabHelper {

	//key 1-7 尊贵等级
	private int level7Color = Color.parseColor("#eed5c5");
	private int level6Color = Color.parseColor("#eeddc5");
	private int level5Color = Color.parseColor("#edcdce");
	private int level4Color = Color.parseColor("#d7ccee");
	private int level3Color = Color.parseColor("#c4d3ed");
	private int level2Color = Color.parseColor("#c2e5c3");
	private int level1Color = Color.parseColor("#c7deed");

	/**
	 * Looked up from the first rootView passed to updateView and then reused, so later calls with
	 * another root keep these views.
	 */
	private TextView totalText;

	private RelativeLayout nobleLayout;

	/**
	 * Created on the first successful updateView; the landscape and background flags of later
	 * calls do not change it, though imageBg still picks the label colour on each call.
	 */
	private NobleRecyclerAdapter adapter;



	public void updateView(Context context, View rootView, RecyclerView nobleRecyclerView
			, List<NobleNumInfoItemBean> beans, boolean landspace,boolean imageBg) {
		if (context == null || rootView == null){
			return;
		}
		if (totalText == null){
			totalText = (TextView) rootView.findViewById(R.id.tv_noble_total);
		}
		if (nobleLayout == null){
			nobleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_noble);
		}
		if (nobleRecyclerView == null || totalText == null || nobleLayout == null){
			return;
		}

		nobleRecyclerView.setVisibility(View.VISIBLE);
		nobleLayout.setVisibility(View.VISIBLE);
		// A new horizontal layout manager is set on every call, but the adapter is attached only
		// when first created, so a different RecyclerView passed later gets no adapter from this
		// helper.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		nobleRecyclerView.setLayoutManager(layoutManager);
		if (adapter == null){
			adapter = new NobleRecyclerAdapter(context,landspace,imageBg);
			nobleRecyclerView.setAdapter(adapter);
		}
		// beans must be non-null: setBeans copies it with addAll into the adapter's own list and
		// refreshes the whole list.
		adapter.setBeans(beans);
		String strRoomNum = "#555555";
		if (imageBg){
			strRoomNum = "#ffffff";
		}
		SpannableStringBuilder builderRoomNum = buildColoredText(context.getString(R.string.noble_rank_curr_room) ,strRoomNum);
		SpannableStringBuilder builderTotalNum = buildColoredText(context.getString(R.string.noble_rank_total) ,"#ff7700");
		// The current-room text comes first, coloured by imageBg, followed by the total text in a
		// fixed colour; both come from string resources.
		totalText.setText(builderRoomNum.append(builderTotalNum));
	}

	private class NobleRecyclerAdapter extends RecyclerView.Adapter{

		private Context context;

		private List<NobleNumInfoItemBean> beans = new ArrayList<>();

		private boolean landspace;

		private boolean useImageBackground;

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
			bindItem((NobleViewHolder) viewHolder,pos);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return inflateViewHolder(viewGroup, i);
		}



		private NobleRecyclerAdapter(Context context, boolean landspace, boolean useImageBackground) {
			super();
			this.context = context;
			this.landspace = landspace;
			this.useImageBackground = useImageBackground;
		}

		public void setBeans(List<NobleNumInfoItemBean> beanLists) {
			beans.clear();
			beans.addAll(beanLists);
			notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		public NobleViewHolder inflateViewHolder(ViewGroup viewGroup, int pos) {
			int resId = R.layout.item_noble;
			if (landspace){
				resId = R.layout.item_noble_land;
			}
			View rootView = LayoutInflater.from(context).inflate(resId, null, false);
			return new NobleViewHolder(rootView);
		}

		public void bindItem(NobleViewHolder itemHolder, int pos) {
			// A null entry hides its row instead of failing, and the row still counts toward
			// getItemCount.
			NobleNumInfoItemBean numBean = beans.get(pos);
			if (numBean == null){
				itemHolder.itemView.setVisibility(View.GONE);
				return;
			}

			String lev = numBean.getLev();
			String num = numBean.getNum();
			// The level string is normalised through the parsed integer so the key matches both
			// the symbol lookup and the colour switch labels.
			String key = String.valueOf(DYNumberUtils.parseInt(lev));
			NobleSymbolBean nobleBean = NobleManager.getInstance().getNobleSymbol(key);
			// The image is loaded only when the symbol has a third picture; otherwise the image
			// view is cleared.
			if (nobleBean != null && !TextUtils.isEmpty(nobleBean.getSymbolPic3())){
				DYImageLoader.getInstance().displayUrl(context, itemHolder.avatarView, nobleBean.getSymbolPic3());
			} else {
				DYImageLoader.getInstance().clearView(itemHolder.avatarView);
			}

			// Only a count that parses above zero shows the row. Counts above 9999 are capped, so
			// 12000 shows as 9999+, while 42 shows the raw string.
			if (DYNumberUtils.parseInt(num) > 0){
				itemHolder.itemView.setVisibility(View.VISIBLE);
				String numStr = String.valueOf(num);
				if (DYNumberUtils.parseInt(num) > 9999){
					numStr = "9999+";
				}
				itemHolder.countText.setText(numStr);
				// Without an image background each count gets a new rounded rectangle filled with
				// its level colour; with one, a shared drawable resource and a fixed text colour
				// are used.
				if (!useImageBackground){
					GradientDrawable drawble =  new GradientDrawable();
					drawble.setColor(getLevelColor(key));
					drawble.setShape(GradientDrawable.RECTANGLE);
					drawble.setCornerRadius(4f);
					itemHolder.countText.setBackground(drawble);
				}else{
					itemHolder.countText.setBackgroundResource(R.drawable.noble_round_bg);
					itemHolder.countText.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
				}
			}else {
				itemHolder.itemView.setVisibility(View.GONE);
			}

		}

		@Override
		public int getItemCount() {
			return beans.size();
		}

		class NobleViewHolder extends RecyclerView.ViewHolder{
			DYImageView avatarView;
			TextView countText;


			private NobleViewHolder(View itemView) {
				super(itemView);
				avatarView = (DYImageView) itemView.findViewById(R.id.iv_noble_head);
				countText = (TextView) itemView.findViewById(R.id.tv_noble_count);
			}
		}
	}

    // 获取贵族等级颜色
    private int getLevelColor(String level) {
	    int color;
        // Keys "1" to "7" pick their own colour; any other key falls back to the level-7 colour,
        // so the count box is always filled.
        switch (level){
	        case "7":
		        color = level7Color;
		        break;
	        case "6":
		        color = level6Color;
		        break;
	        case "5":
		        color = level5Color;
		        break;
	        case "4":
		        color = level4Color;
		        break;
	        case "3":
		        color = level3Color;
		        break;
	        case "2":
		        color = level2Color;
		        break;
	        case "1":
		        color = level1Color;
		        break;
	        default:
		        color = level7Color;
        }
        return color;
    }

	/**
	 * Colours the whole text with one span; if the colour string fails to parse, the exception is
	 * printed and the text is returned without colour.
	 */
	private SpannableStringBuilder buildColoredText(String text, String color){
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		try {
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color))
					, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spannableStringBuilder;
	}

	/**
	 * Uses dividerHeight as a horizontal gap: every item, the last included, gets that many pixels
	 * on its right and nothing on other sides; onDraw adds no drawing.
	 */
	public static class ItemDivider extends RecyclerView.ItemDecoration {

		private int dividerHeight;

		public ItemDivider(int dividerHeight) {
			super();
			this.dividerHeight = dividerHeight;
		}

		@Override
		public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
			super.onDraw(canvas, parent, state);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			outRect.set(0,0,dividerHeight,0);
		}

	}
}
