/*
 * An abstract share panel that builds one list entry per platform (WeChat, WeChat Moments, QQ,
 * QZone, Sina) and hands the list to a subclass-built ShareAdapter. The icon, label and type
 * arrays are read together by index. The platform the user picks is read back from the adapter's
 * selected item to answer getShareType.
 */
package tv.douyu.misc.share;

import air.tv.douyu.comics.R;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ShareAdapter;
import tv.douyu.model.bean.ShareBean;

public abstract class ShareWithUI extends AbsertShare {
	/**
	 * The three arrays are parallel: index i in iconResIds, labelResIds and shareTypes describes
	 * one entry, so any change must keep all three the same length and order.
	 */
	private int[] iconResIds = new int[]{
		R.drawable.wechat_icon_bg,
		R.drawable.wxcircle_icon_bg,
		R.drawable.qq_icon_bg,
		R.drawable.qzone_icon_bg,
		R.drawable.sina_icon_bg
	};
	private int[] labelResIds = new int[]{
		com.evmeto.yuba.R.string.umeng_socialize_text_weixin_key,
		R.string.wx_circle,
		com.evmeto.yuba.R.string.umeng_socialize_text_qq_key,
		com.evmeto.yuba.R.string.umeng_socialize_text_qq_zone_key,
		com.evmeto.yuba.R.string.umeng_socialize_text_sina_key
	};

	private UMShareHandler.Type[] shareTypes = new UMShareHandler.Type[]{
		UMShareHandler.Type.WECHAT,
		UMShareHandler.Type.WECHAT_CIRCLE,
		UMShareHandler.Type.QQ,
		UMShareHandler.Type.QZONE,
		UMShareHandler.Type.SINA
	};
	protected ShareAdapter adapter;

	public ShareWithUI(Activity activity) {
		super(activity);
		// Runs from the superclass constructor path, so the subclass's createAdapter executes
		// before that subclass's own field initializers and constructor body.
		initShareItems();
	}

	private void initShareItems() {
		List<ShareBean> shareBeans = new ArrayList<>();
		for (int i = 0; i < shareTypes.length; i++) {
			shareBeans.add(new ShareBean(iconResIds[i], activity.getString(labelResIds[i]), shareTypes[i]));
		}
		adapter = createAdapter(shareBeans);
	}


	/**
	 * UI初始化
	 */
	public abstract void setupView();

	public abstract void setupListener();

	protected abstract ShareAdapter createAdapter(List<ShareBean> shareBeans);

	@Override
	protected UMShareHandler.Type getShareType() {
		// Needs a selected item in the adapter, so call it only after the user has picked a
		// platform.
		return adapter.getSelectedItem().getType();
	}
}
