package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HomeIconBean implements java.io.Serializable {
    private tv.douyu.model.bean.HomeIconBean.BitmapDoneCallback bitmapDoneCallback;

    public HomeIconBean() {
    }

    public void setBitmapDoneCallback(tv.douyu.model.bean.HomeIconBean.BitmapDoneCallback bitmapDoneCallback) {
        this.bitmapDoneCallback = bitmapDoneCallback;
    }

    public void loadBitmaps(android.content.Context context0) {
    }

    public interface BitmapDoneCallback {
        void onDrawableListDone(java.util.List<android.graphics.drawable.Drawable> list0);

        void onTabDrawablesDone(java.util.List<android.graphics.drawable.StateListDrawable> list0);

        void onFirstDrawableDone(android.graphics.drawable.Drawable drawable0);

        void onSecondDrawableDone(android.graphics.drawable.Drawable drawable0);
    }
}
