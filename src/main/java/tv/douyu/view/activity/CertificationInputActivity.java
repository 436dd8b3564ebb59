/*
 * Collects a real name, an ID number and an ID-card photo, then runs a two-stage real-name check.
 * A photo picked through AvatarWindow comes back in onActivityResult, and compressImage saves it
 * to a file on a worker thread. That thread then posts to mHandler, which sets hasIdImage and
 * shows a thumbnail. Submitting checks the inputs, asks the API for a certify URL and starts the
 * external SDK with it; the SDK's result map then drives a second upload of the name, ID, token
 * and saved file. realName, identNumber and idImageFile are shared between these stages, so the
 * upload sends the values captured when the user submitted.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYBitmapUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.dy.live.dyinterface.IntentKeys;
import com.orhanobut.logger.MasterLog;
import com.zmxy.android.phone.sdk.ServiceFactory;
import com.zmxy.android.phone.sdk.interfaces.ICallback;

import java.io.File;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ZMCertification;
import tv.douyu.view.dialog.AvatarWindow;

public class CertificationInputActivity extends BaseCertificationActivity implements IntentKeys {

    @InjectView(R.id.main_layout)
    RelativeLayout main_layout;

    @InjectView(com.evmeto.bridge.R.id.user_name)
    EditText user_name;

    @InjectView(R.id.user_ident)
    EditText user_ident;

    @InjectView(R.id.userImg)
    ImageView userImg;

    private LoadingDialog loadingDialog;

    //the window to choose the avatar from camera or local storage
    private AvatarWindow avatarWindow;

    /**
     * Set only in mHandler once a save attempt finishes; getCertificationParams refuses to submit
     * while it is false.
     */
    private boolean hasIdImage;
    @InjectView(R.id.input_layout)
    LinearLayout input_layout;
    @InjectView(R.id.tv_noble_linkmic_tip)
    TextView mTvLinkmicTip;
    /**
     * Written on the worker thread in compressImage and left null when saving fails;
     * handleZmResult uploads this file.
     */
    private File idImageFile;

    /**
     * Captured on submit and reused by the second request, so edits made after submitting are not
     * uploaded.
     */
    private String realName;
    private String identNumber;
    private Bitmap idImageBitmap;

    private CreditApp creditApp;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread where views can be touched.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the image-processing dialog that compressImage opened, whether or not the
            // save worked.
            loadingDialog.dismiss();
            // A null file means the save failed; clearing hasIdImage makes the user pick a photo
            // again before submitting.
            if (idImageFile == null)
            {
                ToastUtils.show("获取图片失败，请重试");
                hasIdImage = false;
            }else{
                hasIdImage = true;
                userImg.setImageBitmap(DYBitmapUtils.scaleBitmap(idImageBitmap, 0.1f));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_input);
        loadingDialog = new LoadingDialog(this);
        // Back cannot dismiss the dialog, so the user cannot act while the image is being
        // processed or a request is running.
        loadingDialog.setCancelable(false);
        user_name.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN logs, so each touch records one event instead of one per move.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PointManager.getInstance().sendEvent("click_realverify_name|page_realverify");
                }
                // Returning false lets the EditText handle the touch as usual, so focus and the
                // keyboard still work.
                return false;
            }
        });
        user_ident.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PointManager.getInstance().sendEvent("click_realverify_id|page_realverify");
                }
                return false;
            }
        });
    }

    @OnClick(R.id.userImg)
    public void chooseImage() {
        PointManager.getInstance().sendEvent("click_realverify_ul_id|page_realverify");
        // Hides the keyboard so it does not cover the popup.
        DYKeyboardUtils.hideKeyboard(this);
        // Created once and reused. onActivityResult needs this instance to read the chosen image
        // back.
        if (avatarWindow == null) {
            avatarWindow = new AvatarWindow(this, main_layout);
        }
        avatarWindow.showWindow();
    }

    /**
     * call the api to get the certification params
     */
    @OnClick(R.id.btn_ok)
    public void getCertificationParams() {
        // Trimming makes input that is only whitespace count as empty.
        realName = user_name.getText().toString().trim();
        identNumber = user_ident.getText().toString().trim();
        // Checks run in order (name, ID number, photo), and only the first missing item is
        // reported; the request is sent only when all three are present.
        if (TextUtils.isEmpty(realName))
        {
            ToastUtils.show("请输入姓名");
        }else if (TextUtils.isEmpty(identNumber))
        {
            ToastUtils.show("请输入身份证号");
        }else if (!hasIdImage){
            ToastUtils.show("请选择身份证照片");
        }else{
            PointManager.getInstance().sendEvent("click_realverify_submit|page_realverify");
            loadingDialog.showLoading("载入中");
            // The SDK's biz code is sent as the serviceUrl argument of the parameter request.
            String serviceUrl = ServiceFactory.build().getBizCode(SoraApplication.getInstance());
            APIHelper.getInstance().requestZmCertification(realName, identNumber, serviceUrl, new DefaultCallback<ZMCertification>()
            {
                @Override
                public void onSuccess(ZMCertification obj) {
                    handleCertification(obj);
                }

                // Starts the SDK with the certify URL the server returned.
                public void handleCertification(ZMCertification certfication) {
                    PointManager.getInstance().sendEvent("click_realverify_enter_zmrz|page_realverify");
                    startZmSdk(certfication.certifyUrl);
                }

                @Override
                public void onFailure(String code, String msg) {
                    ToastUtils.show(msg);
                    PointManager.getInstance().sendEventWithExt("show_realverify_fail|page_realverify", DotUtil.getMessageJson(msg));
                    PointManager.getInstance().sendEventWithExt("show_realverify_zmrz_fail|page_realverify", DotUtil.toJsonPairs(new String[]{"em", msg}));
                }

                @Override
                public void onComplete() {
                    // Dismisses the loading dialog opened before the request.
                    loadingDialog.dismiss();
                }
            });
        }
    }

    @OnClick(R.id.cert_rule_tv)
    public void onClickCertRule() {
        startActivity(new Intent(this, CertificationActivity.class));
    }

    /**
     * start zm real name check
     * @param url
     */
    private void startZmSdk(String url) {
        MasterLog.verbose("CertDebug", "startSdk serviceUrl:" + url);
        // The SDK reports back through this callback, and its result map is passed straight on for
        // checking.
        ServiceFactory.build().startService(this, url, new ICallback() {
            @Override
            public void onResponse(Map<String, String> map) {
                MasterLog.verbose("CertDebug", "startSdk: onResponse");
                handleZmResult(map);
            }
        });
    }

    private void handleZmResult(Map<String, String> resMap) {
        // A null map, or a passed value that is missing or "false", shows a failure toast and
        // skips the upload; any other value, such as "true", goes on.
        if (resMap == null)
        {
            ToastUtils.show("认证失败，校验数据异常");
            return;
        }
        String token = resMap.get("token");
        String passed = resMap.get("passed");
        String msg = resMap.get("reason");
        if (TextUtils.isEmpty(passed) || TextUtils.equals(passed, "false") )
        {
            ToastUtils.show("认证失败，校验数据异常");
            return;
        }
        loadingDialog.showLoading("处理中");
        // The upload file name is built as <uid>_ident_<current millis>.png, so it differs from
        // the name used when the file was saved.
        APIHelper.getInstance().submitZmCertification(realName, identNumber, token, idImageFile,
                UserInfoManger.getInstance().getUserString("uid") + "_ident_"
                        + System.currentTimeMillis() + ".png", new DefaultStringCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The response is cast to String and handled by onText.
                        onText((String)o);
                    }

                    @Override
                    public void onText(String text) {
                        certSucc();
                        PointManager.getInstance().sendEvent("show_realverify_zmrz_succ|page_realverify");
                        // On success, closes any open StartZmCertActivity screens as well.
                        DYActivityManager.getInstance().finishActivitiesByClass(StartZmCertActivity.class);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        PointManager.getInstance().sendEventWithExt("show_realverify_zmrz_fail|page_realverify", DotUtil.toJsonPairs(new String[]{"em", msg}));
                        certFail(msg);
                    }

                    // Runs after success or failure. It swaps the input form for the result layout
                    // from the base class, so the user sees a result either way.
                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                        input_layout.setVisibility(View.GONE);
                        mResultLayout.setVisibility(View.VISIBLE);
                        mTvLinkmicTip.setVisibility(View.VISIBLE);
                        setTxt_title("实名认证结果");
                    }
                });
    }

    /**
     * save the bitmap to a file, decode it at the ImageView's size and show it
     */
    private void compressImage() {
        // With no bitmap there is nothing to save, so the toast appears and hasIdImage is left
        // unchanged.
        if (idImageBitmap == null)
        {
            ToastUtils.show("获取图片失败，请重试");
            return;
        }
        loadingDialog.showLoading("图片处理中");
        // The file save and decode run off the UI thread; the result comes back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = UserInfoManger.getInstance().getUserString("uid") + "_ident_" + System.currentTimeMillis() + ".png";
                idImageFile = DYBitmapUtils.saveBitmapToFile(idImageBitmap, fileName);
                if (idImageFile != null)
                {
                    // Re-decodes the saved file down to the ImageView's current size, replacing
                    // the full bitmap that was passed in.
                    idImageBitmap = DYBitmapUtils.decodeSampledBitmap(idImageFile.getAbsolutePath(), userImg.getHeight(), userImg.getWidth());
                }
                // Posted even when the save failed, so the handler always closes the dialog and
                // reports the outcome.
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open photo picker, and only leaves the screen when no picker is
        // showing.
        if (avatarWindow != null && avatarWindow.isWindowShowing())
        {
            avatarWindow.dismissWindow();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // Request 0 reads the picked content URI from the returned Intent; request 1 reads the
            // file the camera wrote through AvatarWindow.
            switch (requestCode) {
                case 0:
                    if (avatarWindow == null)
                    {
                        ToastUtils.show("获取图片失败，请重试");
                        // This early return also skips the CreditApp forwarding below.
                        return;
                    }
                    idImageBitmap = avatarWindow.getBitmapFromUri(data.getData());
                    compressImage();
                    break;
                case 1:
                    if (avatarWindow == null) {
                        ToastUtils.show("获取图片失败，请重试");
                        return;
                    }
                    Uri uri = Uri.fromFile(avatarWindow.getCameraFile());
                    idImageBitmap = avatarWindow.getBitmapFromUri(uri);
                    compressImage();
                    break;
            }
        }

        // Reached for every result except the early returns above, including results that are not
        // RESULT_OK, so the credit SDK sees its own results.
        CreditApp.onActivityResult(requestCode, resultCode, data);

    }
}
