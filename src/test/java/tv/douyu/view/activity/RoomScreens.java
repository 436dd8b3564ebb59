package tv.douyu.view.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamedor.easyapp.chatview.ChatBuilder;
import com.quamedor.easyapp.chatview.element.TextElement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.ChatRecycleViewAdapter;
import tv.douyu.nf.fragment.HomeRecoFragment;

/** What the room jobs' tests do: open a room from the Live tab, find shown texts, read the room's chat list. */
final class RoomScreens {

    private RoomScreens() {
    }

    /** The Live tab, then a tap on the room that shows name there: returns the room's screen. */
    static Activity open(MainActivity main, String name) {
        main.tabs_rg.getItemView(1).performClick();
        try {
            AppStart.until(() -> HomeScreens.text(main, name) != null, 10);
            // the user scrolls the Live tab's list down to the room
            RecyclerView list = HomeScreens.find(HomeScreens.fragment(main, HomeRecoFragment.class).getView(), RecyclerView.class);
            for (int i = 0; HomeScreens.text(main, name) == null && i < 20; i++) {
                list.scrollBy(0, list.getHeight() / 2 + 1);
                AppStart.settle(200);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        HomeScreens.tap(main, name);
        return AppStart.next(main);
    }

    /** The shown TextView under root whose text contains text, or null. */
    static TextView text(View root, String text) {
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

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown text: the nearest view (it or a parent) that listens to clicks gets it. */
    static void tap(Activity activity, String text) {
        View view = text(activity, text);
        if (view == null) {
            throw new AssertionError("not on screen: " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first view of type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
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

    /** The rows of the room's chat list, each as the text its ChatView draws. */
    static List<String> chatRows(Activity activity) {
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
