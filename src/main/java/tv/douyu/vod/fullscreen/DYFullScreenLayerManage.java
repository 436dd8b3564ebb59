/*
 * Supplies the full-screen vod layer manager with the layout resource that holds its layers.
 */
package tv.douyu.vod.fullscreen;

import air.tv.douyu.comics.R;

import tv.douyu.player.vod.DYVodAbsInnerLayerManage;

public class DYFullScreenLayerManage extends DYVodAbsInnerLayerManage
{

	@Override
	public int getLayoutResId()
	{
		return R.layout.dy_vod_layermanage_full_screen;
	}




}
