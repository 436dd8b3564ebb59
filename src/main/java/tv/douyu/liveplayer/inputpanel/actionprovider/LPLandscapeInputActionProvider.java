package tv.douyu.liveplayer.inputpanel.actionprovider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quamedor.easyapp.chatroomlayout.ChatRoomLayout;
import com.quamedor.easyapp.chatroomlayout.CommandLayoutActionProvider;

import air.tv.douyu.comics.R;
import tv.douyu.liveplayer.event.LiveSendDanmuEvent;

/**
 * Action provider of the landscape room's input bar (the command layer of LPLandscapeControlLayer's
 * ChatRoomLayout, lp_layer_lands_input): a tap on send hands the typed text to the control layer as
 * "input_send", a LiveSendDanmuEvent that the player's LPDanmuLogic sends; an empty text is not sent. A tap on the
 * hot words button asks the control layer for the hot-words panel ("show_hotword").
 */
public class LPLandscapeInputActionProvider extends CommandLayoutActionProvider {

    @Override
    public void onCommandLayoutCreated(@NonNull ChatRoomLayout parent, @NonNull ViewGroup commandLayout) {
        final EditText input = (EditText) commandLayout.findViewById(R.id.input_sms);
        commandLayout.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    dispatchCommand("input_send", new LiveSendDanmuEvent(text, false, 0, 0, 0, false, 0, 0));
                    input.getText().clear();
                }
            }
        });
        commandLayout.findViewById(R.id.hotword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchCommand("show_hotword", null);
            }
        });
    }

    @Override
    public void onCommand(@NonNull ChatRoomLayout parent, @NonNull String command, @Nullable Object args) {
    }
}
