/*
 * Lets a user report a room: they type a description and a contact number, pick one reason from
 * three radio groups that behave as a single choice, attach a picture, and enter a code shown in a
 * fetched verification image. Text watchers and the radio listener copy each input into fields as
 * it changes, so the toolbar's submit button reads only fields. Submitting checks the code, the
 * saved picture file, the room id from the intent and the reason, in that order, then uploads
 * everything. The result is shown through toasts and tracking events whose names depend on
 * dotType.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.io.File;

import okhttp3.Call;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.helper.LiveDotHelper;

public class ReportActivity extends DYSoraActivity {

    /**
     * Filled by ButterKnife.inject in onCreate; null before that call.
     */
    @InjectView(R.id.report_text)
    EditText report_text;
    @InjectView(R.id.report_qq)
    EditText report_qq;
    @InjectView(R.id.report_verify)
    EditText report_verify;
    @InjectView(R.id.report_verify_pic)
    ImageView report_verify_pic;
    @InjectView(R.id.text_num)
    TextView text_num;
    @InjectView(R.id.report_pic)
    ImageView report_pic;
    @InjectView(R.id.rg_report_type1)
    RadioGroup mRgReport1;
    @InjectView(R.id.rg_report_type2)
    RadioGroup mRgReport2;
    @InjectView(R.id.rg_report_type3)
    RadioGroup mRgReport3;

    /**
     * dotType value that switches tracking to the pavatar event names; any other value, including
     * the default 0, uses the hsharereport names.
     */
    public static final int DOT_TYPE_PAVATAR_REPORT = 1;
    private int dotType = 0;

    /**
     * verifyCode, qqNumber, reportContent and reportReason mirror the inputs and are set by
     * listeners rather than read from views at submit time; each stays null until its input first
     * changes.
     */
    private String verifyCode;
    private String qqNumber;
    private String roomId;
    private String reportContent;
    private String reportReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject so the annotated views can be found in
        // it.
        setContentView(R.layout.activity_report);
        ButterKnife.inject(this);
        loadVerifyImage();

        dotType = getIntent().getIntExtra("dot_type", 0);
        // roomId comes from the starting intent; it is checked for emptiness at submit and sent
        // with every tracking event.
        roomId = getIntent().getExtras().getString("room_id");
        report_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 200 characters are left, e.g. 15 typed characters show "185".
                text_num.setText((200 - s.toString().length()) + "");
                reportContent = s.toString();
            }
        });

        report_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        report_verify_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVerifyImage();
            }
        });

        report_verify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyCode = s.toString();
            }
        });

        report_qq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                qqNumber = s.toString();
            }
        });


        mRgReport1.setOnCheckedChangeListener(mChangeListener);
        mRgReport2.setOnCheckedChangeListener(mChangeListener);
        mRgReport3.setOnCheckedChangeListener(mChangeListener);

    }

    /**
     * Makes the three groups act as one choice: picking a button in one group clears the other
     * two. clearCheck fires this listener again with id -1, which the checkedId > 0 test ignores,
     * so those calls neither recurse nor overwrite reportReason.
     */
    RadioGroup.OnCheckedChangeListener mChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            if (group != null && checkedId > 0) {
                switch (group.getId()) {
                    case R.id.rg_report_type1:
                        mRgReport2.clearCheck();
                        mRgReport3.clearCheck();
                        break;
                    case R.id.rg_report_type2:
                        mRgReport1.clearCheck();
                        mRgReport3.clearCheck();
                        break;
                    case R.id.rg_report_type3:
                        mRgReport1.clearCheck();
                        mRgReport2.clearCheck();
                        break;
                }
                // Re-asserts the selection in this group after the other groups were cleared.
                group.check(checkedId);
                View btn = findViewById(group.getCheckedRadioButtonId());
                // The reason sent to the server is the tag set on the checked button, not its
                // visible text.
                reportReason = btn.getTag().toString();
            }
        }
    };

    /**
     * Fetches a fresh verification image; runs on start and on each tap of the image, so the typed
     * code must match the latest image. Errors are ignored and leave the previous image shown.
     */
    private void loadVerifyImage() {
        APIHelper.getInstance().getVerifyCodeImage(this, new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                showBitmap((Bitmap) response);
            }

            public void showBitmap(final Bitmap bitmap) {
                if (bitmap != null) {
                    // The image view is updated through runOnUiThread so it is touched on the main
                    // thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            report_verify_pic.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bitmapScale is the picked picture owned by this activity; it is recycled here to free
        // its pixels when the screen is destroyed.
        if (bitmapScale != null) {
            bitmapScale.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The close event is sent only when the screen was opened with the pavatar dot type.
        if (dotType == DOT_TYPE_PAVATAR_REPORT) {
            PointManager.getInstance().dot("click_pavatar_report_close|page_studio_p", roomId, "");
        }
    }

    @Override
    protected void setToolBarInfo() {
        super.setToolBarInfo();
        setTxt_title("房间举报");
        btn_right.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
        btn_right.setBackgroundResource(R.color.main_color_4_0);
        btn_right.setText("提交");
        btn_right.setVisibility(View.VISIBLE);
        // Checks run in a fixed order and the first failure shows its toast and stops;
        // reportContent and qqNumber are not checked and may still be null when sent.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.show("请输入校验码");
                } else if (file == null) {
                    ToastUtils.show("请上传图片");
                } else if (TextUtils.isEmpty(roomId)) {
                    ToastUtils.show("上传失败");
                } else if (TextUtils.isEmpty(reportReason)) {
                    ToastUtils.show("请选择举报原因");
                } else {
                    uploadPhoto();
                }

            }
        });
    }

    private static final String IMAGE_MIME_TYPE = "image/*";
    // 向系统申请打开本地图库
    public static final int REQUEST_IMAGE_CODE = 0;
    /**
     * Latest picked picture after cropping; when the source was too small to crop this is the
     * decoded bitmap itself.
     */
    Bitmap bitmapScale;

    /**
     * The three calls are joined with &&, so they run in order only while each one fails: gallery
     * pick first, then a chooser for any image content, then an error toast. The if body is empty
     * because only the calls' side effects matter.
     */
    private void pickImage() {
        // 每一步失败时返回 true，才会继续尝试下一种方式
        if (tryPickImageActivity(getActivity(), REQUEST_IMAGE_CODE)
                && tryChooseImageActivity(getActivity(), REQUEST_IMAGE_CODE)
                && showNoPickerError(getActivity())) {
        }
    }

    private Uri imageUri;
    /**
     * file is the saved picture sent on submit; while it is null submission is refused with a
     * prompt to add a picture. progressDialog is created in uploadPhoto and dismissed by the
     * upload callback.
     */
    File file;
    ProgressDialog progressDialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result carrying data is handled; a cancelled pick keeps the previous
        // picture and file.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CODE:
                    if (intent != null) {
                        imageUri = intent.getData();
                        Bitmap originBitmap = getBitmapFromUri(intent.getData());
                        bitmapScale = centerSquareScaleBitmap(originBitmap, 250);
                        // If decoding or cropping failed, nothing is shown or saved and file keeps
                        // any earlier value.
                        if (bitmapScale != null) {
                            report_pic.setImageDrawable(new BitmapDrawable(bitmapScale));
                            // The file is saved under the same uid-based name that uploadPhoto
                            // sends with it.
                            String picName = UserInfoManger.getInstance().getUserString("uid") + "_report.png";
                            file = DYFileUtils.saveBitmap(bitmapScale, picName);
                        }
                    }
                    break;
            }
        }
    }


    /**
     * 尝试打开图片选择器
     */
    private static boolean tryPickImageActivity(Activity activity, int requestCode) {

        Intent pickImage = new Intent(Intent.ACTION_PICK, null);

        pickImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);

        try {
            // Returning false means the picker started, which stops the chain in pickImage.
            activity.startActivityForResult(pickImage, requestCode);
            return false;
        } catch (ActivityNotFoundException e) {

            return true;
        }
    }

    /**
     * 走到这里，表明没有图库软件，需要打开文件浏览器
     */
    private static boolean tryChooseImageActivity(Activity activity, int requestCode) {

        // Reaching this method means the gallery picker could not be started, so the toast is
        // shown before trying the file browser.
        ToastUtils.show("没有相册软件，运行文件浏览器");

        Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
        getImage.setType(IMAGE_MIME_TYPE);

        // Wraps the request in a system chooser with no title so the user can pick which app
        // supplies the image.
        Intent chooser = Intent.createChooser(getImage, null);

        try {
            activity.startActivityForResult(chooser, requestCode);
            return false;
        } catch (ActivityNotFoundException e) {

            return true;
        }
    }

    private static boolean showNoPickerError(Activity activity) {
        ToastUtils.show("您的系统没有文件浏览器或则相册支持,请安装！");
        // Returns false only to end the && chain; the toast is the whole effect.
        return false;
    }

    /**
     * Get the bitmap from URI.
     *
     * @return Bitmap
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            // Any failure, such as an unreadable uri, is logged and yields null, which
            // centerSquareScaleBitmap then turns into a null result.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /*
     * 等比例裁剪
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        // A null bitmap or a non-positive edge length yields null straight away.
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        MasterLog.verbose("ddd", widthOrg + " " + heightOrg);
        // Scaling and cropping happen only when both sides exceed edgeLength; otherwise the input
        // is returned unchanged and not square, e.g. 300x200 with edge 250.
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            // 压缩到固定大小
            int longSide = Math.max(widthOrg, heightOrg);
            int shortSide = Math.min(widthOrg, heightOrg);

            if (shortSide == 0)
                return null;

            // Scales the long side so the short side becomes edgeLength: for 1000x500 and edge
            // 250, 1000*250/500 = 500, so the scaled size is 500x250.
            int scale = longSide * edgeLength / shortSide;
            boolean w = widthOrg > heightOrg;
            int width = w ? scale : edgeLength;
            int height = w ? edgeLength : scale;

            // 自动根据长宽比例压缩
            Bitmap scaled;
            try {
                MasterLog.verbose("ddd", width + " " + height);
                scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            } catch (Exception e) {
                return null;
            }

            // 裁剪
            int x = (width - edgeLength) / 2;
            int y = (height - edgeLength) / 2;
            // 剪切中间的正方形
            try {
                result = Bitmap.createBitmap(scaled, x, y, edgeLength, edgeLength);
                // Only the intermediate scaled bitmap is recycled; the input bitmap is left to the
                // caller.
                scaled.recycle();
            } catch (Exception e) {
                return null;
            }
        }

        return result;
    }

    public void uploadPhoto() {
        // With no network only a toast is shown, and no dialog or request is started.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show("网络未连接");
        } else {
            // The submit event is sent only for the non-pavatar dot type.
            if (dotType != DOT_TYPE_PAVATAR_REPORT) {
                PointManager.getInstance().dot("click_hsharereport_rsubmit|page_studio_l", roomId, "");
            }
            // Indeterminate progress dialog that stays up until the upload callback dismisses it.
            progressDialog = ProgressDialog.show(ReportActivity.this, null, "正在上传中...", true);

            String picName = UserInfoManger.getInstance().getUserString("uid") + "_report.png";
            APIHelper.getInstance().uploadReport(this, file, picName, roomId, reportContent, qqNumber, verifyCode, reportReason, createUploadCallback());
        }
    }

    private DefaultStringCallback createUploadCallback() {
        return new DefaultStringCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Success is routed through onText so both callback paths share the same handling.
                onText((String) obj);
            }

            @Override
            public void onText(String text) {
                super.onText(text);
                ToastUtils.show("上传成功");

                if (dotType == DOT_TYPE_PAVATAR_REPORT) {
                    PointManager.getInstance().dot("show_pavatar_report_succ|page_studio_p", roomId, "");
                } else {
                    PointManager.getInstance().dot("show_hsharereport_r_succ|page_studio_l", roomId, "");
                }

                progressDialog.dismiss();
                // The screen closes only on success; on failure it stays open with all inputs
                // kept, so the user can submit again.
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }

                progressDialog.dismiss();

                if (dotType == DOT_TYPE_PAVATAR_REPORT) {
                    // The failure event carries the server message, formatted by buildFailInfo.
                    PointManager.getInstance().dot("show_pavatar_report_fail|page_studio_p", roomId, LiveDotHelper.buildFailInfo(msg));
                } else {
                    PointManager.getInstance().dot("show_hsharereport_r_fail|page_studio_l", roomId, LiveDotHelper.buildFailInfo(msg));
                }
            }
        };

    }

}
