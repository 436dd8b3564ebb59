/*
 * Adapts a flat list of LiveBean rooms to a list whose rows each show two rooms side by side, with
 * an optional ad banner in certain rows. getCount halves the room count and rounds up, so row n
 * shows rooms 2n and 2n+1, and the right cell is hidden when the last row holds one room. bindItem
 * sizes the images and the banner from the screen width, decides whether the banner appears in
 * rows 2, 5 and 8, and then fills each cell through bindLiveItem. Clicks start the room's play
 * activity or hand the ad to AdvertiseManager, and a tracking event is logged.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.view.CustomImageView;

public class AllLiveAdapter extends BaseAdapter {

	/**
	 * Flat room list with two entries per adapter row. It starts as an empty ArrayList; setLives
	 * replaces it with the caller's list, and addLives and clearLives change whichever list is
	 * current.
	 */
	private List<LiveBean> liveList;
	private FragmentActivity activity;
	private int screenWidth;
	private float density;

	/**
	 * Banner ads by slot: index 0 for row 2, index 1 for row 5 and index 2 for row 8; the field
	 * may be null.
	 */
	private List<AdvertiseBean> advertises;

	public AllLiveAdapter(FragmentActivity activity) {
		this.activity = activity;
		initData();
	}

	/**
	 * initData runs first and creates an empty list, which the given list then replaces.
	 */
	public AllLiveAdapter(FragmentActivity activity, List<LiveBean> liveList) {
		this.activity = activity;
		initData();
		this.liveList = liveList;
	}

	/**
	 * None of these mutators notify the adapter; the list view refreshes only after
	 * notifyDataSetChanged is called.
	 */
	public void addLives(List<LiveBean> lives) {
		for (LiveBean live : lives) {
			liveList.add(live);
		}
	}

	public void setLives(List<LiveBean> lives) {
		this.liveList = lives;
	}

	public void setAdvertises(List<AdvertiseBean> advertises) {
		this.advertises = advertises;
	}

	public void clearLives() {
		if (liveList != null)
			liveList.clear();
	}

	private void initData() {
		liveList = new ArrayList<LiveBean>();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) SoraApplication.getInstance()
				.getSystemService(android.content.Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		density = dm.density;
	}

	@Override
	public int getCount() {
		// Rows = ceil(size / 2). For example, 7 rooms give 3 + 1 = 4 rows, and the last row holds
		// one room.
		if (liveList.size() % 2 == 0) {
			return liveList.size() / 2;
		} else {
			return (liveList.size() / 2) + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return getLiveBean(position);
	}

	public LiveBean getLiveBean(int i) {

		return liveList.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The two-cell row is inflated once and its views are cached in a ViewHolder tag; recycled
		// rows reuse the holder and are bound again in full.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(),
					R.layout.all_live_one_type_item, null);
			holder.adImage = (CustomImageView) convertView
					.findViewById(R.id.preview_iv_ad);
			holder.adLayout = (RelativeLayout) convertView
					.findViewById(R.id.ad_layout);
			holder.adLabel = (ImageView) convertView
					.findViewById(R.id.ad_label);
			holder.mobileFlagLeft = (TextView) convertView
					.findViewById(R.id.mobile_flag_txt_left);
			holder.mobileFlagRight = (TextView) convertView
					.findViewById(R.id.mobile_flag_txt_right);
			holder.itemOne = (FrameLayout) convertView
					.findViewById(R.id.item_one);
			holder.itemTwo = (FrameLayout) convertView
					.findViewById(R.id.item_two);

			holder.previewImage = (CustomImageView) convertView
					.findViewById(R.id.preview_iv);
			holder.previewImage2 = (CustomImageView) convertView
					.findViewById(R.id.preview_iv_2);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.author2 = (TextView) convertView.findViewById(R.id.author_2);
			holder.online = (TextView) convertView
					.findViewById(com.evmeto.bridge.R.id.online);
			holder.online2 = (TextView) convertView.findViewById(R.id.online_2);
			holder.roomName = (TextView) convertView
					.findViewById(R.id.room_name);
			holder.roomName2 = (TextView) convertView
					.findViewById(R.id.room_name_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindItem(holder, position);

		return convertView;
	}

	public void bindItem(final ViewHolder holder, final int position) {
		setImageViewSize(holder.previewImage);
		setImageViewSize(holder.previewImage2);
		setAdLayoutSize(holder.adLayout);
		// Row 2 needs at least 6 rooms and one ad, row 5 needs 12 rooms and two ads, and row 8
		// needs 18 rooms and three ads; each threshold is the room count up to the end of that
		// row. In every other case the banner is hidden, because a recycled row may still have it
		// visible.
		switch (position) {
		case 2:
			if (liveList.size() >= 6) {
				if (advertises != null && advertises.size() >= 1) {
					bindAdvertise(holder, advertises.get(0));
				} else {
					holder.adLayout.setVisibility(View.GONE);
				}
			} else {
				holder.adLayout.setVisibility(View.GONE);
			}
			break;
		case 5:
			if (liveList.size() >= 12) {
				if (advertises != null && advertises.size() >= 2) {
					bindAdvertise(holder, advertises.get(1));
				} else {
					holder.adLayout.setVisibility(View.GONE);
				}
			} else {
				holder.adLayout.setVisibility(View.GONE);
			}
			break;
		case 8:
			if (liveList.size() >= 18) {
				if (advertises != null && advertises.size() >= 3) {
					bindAdvertise(holder, advertises.get(2));
				} else {
					holder.adLayout.setVisibility(View.GONE);
				}
			} else {
				holder.adLayout.setVisibility(View.GONE);
			}
			break;
		default:
			holder.adLayout.setVisibility(View.GONE);
			break;
		}
		// The left cell holds room 2*position. For row 3 with 7 rooms, room 6 goes in the left
		// cell, and since 7 is not less than 7, the right cell is hidden.
		final LiveBean live = getLiveBean(position * 2);
		if (live != null) {
			bindLiveItem(position * 2, live, holder.itemOne, holder.previewImage,
					holder.author, holder.online, holder.roomName,
					holder.mobileFlagLeft);
			if (position * 2 + 1 < liveList.size()) {
				final LiveBean live2 = getLiveBean(position * 2 + 1);
				if (live2 != null) {
					bindLiveItem(position * 2 + 1, live2, holder.itemTwo,
							holder.previewImage2, holder.author2,
							holder.online2, holder.roomName2,
							holder.mobileFlagRight);
					// The right cell is made visible again because a recycled row may have hidden
					// it.
					holder.itemTwo.setVisibility(View.VISIBLE);
				}
			} else {
				holder.itemTwo.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void setImageViewSize(ImageView iv) {
		// Width is half of the screen width minus three gaps, each gap being the spacing dimension
		// times density, and height is 3/5 of that width. For example, width 1080, spacing 5 and
		// density 3 give (1080 - 45) / 2 = 517 px wide and 310 px high.
		float rowSpace = SoraApplication.getInstance().getResources()
				.getDimension(R.dimen.home_grid_horizontal_spacing);
		int width = DYWindowUtils.getScreenWidth();
		float ivSpace = rowSpace * DYWindowUtils.getScreenDensity() * 3;
		iv.getLayoutParams().width = (int) (width - ivSpace) / 2;
		iv.getLayoutParams().height = iv.getLayoutParams().width * 3 / 5;
	}

	private void setAdLayoutSize(RelativeLayout adLayout) {
		// The banner spans the screen width minus 10dp, with a 1044:164 aspect ratio. For example,
		// 1080 px at density 3 gives 1050 px wide and 1050 * 164 / 1044 = 164 px high.
		int width = DYWindowUtils.getScreenWidth();
		adLayout.getLayoutParams().width = width - DYDensityUtils.dip2px(10);
		adLayout.getLayoutParams().height = adLayout.getLayoutParams().width * 164 / 1044;
	}

	private void bindLiveItem(final int position, final LiveBean live,
			FrameLayout container, final CustomImageView previewImage,
			TextView authorText, TextView onlineText, TextView nameText,
			TextView mobileFlag) {

		nameText.setText(live.getName());

		authorText.setText(live.getNick());

		onlineText.setText(live.getOnline());

		// The mobile flag shows only when isVertical is exactly "1".
		if (TextUtils.equals(live.getIsVertical(), "1")) {
			mobileFlag.setVisibility(View.VISIBLE);
		} else {
			mobileFlag.setVisibility(View.GONE);
		}

		// Counts above 10000 are shown in units of 万 with one decimal, so "25300" becomes 2.53 and
		// is printed as 2.5万; exactly 10000 stays as is. getOnline must parse as an int, or
		// Integer.valueOf throws NumberFormatException.
		if (Integer.valueOf(live.getOnline()) > 10000) {
			double online = Integer.valueOf(live.getOnline()) / 10000.0;
			onlineText.setText(String.format("%2.1f", online) + "万");
		} else {
			onlineText.setText(live.getOnline());
		}

		// A new hierarchy with rounded corners and loading and error placeholders, all scaled
		// FIT_XY, is built and set on every bind.
		GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
				SoraApplication.getInstance().getResources())
				.setRoundingParams(
						RoundingParams.fromCornersRadius(SoraApplication
								.getInstance().getResources()
								.getDimension(R.dimen.image_radius)))
				.setPlaceholderImage(R.drawable.cmm_image_loading_5_3,
						ScalingUtils.ScaleType.FIT_XY)
				// 加载错误的图
				.setFailureImage(R.drawable.cmm_image_error_5_3,
						ScalingUtils.ScaleType.FIT_XY)
				.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
		previewImage.setHierarchy(hierarchy);
		previewImage.setImageURI(live.getSrc());

		// The listener is replaced on every bind so it captures this cell's room; the logged
		// position is 1-based, so room 4 is reported as "5".
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				live.startPlayActivity(AllLiveAdapter.this.activity);
				String cate = DotUtil.getCateJson(null, live.getCate_id(),
						String.valueOf(position + 1), live.getId());
				PointManager.getInstance().trackEvent("click_all_room|page_live", cate);
			}
		});
	}

	/**
	 * Views of one row: the fields ending in 2 and mobileFlagRight belong to the right cell, the
	 * other room fields to the left cell, and the ad fields to the banner.
	 */
	class ViewHolder {
		FrameLayout itemOne;
		FrameLayout itemTwo;
		TextView roomName2;
		TextView roomName;
		TextView online2;
		TextView online;
		TextView author2;
		TextView author;
		TextView mobileFlagLeft;
		TextView mobileFlagRight;
		CustomImageView previewImage2;
		CustomImageView previewImage;

		RelativeLayout adLayout;
		CustomImageView adImage;
		ImageView adLabel;
	}

	private void bindAdvertise(final ViewHolder holder, final AdvertiseBean ad) {

		ImageLoader.getInstance().loadImage(holder.adImage, ad.getUrl());

		// The corner label is loaded from mkurl and shown only when priority is 1; otherwise it is
		// hidden so a recycled row does not keep it.
		if (ad.priority == 1) {
			holder.adLabel.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().loadImage(holder.adLabel,ad.mkurl);
		} else {
			holder.adLabel.setVisibility(View.GONE);
		}

		holder.adLayout.setVisibility(View.VISIBLE);

		holder.adImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For ads whose isthird is 6, the view size and the touch down and up coordinates
				// recorded by CustomImageView are copied onto the ad before the click is handed to
				// AdvertiseManager.
				if (ad.isthird == 6) {
					ad.v_width = holder.adImage.getWidth();
					ad.v_height = holder.adImage.getHeight();
					ad.v_downX = holder.adImage.downX;
					ad.v_downY = holder.adImage.downY;
					ad.v_upX = holder.adImage.upX;
					ad.v_upY = holder.adImage.upY;
				}
				AdvertiseManager.getInstance((Context) activity).clickAdvertise(activity,
						ad);

			}
		});
	}

}
