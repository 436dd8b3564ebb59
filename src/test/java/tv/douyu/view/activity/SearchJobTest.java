package tv.douyu.view.activity;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import air.tv.douyu.comics.R;
import com.evmeto.module.search.view.HeaderGridView;
import com.evmeto.module.search.view.activity.SearchActivity;
import com.evmeto.module.search.view.fragment.search.MixSearchFragment;
import com.evmeto.module.search.view.fragment.search.MixSearchLiveFragment;
import com.evmeto.module.search.view.fragment.search.MixSearchVideoFragment;
import com.zhy.http.okhttp.OkHttpUtils;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search screen: an empty keyword gets the code's prompt; a keyword lists the matching rooms; a tap opens one; a keyword with videos shows them above the rooms, and a tap opens one; a retry after an offline search searches its keyword. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobTest {

    @Test
    public void searchListsTheMatchingRooms() throws Exception {
        MainActivity main = AppStart.toMain();
        HomeScreens.press(main.tabs_rg.getItemView(1));
        AppStart.settle(500);
        HomeScreens.press(main.findViewById(R.id.ll_search));
        Activity search = AppStart.next(main);
        assertTrue(search instanceof SearchActivity);
        EditText keyword = (EditText) search.findViewById(R.id.txt_search);

        keyword.setText("");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        // the first search of the session: its room shows on screen at the top of the results, no blank band of the header above it
        keyword.setText("jazz");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the server answers before the results screen draws its first frame
        assertTrue("no answer to the search", answered("Elem2ndsearch/getMix", 20));
        assertTrue("the result is not on screen", AppStart.until(() -> onScreen(search, "Jazz on air"), 20));
        AppStart.picture(search, "search");

        // a tap on a room of the results (the grid's item click) opens the room
        HeaderGridView results = HomeScreens.find(search.getWindow().getDecorView(), HeaderGridView.class);
        int position = results.getPositionForView(HomeScreens.text(search, "Jazz on air"));
        results.performItemClick(results.getChildAt(position - results.getFirstVisiblePosition()), position, results.getItemIdAtPosition(position));
        Activity room = AppStart.next(search);
        assertTrue(room instanceof AudioPlayerActivity);
        assertEquals("1008", room.getIntent().getStringExtra("roomId"));

        // a word with two videos and a room: the videos' titles (two cells of a two-column grid) and the rooms section show on screen
        keyword.setText("night");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("no answer to the search", answered("Elem2ndsearch/getMix", 20));
        assertTrue("the videos are not on screen", AppStart.until(() -> onScreen(search, "Night racing: best overtakes") && onScreen(search, "Late night radio highlights"), 20));
        // the covers come, then fade in (Fresco's 300 ms) from their first draw
        AppStart.settle(1000);
        AppStart.picture(search, "search-videos");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppStart.picture(search, "search-videos");
        android.view.View roomName = HomeScreens.text(search, "Night racing league");
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("the rooms are not on screen", onScreen(search, search.findViewById(R.id.fl_live_title_bar))
                && roomName != null && roomName.getGlobalVisibleRect(shown) && shown.height() == roomName.getHeight());

        // a finger's tap on a video's title (the video grid's item click) opens the video's page
        HomeScreens.touch(HomeScreens.text(search.findViewById(R.id.video_grid_view), "Late night radio highlights"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity video = AppStart.next(search);
        assertTrue(video instanceof tv.douyu.vod.DYVodActivity);
        assertEquals("v5006", video.getIntent().getStringExtra("vid"));

        // back on the results, the video tab (its word on the tab strip) lists the videos two a row, both titles whole on screen
        video.finish();
        HomeScreens.tap(search, "视频");
        android.view.View tab = shownTab(search, MixSearchVideoFragment.class);
        assertTrue("the video tab's titles are not on screen", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(tab, "Night racing: best overtakes"))
                && HomeScreens.whole(HomeScreens.text(tab, "Late night radio highlights")), 20));
        assertEquals("the videos are not two a row", ((android.view.View) HomeScreens.text(tab, "Night racing").getParent()).getTop(),
                ((android.view.View) HomeScreens.text(tab, "Late night radio").getParent()).getTop());
        // the sort words in one row, the first row of videos right below them (no blank band)
        android.widget.TextView sort = HomeScreens.text(tab, "最多收藏");
        android.view.ViewGroup grid = (android.view.ViewGroup) tab.findViewById(R.id.gridview_result);
        android.graphics.Rect words = new android.graphics.Rect();
        android.graphics.Rect cell = new android.graphics.Rect();
        assertTrue("the sort words are not in a row on screen", HomeScreens.whole(sort) && HomeScreens.whole(HomeScreens.text(tab, "相关")) && HomeScreens.whole(HomeScreens.text(tab, "最热"))
                && HomeScreens.whole(HomeScreens.text(tab, "最新")) && HomeScreens.text(tab, "相关").getTop() == sort.getTop());
        sort.getGlobalVisibleRect(words);
        grid.getChildAt(0).getGlobalVisibleRect(cell);
        assertTrue("a blank band above the videos: words " + words + ", first cell " + cell, cell.top >= words.bottom && cell.top - words.bottom <= 20);
        AppStart.settle(1000);
        AppStart.picture(search, "search-video-tab");

        // a tap on 最多收藏: the most collected video (Late night radio, 8) comes before Night racing (4)
        HomeScreens.press(sort);
        assertTrue("the videos are not sorted by collections", AppStart.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return HomeScreens.text(grid.getChildAt(0), "Late night radio highlights") != null && HomeScreens.whole(HomeScreens.text(tab, "Night racing"));
        }, 20));
        assertEquals("the selected sort word is not told apart", tab.getResources().getColor(R.color.fc_09), sort.getCurrentTextColor());
        AppStart.settle(1000);
        AppStart.picture(search, "search-video-sort");

        // a sort whose request the server answers with an error: the error view and its retry show
        LocalServer.Handler videoRoute = ReflectionHelpers.<Map<String, LocalServer.Handler>>getField(LocalServer.get(), "routes").get("/live/elem2ndsearch/getvideo");
        LocalServer.get().route("/live/Elem2ndsearch/getVideo", r -> LocalServer.error(1, "busy"));
        HomeScreens.press(HomeScreens.text(tab, "最新"));
        assertTrue("the error view is not shown", AppStart.until(() -> tab.findViewById(R.id.buttonError).isShown(), 20));
        AppStart.picture(search, "search-video-error");
        LocalServer.get().route("/live/Elem2ndsearch/getVideo", videoRoute);
        HomeScreens.press(tab.findViewById(R.id.buttonError));
        assertTrue("the retry does not list the videos", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(tab, "Night racing")), 20));

        // the live tab lists the rooms found
        HomeScreens.tap(search, "直播");
        android.view.View liveTab = shownTab(search, MixSearchLiveFragment.class);
        assertTrue("the live tab's room is not on screen", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(liveTab, "Night racing league")), 20));
        AppStart.picture(search, "search-live-tab");

        // a word two rooms hold (Evening strategy cup, Night racing league) and a category's name (Racing): the category's
        // cell shows its name; on the live tab the two rooms stand side by side
        keyword.setText("ing");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("no answer to the search", answered("Elem2ndsearch/getMix", 20));
        android.view.View all = shownTab(search, com.evmeto.module.search.view.fragment.search.MixSearchAllFragment.class);
        assertTrue("the category's name is not on screen", AppStart.until(() -> {
            android.view.View cates = all.findViewById(R.id.gv_search_cate);
            return cates != null && HomeScreens.whole(HomeScreens.text(cates, "Racing"));
        }, 20));
        AppStart.settle(1000);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppStart.picture(search, "search-category");
        HomeScreens.tap(search, "直播");
        android.view.View rooms = shownTab(search, MixSearchLiveFragment.class);
        assertTrue("the live tab's rooms are not on screen", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(rooms, "Evening strategy cup"))
                && HomeScreens.whole(HomeScreens.text(rooms, "Night racing league")), 20));
        android.view.View first = HomeScreens.row(HomeScreens.text(rooms, "Evening strategy cup"));
        android.view.View second = HomeScreens.row(HomeScreens.text(rooms, "Night racing league"));
        assertTrue("the rooms are not side by side", first.getTop() == second.getTop() && first.getRight() <= second.getLeft());
        AppStart.settle(1000);
        AppStart.picture(search, "search-live-rooms");

        // a word searched while the phone is offline: the error view; back online, its retry searches that word
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) search.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        keyword.setText("jazz");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        android.view.View retry = ReflectionHelpers.getField(HomeScreens.fragment((android.support.v4.app.FragmentActivity) search, MixSearchFragment.class), "errorButton");
        assertTrue("the offline search shows no retry", retry.isShown());
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(wifi);
        retry.performClick();
        assertTrue("the retry does not search the word typed offline", AppStart.until(() -> onScreen(search, "Jazz on air"), 20));
        searchIntroHotWords(main, search);
    }

    /**
     * Before a keyword, the search screen's intro lists today's hot words (the words searched, then the most viewed rooms'
     * names, a room's name searched in lower case once); the Live tab's search word turns through them and is the search's
     * hint. A tap on a hot word searches it.
     */
    private static void searchIntroHotWords(MainActivity main, Activity search) throws Exception {
        EditText keyword = (EditText) search.findViewById(R.id.txt_search);
        keyword.setText("acoustic covers");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("no answer to the search", answered("Elem2ndsearch/getMix", 20));
        search.finish();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        android.widget.TextView word = (android.widget.TextView) main.findViewById(R.id.tv_search_word);
        assertTrue("the Live tab has no search word", word.isShown() && word.getText().length() > 0);
        HomeScreens.press(main.findViewById(R.id.ll_search));
        Activity intro = AppStart.next(main);
        assertEquals(word.getText().toString(), ((EditText) intro.findViewById(R.id.txt_search)).getHint().toString());
        android.view.View hot = intro.findViewById(R.id.tagview_hot_search);
        assertTrue("no hot words", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(intro, "今日热搜")) && HomeScreens.whole(HomeScreens.text(hot, "jazz"))
                && HomeScreens.whole(HomeScreens.text(hot, "night")) && HomeScreens.whole(HomeScreens.text(hot, "Evening strategy cup")), 20));
        int acoustic = 0;
        for (int i = 0; i < ((android.view.ViewGroup) hot).getChildCount(); i++) {
            acoustic += "acoustic covers".equalsIgnoreCase(((android.widget.TextView) ((android.view.ViewGroup) hot).getChildAt(i)).getText().toString()) ? 1 : 0;
        }
        assertEquals("a hot word twice", 1, acoustic);
        AppStart.picture(intro, "search-hot-words");
        HomeScreens.tap(hot, "jazz");
        assertTrue("the hot word's rooms are not on screen", AppStart.until(() -> onScreen(intro, "Jazz on air"), 20));
        assertEquals("jazz", ((EditText) intro.findViewById(R.id.txt_search)).getText().toString());
        AppStart.picture(intro, "search-hot-word-results");
    }

    /** The results' tab of the fragment type, once shown (a frame drawn: the pager's slide ends). */
    private static android.view.View shownTab(Activity search, Class<?> type) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        HomeScreens.frame(search);
        android.view.View tab = null;
        for (android.support.v4.app.Fragment page : HomeScreens.fragment((android.support.v4.app.FragmentActivity) search, MixSearchFragment.class).getChildFragmentManager().getFragments()) {
            tab = type.isInstance(page) ? page.getView() : tab;
        }
        return tab;
    }

    /** Whether no request to path is left queued or running, its answer handed to the main looper; the looper is not run meanwhile. */
    private static boolean answered(String path, int seconds) throws InterruptedException {
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            boolean pending = false;
            for (okhttp3.Call call : calls.queuedCalls()) {
                pending |= call.request().url().toString().contains(path);
            }
            for (okhttp3.Call call : calls.runningCalls()) {
                pending |= call.request().url().toString().contains(path);
            }
            if (!pending) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The text is shown whole on the screen, in its upper three quarters. */
    private static boolean onScreen(Activity search, String text) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return onScreen(search, HomeScreens.text(search, text));
    }

    /** The view is shown whole on the screen, in its upper three quarters. */
    private static boolean onScreen(Activity search, android.view.View shown) {
        android.graphics.Rect rect = new android.graphics.Rect();
        int height = search.getWindow().getDecorView().getHeight();
        return shown != null && shown.getGlobalVisibleRect(rect) && rect.height() == shown.getHeight() && rect.bottom < height * 3 / 4;
    }
}
