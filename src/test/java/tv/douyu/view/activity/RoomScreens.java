package tv.douyu.view.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.player.PlayerView;
import com.evmeto.player.widget.VideoView2;
import com.quamedor.easyapp.chatview.ChatBuilder;
import com.quamedor.easyapp.chatview.element.DrawableElement;
import com.quamedor.easyapp.chatview.element.NetworkBitmapElement;
import com.quamedor.easyapp.chatview.element.TextElement;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ChatRecycleViewAdapter;
import tv.douyu.nf.fragment.HomeRecoFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the room jobs' tests do: open a room from the Live tab, find shown texts, read the room's chat list. */
public final class RoomScreens {

    private RoomScreens() {
    }

    /** The Live tab, then a tap on the room that shows name there: returns the room's screen. */
    public static Activity open(MainActivity main, String name) {
        main.tabs_rg.getItemView(1).performClick();
        RecyclerView list;
        try {
            AppStart.until(() -> HomeScreens.text(main, name) != null, 10);
            // the user scrolls the Live tab's list down to the room (the tab's search word may read a room's name too)
            list = HomeScreens.find(HomeScreens.fragment(main, HomeRecoFragment.class).getView(), RecyclerView.class);
            for (int i = 0; HomeScreens.text(list, name) == null && i < 20; i++) {
                list.scrollBy(0, list.getHeight() / 2 + 1);
                AppStart.settle(200);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        HomeScreens.tap(list, name);
        return AppStart.next(main);
    }

    /**
     * The room's Anchor tab, once its card (its list's first row: the anchor, the room, the follow control) shows the
     * anchor's name and the tab's slide ended: the card.
     */
    static View anchorCard(Activity room) throws InterruptedException {
        HomeScreens.tap(room, "Anchor");
        assertTrue("no anchor tab", AppStart.until(() -> {
            RecyclerView list = room.findViewById(com.evmeto.yuba.R.id.ls_dynamic);
            return list != null && list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(air.tv.douyu.comics.R.id.tv_nickname)).length() > 0;
        }, 20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        HomeScreens.frame(room); // the tab's slide ends with a frame
        return ((RecyclerView) room.findViewById(com.evmeto.yuba.R.id.ls_dynamic)).getChildAt(0);
    }

    /** The room's window gives its video view a surface (as a phone's hardware-drawn window does); returns the view. */
    static VideoView2 surface(Activity room) {
        VideoView2 video = HomeScreens.find(room.getWindow().getDecorView(), PlayerView.class).getVideoView();
        video.onSurfaceTextureAvailable(new SurfaceTexture(false), video.getWidth(), video.getHeight());
        return video;
    }

    /** The phone turns the room as it asked (landscape or portrait); the room and its views take the turn themselves (manifest configChanges). */
    public static void turn(Activity room) {
        boolean landscape = room.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        room.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        room.getWindow().getDecorView().dispatchConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    }

    /** The rows of the room's chat list, each as the text its ChatView draws. */
    public static List<String> chatRows(Activity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = chatList(activity.getWindow().getDecorView());
        if (list != null) {
            ChatRecycleViewAdapter adapter = (ChatRecycleViewAdapter) list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                rows.add(drawnText((ChatBuilder) adapter.getItem(i)));
            }
        }
        return rows;
    }

    /** The images that the chat row drawing text draws: an icon's url, a picture's (an emoticon's) bitmap. */
    public static List<Object> chatImages(Activity activity, String text) {
        List<Object> images = new ArrayList<>();
        ChatRecycleViewAdapter adapter = (ChatRecycleViewAdapter) chatList(activity.getWindow().getDecorView()).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ChatBuilder row = (ChatBuilder) adapter.getItem(i);
            if (drawnText(row).equals(text)) {
                for (Object element : (List<?>) ReflectionHelpers.getField(row, "elements")) {
                    if (element instanceof NetworkBitmapElement) {
                        images.add(ReflectionHelpers.getField(element, "url"));
                    } else if (element instanceof DrawableElement && ReflectionHelpers.getField(element, "drawable") instanceof BitmapDrawable) {
                        images.add(((BitmapDrawable) ReflectionHelpers.getField(element, "drawable")).getBitmap());
                    }
                }
            }
        }
        return images;
    }

    private static RecyclerView chatList(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof ChatRecycleViewAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = chatList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text elements of a chat row, in the order it draws them. */
    private static String drawnText(ChatBuilder row) {
        StringBuilder text = new StringBuilder();
        try {
            Field elements = ChatBuilder.class.getDeclaredField("elements");
            elements.setAccessible(true);
            Field elementText = TextElement.class.getDeclaredField("text");
            elementText.setAccessible(true);
            for (Object element : (List<?>) elements.get(row)) {
                if (element instanceof TextElement) {
                    text.append(elementText.get(element));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return text.toString();
    }
}
