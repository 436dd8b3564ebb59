/*
 * Starts the system content picker as soon as it is created, then finishes in every result case,
 * so it never shows a screen of its own. The image comes back through the path onCreate, picker,
 * onActivityResult, decode(Context, Uri), decode(Bitmap), then handleResult. ZXing turns the image
 * into text, and handleResult sends that text on. The bind id given to show is read back from the
 * intent only when a TV login code is found.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.view.activity.webview.AdWebActivity;

/**
 * QR code scanner: the user picks a picture of the code, which is decoded here. A TV login code
 * ("scan_code" parameter) opens the TV login confirmation, a web address opens in a web page,
 * anything else is shown as text. "bind_id" (from a web page) travels on to the TV login.
 */
public class ScannerNewActivity extends DYSoraActivity {
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final String KEY_BIND_ID = "bind_id";

    public static void show(Activity activity, String bindId) {
        Intent intent = new Intent(activity, ScannerNewActivity.class);
        intent.putExtra(KEY_BIND_ID, bindId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is launched only on a fresh start. After recreation the picker launched
        // earlier still returns its result, so launching again would open a second one.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            try {
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            } catch (Exception e) {
                // startActivityForResult throws when no app handles the request, so the activity
                // closes with nothing to do.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI skips decoding and goes
        // straight to finish, with no message.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decode(this, data.getData());
            if (text == null) {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            } else {
                handleResult(text);
            }
        }
        // This runs for every result, decoded or not, so the empty activity never stays on screen.
        finish();
    }

    /** Decodes the QR code in the picture at uri, or returns null. */
    static String decode(Context context, Uri uri) {
        // Try-with-resources closes the stream. OutOfMemoryError is caught as well, because a
        // large photo is decoded at full size.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : decode(bitmap);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Copies every ARGB pixel into one int array of width × height entries, e.g. 1080 × 1920 gives
     * 2,073,600 ints. MultiFormatReader then tries the formats it knows. A picture with no code
     * makes decode throw, and the catch turns that into null.
     */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    private void handleResult(String text) {
        Uri uri = Uri.parse(text);
        String scanCode = uri.isHierarchical() ? uri.getQueryParameter("scan_code") : null;
        if (!TextUtils.isEmpty(scanCode)) {
            Intent intent = new Intent(this, TVLoginActivity.class);
            intent.putExtra("scan_code", scanCode);
            // The bind id is passed along even when the caller gave none, in which case the extra
            // is null.
            intent.putExtra(KEY_BIND_ID, getIntent().getStringExtra(KEY_BIND_ID));
            startActivity(intent);
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            AdWebActivity.start(this, text);
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }
}
