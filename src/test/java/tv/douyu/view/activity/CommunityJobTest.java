package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.module.rn.DYReactActivity;
import com.evmeto.module.rn.MRnProvider;
import com.evmeto.module.rn.activities.RNUserInfoActivity;
import com.evmeto.yuba.bean.ZoneGallery;
import com.evmeto.yuba.service.LaunchService;
import com.evmeto.yuba.service.YubaService;
import com.evmeto.yuba.views.GalleryImagePreviewActivity;
import com.evmeto.yuba.views.PostReleaseActivity;
import com.evmeto.yuba.widget.wheelview.WheelView;
import com.evtaria.content.display.EmotionSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import air.tv.douyu.comics.R;
import tv.douyu.framework.plugin.PluginDownloadActivity;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community feed shows the server's posts with their comment counts; a tapped post opens its detail; a post
 * an anchor publishes through PostReleaseActivity (which first asks for the anchor's pushes left), with an @ user, a
 * topic found by a keyword and an emoticon, heads the feed showing them; so do a vote, a lucky draw and a long post
 * published through the page's 更多 entries. A comment written on a post shows on it and the feed counts it; the page's
 * group entry lists the groups the poster follows, its 视频 the app's recorder; a poster's space shows his profile (name,
 * sign, place, sign of the zodiac, join date, the groups he follows) and his posts, and a video in it opens the app's video page;
 * from another poster's space the user unfollows and follows her again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityJobTest {

    @Test
    public void feedShowsAPublishedPost() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "anchor_ben", "ben-pass-2");
        View feed = HomeScreens.community(main);
        assertTrue("the server's posts are not in the feed", AppStart.until(() -> HomeScreens.text(feed, "Tonight at eight: the harbour map, live") != null, 15));
        assertNotNull("the row does not count the post's two comments", HomeScreens.text(feed, "评论 2"));
        commentGroupAndVideoEntries(main, feed);

        // a tap on a post opens its detail with its comments
        HomeScreens.text(feed, "Tonight at eight: the harbour map, live").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310)); // a single tap waits out the double-tap time
        Activity post = AppStart.next(main);
        assertTrue("the post's comments are not shown", AppStart.until(() -> HomeScreens.text(post, "Set a reminder") != null, 15));
        AppStart.picture(post, "post-detail");
        post.finish();

        HomeScreens.press(feed.findViewById(R.id.part1));
        Activity release = AppStart.next(main);
        assertTrue(release instanceof PostReleaseActivity);
        EditText input = release.findViewById(R.id.edt_post_release_input);
        input.setText("Harbour map tips, anyone? ");
        HomeScreens.press(input);
        input.setSelection(input.length());
        // the toolbar's @ lists the users the poster follows; the chosen one goes into the text
        HomeScreens.press(release.findViewById(R.id.fl_input_mention));
        Activity mention = AppStart.next(release);
        assertTrue("the users to mention are not listed", AppStart.until(() -> HomeScreens.text(mention, "Anna") != null, 15));
        AppStart.picture(mention, "mention");
        ListView users = HomeScreens.find(mention.getWindow().getDecorView(), ListView.class);
        users.performItemClick(users.getChildAt(0), 0, 0);
        pickedIn(release, mention);
        // the toolbar's #话题 lists the hot topics; the chosen one goes into the text
        HomeScreens.press(release.findViewById(R.id.fl_input_topic));
        Activity topic = AppStart.next(release);
        assertTrue("the hot topics are not listed", AppStart.until(() -> HomeScreens.text(topic, "#Weekly schedule#") != null, 15));
        // a keyword finds the topics named by it
        ((EditText) topic.findViewById(R.id.yv_et_search_input)).setText("harb");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the search waits for the typing to stop
        assertTrue("the search finds no topic", AppStart.until(() -> HomeScreens.text(topic, "Harbour map") != null, 15));
        assertNull("the search lists a topic the keyword does not name", HomeScreens.text(topic, "Weekly schedule"));
        AppStart.picture(topic, "topic-search");
        HomeScreens.tap(topic, "Harbour map");
        pickedIn(release, topic);
        // the toolbar's emoticon entry opens the emoticon panel; a tap puts the emoticon into the text
        HomeScreens.press(release.findViewById(R.id.fl_input_emoji));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue("the emoticon panel is not shown", release.findViewById(R.id.emoticons_pager).isShown());
        GridView emoticons = HomeScreens.find(release.findViewById(R.id.emoticons_pager), GridView.class);
        HomeScreens.press(emoticons.getChildAt(0));
        assertTrue("the text lacks the mention, the topic or the emoticon: " + input.getText(), input.getText().toString().contains("@Anna")
            && input.getText().toString().contains("#Harbour map#") && input.getText().getSpans(0, input.length(), EmotionSpan.class).length == 1);
        AppStart.picture(release, "post-release");
        countsTheText(release, input);
        publish(main, release);
        assertTrue("the published post does not head the feed", AppStart.until(() ->
            HomeScreens.text(HomeScreens.find(feed, android.support.v7.widget.RecyclerView.class).getChildAt(0), "Harbour map tips, anyone?") != null, 15));
        TextView posted = HomeScreens.text(HomeScreens.find(feed, android.support.v7.widget.RecyclerView.class).getChildAt(0), "Harbour map tips, anyone?");
        assertTrue("the post lacks the mention, the topic or the emoticon: " + posted.getText(), posted.getText().toString().contains("@Anna")
            && posted.getText().toString().contains("#Harbour map#") && ((Spanned) posted.getText()).getSpans(0, posted.length(), EmotionSpan.class).length == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the refresh header closes
        feed.setBackgroundColor(android.graphics.Color.WHITE); // drawn over the tab below it
        AppStart.picture(main, "community");

        // a vote through 更多: its editor's subject and options go out with the post, which heads the feed with them
        HomeScreens.press(feed.findViewById(R.id.part1));
        Activity voting = AppStart.next(main);
        ((EditText) voting.findViewById(R.id.edt_post_release_input)).setText("Pick tonight's map");
        AppStart.picture(voting, "post-more"); // the page opens on 更多's entries
        HomeScreens.press(voting.findViewById(R.id.yb_iv_func_vote));
        Activity editor = AppStart.next(voting);
        ((EditText) editor.findViewById(R.id.edt_post_title)).setText("Which map?");
        ViewGroup options = editor.findViewById(R.id.sdk_vote_options_view);
        ((EditText) options.getChildAt(0).findViewById(R.id.edt_vote_post_option)).setText("Harbour");
        ((EditText) options.getChildAt(1).findViewById(R.id.edt_vote_post_option)).setText("Desert");
        AppStart.picture(editor, "vote-editor");
        editsTheOptionsByTheirControls(editor, options);
        HomeScreens.press(editor.findViewById(R.id.bt_right_head));
        pickedIn(voting, editor);
        assertNotNull("the vote is not attached to the post", HomeScreens.text(voting, "Which map?"));
        publish(main, voting);
        assertTrue("the vote post does not head the feed", AppStart.until(() ->
            HomeScreens.text(HomeScreens.find(feed, android.support.v7.widget.RecyclerView.class).getChildAt(0), "Which map?") != null, 15));
        AppStart.picture(main, "community-vote");

        // a lucky draw through 更多 (the anchor's): its prize goes out with the post, which heads the feed
        HomeScreens.press(feed.findViewById(R.id.part1));
        Activity drawing = AppStart.next(main);
        ((EditText) drawing.findViewById(R.id.edt_post_release_input)).setText("Prize night");
        HomeScreens.press(drawing.findViewById(R.id.yb_iv_func_lucky_draw));
        Activity prizes = AppStart.next(drawing);
        HomeScreens.find(prizes.findViewById(R.id.pov_view), EditText.class).setText("Signed poster");
        editsThePrizesByTheirControls(prizes);
        AppStart.picture(prizes, "lucky-draw-editor");
        HomeScreens.press(prizes.findViewById(R.id.bt_right_head));
        pickedIn(drawing, prizes);
        assertNotNull("the lucky draw is not attached to the post", HomeScreens.text(drawing, "发布的抽奖"));
        publish(main, drawing);
        assertTrue("the lucky-draw post does not head the feed", AppStart.until(() ->
            HomeScreens.text(HomeScreens.find(feed, android.support.v7.widget.RecyclerView.class).getChildAt(0), "Prize night") != null, 15));
        AppStart.picture(main, "community-lucky-draw");

        // a long post through 更多: its page publishes the title and the text, and the post heads the feed
        HomeScreens.press(feed.findViewById(R.id.part1));
        Activity posting = AppStart.next(main);
        HomeScreens.press(posting.findViewById(R.id.yb_iv_func_post));
        Activity longPost = AppStart.next(posting);
        ((EditText) longPost.findViewById(R.id.edt_post_title)).setText("Harbour map guide");
        ((EditText) longPost.findViewById(R.id.edt_post_content)).setText("Start at the docks, then take the lighthouse road.");
        AppStart.settle(100);
        // the page's bar on top (back, its title), then the title field, then the content
        View back = longPost.findViewById(R.id.iv_back);
        TextView pageTitle = HomeScreens.text(longPost, "发长文");
        View titleField = longPost.findViewById(R.id.edt_post_title);
        View content = longPost.findViewById(R.id.edt_post_content);
        assertTrue("the back image is unsized", back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        assertEquals("请输入标题", ((EditText) titleField).getHint().toString());
        assertTrue("the page is not ordered bar, title, content", top(back) < top(titleField) && top(pageTitle) + pageTitle.getHeight() <= top(titleField)
            && top(titleField) + titleField.getHeight() <= top(content));
        AppStart.picture(longPost, "long-post");
        publish(main, longPost);
        pickedIn(posting, longPost); // the release page hears of the post and closes
        assertTrue(posting.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the long post does not head the feed", AppStart.until(() ->
            HomeScreens.text(HomeScreens.find(feed, android.support.v7.widget.RecyclerView.class).getChildAt(0), "Harbour map guide") != null, 15));
        AppStart.picture(main, "community-long-post");
    }

    /** The toolbar's counter reads as many characters as the page counts against its 500 (an emoticon by its text). */
    private static void countsTheText(Activity release, EditText input) {
        TextView counter = release.findViewById(R.id.tv_input_word_indicator);
        assertTrue("the counter is not shown", counter.isShown());
        assertEquals("已输入" + input.length() + "/500", counter.getText().toString());
    }

    /**
     * The vote editor by its controls: 添加选项 adds a third option (添加 turns disabled until it is filled), a row's remove
     * control takes that row out, and with two left, removing one more is refused with the code's "at least two".
     */
    private static void editsTheOptionsByTheirControls(Activity editor, ViewGroup options) throws Exception {
        View add = editor.findViewById(R.id.bt_right_head);
        assertTrue("添加 is not enabled with the subject and two options filled", add.isClickable() && !add.isSelected());
        HomeScreens.tap(options, "添加选项");
        AppStart.settle(100);
        assertEquals("no third option", 4, options.getChildCount()); // three options and the add row
        assertTrue("添加 stays enabled with an empty option", !add.isClickable() && add.isSelected());
        AppStart.picture(editor, "vote-editor-added");
        ((EditText) options.getChildAt(2).findViewById(R.id.edt_vote_post_option)).setText("Forest");
        assertTrue("添加 is not enabled with the three options filled", add.isClickable() && !add.isSelected());
        AppStart.picture(editor, "vote-editor-three");
        HomeScreens.press(options.getChildAt(1).findViewById(R.id.iv_vote_post_option_remove));
        AppStart.settle(100);
        assertEquals("the option was not removed", 3, options.getChildCount());
        assertEquals("Forest", ((EditText) options.getChildAt(1).findViewById(R.id.edt_vote_post_option)).getText().toString());
        HomeScreens.press(options.getChildAt(0).findViewById(R.id.iv_vote_post_option_remove));
        AppStart.settle(100);
        assertEquals("a vote was left with one option", 3, options.getChildCount());
        assertEquals(editor.getString(R.string.yuba_post_at_least_two), ShadowToast.getTextOfLatestToast());

        // the type row's wheel, turned one step, makes it a vote of up to two; the end time row's day wheel two days on
        HomeScreens.press(editor.findViewById(R.id.rl_vote_type));
        AppStart.settle(100);
        Dialog type = ShadowDialog.getLatestDialog();
        turn(type.findViewById(R.id.yb_popup_choice), 1);
        VodOpen.picture(type.getWindow().getDecorView(), "vote-type");
        HomeScreens.tap(type.getWindow().getDecorView(), "确定");
        AppStart.settle(100);
        assertEquals("最多选2项", ((TextView) editor.findViewById(R.id.tv_vote_post_type)).getText().toString());
        String end = ((TextView) editor.findViewById(R.id.tv_vote_post_time)).getText().toString();
        HomeScreens.press(editor.findViewById(R.id.rl_vote_post_time));
        AppStart.settle(100);
        Dialog time = ShadowDialog.getLatestDialog();
        turn(HomeScreens.find(time.getWindow().getDecorView(), WheelView.class), 2);
        VodOpen.picture(time.getWindow().getDecorView(), "vote-end-time");
        HomeScreens.tap(time.getWindow().getDecorView(), "确定");
        AppStart.settle(100);
        String chosen = new SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(new Date(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L));
        assertTrue("the end time is not the chosen day: " + end, !end.startsWith(chosen)
            && ((TextView) editor.findViewById(R.id.tv_vote_post_time)).getText().toString().startsWith(chosen));
    }

    /** A finger drags the wheel up by steps of its items (it shows five). */
    private static void turn(View wheel, int steps) {
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        float to = y - steps * wheel.getHeight() / 5f;
        long time = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, to, 0));
    }

    /**
     * The lucky-draw editor by its controls: 添加奖品 adds a second prize, its remove control takes it out, + and − set the
     * count, and the settings rows open their choices.
     */
    private static void editsThePrizesByTheirControls(Activity editor) throws Exception {
        RecyclerView prizes = editor.findViewById(R.id.rv_prize_option);
        HomeScreens.press(editor.findViewById(R.id.ll_prizes_add));
        AppStart.settle(100);
        assertEquals("no second prize", 2, prizes.getChildCount());
        assertTrue("添加 stays enabled with an unnamed prize", editor.findViewById(R.id.bt_right_head).isSelected());
        AppStart.picture(editor, "lucky-draw-two-prizes");
        HomeScreens.press(prizes.getChildAt(1).findViewById(R.id.iv_delete_prize_option));
        AppStart.settle(100);
        assertEquals("the prize was not removed", 1, prizes.getChildCount());
        assertTrue("添加 is not enabled with the prize named", !editor.findViewById(R.id.bt_right_head).isSelected());
        EditText count = prizes.getChildAt(0).findViewById(R.id.etAmount);
        HomeScreens.press(prizes.getChildAt(0).findViewById(R.id.btnIncrease));
        HomeScreens.press(prizes.getChildAt(0).findViewById(R.id.btnIncrease));
        HomeScreens.press(prizes.getChildAt(0).findViewById(R.id.btnDecrease));
        assertEquals("2", count.getText().toString());
        count.setText("99999999999"); // more digits than an int holds: the count stops at a prize's most, 30
        assertEquals("30", count.getText().toString());
        count.setText("2");

        // the settings rows: the fans group is needed, and a like takes part
        HomeScreens.press(editor.findViewById(R.id.tv_post_lottery_fans_limit));
        AppStart.settle(100);
        HomeScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "需要");
        AppStart.settle(100);
        assertEquals("需要", ((TextView) editor.findViewById(R.id.tv_post_lottery_fans_limit)).getText().toString());
        HomeScreens.press(editor.findViewById(R.id.tv_post_lottery_action_limit));
        AppStart.settle(100);
        Dialog actions = ShadowDialog.getLatestDialog();
        VodOpen.picture(actions.getWindow().getDecorView(), "lucky-draw-action");
        ListView choices = actions.findViewById(R.id.lv_dialog_choice);
        choices.performItemClick(HomeScreens.text(choices, "Like"), 1, 1);
        AppStart.settle(100);
        assertEquals("Like", ((TextView) editor.findViewById(R.id.tv_post_lottery_action_limit)).getText().toString());
    }

    /**
     * A comment written on a post shows on it and the feed counts it; the release page's group entry lists the
     * groups the poster follows; its 视频 entry opens the app's recorder (which, as in VideoRecordJobTest, first fetches its plugin);
     * a video in a poster's space opens the app's video page.
     */
    private static void commentGroupAndVideoEntries(MainActivity main, View feed) throws Exception {
        // a comment on the post: the post shows it, and its row in the feed counts it
        Activity post = openPost(main, feed, "Tonight at eight: the harbour map, live");
        HomeScreens.tap(post, "评论");
        Activity comment = AppStart.next(post);
        HomeScreens.find(comment.getWindow().getDecorView(), EditText.class).setText("See you at the lighthouse");
        HomeScreens.tap(comment, "发送");
        assertTrue("the comment was not sent", AppStart.until(comment::isFinishing, 15));
        assertTrue("the post does not show the comment", AppStart.until(() -> HomeScreens.text(post, "See you at the lighthouse") != null, 15));
        AppStart.picture(post, "post-commented");
        replyInThread(post);
        // a comment announced again: the list, emptied for the reload, is told so at once, before the reload comes back
        ListView comments = HomeScreens.find(post.getWindow().getDecorView(), ListView.class);
        int[] counts = new int[2];
        post.sendBroadcast(new Intent(com.evmeto.yuba.util.Const.Action.COMMENT_RESULT).putExtra(com.evmeto.yuba.util.Const.KeyValue.BROADCAST_PARAM_FEED_ID,
            post.getIntent().getStringExtra(com.evmeto.yuba.views.DynamicDetailsActivity.EXTRA_FEED_ID)));
        new android.os.Handler(Looper.getMainLooper()).post(() -> { counts[0] = comments.getCount(); counts[1] = comments.getAdapter().getCount(); });
        assertTrue("the comments were not loaded again", AppStart.until(() -> comments.getAdapter().getCount() > 1, 15));
        assertEquals("the list was not told its comments were cleared", "1 of 1", counts[0] + " of " + counts[1]);
        post.finish();
        AppStart.settle(200);
        assertNotNull("the feed does not count the comment", HomeScreens.text(feed, "评论 3"));

        // the release page's group entry: the groups the poster follows
        HomeScreens.press(feed.findViewById(R.id.part1));
        Activity release = AppStart.next(main);
        HomeScreens.press(release.findViewById(R.id.yb_tv_fans_push_group));
        Activity groups = AppStart.next(release);
        assertTrue("the followed groups are not listed", AppStart.until(() -> HomeScreens.text(groups, "Star Harbour") != null, 15));
        assertNull("a group the poster does not follow is listed", HomeScreens.text(groups, "Night Owls"));
        AppStart.picture(groups, "follow-groups");
        groups.finish();

        // the release page's 视频: the app's recorder, whose plugin the download screen fetches first
        hostServiceRuns();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        HomeScreens.press(release.findViewById(R.id.yb_iv_func_video));
        assertTrue("the recorder was not launched", AppStart.until(() -> started(PluginDownloadActivity.class) != null, 5));
        release.finish();

        // a video in the poster's space opens the app's video page
        Activity again = openPost(main, feed, "Tonight at eight: the harbour map, live");
        HomeScreens.tap(again, "anchor_ben");
        Activity space = AppStart.next(again);
        // the space opens on 资料: the poster's name and sign above it, his place and, further down, the groups he follows
        assertTrue("the poster's place is not shown", AppStart.until(() -> seen(space, "常出没地点：Harbor City"), 15));
        TextView name = space.findViewById(R.id.zone_card_username);
        assertTrue("the poster's name is not shown", "Ben".contentEquals(name.getText()) && name.getGlobalVisibleRect(new Rect()));
        assertTrue("the poster's sign is not shown", seen(space, "Harbour maps and strategy, every night at eight"));
        assertTrue("the poster's sign of the zodiac and join date are not shown", seen(space, "星座：狮子座") && seen(space, "加入时间：2015-07-01"));
        AppStart.picture(space, "space-info");
        followLists(space);
        // his own 粉丝勋章: the app's badge page lists his badge (Dara's room, 3rd of its fans) with its 佩戴
        HomeScreens.tap(space, "粉丝勋章");
        Activity badges = AppStart.next(space);
        assertTrue(badges instanceof MyFansBadgeActivity);
        assertTrue("his badge is not listed", AppStart.until(() -> HomeScreens.text(badges, "粉丝排名：3") != null, 15));
        TextView adorn = badges.findViewById(R.id.bt_adorn_badge);
        assertTrue("the badge's anchor or 佩戴 is not shown whole", HomeScreens.whole(HomeScreens.text(badges, "Dara")) && HomeScreens.whole(adorn)
            && "佩戴".contentEquals(adorn.getText()));
        HomeScreens.press(adorn); // worn: the page's top shows it
        assertTrue("the badge is not worn", AppStart.until(() -> HomeScreens.whole(badges.findViewById(R.id.iv_fans_badge)) && HomeScreens.text(badges, "佩戴中") != null, 15));
        AppStart.picture(badges, "space-fans-badges");
        badges.finish();
        // his edit icon: the app's personal info page; his sign: the app's signature page, told that the community asked
        HomeScreens.press(space.findViewById(R.id.zone_card_edit_icon));
        assertNotNull("the personal info page was not opened", started(RNUserInfoActivity.class));
        HomeScreens.press(space.findViewById(R.id.zone_card_des));
        Intent sign = started(DYReactActivity.class);
        assertTrue("the signature page was not opened with his sign", sign != null && sign.getBundleExtra("REACT_BUNDLE").getBoolean(MRnProvider.IS_FROM_YUBA_KEY)
            && "Harbour maps and strategy, every night at eight".equals(sign.getBundleExtra("REACT_BUNDLE").getString("signature")));
        // a page opened by its module and page from a screen is that page
        com.evmeto.module.rn.helper.DYRnActivityHelper.openRnPage(space, "DYRNPersonalCenter", "BindEmail");
        assertEquals("DYRNPersonalCenter.BindEmail", started(DYReactActivity.class).getBundleExtra("REACT_BUNDLE").getString("screen"));
        // an image of his album, its preview recreated with the app's process (no space opened it there), shows from its intent
        ZoneGallery day = new ZoneGallery();
        day.list = new ArrayList<>();
        day.list.add(new ZoneGallery.ImageList());
        day.list.get(0).src = "http://img.test/a.jpg";
        day.list.get(0).title = "Harbour at dusk";
        ArrayList<ZoneGallery> album = new ArrayList<>();
        album.add(day);
        Activity preview = Robolectric.buildActivity(GalleryImagePreviewActivity.class, new Intent(space, GalleryImagePreviewActivity.class)
            .putExtra(GalleryImagePreviewActivity.EXTRA_DATA, album)).setup().get();
        assertNotNull("the recreated preview does not show the image", HomeScreens.text(preview, "Harbour at dusk"));
        preview.finish();
        dragUp(space);
        assertTrue("the groups the poster follows are not shown", seen(space, "我的鱼吧 1") && seen(space, "Star Harbour"));
        assertNull("a group the poster does not follow is shown", HomeScreens.text(space, "Night Owls"));
        AppStart.picture(space, "space-groups");
        // below them his motorcade: tapped, its page shows its name and members
        dragUp(space);
        assertTrue("the poster's motorcade is not shown", seen(space, "Ben's Crew"));
        AppStart.picture(space, "space-motorcades");
        HomeScreens.tap(space, "Ben's Crew");
        Activity motorcade = AppStart.next(space);
        assertTrue("the motorcade's page lacks its name and members", AppStart.until(() -> seen(motorcade, "Ben's Crew\n成员 2/100"), 15));
        AppStart.picture(motorcade, "space-motorcade");
        motorcade.finish();
        // its 动态: the poster's posts, not others'
        HomeScreens.tap(space, "动态");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        HomeScreens.frame(space); // the page's slide in ends
        assertTrue("the poster's posts are not listed", AppStart.until(() -> seen(space, "New schedule for the week is up"), 15));
        assertTrue("the poster's post is not listed", seen(space, "Tonight at eight: the harbour map, live"));
        assertNull("another's post is listed", HomeScreens.text(space, "Who else stayed up for the finale?"));
        AppStart.picture(space, "space-posts");
        HomeScreens.tap(space, "视频");
        assertTrue("the poster's videos are not listed", AppStart.until(() -> HomeScreens.text(space, "18200次播放") != null, 15));
        AppStart.picture(space, "space-videos");
        HomeScreens.press(space.findViewById(R.id.zone_video_icon));
        Intent[] video = new Intent[1];
        assertTrue("the video page was not opened", AppStart.until(() -> (video[0] = started(DYVodActivity.class)) != null, 5));
        assertEquals("v5001", video[0].getStringExtra("vid"));

        // another poster's space: the sex badge reads her age, and her groups and motorcades end above the 私信/关注 bar
        HomeScreens.text(feed, "Who else stayed up for the finale?").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310));
        Activity hers = AppStart.next(main);
        assertTrue(AppStart.until(() -> HomeScreens.text(hers, "viewer_anna") != null, 15));
        HomeScreens.tap(hers, "viewer_anna");
        Activity other = AppStart.next(hers);
        assertTrue("the poster's profile is not shown", AppStart.until(() -> HomeScreens.text(other, "TA的鱼吧 2") != null
            && "Anna".contentEquals(((TextView) other.findViewById(R.id.zone_card_username)).getText()), 15));
        int age = Period.between(LocalDate.of(1999, 5, 20), LocalDate.now()).getYears(); // Anna's birthday in the data
        assertEquals("the sex badge does not read the poster's age", " " + age, ((TextView) other.findViewById(R.id.zone_card_sex)).getText().toString());
        dragUp(other); // the header goes
        dragUp(other); // the page's list scrolls up to its end
        AppStart.picture(other, "space-other-groups");
        assertTrue("the groups the poster follows are not shown above the 私信/关注 bar", aboveBar(other, "Star Harbour") && aboveBar(other, "Night Owls"));
        assertTrue("her motorcades are not shown above the 私信/关注 bar", aboveBar(other, "Ben's Crew") && aboveBar(other, "Anna's Riders"));
        // he follows her: 已关注 → 确定 unfollows her (关注), and 关注 follows her again
        TextView follow = other.findViewById(R.id.zone_follow_bar_tv);
        assertEquals("已关注", follow.getText().toString());
        HomeScreens.press(other.findViewById(R.id.zone_follow_bar));
        AppStart.settle(100);
        HomeScreens.press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit_send)); // 确定 (the question reads 确定 too)
        assertTrue("unfollowing does not show 关注", AppStart.until(() -> follow.isShown() && "关注".contentEquals(follow.getText()), 15));
        HomeScreens.press(other.findViewById(R.id.zone_follow_bar));
        assertTrue("following does not show 已关注", AppStart.until(() -> follow.isShown() && "已关注".contentEquals(follow.getText()), 15));
        AppStart.picture(other, "space-followed");
    }

    /**
     * A comment's row on the post opens its thread: the comment over its replies; a reply sent is kept (the box empties) and shows under
     * them, and the thread, closed and opened again, lists it.
     */
    private static void replyInThread(Activity post) throws Exception {
        Activity thread = thread(post);
        EditText input = HomeScreens.find(thread.getWindow().getDecorView(), EditText.class);
        input.setText("Front row for me");
        HomeScreens.tap(thread, "发送");
        assertTrue("the reply does not show", AppStart.until(() -> input.length() == 0 && HomeScreens.whole(HomeScreens.text(thread, "Front row for me")), 15));
        thread.finish();
        Activity again = thread(post);
        assertTrue("the thread opened again does not list the reply", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(again, "Front row for me")), 15));
        AppStart.picture(again, "comment-thread");
        again.finish();
    }

    /** The comment's row on the post tapped: its thread, the comment over its replies. */
    private static Activity thread(Activity post) throws Exception {
        View row = HomeScreens.row(HomeScreens.text(post, "Can't wait"));
        ((ListView) row.getParent()).performItemClick(row, ((ListView) row.getParent()).getPositionForView(row), 0);
        Activity thread = AppStart.next(post);
        assertTrue("the thread lacks its comment or its reply", AppStart.until(() -> HomeScreens.whole(HomeScreens.text(thread, "Can't wait"))
            && HomeScreens.whole(HomeScreens.text(thread, "Doors open at half past seven")), 15));
        return thread;
    }

    /** The space's 关注 and 粉丝 counts list those the poster follows and those who follow him. */
    private static void followLists(Activity space) throws Exception {
        HomeScreens.press(space.findViewById(R.id.follow_btn_view));
        Activity followed = AppStart.next(space);
        assertTrue("those he follows are not listed", AppStart.until(() -> HomeScreens.text(followed, "Anna") != null && HomeScreens.text(followed, "Tove") != null, 15));
        AppStart.picture(followed, "space-follows");
        followed.finish();
        HomeScreens.press(space.findViewById(R.id.fans_btn_view));
        Activity fans = AppStart.next(space);
        assertTrue("his fans are not listed", AppStart.until(() -> HomeScreens.text(fans, "Anna") != null, 15));
        assertNull("one who does not follow him is listed", HomeScreens.text(fans, "Tove"));
        AppStart.picture(fans, "space-fans");
        fans.finish();
    }

    /** Where view's top is on the screen. */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /** The text is on the screen (not on a page of a pager beside it). */
    private static boolean seen(Activity activity, String text) {
        TextView shown = HomeScreens.text(activity, text);
        return shown != null && shown.getGlobalVisibleRect(new Rect());
    }

    /** The text is on the screen and ends above the space's 私信/关注 bar. */
    private static boolean aboveBar(Activity space, String text) {
        View bar = space.findViewById(R.id.float_bar);
        return seen(space, text) && bar.isShown() && top(HomeScreens.text(space, text)) + HomeScreens.text(space, text).getHeight() <= top(bar);
    }

    /** A finger drags the screen up by half its height. */
    private static void dragUp(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        HomeScreens.drag(root, root.getWidth() / 2f, root.getHeight() * 0.8f, root.getHeight() * 0.3f);
    }

    /** The post tapped in the feed, its comments shown. */
    private static Activity openPost(MainActivity main, View feed, String text) throws Exception {
        HomeScreens.text(feed, text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310)); // a single tap waits out the double-tap time
        Activity post = AppStart.next(main);
        assertTrue("the post's comments are not shown", AppStart.until(() -> HomeScreens.text(post, "Set a reminder") != null, 15));
        return post;
    }

    /**
     * The system's part in the community's calls to its host: it runs the community's LaunchService, whose binding to
     * the app's YubaService gets that service's binder.
     */
    private static void hostServiceRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent host = new Intent(app, YubaService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(host, new ComponentName(app, YubaService.class),
            Robolectric.buildService(YubaService.class, host).create().get().onBind(host));
        Robolectric.buildService(LaunchService.class).create();
        AppStart.settle(100);
    }

    /** The page of type the app (the community's host, which has no screen of its own) started, or null. */
    private static Intent started(Class<? extends Activity> type) {
        for (Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); intent != null;
             intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The picker page's choice comes back to the page that opened it, as the system hands a result back. */
    static void pickedIn(Activity page, Activity picker) throws Exception {
        AppStart.settle(100);
        assertTrue("the choice did not close the page", picker.isFinishing());
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.settle(100);
    }

    /** Publishes the page's post (the device gives its position fix, which the page asks for first) and comes back to the feed. */
    static void publish(MainActivity main, Activity release) throws Exception {
        release.findViewById(R.id.bt_right_head).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        AppStart.settle(200);
        shadowOf((LocationManager) release.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        assertTrue("publishing did not end", AppStart.until(release::isFinishing, 15));
        AppLogin.backTo(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the feed reloads a second after the post
    }
}
