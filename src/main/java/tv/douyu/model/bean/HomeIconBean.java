/*
 * Turns the server-given icon urls into drawables for the home screen. loadBitmaps reads the four
 * url fields and starts one image load per url through load. Each load posts its result to the
 * main looper, where a countdown per group collects the drawables. The first and second icons go
 * to the callback one by one, while the icon list and the tabs are gathered in arrays and handed
 * on once their counter reaches zero. The callback must be set with setBitmapDoneCallback before
 * loadBitmaps, which does nothing without it.
 */
package tv.douyu.model.bean;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.datasource.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import douyu.domain.extension.ImageLoader;

/**
 * The home icons set by the server (api getHomeIcons): the bottom tabs' icons (normal and selected
 * url per tab, in tab order), the first and second top icons and the header's icon list.
 * loadBitmaps fetches them and hands the drawables to the callback on the main thread; a group
 * (the tabs, the list) is handed on only when every icon of it has loaded.
 */
public class HomeIconBean implements java.io.Serializable {
    private List<TabIcon> tabIcons;

    private String firstIcon;

    private String secondIcon;

    private List<String> iconList;

    /**
     * Transient, so it is not serialized: a deserialized copy has a null callback, and loadBitmaps
     * returns at once until one is set again.
     */
    private transient BitmapDoneCallback bitmapDoneCallback;

    public HomeIconBean() {
    }

    public void setBitmapDoneCallback(BitmapDoneCallback bitmapDoneCallback) {
        this.bitmapDoneCallback = bitmapDoneCallback;
    }

    public void loadBitmaps(Context context) {
        // Read once into a final local, so every load started by this call reports to the callback
        // that was set when the call began, even if the field is replaced later.
        final BitmapDoneCallback callback = bitmapDoneCallback;
        // A null context also ends the call, since its Resources are needed to wrap each bitmap.
        if (callback == null || context == null) {
            return;
        }
        final Resources res = context.getResources();
        // The first and second icons are reported alone, each as soon as it arrives; a failed load
        // reports null, and an empty url reports nothing at all.
        load(res, firstIcon, new Done() {
            @Override
            public void done(Drawable drawable) {
                callback.onFirstDrawableDone(drawable);
            }
        });
        load(res, secondIcon, new Done() {
            @Override
            public void done(Drawable drawable) {
                callback.onSecondDrawableDone(drawable);
            }
        });
        if (iconList != null && !iconList.isEmpty()) {
            final Drawable[] icons = new Drawable[iconList.size()];
            // The counter is a one-element array so the anonymous Done can decrement it; every
            // done call runs on the main looper, so the decrements do not race.
            final int[] left = {icons.length};
            for (int i = 0; i < icons.length; i++) {
                final int index = i;
                load(res, iconList.get(i), new Done() {
                    @Override
                    public void done(Drawable drawable) {
                        // Storing by index keeps the list in url order, whatever order the loads
                        // finish in.
                        icons[index] = drawable;
                        // When the last load ends, the list is handed on only if no slot is null,
                        // that is, if no load failed. If any url is empty, its load never calls
                        // done, so the counter never reaches zero and nothing is reported.
                        if (--left[0] == 0) {
                            if (!Arrays.asList(icons).contains(null)) {
                                callback.onDrawableListDone(Arrays.asList(icons));
                            }
                        }
                    }
                });
            }
        }
        if (tabIcons != null && !tabIcons.isEmpty()) {
            // [2 * i] normal, [2 * i + 1] selected
            final Drawable[] states = new Drawable[tabIcons.size() * 2];
            final int[] left = {states.length};
            // Example: with three tabs, states has six slots; i = 3 reads tab 3 / 2 = 1 and, being
            // odd, stores that tab's selected url result in states[3].
            for (int i = 0; i < states.length; i++) {
                final int index = i;
                TabIcon tab = tabIcons.get(i / 2);
                // A null tab gives a null url, which load skips, so that tab's two slots keep the
                // counter from ever reaching zero.
                load(res, tab == null ? null : (i % 2 == 0 ? tab.getNormal() : tab.getSelected()), new Done() {
                    @Override
                    public void done(Drawable drawable) {
                        states[index] = drawable;
                        if (--left[0] == 0) {
                            List<StateListDrawable> tabs = new ArrayList<>();
                            for (int t = 0; t < states.length; t += 2) {
                                // One failed icon ends the whole callback: the tabs built so far
                                // are dropped and onTabDrawablesDone is not called.
                                if (states[t] == null || states[t + 1] == null) {
                                    return;
                                }
                                StateListDrawable tabDrawable = new StateListDrawable();
                                // The selected state goes in first because StateListDrawable uses
                                // the first matching entry; the empty state set added next matches
                                // every state, so if it were added first it would hide the
                                // selected image.
                                tabDrawable.addState(new int[]{android.R.attr.state_selected}, states[t + 1]);
                                tabDrawable.addState(new int[]{}, states[t]);
                                tabs.add(tabDrawable);
                            }
                            callback.onTabDrawablesDone(tabs);
                        }
                    }
                });
            }
        }
    }

    /** Loads one image; done gets its drawable (null when loading failed); an empty url is skipped. */
    private static void load(final Resources res, String url, final Done done) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each result is posted to the main looper, so every done call, and with it every
        // callback, runs on the main thread, whichever thread the loader calls back on.
        final Handler main = new Handler(Looper.getMainLooper());
        ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A successful load with a null bitmap is passed on as null, the same as a
                        // failure.
                        done.done(bitmap == null ? null : new BitmapDrawable(res, bitmap));
                    }
                });
            }

            @Override
            public void onFailure(DataSource dataSource) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        done.done(null);
                    }
                });
            }
        });
    }

    /**
     * Receives one image's drawable, or null when that image failed.
     */
    private interface Done {
        void done(Drawable drawable);
    }

    public List<TabIcon> getTabIcons() {
        return tabIcons;
    }

    public void setTabIcons(List<TabIcon> tabIcons) {
        this.tabIcons = tabIcons;
    }

    public String getFirstIcon() {
        return firstIcon;
    }

    public void setFirstIcon(String firstIcon) {
        this.firstIcon = firstIcon;
    }

    public String getSecondIcon() {
        return secondIcon;
    }

    public void setSecondIcon(String secondIcon) {
        this.secondIcon = secondIcon;
    }

    public List<String> getIconList() {
        return iconList;
    }

    public void setIconList(List<String> iconList) {
        this.iconList = iconList;
    }

    /** One bottom tab's icon urls. */
    public static class TabIcon implements java.io.Serializable {
        /**
         * Either url may be null or empty; then that tab's load is skipped and no tab drawables
         * are reported for the whole call.
         */
        private String normal;
        private String selected;

        public String getNormal() {
            return normal;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }

    /**
     * Every method runs on the main thread. The two list methods are called at most once per
     * loadBitmaps call, and not at all if any icon of their group fails or is skipped.
     */
    public interface BitmapDoneCallback {
        void onDrawableListDone(java.util.List<android.graphics.drawable.Drawable> drawables);

        void onTabDrawablesDone(java.util.List<android.graphics.drawable.StateListDrawable> drawables);

        void onFirstDrawableDone(android.graphics.drawable.Drawable drawable);

        void onSecondDrawableDone(android.graphics.drawable.Drawable drawable);
    }
}
