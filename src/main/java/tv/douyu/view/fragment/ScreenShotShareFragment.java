/*
 * Shows a captured screenshot in a full-screen dialog beside a room card (owner avatar, nickname,
 * room tip text, viewer count and a QR code for the room's share URL) and lets the user share the
 * composed card. initView reads the screenshot bitmap, room id, room bean and mode from the
 * arguments, picks the landscape or portrait card by the current orientation, fills it and writes
 * the raw screenshot to storage as a JPEG. A share click captures the visible card with
 * captureView and passes it to ShareScreenShot, whose callbacks send analytics events chosen by
 * shareMode and, on success, report the share and close the dialog. The bitmaps held here are
 * recycled on dismiss.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.module.fm.utils.QRCodeUtils;
import com.evmeto.sdk.share.model.DYShareType;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import tv.douyu.base.DYSoraDialogFragment;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.ShareScreenShot;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.view.view.CustomImageView;

/**
 * Each card element exists twice in the layout, a portrait view and a landscape view prefixed with
 * mLand or land; initView fills only the set matching the current orientation.
 */
public class ScreenShotShareFragment extends DYSoraDialogFragment {
    @InjectView(R.id.iv_screen_shot)
    ImageView ivScreenShot;
    @InjectView(R.id.QR)
    ImageView QRview;
    @InjectView(R.id.land_QR)
    ImageView mLandQRview;
    @InjectView(R.id.avatar_image)
    CustomImageView avatarImage;
    @InjectView(R.id.land_avatar_image)
    CustomImageView mLandAvatarImage;
    @InjectView(R.id.avatar_name)
    TextView avatarName;
    @InjectView(R.id.land_avatar_name)
    TextView mLandAvatarName;
    /**
     * Argument keys callers use when building the fragment's Bundle; screenShotPathExtra holds a
     * Parcelable bitmap rather than a path.
     */
    public static String screenShotPathExtra = "SCREEN_SHOT_PATH";
    public static String roomIdExtra = "EXTRA_ROOM_ID";
    public static String roomBeanExtra = "EXTRA_ROOM_BEAN";
    String roomId;
    @InjectView(R.id.vertical_share_layout)
    RelativeLayout verticalGoShare;
    @InjectView(R.id.rl_main_top)
    RelativeLayout mainTop;
    @InjectView(R.id.avatar_peoples)
    TextView mPeopleNum;
    @InjectView(R.id.land_avatar_peoples)
    TextView mLandPeopleNum;
    @InjectView(R.id.text)
    TextView mRoomTips;
    @InjectView(R.id.land_text)
    TextView mLandsRoomTips;
    @InjectView(R.id.rl_main_root)
    View mRootView;
    @InjectView(R.id.vertical_share_info)
    View mVerticalShareInfo;
    @InjectView(R.id.land_share_info)
    View mLandShareInfo;
    @InjectView(R.id.rl_main_content)
    View mShareContent;
    @InjectView(R.id.landgoShare)
    View mLandgoShare;

    /**
     * QR bitmap built in initView; kept so onDismiss can recycle it.
     */
    private Bitmap qrBitmap;

    /**
     * Starts as the bitmap from the arguments; shareScreenShot replaces it with the captured card.
     */
    Bitmap screenShot;
    private RoomInfoBean roomInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app dialog theme; onStart then makes the window fill the screen.
        setStyle(STYLE_NORMAL, R.style.Theme_Douyu_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Window settings only take effect once the dialog exists, which is why they are
            // applied in onStart rather than onCreate; touching outside is disabled so the card
            // closes only through iv_close or a successful share.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shotfragment);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void initButterKnife(Fragment fragment, View rootView) {
        // ButterKnife.inject runs the generated ViewInjector, filling the @InjectView fields and
        // wiring onClick for the given root.
        ButterKnife.inject(fragment, rootView);
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The saved state argument is deliberately passed as null to onCreateView2 along with the
        // layout id.
        return onCreateView2(inflater, container, null, R.layout.fragment_screenshot_share);
    }

    @Override
    protected void initView() {
        // Fraction of the screen the card container mainTop takes: 0.6 in landscape, 0.8 in
        // portrait. For a 1080x1920 portrait screen that is 864x1536.
        double scale = 0.8;
        if (DYWindowUtils.isLandscape()) {
            //当前横屏
            verticalGoShare.setVisibility(View.GONE);
            mVerticalShareInfo.setVisibility(View.GONE);
            mLandShareInfo.setVisibility(View.VISIBLE);
            mLandgoShare.setVisibility(View.VISIBLE);
            scale = 0.6;
        } else {
            //当前竖屏
            verticalGoShare.setVisibility(View.VISIBLE);
            mVerticalShareInfo.setVisibility(View.VISIBLE);
            mLandShareInfo.setVisibility(View.GONE);
            mLandgoShare.setVisibility(View.GONE);
            scale = 0.8;
        }
        // Without arguments nothing is loaded and the card stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // shareMode only selects which analytics event the click and share callbacks send; a
            // value other than "p", "h" or "f" sends none.
            shareMode = bundle.getString("mode");
            screenShot = bundle.getParcelable(screenShotPathExtra);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mainTop.getLayoutParams();
            layoutParams1.width = (int) (scale * DYWindowUtils.getScreenWidth());
            layoutParams1.height = (int) (scale * DYWindowUtils.getScreenHeight());
            mainTop.setLayoutParams(layoutParams1);
            roomId = bundle.getString(roomIdExtra);
            ivScreenShot.setImageBitmap(screenShot);
            roomInfo = (RoomInfoBean) bundle.getSerializable(roomBeanExtra);
            // The orientation is checked again here because the card views to fill differ per
            // orientation.
            if(DYWindowUtils.isLandscape()){
                // The landscape QR view gets a 54dp square.
                ViewGroup.LayoutParams layoutParams = mLandQRview.getLayoutParams();
                layoutParams.width = DYDensityUtils.dip2px(54);
                layoutParams.height = DYDensityUtils.dip2px(54);
                mLandQRview.setLayoutParams(layoutParams);
                // With no room bean the method returns before the QR code, texts and JPEG save, so
                // no file is written in that case.
                if (roomInfo == null) {
                    return;
                }
                //拼接二维码
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.shotlogo);
                String url = ShareUtil.buildShareUrl(roomInfo.getRoomId());
                // The QR code encodes the room's share URL with the shotlogo drawable as its logo,
                // sized 80dp by 80dp in pixels; a null result leaves the QR view unchanged.
                qrBitmap = QRCodeUtils.createQRCode(url, logo, DYDensityUtils.dip2px(80), DYDensityUtils.dip2px(80));
                if (qrBitmap != null) {
                    mLandQRview.setImageBitmap(qrBitmap);
                }
                mLandAvatarName.setText(roomInfo.getNickname());
                ImageLoader.getInstance().loadImage(mLandAvatarImage, roomInfo.getOwnerAvatar());
                // The room tip string resource is formatted with roomId from the arguments, not
                // with the bean's room id.
                mLandsRoomTips.setText(String.format(getResources().getString(R.string.screent_shot_room_tips),roomId));
                if (!TextUtils.isEmpty(roomInfo.getOnline())) {
                    String str = roomInfo.getOnline();
                    // Counts above 10000 are shown in units of 万 with one decimal: "123456"
                    // becomes 123456 / 10000 = 12.3456, formatted as "12.3万". Counts of 10000 or
                    // less are shown as the raw string, and an empty count leaves the text view
                    // untouched.
                    if (Integer.valueOf(roomInfo.getOnline()) > 10000) {
                        str = String.format("%2.1f", Double.valueOf(((double) Integer.valueOf(roomInfo.getOnline()) / 10000))) + "万";
                    }
                    mLandPeopleNum.setText(String.format(getResources().getString(R.string.screent_shot_people_num),str));
                }
            }else {
                // Portrait branch: same steps as the landscape one, writing into the portrait
                // views and keeping their layout size.
                if (roomInfo == null) {
                    return;
                }
                //拼接二维码
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.shotlogo);
                String url = ShareUtil.buildShareUrl(roomInfo.getRoomId());
                qrBitmap = QRCodeUtils.createQRCode(url, logo, DYDensityUtils.dip2px(80), DYDensityUtils.dip2px(80));
                if (qrBitmap != null) {
                    QRview.setImageBitmap(qrBitmap);
                }
                avatarName.setText(roomInfo.getNickname());
                ImageLoader.getInstance().loadImage(avatarImage, roomInfo.getOwnerAvatar());
                mRoomTips.setText(String.format(getResources().getString(R.string.screent_shot_room_tips), roomId));
                if (!TextUtils.isEmpty(roomInfo.getOnline())) {
                    String str = roomInfo.getOnline();
                    if (Integer.valueOf(roomInfo.getOnline()) > 10000) {
                        str = String.format("%2.1f", Double.valueOf(((double) Integer.valueOf(roomInfo.getOnline()) / 10000))) + "万";
                    }
                    mPeopleNum.setText(String.format(getResources().getString(R.string.screent_shot_people_num), str));
                }
            }
           // Writes the original screenshot, not the composed card, to a file named by the current
           // time down to milliseconds, so repeated saves get distinct names.
           FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(DYFileUtils.getStorageDir() +
                        "/screenshot_" +
                        DYDateUtils.format(System.currentTimeMillis() + "", "yyyy-MM-dd-HH-mm-ss-SSS") +
                        ".jpg");
                // JPEG at quality 100; the stream is closed in finally whether or not compress
                // succeeds.
                screenShot.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Builds a QR bitmap with black modules on white, trims a 16px border from each side and then
     * overlays the logo via addLogo. If encoding throws, result stays null and addLogo returns
     * null.
     */
    public Bitmap createQrCode(String text, Bitmap logo, int width, int height) {
        Bitmap result = null;
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Hashtable hashtable = new Hashtable();
        hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hashtable.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BitMatrix bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, width, height);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                int offset = y * w;
                for (int x = 0; x < w; x++) {
                    // Row-major fill: pixel (x, y) sits at y * w + x, matching the stride w given
                    // to setPixels.
                    pixels[offset + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }

            result = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            // Crops 16px from every edge using the requested size: a 240x240 request yields a
            // 208x208 bitmap.
            result = Bitmap.createBitmap(result, 16, 16, width - 32, height - 32);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        result = addLogo(result, logo);
        return result;
    }

    /**
     * Draws logo centered on a copy of src scaled to one sixth of src's width. Null or zero-size
     * src gives null; null or zero-size logo gives src unchanged; a drawing failure gives null.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        MasterLog.debug("logo.getWidth()=" + logo.getWidth() + "," + logo.getHeight()
                + ", src.getHeight()=" + src.getHeight() + "," + src.getWidth());
        // Example: src width 240 and logo width 80 give 240 / 6 / 80 = 0.5, so the logo is drawn
        // 40px wide.
        float scaleFactor = srcWidth * 1F / 6 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight,
                Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling around the bitmap center, then drawing the logo at its unscaled centered
            // position, keeps the scaled logo centered.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * Renders v with its current size into a new bitmap; v must already be laid out with a nonzero
     * width and height, since Bitmap.createBitmap rejects zero dimensions.
     */
    public static Bitmap captureView(View v) {
        if (v == null) {
            return null;
        }

        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background is painted first so the view draws over it; a view with no background
        // gets white instead of transparency.
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);

        return returnedBitmap;
    }

    /**
     * iv_close logs a close event for the current mode and dismisses; both share buttons, portrait
     * and landscape, run the same share flow.
     */
    @OnClick({R.id.iv_close, R.id.gotoShatre, R.id.landgoShare})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                switch (shareMode) {
                    case "p":
                        PointManager.getInstance().dot("click_pshare_sshots_close|page_studio_p");
                        break;
                    case "h":
                        PointManager.getInstance().dot("click_hshare_sshots_close|page_studio_l");
                        break;
                    case "f":
                        PointManager.getInstance().dot("click_fshare_sshots_close|page_studio_l");
                        break;
                }
                closeDialog();
                break;
            case R.id.gotoShatre:
            case R.id.landgoShare:
                shareScreenShot();
                break;
        }
    }

    private Bitmap shareBitmap;
    String shareMode = "";

    private void closeDialog() {
        dismiss();
    }


    private void shareScreenShot() {
        // The card is captured only once and reused on later share clicks, so edits to the card
        // after the first share do not appear in later shares.
        if (shareBitmap == null) {
            shareBitmap = captureView(mShareContent);
        }
        // After this screenShot and shareBitmap refer to the same bitmap, which onDismiss relies
        // on its isRecycled checks to handle.
        if (shareBitmap != null) {
            screenShot = shareBitmap;
        }
        // ShareScreenShot gets the activity, the bitmap to share, the room bean and the root view;
        // its callbacks below run for the chosen share type.
        new ShareScreenShot(getActivity(), screenShot, roomInfo, mRootView) {
            @Override
            public void onScreenShotShareStart(DYShareType shareType) {
                switch (shareMode) {
                    case "p":
                        PointManager.getInstance().dotWithExtra("click_pshare_sshots_tos|page_studio_p", DotUtil.getShareTypeJson(shareType));
                        break;
                    case "h":
                        PointManager.getInstance().dotWithExtra("click_hshare_sshots_tos|page_studio_l", DotUtil.getShareTypeJson(shareType));
                        break;
                    case "f":
                        PointManager.getInstance().dotWithExtra("click_fshare_sshots_tos|page_studio_l", DotUtil.getShareTypeJson(shareType));
                        break;
                }
            }

            @Override
            public void onScreenShotShareSucceed(DYShareType shareType) {
                super.onScreenShotShareSucceed(shareType);
                // The share is reported to the server only for users who have a nickname; the
                // success event is logged either way.
                if (UserInfoManger.getInstance().hasNickname()) {
                    sendShareRecord();
                }
                switch (shareMode) {
                    case "p":
                        PointManager.getInstance().dotWithExtra("show_pshare_sshots_succ|page_studio_p", DotUtil.getShareTypeJson(shareType));
                        break;
                    case "h":
                        PointManager.getInstance().dotWithExtra("show_hshare_sshots_succ|page_studio_l", DotUtil.getShareTypeJson(shareType));
                        break;
                    case "f":
                        PointManager.getInstance().dotWithExtra("show_fshare_sshots_succ|page_studio_l", DotUtil.getShareTypeJson(shareType));
                        break;
                }
                // State-loss-tolerant dismissal, since the success callback can arrive after the
                // fragment's state has been saved.
                dismissAllowingStateLoss();
            }

            @Override
            public void onScreenShotShareFailed(DYShareType shareType, String errorMsg) {
                // On failure the dialog stays open so the user can retry or close it; the failure
                // event carries the channel name and error message.
                super.onScreenShotShareFailed(shareType, errorMsg);
                switch (shareMode) {
                    case "p":
                        PointManager.getInstance().dotWithExtra("show_pshare_sshots_fail|page_studio_p", DotUtil.getShareFailExtra(DotUtil.getShareChannelName(shareType), errorMsg));
                        break;
                    case "h":
                        PointManager.getInstance().dotWithExtra("show_hshare_sshots_fail|page_studio_l", DotUtil.getShareFailExtra(DotUtil.getShareChannelName(shareType), errorMsg));
                        break;
                    case "f":
                        PointManager.getInstance().dotWithExtra("show_fshare_sshots_fail|page_studio_l", DotUtil.getShareFailExtra(DotUtil.getShareChannelName(shareType), errorMsg));
                        break;
                }
            }
        }.share();
    }

    /**
     * Reports the share for roomId with the user's level string; both outcomes are only logged.
     */
    private void sendShareRecord() {
        APIHelper.getInstance().reportShare(roomId, UserInfoManger.getInstance().getLevelString(), new DefaultStringCallback() {
            @Override
            public void onSuccess(Object result) {
                // The success result is cast to String and routed through onText, so both paths
                // share the same logging.
                onText((String) result);
            }

            @Override
            public void onText(String text) {
                super.onText(text);
                MasterLog.debug("share_record", text.toString());
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("share_record", code + "," + msg);
            }


        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the bitmaps held here when the dialog closes. The isRecycled checks keep a
        // shared bitmap from being recycled twice, because after a share screenShot and
        // shareBitmap are the same object.
        if (screenShot != null && !screenShot.isRecycled()) {
            screenShot.recycle();
            screenShot = null;
        }
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }

    }
}
