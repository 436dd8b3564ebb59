/*
 * Reads the screenshot bitmap and share info from its arguments when the view is built, and shows
 * the bitmap full screen. A tap on the share button hands both to an anonymous ShareScreenShot.
 * The bitmap field is shared by the image view, the share call and onDismiss. onDismiss recycles
 * it unless the activity is only being recreated.
 */
package tv.douyu.view.activity.webview.screenshare;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmeto.sdk.share.model.DYShareType;

import tv.douyu.misc.share.ShareScreenShot;

/**
 * Shows the web page screenshot made by H5CaptureManager and shares it, with the page's title,
 * description and link (ScreenShareInfo), through the share panel. The bitmap is recycled on
 * dismiss.
 */
public class ScreenShareFragment extends DialogFragment {
    public static final String KEY_SCREEN_BITMAP = "key_screen_bitmap";
    public static final String KEY_SHARE_INFO = "key_share_info";

    private Bitmap screenshot;
    private ScreenShareInfo shareInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.Theme_Douyu_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is sized in onStart because it exists only once the dialog has been
            // created. MATCH_PARENT in both directions fills the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shotfragment);
            // A touch outside does not close it; the close button or back does.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_screenshot_share, container, false);
        Bundle args = getArguments();
        // Without arguments both fields stay null, the image stays empty and share does nothing.
        if (args != null) {
            screenshot = args.getParcelable(KEY_SCREEN_BITMAP);
            shareInfo = (ScreenShareInfo) args.getSerializable(KEY_SHARE_INFO);
        }
        ImageView screenView = (ImageView) view.findViewById(R.id.iv_screen_shot);
        if (screenshot != null) {
            screenView.setImageBitmap(screenshot);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.gotoShatre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(view);
            }
        });
        return view;
    }

    private void share(View view) {
        // Sharing needs both the picture and the title, text and link, so a tap with either
        // missing is ignored.
        if (screenshot == null || shareInfo == null) {
            return;
        }
        new ShareScreenShot(getActivity(), screenshot, null, view) {
            @Override
            protected String getShareTitle(DYShareType dyShareType) {
                return shareInfo.title;
            }

            @Override
            protected String getShareUrl() {
                return shareInfo.link;
            }

            @Override
            protected String buildShareText(DYShareType dyShareType) {
                return shareInfo.description;
            }

            @Override
            public void onScreenShotShareSucceed(DYShareType dyShareType) {
                // The success callback can arrive after the activity has saved its state, when a
                // plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        }.share();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // On rotation the recreated fragment reads the same bitmap from its arguments again, so
        // recycling it here would leave it a recycled bitmap.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            return;
        }
        // Recycling frees the pixel memory at once. The field is cleared so the bitmap cannot be
        // drawn or recycled again.
        if (screenshot != null && !screenshot.isRecycled()) {
            screenshot.recycle();
            screenshot = null;
        }
    }
}
