/*
 * Shows a list of menu entries, picked and ordered by the keys that SdkSettings returns, inside
 * this LinearLayout. The constructor first builds all five possible entries into a key map. It
 * then copies the configured ones into the shared items list, which the adapter and click listener
 * both index by position. The login entry is held back while the user is not logged in.
 * updateLoginItem can later add or remove it, and refresh redraws the list. A tap hands the entry
 * to the callback.
 */
package com.kepler.jd.sdk;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.jdsdk.R;
import com.kepler.jd.Listener.FaceCommonCallBack;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.core.SdkSettings;
import com.kepler.jd.sdk.util.ResourceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreSelectView extends LinearLayout {

	private ListView listView;
	private Context context;
	private MoreSelectAdapter adapter;
	private FaceCommonCallBack<MoreSelectItem>  itemClickCallback;
	/**
	 * Set to true only when the login entry was configured but skipped because the user was not
	 * logged in. Nothing resets it, so after that updateLoginItem keeps toggling that entry on
	 * each call.
	 */
	private boolean loginItemHidden;
	private MoreSelectItem loginItem;
    
	/**
	 * Entries currently shown, in adapter position order; an entry's selected flag mirrors whether
	 * it is in this list.
	 */
	private List<MoreSelectItem> items=new ArrayList<MoreSelectView.MoreSelectItem>();
	
	/**
	 * Candidate entries keyed "1" to "5"; configured keys outside this set are skipped without
	 * error.
	 */
	private Map<String,MoreSelectItem> itemsByKey = new HashMap<String, MoreSelectItem>();
	
	public MoreSelectView(Context context) throws Exception{
		super(context);
		this.context = context;
		loadItems();
		initListView();
	}
	
	public void setItemClickCallback(FaceCommonCallBack<MoreSelectItem> itemClickCallback) {
		this.itemClickCallback = itemClickCallback;
	}
	
	private void loadItems() throws Exception{
		String[] keys = SdkSettings.getInstance().getSelectMoreKeys();

		// A null key array aborts construction; an empty array is accepted and gives an empty
		// list.
		if(keys==null)throw new Exception("没有配置selectmore");
		
		buildItems();
		
		// Keys are applied in configured order, and a repeated key adds the same entry twice. For
		// example, keys {"1","5","1"} while logged out give items [1, 1] and set loginItemHidden.
		for(String key:keys){
			if(itemsByKey.containsKey(key)){
				MoreSelectItem item = itemsByKey.get(key);
				if(item!=null){
					// Compared by identity with the loginItem field, so only the instance built in
					// buildItems counts as the login entry.
					if(item==loginItem&&!KeplerApiManager.getWebViewService().isKeplerLogined()){
						loginItemHidden = true;
					}else{
						items.add(item);
						item.selected = true;
					}
				}
			}
		}
		
	}

	private void buildItems() {
		int lrid_item_orderlist = R.drawable.seclect_item_orderlist;
		int lrid_item_history = R.drawable.seclect_item_history;
		int lrid_item_serch = R.drawable.seclect_item_serch;
		int lrid_item_no_has_message = R.drawable.seclect_item_no_has_message;
		int lrid_item_logout = R.drawable.seclect_item_logout;

		itemsByKey.put("1", new MoreSelectItem(1,"订单中心", lrid_item_orderlist,  SdkSettings.getInstance().getOrderListUrl()));
		itemsByKey.put("2", new MoreSelectItem(2,"最近浏览",lrid_item_history, SdkSettings.getInstance().historyUrl));
		itemsByKey.put("3", new MoreSelectItem(3,"搜索",lrid_item_serch, SdkSettings.getInstance().searchUrl));
		itemsByKey.put("4", new MoreSelectItem(4,"消息",lrid_item_no_has_message, SdkSettings.getInstance().messageUrl));
		// Kept in a field with no URL so that loadItems and updateLoginItem can recognise it by
		// reference.
		loginItem = new MoreSelectItem(5,"退出登录",lrid_item_logout, null);
		itemsByKey.put("5",loginItem);
		
	}
	
	/**
	 * 更新当前登录的信息
	 * @param itemKey
	 * @param refresh
	 */
	public void updateLoginItem(String itemKey,boolean refresh){
		//如果隐藏登出按钮。
		if(loginItemHidden){
			// Reached only if the login entry was hidden at load. If it was shown at load or never
			// configured, login changes leave the list untouched.
			if(KeplerApiManager.getWebViewService().isKeplerLogined()){
				// The selected check prevents a second copy. Re-added entries go to the end of the
				// list, not back to their configured position.
				if(!loginItem.selected){
					items.add(loginItem);
					loginItem.selected =true;
				}
			}else{
				if(loginItem.selected){
					items.remove(loginItem);
					loginItem.selected = false;
				}
			}
		}
		// Passing false lets the caller batch changes and call refresh later.
		if(refresh)refresh();
	}

	/**
	 * A non-static inner class, so each entry is tied to the MoreSelectView instance that built
	 * it.
	 */
	public final class MoreSelectItem{

		/**
		 * item的ID
		 */
		public int id;
		/**
		 * item的标题
		 */
		public String title;
		/**
		 * item的图标
		 */
		public int iconRes;
		
		/**
		 * item对应的地址
		 */
		public String url;
		
		/**
		 * 当前是否已经显示在列表中
		 */
		public boolean selected;
		
		public MoreSelectItem(int id,String title, int iconRes,String url) {
			super();
			this.title = title;
			this.id = id;
			this.iconRes = iconRes;
			this.url = url;
		}
	}

	/**
	 * 刷新列表
	 */
	public  void refresh(){
		// The null check covers calls made before initListView has created the adapter.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}

	private void initListView(){
		listView = new ListView(context);
		adapter = new MoreSelectAdapter(context);
		listView.setAdapter(adapter);
		// A transparent cache colour hint, so the list does not paint a solid colour behind rows
		// while scrolling.
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position indexes items directly, which matches how the adapter maps rows.
					MoreSelectItem item = items.get(position);
					if(itemClickCallback!=null&&item!=null){
						// The callback receives the tapped entry as the only element of an array.
						itemClickCallback.callBack(new MoreSelectItem[]{item});
					}
				}});

		this.addView(listView);
	}

	private class MoreSelectAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		public MoreSelectAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click handler must rely on position instead of id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.v("MyListViewBase", "getView " + position + " " + convertView);

			int more_select_item_id = R.layout.more_select_item;
			int title_id = R.id.more_select_item_text;
			int icon_id = R.id.more_select_item_image;

			MoreSelectView.ViewHolder2 holder;

			// The first time a row is created, the layout is inflated by name through
			// ResourceLoader and its two child views are cached in a holder stored as the tag.
			// Recycled rows reuse that holder, so only text and icon are rebound.
			if (convertView == null) {
				String layOutId = "more_select_item";
				convertView = ResourceLoader.getInstance().inflateLayout(layOutId);
				holder = new MoreSelectView.ViewHolder2();
				holder.titleView = (TextView) ResourceLoader.getInstance().findView(title_id, convertView);

				holder.iconView = (ImageView) ResourceLoader.getInstance().findView(icon_id, convertView);

				convertView.setTag(holder);
			} else {
				holder = (MoreSelectView.ViewHolder2) convertView.getTag();
			}

			MoreSelectView.MoreSelectItem item = items.get(position);
			holder.titleView.setText(item.title);

			holder.iconView.setImageResource(item.iconRes);

			return convertView;
		}
	}

	/**
	 * Cached child views of one list row, attached to the row as its tag.
	 */
	public final class ViewHolder2 {
	    public TextView titleView;

	    public ImageView iconView;
	  }
}
