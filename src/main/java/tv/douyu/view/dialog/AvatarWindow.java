/*
 * Builds its three-row panel in code and shows it as a focusable PopupWindow at the bottom of the
 * parent view. This object is the click listener of every row. Any tap first closes the panel; the
 * camera or album row then starts an activity for result on the given Activity, and the cancel row
 * does nothing more. The caller receives the result in its own onActivityResult and turns it into
 * a picture with getCameraFile or getBitmapFromUri.
 */
package tv.douyu.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;

/**
 * Lets the user pick a picture: a bottom panel over the parent view with "take a photo" (camera,
 * result with request code 1, the photo in getCameraFile()), "choose from the album" (request
 * code 0, the picture's Uri in the result) and "cancel". getBitmapFromUri reads the picture.
 */
public class AvatarWindow implements View.OnClickListener {
    /**
     * These request codes go to startActivityForResult, so the caller's onActivityResult can tell
     * the two sources apart.
     */
    public static final int REQUEST_ALBUM = 0;
    public static final int REQUEST_CAMERA = 1;

    private final Activity activity;
    private final View parent;
    private final PopupWindow window;
    /**
     * Kept so onClick can tell the rows apart by identity. The cancel row needs no field, because
     * any other tap only closes the panel.
     */
    private final View cameraItem;
    private final View albumItem;

    public AvatarWindow(Activity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        cameraItem = addItem(content, "拍照");
        albumItem = addItem(content, "从相册选择");
        addItem(content, "取消");
        // The last argument makes the popup focusable, so it takes touches and the back key. The
        // transparent background together with setOutsideTouchable lets a touch outside the panel
        // dismiss it.
        window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    private View addItem(LinearLayout content, String text) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(this);
        // 50 dp per row, converted to pixels; for example, density 3.0 gives 150 px.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return item;
    }

    public void showWindow() {
        // Skipped while the activity is finishing, when a new window can no longer be attached to
        // it.
        if (!activity.isFinishing() && parent != null) {
            window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissWindow() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public boolean isWindowShowing() {
        return window.isShowing();
    }

    /** The file the camera writes the photo to. */
    public File getCameraFile() {
        // Falls back to the internal cache when getExternalCacheDir returns null. The same file
        // name is used every time, so a new photo overwrites the last one.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        return new File(dir, "avatar_camera.jpg");
    }

    /** Decodes the picture at uri, or returns null. */
    public Bitmap getBitmapFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // try-with-resources closes the stream. Any exception, such as a missing file or a denied
        // read, gives null instead of being thrown, and decodeStream also returns null for data it
        // cannot decode.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Closed before any activity starts, so the panel is gone when the user comes back.
        dismissWindow();
        try {
            if (v == cameraItem) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera app write the full photo to this file instead of
                // returning it in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            } else if (v == albumItem) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, REQUEST_ALBUM);
            }
        } catch (Exception e) {
            // No app can take the request; the panel just closes.
        }
    }
}
