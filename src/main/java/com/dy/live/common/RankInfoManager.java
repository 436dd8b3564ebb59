/*
 * Loads medal bitmaps once into a static map keyed by level string, and maps levels "1" to "3" to
 * bundled medal drawables.
 */
package com.dy.live.common;

import air.tv.douyu.comics.R;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;

public class RankInfoManager {


    private static RankInfoManager sInstance;
    /**
     * Static, so every caller shares it; entries arrive from load callbacks as each image
     * finishes.
     */
    private static Map<String, Bitmap> medalBitmaps = new HashMap<>();

    private RankInfoManager() {
    }

    public synchronized static RankInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new RankInfoManager();
        }
        return sInstance;
    }

    /**
     * 预先加载勋章图片
     */
    public void preloadMedals() {
        // Runs only while the map is empty, so calling again before any load finishes starts the
        // loads again.
        if (medalBitmaps.size() <= 0) {
            final tv.douyu.control.manager.RankInfoManager rankInfoManager = tv.douyu.control.manager.RankInfoManager.getInstance(SoraApplication.getInstance());
            final int length = rankInfoManager.getCount();
            if (length > 0) {
                // Keys run from "1" to count minus 1; a count of 4 loads keys "1", "2" and "3".
                for (int i = 1; i < length; i++) {
                    final String key = String.valueOf(i);
                    String rmUrl = rankInfoManager.getMedalUrl(key);
                    ImageLoader.getInstance().loadBitmap(rmUrl, new ImageLoader.ResultBitmap() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onFailure(DataSource dataSource) {

                        }

                        @Override
                        public void onResult(Bitmap bit) {
                            if (bit != null) {
                                medalBitmaps.put(key, bit);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns null until the bitmap for that key has loaded.
     */
    public static Bitmap getMedalBitmap(String key) {
        return medalBitmaps.get(key);
    }


    /**
     * 获取等级对应的勋章图片资源，无对应等级时返回 -1
     */
    public static int getMedalResId(String lv) {
        // Example: "2" gives the silver medal, while "4", null or "" give -1.
        int medalResId = -1;
        if ("1".equals(lv)) {
            medalResId = R.drawable.medal_bronze;
        } else if ("2".equals(lv)) {
            medalResId = R.drawable.medal_silver;
        } else if ("3".equals(lv)) {
            medalResId = R.drawable.medal_gold;
        }
        return medalResId;
    }
}
