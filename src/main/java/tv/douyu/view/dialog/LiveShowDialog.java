/*
 * Shows a dimmed bottom sheet offering two ways to broadcast: a camera live stream or a recorded
 * video. Each option dismisses the sheet and then asks VoiceControlClient whether the user is in a
 * voice room. If so, an AudioDialogManager message explains the refusal; otherwise startCameraLive
 * or startVideoRecorder runs the matching launcher against the host Activity. Launchers are built
 * on first use and kept, so onCameraGranted and onMicGranted reuse any instance an earlier launch
 * created.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.dy.live.common.CameraLiveLauncher;
import com.dy.live.common.VideoRecorderLauncher;
import com.dy.live.utils.CommonUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AudioDialogManager;

public class LiveShowDialog extends Dialog {

    public LiveShowDialog(@NonNull Context context) {
        super(context, R.style.home_menu_dialog);
        // The context must be an Activity or this cast throws ClassCastException. The Activity is
        // what the launchers and the message dialogs run against.
        activity = (Activity) context;
        initViews();
    }

    private Activity activity;
    private VideoRecorderLauncher videoLauncher;
    private CameraLiveLauncher cameraLauncher;

    private void initViews() {

        setContentView(R.layout.layout_dialog_live_show);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window dims the screen behind it to 70% and is a full-width, content-high window
        // pinned to the bottom. The FLAG_DIM_BEHIND added below is what makes dimAmount take
        // effect.
        layoutParams.dimAmount = 0.7f;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);

        TextView liveTv = (TextView) findViewById(R.id.pop_show_live_layout);
        TextView videoTv = (TextView) findViewById(R.id.pop_show_video_layout);
        ImageView closeIm = (ImageView) findViewById(R.id.live_pop_close_layout);
        FrameLayout mRootLayout = (FrameLayout) findViewById(R.id.root_layout);
        liveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before branching, so it closes whether the launch
                // proceeds or the refusal message appears.
                dismiss();

                if(VoiceControlClient.getInstance(SoraApplication.getInstance()).isInAudioRoom()){
                    AudioDialogManager.getInstance().showMessageDialog(activity, CommonUtils.getString(R.string.can_not_live_when_in_audio_room));
                }else{
                    startCameraLive();
                }
            }
        });

        videoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if(VoiceControlClient.getInstance(SoraApplication.getInstance()).isInAudioRoom()){
                    AudioDialogManager.getInstance().showMessageDialog(activity, CommonUtils.getString(R.string.can_not_publish_video_when_in_audio_room));
                }else{
                    startVideoRecorder();
                }
            }
        });

        closeIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Taps on the root layout outside the option views close the sheet, just like the close
        // icon.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void startVideoRecorder() {

        // The launcher is created once and kept in the field, so later calls, including
        // onMicGranted, launch through the same recorder.
        if (videoLauncher == null) {
            videoLauncher = new VideoRecorderLauncher(VideoRecorderLauncher.FromType.NONE);
        }
        videoLauncher.launch(activity);
    }


    public void startCameraLive() {

        if (cameraLauncher == null) {
            cameraLauncher = new CameraLiveLauncher();
        }
        cameraLauncher.launch(activity);
    }

    /** Permission 13 (asked by CameraLiveLauncher) granted: the camera live launch goes on. */
    public void onCameraGranted() {
        startCameraLive();
    }

    /** Permission 14 (asked by VideoRecorderLauncher) granted: the video recorder launch goes on. */
    public void onMicGranted() {
        startVideoRecorder();
    }

}
