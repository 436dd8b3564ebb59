/*
 * Shows a full-screen card that shares a lottery result for a live room and lets the user share a
 * screenshot of it. initView reads the room, the prize name and a land flag from the fragment
 * arguments, fills the card and draws a QR code for the room's share URL. Tapping share renders
 * the card view into a bitmap and hands it to ShareScreenShot. A successful share closes the
 * fragment and, for a logged-in user, reports the share to the server. Each bitmap it created is
 * recycled when the dialog is dismissed.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.module.fm.utils.QRCodeUtils;
import com.evmeto.sdk.share.model.DYShareType;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.DYSoraDialogFragment;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.ShareScreenShot;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.view.view.CustomImageView;

/**
 * description：抽奖结果分享
 */
public class LotScreenShareFragment extends DYSoraDialogFragment {

    /**
     * Bitmap handed to ShareScreenShot; after a capture it is the same object as contentBitmap.
     */
    Bitmap screenshot;
    @InjectView(R.id.rl_main_content)
    View mShareContent;
    @InjectView(R.id.avatar_image)
    CustomImageView avatarImage;
    @InjectView(R.id.avatar_name)
    TextView avatarName;
    @InjectView(R.id.lot_result_share_anchor_name)
    TextView anchorName;
    @InjectView(R.id.land_text)
    TextView roomCode;
    @InjectView(R.id.avatar_peoples)
    TextView mPeopleNum;
    @InjectView(R.id.lot_result_share_qr)
    ImageView QRview;
    @InjectView(R.id.lot_screenshot_gift)
    TextView giftName;

    private RoomInfoBean roomInfo;
    String roomId;

    /**
     * Argument keys read in initView: a serializable RoomInfoBean, the prize name string, and an
     * int land flag (default 1) that is sent as s_type.
     */
    public static final String KEY_ROOM_DATA = "lot_share_room_data";
    public static final String KEY_PRIZE_NAME = "lot_share_prize_name";
    public static final String KEY_LAND = "lot_share_land";

    /**
     * Set from captureView on the first share tap and recycled in onDismiss.
     */
    private Bitmap contentBitmap;
    private Bitmap qrBitmap;

    String shareTag = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_Douyu_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window fills the screen and ignores outside taps, so only the close button or a
            // finished share closes it.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_shotfragment);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void initButterKnife(Fragment fragment, View rootView) {
        ButterKnife.inject(fragment, rootView);
    }

    @Override
    protected String getPageClsName() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView2(inflater, container, null, R.layout.fragment_lot_screenshot_share);
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle budle = getArguments();
        // Without arguments the method returns before any view is filled and no show event is
        // logged.
        if (budle == null) {
            return;
        }
        roomInfo = (RoomInfoBean) budle.getSerializable(KEY_ROOM_DATA);
        String prizeName = budle.getString(KEY_PRIZE_NAME);
        int land = budle.getInt(KEY_LAND, 1);

        if (roomInfo != null) {
            // The app logo is embedded in an 80 dp square QR code that encodes the share URL built
            // from the room id. If QR creation returns null, the image view keeps its layout
            // default.
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.shotlogo);
            qrBitmap = QRCodeUtils.createQRCode(ShareUtil.buildShareUrl(roomInfo.getRoomId()),
                    logo, DYDensityUtils.dip2px(80), DYDensityUtils.dip2px(80));
            if (qrBitmap != null)
                QRview.setImageBitmap(qrBitmap);
            roomId = roomInfo.getRoomId();
            avatarName.setText(roomInfo.getNickname());
            ImageLoader.getInstance().loadImage(avatarImage, roomInfo.getOwnerAvatar());
            roomCode.setText(String.format(getResources().getString(R.string.screent_shot_room_tips), roomId));
            if (!TextUtils.isEmpty(roomInfo.getOnline())) {
                String people = roomInfo.getOnline();
                // Counts above 10000 are shown in units of ten thousand with one decimal, followed
                // by the suffix. For example, "25000" becomes 2.5; counts of 10000 or less are
                // shown as given.
                if (Integer.valueOf(roomInfo.getOnline()) > 10000) {
                    people = String.format("%2.1f", Integer.valueOf(roomInfo.getOnline()) / 10000.0) + "万";
                }
                mPeopleNum.setText(String.format(getResources().getString(R.string.screent_shot_people_num), people));
            }

            anchorName.setText(roomInfo.getNickname());
            if (!TextUtils.isEmpty(prizeName)) {
                giftName.setText(prizeName);
                // Prize names longer than 10 characters wrap after the 10th character and use
                // smaller text. Past 20 characters only the first 20 are kept: a 25-character name
                // shows characters 0–9, a line break, then 10–19.
                if (prizeName.length() > 10) {
                    String str = prizeName.substring(0, 10) + "\n" +
                            prizeName.substring(10, prizeName.length());
                    giftName.setTextSize(12);
                    if (prizeName.length() > 20) {
                        str = prizeName.substring(0, 10) + "\n" +
                                prizeName.substring(10, 20);
                    }
                    giftName.setText(str);
                }
            }
            // The show event is logged only when room info was present.
            Map<String, String> param = new HashMap<>();
            param.put("s_type", "" + land);
            PointManager.getInstance().dot("show_sshots_share|page_studio_l", DotUtil.mapToJson(param));
        }
    }


    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap, drawing the view's
     * background first, or white when it has none. It only gives a useful image once the view has
     * been laid out. Returns null for a null view.
     */
    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    @OnClick({com.evmeto.bridge.R.id.iv_close, R.id.gotoShatre})
    void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.iv_close:
                closeDialog();
                break;
            case R.id.gotoShatre:
                shareScreenshot();
                break;
        }
    }

    private void closeDialog() {
        dismiss();
    }

    private void shareScreenshot() {
        // Later taps reuse the first capture rather than drawing the card again.
        if (contentBitmap == null) {
            contentBitmap = captureView(mShareContent);
        }
        if (contentBitmap != null) {
            screenshot = contentBitmap;
        }
        new ShareScreenShot(getActivity(), screenshot, roomInfo, rootView) {
            @Override
            public void onScreenShotShareStart(DYShareType dyShareType) {
                // Intentionally does not call super
            }

            // Reports the share only when isLogin() is true, then closes. dismissAllowingStateLoss lets
            // the close go through even if the activity's state was already saved while the share
            // target was in front.
            @Override
            public void onScreenShotShareSucceed(DYShareType dyShareType) {
                super.onScreenShotShareSucceed(dyShareType);
                if (UserInfoManger.getInstance().isLogin()) {
                    reportShare();
                }
                dismissAllowingStateLoss();
            }

            @Override
            public void onScreenShotShareFailed(DYShareType dyShareType, String s) {
                // A failure only runs the base handling. The fragment stays open, so the user can
                // tap share again or close it.
                super.onScreenShotShareFailed(dyShareType, s);
            }
        }.share();
    }

    /**
     * Sends the room id and the user's level string to the server. The response, or the error code
     * and message, is only written to the debug log.
     */
    private void reportShare() {
        APIHelper.getInstance().reportShare(roomId,
                UserInfoManger.getInstance().getLevelString(),
                new DefaultStringCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The untyped callback casts the result to String and forwards it to the
                        // String overload.
                        onSuccess((String) o);
                    }

                    @Override
                    public void onSuccess(String responseJson) {
                        super.onSuccess(responseJson);
                        MasterLog.debug("jdoe", responseJson.toString());
                    }

                    @Override
                    public void onFailure(String errCode, String msg) {
                        super.onFailure(errCode, msg);
                        MasterLog.debug("jdoe", errCode + "," + msg);
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // screenshot and contentBitmap usually refer to the same bitmap. The isRecycled check
        // keeps a later block from recycling it a second time, and each field is cleared after
        // recycling.
        if (screenshot != null && !screenshot.isRecycled()) {
            screenshot.recycle();
            screenshot = null;
        }
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        if (contentBitmap != null && !contentBitmap.isRecycled()) {
            contentBitmap.recycle();
            contentBitmap = null;
        }
    }
}
