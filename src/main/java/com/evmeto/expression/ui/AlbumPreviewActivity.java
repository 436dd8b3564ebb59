/*
 * Shows album images in a swipeable pager and, when the finish button is tapped, turns the shown
 * or camera-taken image into a custom expression and uploads it. startUpload reads the image's
 * bounds and MIME type, then UpLoadTask copies or downscales it into the expression folder off the
 * main thread, rejecting GIFs that are too large. onPostExecute passes the resulting file to
 * checkAndUpload, which hashes it and asks the presenter whether it may be added. On approval,
 * uploadExpression adds it remotely, stores the returned record in ExpressionTable, renames the
 * file to its MD5 and finishes with a result. One loadingDialog is shared by these steps, and the
 * outcome paths close it either at once or after a short delay.
 */
package com.evmeto.expression.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmeto.expression.adapter.AlbumPreviewAdapter;
import com.evmeto.expression.bean.AlbumItem;
import com.evmeto.expression.picker.AlbumPicker;
import com.evmeto.expression.widget.HackyViewPager;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.bean.ExpressionDetail;
import com.evmeto.message.bean.ExpressionEntity;
import com.evmeto.message.data.database.crud.ExpressionTable;
import com.evmeto.message.presenter.ExpressionPresenter;
import com.evmeto.message.theme.ThemeImageView;
import com.evmeto.message.utils.BitmapUtils;
import com.evmeto.message.utils.DensityUtil;
import com.evmeto.message.utils.FileUtil;
import com.evmeto.message.utils.GifImageDecoder;
import com.evmeto.message.utils.IMFileUtil;
import com.evmeto.message.utils.MD5Util;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.views.BaseActivity;
import com.evmeto.message.widget.dialog.LoadingDialog;
import com.evmeto.message.widget.dialog.OneButtonConfirmDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The preview screen reached from the album picker. The finish button means "add as expression"
 * here, not "confirm selection".
 */
public class AlbumPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The pages shown in the pager. On the camera path it is a one-item list holding the first
     * selected image; otherwise it is the picker's current image set.
     */
    protected ArrayList<AlbumItem> mCurrentImageSet;
    protected ArrayList<AlbumItem> mSelectedImages;
    /**
     * The index passed in the intent and used to open the pager on that page. It is not updated as
     * the user swipes, so code needing the visible page reads mViewPager.getCurrentItem() instead.
     */
    protected int mCurrentPosition = 0;
    protected AlbumPreviewAdapter mPageAdapter;
    protected AlbumPicker imagePicker;
    protected View container;
    protected View topBar;
    protected TextView mTitleCount;
    protected TextView mTvOK;
    protected HackyViewPager mViewPager;
    /**
     * Chooses both how mCurrentImageSet is built in onCreate and which item startUpload sends.
     */
    private boolean fromTakePhoto;

    /**
     * The upper bound for a GIF's frame count multiplied by its width and height, checked in
     * UpLoadTask.
     */
    private static final int MAX_PIXELS = 810000;
    private LoadingDialog loadingDialog;
    /**
     * Created at the end of onCreate and released in onDestroy, so every presenter request made
     * from this screen belongs to its lifetime.
     */
    private ExpressionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_base_expression_preview);
        mCurrentPosition = getIntent().getIntExtra("extra_selected_position", 0);
        fromTakePhoto = getIntent().getBooleanExtra("isfrom_take_photo", false);
        imagePicker = AlbumPicker.getInstance();

        setInnerStatus(this);

        container = findViewById(R.id.picker_rl_content_preview);
        topBar = findViewById(R.id.picker_layout_title_bar);
        mTitleCount = (TextView) findViewById(R.id.picker_btn_dir);
        mTitleCount.setVisibility(View.GONE);//不显示标题
        mTvOK = (TextView) topBar.findViewById(R.id.picker_btn_finish);
        mTvOK.setText(getResources().getString(R.string.im_add));
        // The camera path expects the picker to hold at least one selected image, because get(0)
        // throws on an empty list.
        if (fromTakePhoto) {
            mSelectedImages = imagePicker.getSelectedImages();
            AlbumItem albumItem = mSelectedImages.get(0);
            mCurrentImageSet = new ArrayList<>();
            mCurrentImageSet.add(0, albumItem);
        } else {
            mCurrentImageSet = imagePicker.getCurrentImageSet();
        }
        mViewPager = (HackyViewPager) findViewById(R.id.picker_vp_preview);
        mPageAdapter = new AlbumPreviewAdapter(this, mCurrentImageSet);
        mViewPager.setAdapter(mPageAdapter);
        // Passing false jumps straight to the requested page with no scroll animation.
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mTvOK.setOnClickListener(this);

        ThemeImageView backBtn = (ThemeImageView) topBar.findViewById(R.id.picker_btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        TextView backTvBtn = (TextView) topBar.findViewById(R.id.picker_btn_back_tv);
        backTvBtn.setVisibility(View.GONE);


        mPageAdapter.setPhotoViewClickListener(new AlbumPreviewAdapter.PhotoViewClickListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
            }
        });
        presenter = new ExpressionPresenter();
    }

    @Override
    protected void onDestroy() {
        // Clears the presenter's pending requests before the activity goes away, so their
        // listeners stop reaching this screen.
        presenter.clearSubscription();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // isRepeatClick makes both buttons return early on a click it reports as a repeat.
        if (isRepeatClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.picker_btn_back) {
            onBackPressed();
        } else if (id == R.id.picker_btn_finish) {
            // The add action is ignored while the adapter reports it is still loading an image.
            if (!mPageAdapter.isLoading()) {
                startUpload(fromTakePhoto);
            }
        }
    }


    /********************************************* 上传表情 ***********************************************/

    private void startUpload(boolean isCamera) {
        // The dialog is created lazily once and then reused by every later upload attempt and
        // result message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.im_loading_dialog);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading("加载中...");
        }
        AlbumItem albumItem;
        if (isCamera) {
            albumItem = imagePicker.getSelectedImages().get(0);
        } else {
            // The camera path reads the picker's selection again; the album path uses the page
            // currently shown in the pager.
            albumItem = mCurrentImageSet.get(mViewPager.getCurrentItem());
        }
        if (albumItem == null) {
            ToastUtil.showMessage("该图片不存在");
        }else {
            final String path = albumItem.path;
            if (!TextUtils.isEmpty(path)) {
                // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills
                // outMimeType, outWidth and outHeight. This gives the task the original size and
                // type without loading the pixels.
                BitmapFactory.Options newOp = new BitmapFactory.Options();
                newOp.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, newOp);
                String type = newOp.outMimeType;
                int w = newOp.outWidth;
                int h = newOp.outHeight;
                // Width and height are the original dimensions, not those of any scaled copy, so
                // the size limits in UpLoadTask apply to the source image.
                new UpLoadTask(w, h, type, path).execute();
            }
        }
    }

    /**
     * Prepares the image file in the background and returns true only when a usable output file
     * was produced. outputFile is read later on the main thread by onPostExecute.
     */
    class UpLoadTask extends AsyncTask<Void, Void, Boolean> {
        private int width;
        private int height;
        private String sourcePath;
        private String mimeType;
        private File outputFile;

        UpLoadTask(int w, int h, String mimeType, String uri) {
            this.width = w;
            this.height = h;
            this.mimeType = mimeType;
            this.sourcePath = uri;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean success = false;
            // 对表情进行裁剪
            if ("image/gif".equalsIgnoreCase(mimeType)) {
                // The GIF is copied first and all checks run on the copy. If the copy returns
                // null, success stays false and onPostExecute just closes the loading dialog.
                outputFile = IMFileUtil.copyFile2Expression(sourcePath, System.currentTimeMillis() + ".gif");
                if (outputFile != null) {
                    long length = outputFile.length();
                    double sizeByMB = length / 1024.0 / 1024.0;
                    // For example, a file of 1,572,864 bytes is 1.5 MB and goes on to the frame
                    // check, while a file of exactly 2 MB or more is rejected at once.
                    if (sizeByMB < 2) {
                        // 读取gif，尺寸 ->计算所有帧的像素 <= 810000
                        GifImageDecoder gifImageDecoder = new GifImageDecoder();
                        InputStream is = null;
                        try {
                            is = new BufferedInputStream(new FileInputStream(outputFile));
                            gifImageDecoder.read(is);
                            int frameCount = gifImageDecoder.getFrameCount();
                            int pixels = width * height;
                            // The whole file is decoded only to count its frames, which are
                            // multiplied by the per-frame pixel count. For example, a 100 by 100
                            // GIF has 10,000 pixels per frame, so 81 frames give exactly 810,000
                            // and pass, while 82 frames give 820,000 and are rejected.
                            if (frameCount * pixels <= MAX_PIXELS) {
                                success = true;
                            } else {
                                // Returning false here leaves the loading dialog to
                                // showFileTooLargeDialog, which closes it and then shows the
                                // warning.
                                showFileTooLargeDialog();
                                return false;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A read failure yields false, so onPostExecute dismisses the loading
                            // dialog without showing any message.
                            return false;
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    } else {
                        showFileTooLargeDialog();
                        return false;
                    }
                }
            } else {
                // Non-GIF images end up as a .jpg file in the expression folder, either re-encoded
                // from a downscaled bitmap or copied unchanged.
                float density = DensityUtil.getDeviceDensity(MessageApplication.context);
                // The target box shrinks as density grows. For example, a density of 3.0 gives 300
                // / 3.0 = 100 pixels per side, and a density of 2.0 gives 150.
                int maxWidth = (int) (300 / density);
                int maxHeight = (int) (300 / density);
                Bitmap bitmap = BitmapUtils.getSmallBitmap(sourcePath, maxWidth, maxHeight);
                // The original pixel count decides between the two branches. A 400 by 300 image
                // (120,000) is saved from the downscaled bitmap, while a 300 by 300 image (exactly
                // 90,000) is not greater than the limit and is copied unchanged.
                if (width * height > 90 * 1000) {
                    outputFile = FileUtil.saveBitmap2file(bitmap, IMFileUtil.getExpressionFoldPath() + File.separator + System.currentTimeMillis() + ".jpg");
                } else {
                    outputFile = IMFileUtil.copyFile2Expression(sourcePath, System.currentTimeMillis() + ".jpg");
                }
                // Success is set here whatever the save or copy returned. onPostExecute therefore
                // also checks that outputFile is non-null and exists before moving on.
                success = true;
            }
            return success;
        }


        @Override
        protected void onPostExecute(Boolean success) {
            // This runs on the main thread, which is why the MD5 check and upload chain starts
            // here and not in doInBackground.
            if (success && outputFile != null && outputFile.exists()) {
                checkAndUpload(outputFile, mimeType);
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    private void uploadExpression(final String md5, final File file, String type) {
        // The second argument is passed as 1. The listener callbacks run the database and dialog
        // work below, with file and md5 captured from this call.
        presenter.addExpression(md5, 1, file, type, new ExpressionPresenter.AddExpressionListener() {
            @Override
            public void onSuccess(List<ExpressionEntity> expressionEntities) {
                //保存到数据库中
                ExpressionEntity entity = expressionEntities.get(0);
                if (entity != null) {
                    ExpressionDetail detail = new ExpressionDetail();
                    detail.createdAt = entity.createdAt;
                    detail.emojiMd5 = entity.md5;
                    detail.uploadUid = entity.uploadUid;
                    detail.emojyType = entity.type;
                    detail.originHeight = entity.originHeight;
                    detail.originWidth = entity.originWidth;
                    detail.originSize = entity.originSize;
                    detail.originSrc = entity.originSrc;
                    detail.thumbHeight = entity.thumbHeight;
                    detail.thumbWidth = entity.thumbWidth;
                    detail.thumbSize = entity.thumbSize;
                    detail.thumbSrc = entity.thumbSrc;
                    ExpressionTable.getInstance().addExpression(detail);
                    if (file != null && file.exists()) {
                        // After the record is saved, the local file is renamed to its MD5 in the
                        // expression folder. This is skipped when file is null, as on the code
                        // 1003 path of checkAndUpload.
                        file.renameTo(new File(IMFileUtil.getExpressionFoldPath() + File.separator + md5));
                    }
                    // The success message stays visible for 500 ms before the dialog closes and
                    // the activity finishes.
                    loadingDialog.showResult("已添加", R.drawable.im_load_success);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Intent intent = new Intent();//关闭相册activity
                            // The extra and result code 4 are sent back to the caller that started
                            // this screen for a result.
                            intent.putExtra("is_close_album_activity", true);
                            setResult(4, intent);
                            finish();
                        }
                    }, 500);
                }
            }

            @Override
            public void onFailed(int code) {
                // Code -1000 closes the dialog at once and shows a network-error toast. Any other
                // code shows a failure result for 500 ms.
                if (code == -1000) {
                    loadingDialog.dismiss();
                    ToastUtil.showMessage("网络错误，请重试");
                } else {
                    loadingDialog.showResult("添加表情失败", R.drawable.im_load_fail);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    }, 500);
                }
            }
        });
    }


    /**
     * 显示文件过大的dialog
     */
    private void showFileTooLargeDialog() {
        // Closes the loading spinner first. The warning dialog is then posted to the main looper
        // 100 ms later, so the two dialogs do not appear together.
        loadingDialog.dismiss();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OneButtonConfirmDialog.OnOkDialogListener onCancelDialogListener = new OneButtonConfirmDialog.OnOkDialogListener() {
                    @Override
                    public void onOk() {
                    }
                };
                // The first string is the message and the second is the button label. The OK
                // listener is empty, so pressing OK only closes the dialog.
                String[] tips = {"所选图片过大，无法添加", "好的"};
                OneButtonConfirmDialog onBackDialog = new OneButtonConfirmDialog(AlbumPreviewActivity.this, R.style.im_lian_mai_dialog, onCancelDialogListener, tips);
                onBackDialog.show();
            }
        }, 100);
    }



    /**
     * Only runs when the file exists. If hashing gives an empty MD5, nothing is requested and the
     * loading dialog stays open.
     */
    private void checkAndUpload(File sourceFile, final String mimeType) {
        if (sourceFile != null && sourceFile.exists()) {
            final File file = sourceFile;
            // The hash is taken from the prepared output file, not the source image, so the check
            // and later rename use the hash of what is actually uploaded.
            final String md5 = MD5Util.encode(sourceFile);
            if (!TextUtils.isEmpty(md5)) {
                presenter.checkExpressionExist(md5, new ExpressionPresenter.CheckExpressionListener() {
                    @Override
                    public void onSuccess() {
                        //可以上传
                        uploadExpression(md5, file, mimeType);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Each failure code gets its own message. Network errors (-1000) close the
                        // dialog at once, while 1001, 1002 and unknown codes show a result for 500
                        // ms before closing.
                        if (code == -1000) {
                            loadingDialog.dismiss();
                            ToastUtil.showMessage("网络错误，请重试");
                        } else if (code == 1001) {
                            loadingDialog.showResult("最多添加150个表情", R.drawable.im_load_fail);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, 500);
                        } else if (code == 1002) {
                            loadingDialog.showResult("已经添加过该表情", R.drawable.im_load_fail);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, 500);
                        } else if (code == 1003) {
                            // 可以上传
                            uploadExpression(md5, null, mimeType);
                        } else {
                            loadingDialog.showResult("添加表情失败", R.drawable.im_load_fail);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, 500);
                        }
                    }
                });
            }
        }
    }

}
