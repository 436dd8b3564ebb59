/*
 * A vertical variant of the base gift widget. After the base layout is set up it recolours the two
 * info containers, always reports screen type 1, and sets clickSend once a gift item has been
 * selected.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class UIPlayerGiftVerticalWidget extends UIBaseGiftWidget {
	/**
	 * Starts false and is set true by the first gift selection; nothing here resets it.
	 */
	boolean clickSend=false;

	public UIPlayerGiftVerticalWidget(Context context) {
		super(context);
	}

	public UIPlayerGiftVerticalWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.yuwan_info_container).setBackgroundColor(getResources().getColor(R.color.yuwan_info_bg_f5f5f5));
		findViewById(R.id.gift_info_container).setBackgroundColor(getResources().getColor(com.evmeto.scan.R.color.white));
	}

	@Override
	public int getScreenType() {
		return 1;
	}

	@Override
	public void onGiftItemSelected(int position, Object[] giftInfo) {
		super.onGiftItemSelected(position, giftInfo);
		clickSend = true;
	}
}
