package tv.douyu.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.evmeto.message.motorcade.widget.MCCaptainCallDialog;
import com.evmeto.module.user.login.LoginDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.view.dialog.AnchorInfoDialog;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user taps the room's chat button, types a message in the input it opens and taps send: logged out, the
 * chat button asks for the login; logged in, an empty text is not sent, and a text goes to the danmaku server
 * and comes back into the room's chat list under the user's name, in the vertical (one without a lottery) and the audio
 * room, whose opened input row stands at the bottom, and in the standard room from its full-screen (landscape) input; an
 * emoticon tapped in the vertical room's face panel comes back drawn as its picture. The user, captain of a motorcade,
 * taps the tribe entrance in the vertical and the audio room: her motorcade's captain call opens; there the anchor's
 * avatar opens the anchor's card, with the anchor's level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatOutJobTest {

    @Test
    public void aTypedMessageComesBackIntoTheChatList() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity guest = RoomScreens.open(main, "Acoustic covers");
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));
        HomeScreens.press(guest.findViewById(R.id.chat_control_widget));
        assertEquals(LoginDialogActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        guest.finish();

        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        Activity standard = RoomScreens.open(main, "Evening strategy cup");
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));
        standard.findViewById(R.id.lp_layer_portrait_control_btn_full).performClick();
        RoomScreens.turn(standard);
        AppStart.settle(300);
        send(standard, "Anna in full screen");
        assertTrue("the message did not come back", AppStart.until(() -> RoomScreens.chatRows(standard).contains("Anna: Anna in full screen"), 20));
        // back from full screen: the chat tab shows it
        HomeScreens.find(standard.getWindow().getDecorView(), LPLandscapeControlLayer.class).findViewById(R.id.back_view).performClick();
        RoomScreens.turn(standard);
        AppStart.settle(500);
        AppStart.picture(standard, "chat-out-standard");

        Activity vertical = RoomScreens.open(main, "City street food");
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));
        tribeEntrance(vertical, "tribe-entrance-vertical");
        anchorCard(vertical, "LV3", "还需24经验达到下一级");
        chat(vertical, " ");
        comesBack(vertical, "Hi from Anna", "chat-out-vertical");
        assertFalse("an empty text was sent", RoomScreens.chatRows(vertical).contains("Anna:  "));
        // the face button opens the emoticon panel's pages; a tapped emoticon goes into the input as its code, and sent,
        // it comes back into the chat list drawn as its picture
        HomeScreens.press(vertical.findViewById(R.id.chat_control_widget));
        AppStart.settle(300);
        clearOfInput(vertical, R.id.energyViewTipWidget, R.id.light520TipWidget, R.id.tv_contribute_rank);
        HomeScreens.press(vertical.findViewById(R.id.image_face));
        ViewPager faces = (ViewPager) vertical.findViewById(R.id.face_viewpager);
        assertTrue("the emoticon panel shows no pages", AppStart.until(() -> faces.isShown() && faces.getAdapter().getCount() > 0, 5));
        View face = HomeScreens.find(faces, GridView.class).getChildAt(0);
        String code = ((TextView) face.findViewById(R.id.face_text)).getText().toString();
        HomeScreens.touch(face);
        AppStart.settle(1000);
        // the list's click after the tap; the faces' pictures fade in from a first frame drawn
        HomeScreens.frame(vertical);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppStart.picture(vertical, "emoticon-panel");
        assertTrue(code, code.matches("\\[emot:dy10[1-6]]"));
        assertEquals(code, ((EditText) vertical.findViewById(R.id.input_sms)).getText().toString());
        HomeScreens.press(vertical.findViewById(R.id.btn_send));
        int colour = BitmapFactory.decodeStream(vertical.getAssets().open("face/0/" + code.substring(6, 11))).getPixel(0, 0);
        assertTrue("the emoticon is not drawn in the chat list", AppStart.until(() -> RoomScreens.chatImages(vertical, "Anna: ").stream()
            .anyMatch(image -> image instanceof Bitmap && ((Bitmap) image).getPixel(0, 0) == colour), 20));
        AppStart.picture(vertical, "emoticon-sent");
        // The colour danmaku: the gift panel's prop tab lists the user's props, the colour card among them
        vertical.findViewById(R.id.gift_control_layout).performClick();
        AppStart.settle(500);
        HomeScreens.press(vertical.findViewById(R.id.label_prop));
        assertTrue("the props are not listed", AppStart.until(() -> HomeScreens.text(vertical, "Colour danmaku card") != null, 10));
        AppStart.picture(vertical, "colour-prop");
        View input = vertical.findViewById(R.id.faceEditWidget);
        assertTrue("the input is open", !input.isShown());
        // choosing the colour card opens the input for its danmaku
        ((View) HomeScreens.text(vertical, "Colour danmaku card").getParent().getParent()).performClick();
        vertical.findViewById(R.id.send_prop).performClick();
        assertTrue("the colour card did not open the input", AppStart.until(input::isShown, 5));
        View field = vertical.findViewById(R.id.input_sms);
        int[] at = new int[2];
        field.getLocationOnScreen(at);
        assertTrue("the input field is below the screen", field.isShown() && at[1] + field.getHeight() <= vertical.getWindow().getDecorView().getHeight());
        AppStart.picture(vertical, "colour-card-input");
        // the bag changes on the server (a card used): the prop tab opened again shows its new count
        JSONObject bag = ((JSONObject) ReflectionHelpers.getStaticField(Class.forName("localserver.RoomPlayArea"), "data")).getJSONObject("props").getJSONObject("3001");
        bag.getJSONArray("propList").getJSONObject(0).put("count", "2");
        vertical.findViewById(R.id.gift_control_layout).performClick();
        AppStart.settle(500);
        HomeScreens.press(vertical.findViewById(R.id.label_prop));
        assertTrue("the prop tab did not take the bag's new answer", AppStart.until(() -> "2".contentEquals(((TextView) ((View) HomeScreens.text(vertical,
                "Colour danmaku card").getParent()).findViewById(R.id.prop_num)).getText()), 10));
        Activity audio = RoomScreens.open(main, "Late talk radio");
        tribeEntrance(audio, "tribe-entrance-audio");
        anchorCard(audio, "LV2", "还需5经验达到下一级");
        comesBack(audio, "Anna on the radio", "chat-out-audio");
        HomeScreens.press(audio.findViewById(R.id.chat_control_widget));
        AppStart.settle(300);
        clearOfInput(audio, R.id.EnergyTaskTipViewWidget, R.id.light520TipWidget, R.id.tv_contribute_rank);
    }

    private static void comesBack(Activity room, String text, String picture) throws Exception {
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));
        chat(room, text);
        assertTrue("the message did not come back", AppStart.until(() -> RoomScreens.chatRows(room).contains("Anna: " + text), 20));
        AppStart.settle(300);
        AppStart.picture(room, picture);
    }

    /** The open input row stands at the bottom, where the bar stood, clear of the room's tips and its ranking; the bottom bar hides with it. */
    private static void clearOfInput(Activity room, int... controls) {
        Rect row = new Rect();
        Rect control = new Rect();
        assertTrue(((View) room.findViewById(R.id.input_sms).getParent()).getGlobalVisibleRect(row));
        assertEquals("the input row is not at the bottom", room.getWindow().getDecorView().getHeight(), row.bottom);
        for (int id : controls) {
            assertFalse("a control lies over the input row", room.findViewById(id).getGlobalVisibleRect(control) && Rect.intersects(row, control));
        }
        assertFalse("the bottom bar shows with the input", ((View) room.findViewById(R.id.gift_control_layout).getParent()).isShown());
    }

    /** Anna, captain of a motorcade, sees the room's tribe entrance; a finger's tap on it opens her motorcade's captain call. */
    private static void tribeEntrance(Activity room, String picture) throws Exception {
        View entrance = room.findViewById(R.id.tribe_entrance_icon);
        assertTrue("no tribe entrance", AppStart.until(entrance::isShown, 15));
        AppStart.picture(room, picture);
        HomeScreens.press(entrance);
        assertTrue("no captain call", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof MCCaptainCallDialog && ShadowDialog.getLatestDialog().isShowing(), 15));
        ShadowDialog.getLatestDialog().onBackPressed();
    }

    /** The anchor's avatar opens the anchor's card, whose level row shows the anchor's level, and under it her current exp apart from the exp still missing (the room's data). */
    private static void anchorCard(Activity room, String level, String missing) throws Exception {
        HomeScreens.press(room.findViewById(R.id.live_avatar_iv));
        assertTrue("the anchor's card did not open", AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof AnchorInfoDialog
            && ShadowDialog.getLatestDialog().isShowing(), 15));
        assertEquals(level, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_before_level)).getText().toString());
        TextView info = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_level_info);
        assertEquals(missing, info.getText().toString());
        View current = ShadowDialog.getLatestDialog().findViewById(R.id.anchor_currntValue);
        assertTrue("the current exp runs into the exp missing", HomeScreens.whole(current) && HomeScreens.whole(info) && current.getRight() < info.getLeft());
        VodOpen.picture(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "anchor-card-" + room.getClass().getSimpleName());
        ShadowDialog.getLatestDialog().onBackPressed();
    }

    /** The chat button opens the input; the text goes out from it. */
    private static void chat(Activity room, String text) throws Exception {
        AppStart.settle(300);
        HomeScreens.press(room.findViewById(R.id.chat_control_widget));
        AppStart.settle(300);
        send(room, text);
    }

    private static void send(Activity room, String text) {
        ((EditText) room.findViewById(R.id.input_sms)).setText(text);
        HomeScreens.press(room.findViewById(R.id.btn_send));
    }
}
