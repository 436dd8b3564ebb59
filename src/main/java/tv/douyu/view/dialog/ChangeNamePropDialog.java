/*
 * Builds its title, single-line name field and confirm button in code. Confirm trims the text and
 * runs two steps: nickname verification through NickNameVerificationManager, then, only on its
 * success, a sendProp request for the current room. The dialog closes only when that request
 * succeeds. A verification or request failure shows the message as a toast and leaves the dialog
 * open for another try, and a cancelled verification changes nothing.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.NickNameVerificationManager;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.SendPropParamBean;

/**
 * Rename card prop: the user types a new nickname; it is checked with the server
 * (NickNameVerificationManager, with a GeeTest challenge when asked for), then the card is sent
 * in this room with the nickname as its custom name.
 */
public class ChangeNamePropDialog extends Dialog {

    /**
     * May be null; the title then shows empty, and sendCard stops before sending.
     */
    private final PropBean.PropInfoBean propInfo;
    private final MemberInfoResBean memberInfo;
    private final EditText nameEdit;

    public ChangeNamePropDialog(Context context, PropBean.PropInfoBean propInfo, MemberInfoResBean memberInfo) {
        super(context, R.style.AudioUserDialogStyle);
        this.propInfo = propInfo;
        this.memberInfo = memberInfo;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(propInfo == null ? "" : propInfo.getPropName());
        content.addView(title);
        nameEdit = new EditText(context);
        nameEdit.setSingleLine(true);
        content.addView(nameEdit);
        Button confirm = new Button(context);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty.
                onConfirm(nameEdit.getText().toString().trim());
            }
        });
        content.addView(confirm);
        setContentView(content);
    }

    void onConfirm(final String nickName) {
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.show((CharSequence) getContext().getString(R.string.m_user_error_nickname_null));
            return;
        }
        // verifyNickName takes an Activity, so a dialog built on any other Context does nothing on
        // confirm.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        // Runs asynchronously, and the callback decides whether the card is sent.
        NickNameVerificationManager.getInstance().verifyNickName((Activity) getContext(), nickName, "",
                new NickNameVerificationManager.NickNameVerificationCallback() {
                    @Override
                    public void onSuccess() {
                        sendCard(nickName);
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show((CharSequence) msg);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void sendCard(String nickName) {
        // The room is read at send time, not when the dialog is built, so it reflects the room the
        // user is in when verification ends.
        RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfoBean();
        if (room == null || propInfo == null) {
            return;
        }
        // The request is for one card, addressed with the room id and the owner's uid; the
        // nickname is the only user input in it.
        SendPropParamBean param = new SendPropParamBean(room.getRoomId(), propInfo.getPropId(), "1",
                room.getOwnerUid(), false, "", nickName, "", "");
        APIHelper.getInstance().sendProp(param, new DefaultCallback() {
            @Override
            public void onSuccess(Object o) {
                // Dismissed only on success, so a failed send keeps the typed name for a retry.
                dismiss();
            }

            @Override
            public void onFailure(String code, String msg) {
                // super.onFailure runs DefaultCallback's own failure handling before the toast.
                super.onFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show((CharSequence) msg);
                }
            }
        });
    }
}
