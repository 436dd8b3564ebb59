/*
 * Loads three praise images once for each factory and hands one out at random for each new praise
 * view.
 */
package cn.com.dalsano.zalrivik.norvarex.view.praise;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.com.norvarex.common.utils.NorvarexResourceUtil;

import java.util.Random;

public class LoveDrawableFactory {

	private Drawable[] drawables;  //装点赞随机生产的三个图片
	private Random random = new Random();
	
	public LoveDrawableFactory(Context context) {
		drawables = new Drawable[3];

        Drawable praiseOne = NorvarexResourceUtil.getDrawable(context, "norvarex_live_praise_one");
        Drawable praiseTwo = NorvarexResourceUtil.getDrawable(context, "norvarex_live_praise_two");
        Drawable praiseThree = NorvarexResourceUtil.getDrawable(context, "norvarex_live_praise_three");
		drawables[0] = praiseOne;
		drawables[1]=  praiseTwo;
		drawables[2] = praiseThree;
	}
	
	 /**
	  * nextInt(3) yields 0, 1 or 2 with equal odds, so the index always falls within the three
	  * slots filled in the constructor.
	  */
	 public Drawable nextDrawable() {
	        int nextInt = random.nextInt(3);
	        return drawables[nextInt];
	    }
}
