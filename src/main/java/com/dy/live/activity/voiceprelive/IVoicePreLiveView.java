/*
 * Actions a voice pre-live screen offers: dialogs, toasts, room title and category text,
 * background updates, apply-room success, click unlocking and finishing.
 */
package com.dy.live.activity.voiceprelive;

import com.dy.live.bean.AudioBgBean;

public interface IVoicePreLiveView {
    void showWaitingDialog();

    void setRoomTitle(String title);

    void setCategory(String cateName);

    void onApplyRoomSuccess();

    void showToast(String msg);

    void dismissDialog();

    void showErrorFinishDialog(String title, String msg);

    void finishCurrentActivity();

    void updateVoiceBg(AudioBgBean item);

    void unlockClick();
}
