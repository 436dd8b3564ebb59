/*
 * Builds the invite dialog in code as a centred column of avatar, message and close button, then
 * fills it later through setInviteInfo. setInviteInfo also keeps the inviter's user id, which the
 * caller reads back with getUserId. The only button just dismisses the dialog.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.douyu.view.view.CustomImageView;

/** An anchor invites the user to a voice link: who invites (avatar, name) and a button to close. */
public class AudioInviteDialog extends Dialog {
    private final CustomImageView avatarView;
    private final TextView messageView;
    /**
     * Null until setInviteInfo is called.
     */
    private String userId;

    public AudioInviteDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        avatarView = new CustomImageView(activity);
        root.addView(avatarView);
        messageView = new TextView(activity);
        root.addView(messageView);
        Button close = new Button(activity);
        close.setText("知道了");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    public void setInviteInfo(String userId, String nickName, String iconUrl) {
        this.userId = userId;
        // A null or empty nickname leaves only the fixed text, with its leading space.
        messageView.setText((TextUtils.isEmpty(nickName) ? "" : nickName) + " 邀请你语音连麦");
        // With no URL, the image view is left as it was.
        if (!TextUtils.isEmpty(iconUrl)) {
            avatarView.setImageURI(Uri.parse(iconUrl));
        }
    }

    public String getUserId() {
        return userId;
    }
}
