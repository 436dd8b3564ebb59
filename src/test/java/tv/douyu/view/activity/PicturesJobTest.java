package tv.douyu.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

import air.tv.douyu.comics.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures: a picture of the phone's gallery, picked with the post editor's 图片, goes to
 * the image server that wb/v3/image/preRequest names and shows in the published post at the head of the feed; the
 * poster's 动态 then offers 全部图片, whose album (useralbum) shows it, large with its 赞 (like/post) kept when tapped; a
 * picture picked for the space's cover goes up (images/uploadBg) and becomes its background; the post's picture, a JPEG,
 * shows on his own room's Anchor tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesJobTest {

    private static final int TEAL = Color.rgb(0, 150, 136);

    @Test
    public void aPictureShowsInThePostTheAlbumAndTheCover() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "anchor_ben", "ben-pass-2");
        galleryHoldsATealPicture();
        View feed = HomeScreens.community(main);

        HomeScreens.press(feed.findViewById(R.id.part1));
        Activity release = AppStart.next(main);
        ((EditText) release.findViewById(R.id.edt_post_release_input)).setText("The harbour at dawn");
        HomeScreens.press(release.findViewById(R.id.fl_input_image));
        Activity picker = AppStart.next(release);
        GridView grid = picker.findViewById(R.id.yb_grid_picker);
        assertTrue("the gallery's picture is not offered", AppStart.until(() -> grid.getChildCount() == 2, 15)); // the camera, the picture
        HomeScreens.press(HomeScreens.find(grid.getChildAt(1), CheckBox.class));
        AppStart.settle(100);
        AppStart.picture(picker, "picture-picker");
        HomeScreens.press(picker.findViewById(R.id.yb_tv_picker_complete));
        CommunityJobTest.pickedIn(release, picker);
        assertTrue("the picked picture is not in the editor", AppStart.until(() -> teal(release.findViewById(R.id.gv_post_release_img)) != null, 15));
        AppStart.picture(release, "picture-release");
        CommunityJobTest.publish(main, release);
        RecyclerView posts = HomeScreens.find(feed, RecyclerView.class);
        assertTrue("the post with the picture does not head the feed", AppStart.until(() ->
            HomeScreens.text(posts.getChildAt(0), "The harbour at dawn") != null && teal(posts.getChildAt(0)) != null, 15));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the refresh header closes
        feed.setBackgroundColor(Color.WHITE); // drawn over the tab below it
        AppStart.picture(main, "picture-post");

        // the poster's space: his 动态 offers 全部图片, the album of his posts' pictures
        HomeScreens.tap(posts.getChildAt(0), "Ben");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310)); // a single tap waits out the double-tap time
        Activity space = AppStart.next(main);
        assertTrue("the space did not open", AppStart.until(() -> HomeScreens.text(space, "动态") != null, 15));
        HomeScreens.tap(space, "动态");
        HomeScreens.frame(space); // the page's slide in ends
        View album = space.findViewById(R.id.change_page);
        assertTrue("the space does not offer 全部图片", AppStart.until(album::isShown, 15));
        HomeScreens.press(album);
        assertTrue("the album does not show the picture", AppStart.until(() -> HomeScreens.text(space, "全部图片") != null && teal(space.getWindow().getDecorView()) != null, 15));
        AppStart.picture(space, "picture-album");
        // the album's picture opens large under its post's text; its 赞 (like/post) is kept
        HomeScreens.press(teal(space.getWindow().getDecorView()));
        Activity preview = AppStart.next(space);
        HomeScreens.press(preview.findViewById(R.id.zone_gallery_like_bar));
        AppStart.settle(1000); // a like the server refuses is taken back
        TextView likes = preview.findViewById(R.id.zone_gallery_like_text);
        assertTrue("the like is not kept", HomeScreens.whole(likes) && "1".contentEquals(likes.getText()) && HomeScreens.text(preview, "The harbour at dawn") != null);
        assertTrue("the picture is not shown large", teal(preview.findViewById(R.id.hack_viewpager_show_big_pic)) != null);
        AppStart.picture(preview, "picture-preview");
        preview.finish();

        // his cover: a picture of the gallery (相册), cropped, goes up (images/uploadBg) and becomes the space's background
        HomeScreens.press(space.findViewById(R.id.iv_topic_detail_bg));
        AppStart.settle(100);
        ListView choices = HomeScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        choices.performItemClick(HomeScreens.text(choices, "从相册选择"), 1, 1);
        Activity covers = AppStart.next(space);
        GridView pictures = covers.findViewById(R.id.yb_grid_picker);
        assertTrue("the gallery's picture is not offered for the cover", AppStart.until(() -> pictures.getChildCount() == 1, 15));
        HomeScreens.press(pictures.getChildAt(0));
        Activity crop = AppStart.next(covers);
        HomeScreens.tap(crop, "完成");
        CommunityJobTest.pickedIn(covers, crop);
        CommunityJobTest.pickedIn(space, covers);
        assertTrue("the cover is not the picture", AppStart.until(() -> teal(space.findViewById(R.id.iv_topic_detail_bg)) != null, 15));
        AppStart.picture(space, "picture-cover");

        // his own room's Anchor (主播) tab: the post's picture, a JPEG loaded at the post's size (Fresco's JpegTranscoder)
        HomeScreens.press(space.findViewById(R.id.zone_living_icon));
        Activity room = AppStart.next(space);
        RoomScreens.anchorCard(room);
        RecyclerView roomPosts = room.findViewById(com.evmeto.yuba.R.id.ls_dynamic);
        assertTrue("his room's Anchor tab does not show the picture", AppStart.until(() -> {
            roomPosts.scrollBy(0, HomeScreens.whole(teal(roomPosts)) ? 0 : roomPosts.getHeight() / 4); // the user scrolls down to it
            return HomeScreens.whole(teal(roomPosts));
        }, 20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the picture's fade-in ends
        AppStart.picture(room, "picture-anchor-tab");
    }

    /** The phone's gallery (its media store) holds one picture, a teal PNG, and the app may read it. */
    private static void galleryHoldsATealPicture() throws Exception {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "harbour.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        image.put(MediaStore.Images.Media.WIDTH, 320);
        image.put(MediaStore.Images.Media.HEIGHT, 240);
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(TEAL);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        image.put(MediaStore.Images.Media.SIZE, png.size());
        ContentResolver store = RuntimeEnvironment.getApplication().getContentResolver();
        try (OutputStream out = store.openOutputStream(store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image))) {
            png.writeTo(out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A picture under root drawn teal in its middle, or null. */
    private static View teal(View root) {
        if (root instanceof ImageView && root.isShown() && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(drawn));
            int middle = drawn.getPixel(root.getWidth() / 2, root.getHeight() / 2);
            return Math.abs(Color.red(middle) - Color.red(TEAL)) + Math.abs(Color.green(middle) - Color.green(TEAL))
                + Math.abs(Color.blue(middle) - Color.blue(TEAL)) < 24 ? root : null;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (teal(((ViewGroup) root).getChildAt(i)) != null) {
                return teal(((ViewGroup) root).getChildAt(i));
            }
        }
        return null;
    }
}
