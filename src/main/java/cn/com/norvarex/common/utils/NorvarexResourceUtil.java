package cn.com.norvarex.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks resources up by name in the host package; a missing name gives 0 or null.
 */
public class NorvarexResourceUtil {

    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    /** Images are drawables; the mipmap folder is tried when no drawable has the name. */
    public static int getImageId(Context context, String name) {
        int id = getDrawableId(context, name);
        return id != 0 ? id : getId(context, name, "mipmap");
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getImageId(context, name);
        if (id == 0) {
            return null;
        }
        return context.getResources().getDrawable(id);
    }
}
