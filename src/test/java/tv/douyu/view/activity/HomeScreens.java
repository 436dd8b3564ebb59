package tv.douyu.view.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import air.tv.douyu.comics.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the home jobs' tests look for on a screen: a fragment by type, a shown text and the view a tap on it reaches. */
public final class HomeScreens {

    private HomeScreens() {
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The view is shown whole on the screen. */
    public static boolean whole(View shown) {
        android.graphics.Rect rect = new android.graphics.Rect();
        return shown != null && shown.getGlobalVisibleRect(rect) && rect.height() == shown.getHeight() && rect.width() == shown.getWidth();
    }

    /** The shown TextView whose text contains text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && String.valueOf(((TextView) root).getText()).contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The item of a list (a RecyclerView's, a list or grid view's) that holds view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView || view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A finger's tap (down, then up) on the middle of the list item that holds view, as the list reads it (lists that read touches rather than clicks). */
    static void touch(View view) {
        view = row(view);
        View list = (View) view.getParent();
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        tapAt(list, at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f);
    }

    /** A finger's tap (down, then up) at x, y of view. */
    public static void tapAt(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drags on the screen at x from the height from to the height to, in ten moves, and the screen settles. */
    public static void drag(View screen, float x, float from, float to) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, to, 0));
        AppStart.settle(300);
    }

    /** A frame drawn on the screen, as a phone draws one: a pager's slide ends with it. */
    public static void frame(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Taps the shown text: the nearest view (it or a parent) that listens to clicks gets it. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text shown under root (a window's view). */
    public static void tap(View root, String text) {
        View view = text(root, text);
        assertNotNull("not on screen: " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        press(view);
    }

    /** Taps a control as a user does: it is shown, with a size a finger finds. */
    public static void press(View control) {
        assertTrue("not shown: " + control, control.isShown());
        assertTrue("unsized: " + control + " " + control.getWidth() + "x" + control.getHeight(), control.getWidth() >= 6 && control.getHeight() >= 6);
        control.performClick();
    }

    /** The user looks a category up by name in the Live tab's search and taps it among the results: its page. */
    public static Activity openCategory(MainActivity main, String name) throws Exception {
        main.tabs_rg.getItemView(1).performClick();
        AppStart.settle(500);
        main.findViewById(R.id.ll_search).performClick();
        Activity search = AppStart.next(main);
        EditText keyword = (EditText) search.findViewById(R.id.txt_search);
        // the first search lays out the result tabs frame by frame; the results come with the next one
        keyword.setText(name);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int frame = 0; frame < 20; frame++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("no category found", AppStart.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            GridView cates = (GridView) search.findViewById(R.id.gv_search_cate);
            return cates != null && cates.isShown() && cates.getChildCount() > 0;
        }, 20));
        GridView cates = (GridView) search.findViewById(R.id.gv_search_cate);
        cates.performItemClick(cates.getChildAt(0), 0, cates.getItemIdAtPosition(0));
        return AppStart.next(search);
    }

    /**
     * The community's feed: no tab of this build holds it (BottomTabBarManager makes a YuBaMainFragment only for a "Yuba"
     * tab, and none is listed), so the fragment that tab would hold is put in and shown as the main pager shows a chosen tab.
     */
    static View community(MainActivity main) throws InterruptedException {
        tv.douyu.business.home.yuba.YuBaMainFragment yuba = new tv.douyu.business.home.yuba.YuBaMainFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, yuba).commitNow();
        AppStart.settle(300);
        yuba.setUserVisibleHint(true); // as the main pager does when its tab is chosen
        return yuba.getView();
    }
}
