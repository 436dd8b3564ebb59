/*
 * Builds a simple screen in code for the current audio room and keeps the room id, the saved
 * preference and the ongoing notification in step. onCreate takes the id from the intent or,
 * failing that, from the saved preference, then re-saves it and posts the notification. The leave
 * button clears both and closes the screen.
 */
package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.NotificationUtils;

/**
 * The mic group (audio room) of "room_id". While the user is in a room its id is kept
 * (KEY_AUDIO_ROOM_REMIND_RID, so the home screen can offer to go back after a restart) and an
 * ongoing notification leads back here; leaving the room clears both.
 */
public class AudioRoomActivity extends DYSoraActivity implements View.OnClickListener {
    public static final String KEY_ROOM_ID = "room_id";

    private final SpHelper spHelper = new SpHelper();
    private String roomId;

    public static void show(Context context, Bundle extras) {
        Intent intent = new Intent(context, AudioRoomActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws; setFlags replaces any flags set
        // earlier.
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra(KEY_ROOM_ID);
        // Falls back to the saved id, so a screen opened without a "room_id" extra still shows the
        // last room the user was in.
        if (TextUtils.isEmpty(roomId)) {
            roomId = spHelper.getString(SHARE_PREF_KEYS.KEY_AUDIO_ROOM_REMIND_RID);
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setText(TextUtils.isEmpty(roomId) ? "语音群聊" : "语音群聊 " + roomId);
        content.addView(title);
        Button leave = new Button(this);
        leave.setText("退出房间");
        leave.setOnClickListener(this);
        content.addView(leave);
        setContentView(content);
        // An empty id is neither saved nor posted, so the screen can open with no room and leave
        // nothing behind; the title text is reused as the notification text.
        if (!TextUtils.isEmpty(roomId)) {
            spHelper.putString(SHARE_PREF_KEYS.KEY_AUDIO_ROOM_REMIND_RID, roomId);
            NotificationUtils.showAudioRoomNotification(getApplicationContext(), title.getText().toString(), roomId);
        }
    }

    @Override
    public void onClick(View v) {
        leaveRoom();
        finish();
    }

    /**
     * Only onClick calls this, so finishing the screen any other way keeps the saved id and the
     * notification in place.
     */
    private void leaveRoom() {
        spHelper.remove(SHARE_PREF_KEYS.KEY_AUDIO_ROOM_REMIND_RID);
        NotificationUtils.cancelAudioRoomNotification(getApplicationContext());
    }
}
