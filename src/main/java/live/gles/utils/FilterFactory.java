/*
 * Maps an integer filter type to a GLFilter class and builds an instance through its no-argument
 * constructor. Types 1 and 4 give the same class, 2 and 3 give one each, and every other value, 0
 * included, gives null. Creation failures are logged and also return null, so callers must handle
 * null.
 */
package live.gles.utils;

import live.DYLog;
import live.gles.GLFilter;
import live.gles.filter.BeautyFilter;
import live.gles.filter.FaceEyeFilter;
import live.gles.filter2.SkinWhiteningFilter;

/**
 * Filter types: 1 beauty, 2 basic whitening, 3 face/eye shaping, 4 beauty with a colour style;
 * 0 and unknown types give no filter.
 */
public class FilterFactory {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_BEAUTY = 1;
    public static final int TYPE_BASIC = 2;
    public static final int TYPE_FACE_EYE = 3;
    public static final int TYPE_STYLE = 4;

    public static Class<? extends GLFilter> getFilterClass(int type) {
        switch (type) {
            case TYPE_BEAUTY:
            case TYPE_STYLE:
                // Beauty and style share one class; anything that distinguishes them is left to
                // the caller.
                return BeautyFilter.class;
            case TYPE_BASIC:
                return SkinWhiteningFilter.class;
            case TYPE_FACE_EYE:
                return FaceEyeFilter.class;
            default:
                return null;
        }
    }

    public static GLFilter createFilter(int type) {
        Class<? extends GLFilter> filterClass = getFilterClass(type);
        if (filterClass == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; any failure, including one thrown
            // inside it, ends in the catch.
            return filterClass.newInstance();
        } catch (Exception e) {
            DYLog.infoWithException("FilterFactory", "createFilter", e);
            return null;
        }
    }
}
