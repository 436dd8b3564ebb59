/*
 * Lets the user pick images from device folders, keeping the selection in the shared ImagePicker
 * instance and returning it with result code 2004 under "extra_result_items". onCreate clears that
 * instance and builds the grid and folder adapters, then scans folders through ImageDataSource
 * once storage permission is held. onImagesLoaded shows the first folder, and a popup built on
 * first use switches between folders. In multi mode, tapping an image opens the preview with at
 * most IMAGE_COUNT_MAX items; otherwise that single image is selected and either sent to cropping
 * or returned at once. Selection changes arrive through onImageSelected and refresh the complete
 * button and the grid, while camera, crop and preview results are handled in onActivityResult.
 */
package com.evmeto.yuba.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evmeto.yuba.R;
import com.evmeto.yuba.adapter.ImagePickerAdapter;
import com.evmeto.yuba.adapter.ImagePickerFolderAdapter;
import com.evmeto.yuba.bean.ImageFolder;
import com.evmeto.yuba.bean.ImageItem;
import com.evmeto.yuba.module.ImageDataSource;
import com.evmeto.yuba.module.ImagePicker;
import com.evmeto.yuba.widget.PopupWindowFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择界面
 */
public class ImagePickerActivity extends BaseFragmentActivity implements View.OnClickListener, ImagePickerAdapter.OnImageItemClickListener,
        ImageDataSource.OnImagesLoadedListener, ImagePicker.OnImageSelectedListener {
    private ImagePicker imagePicker;

    private List<ImageFolder> mImageFolders;//所有的图片文件夹
    private ImagePickerAdapter mImageGridAdapter;
    private ImagePickerFolderAdapter mImageFolderAdapter;

    private PopupWindowFolder mFolderPopupWindow;  //ImageSet列表展示PopupWindow

    private TextView mTvBack;
    private TextView mTvTitle;   //当前文件夹名称
    private ImageView mIvDirArrow;
    private TextView mTvComplete;
    private GridView mGridView;  //显示当前文件夹的图片

    private RelativeLayout mLayoutTopBar;
    private View mLayoutFolderIndicate;    //点击打开图片文件夹列表

    /**
     * Read from the "selected_photo_no" extra (0 when absent) and passed to the grid adapter and
     * to the preview activity.
     */
    private int mSelectedCount;

    /**
     * Upper bound on how many items go into the preview intent; onImageItemClick picks a window of
     * this size around the tapped image.
     */
    private static final int IMAGE_COUNT_MAX = 1000;

    public static final int REQUEST_PERMISSION_STORAGE = 0x01;
    public static final int REQUEST_PERMISSION_CAMERA = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_image_grid);

        initLocalData();
        initView();
        initListener();
        loadData();
    }

    private void initLocalData() {
        mSelectedCount = getIntent().getIntExtra("selected_photo_no", 0);

        imagePicker = ImagePicker.getInstance();
        // The shared instance is reset before the adapters are built, so this screen starts from
        // its cleared state.
        imagePicker.clear();
        mImageGridAdapter = new ImagePickerAdapter(this, null, mSelectedCount);
        mImageFolderAdapter = new ImagePickerFolderAdapter(this, null);
    }

    private void initView() {
        setupImmerse(this, ContextCompat.getColor(this, R.color.im_black_000000));

        mLayoutTopBar = (RelativeLayout) findViewById(R.id.yb_layout_picker_top_bar);
        mTvBack = (TextView) findViewById(R.id.yb_btn_picker_back);
        mLayoutFolderIndicate = findViewById(R.id.yb_ll_picker_folder_indicate);
        mTvTitle = (TextView) findViewById(R.id.yb_btn_picker_dir);
        mIvDirArrow = (ImageView) findViewById(R.id.yb_iv_picker_dir_arrow);
        mTvComplete = (TextView) findViewById(R.id.yb_tv_picker_complete);
        mGridView = (GridView) findViewById(R.id.yb_grid_picker);
        mIvDirArrow.setVisibility(View.VISIBLE);
        // changeUI reads the shared picker, so it has to run after initLocalData has assigned
        // imagePicker.
        changeUI();

        mGridView.setAdapter(mImageGridAdapter);
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mLayoutFolderIndicate.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        changeUI();
        // Registered here and removed again in onDestroy.
        imagePicker.addOnImageSelectedListener(this);

        mImageGridAdapter.setOnImageItemClickListener(this);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Touch scrolling matches neither case, so Glide keeps whichever paused or resumed
                // state it was last given.
                switch (scrollState) {
                    // 停止滚动时恢复图片加载
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Glide.with(ImagePickerActivity.this).resumeRequests();
                        break;
                    // 快速滑动时暂停图片加载
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(ImagePickerActivity.this).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadData() {
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The new instance is not stored; folders come back through onImagesLoaded because
            // this activity is passed as the listener.
            new ImageDataSource(this, null, this);
        } else {
            requestPermission(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_STORAGE);
        }
    }

    /** 请求权限的回调 */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // Only the first result is checked because each request asks for a single permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ImageDataSource(this, null, this);
            } else {
                showToast(R.string.yb_permission_storage_forbid);
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Request code 1001 is the one onActivityResult handles as a camera capture.
                imagePicker.takePicture(this, 1001);
            } else {
                showToast(R.string.yb_permission_camera_forbid);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the shared picker keeps no listener reference to
        // this activity.
        imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.yb_tv_picker_complete) {   // 点击完成
            Intent intent = new Intent();
            intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
            // The result is read from the shared picker's current selection.
            setResult(2004, intent);
            onBackPressed();

        } else if (i == R.id.yb_ll_picker_folder_indicate) {
            // Folders stay null until onImagesLoaded runs, so the button does nothing before the
            // scan reports back.
            if (mImageFolders == null) {
                return;
            }
            // 点击文件夹按钮
            if (mFolderPopupWindow == null) {
                createPopupFolderList();
            }
            // The folder list is pushed again on every toggle, before the popup is shown or
            // dismissed.
            mImageFolderAdapter.refreshData(mImageFolders);   //刷新数据
            if (mFolderPopupWindow.isShowing()) {
                mFolderPopupWindow.dismiss();
            } else {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.yb_rotate_open_dir);
                animation.setFillAfter(true);
                mIvDirArrow.startAnimation(animation);
                mFolderPopupWindow.showAsDropDown(mLayoutTopBar);
                //默认选择当前选择的上一个，当目录很多时，直接定位到已选中的条目
                int index = mImageFolderAdapter.getSelectIndex();
                // Trace: with folder 5 selected the list scrolls to 4, leaving one row visible
                // above it; folder 0 stays at 0.
                index = index == 0 ? index : index - 1;
                mFolderPopupWindow.setSelection(index);
            }
        } else if (i == R.id.yb_btn_picker_back) {
            onBackPressed();
        }
    }

    /** 创建弹出的ListView */
    private void createPopupFolderList() {
        mFolderPopupWindow = new PopupWindowFolder(this, mImageFolderAdapter);
        mFolderPopupWindow.setOnItemClickListener(new PopupWindowFolder.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the adapter's highlighted row and the shared picker's folder position are
                // set to the tapped index.
                mImageFolderAdapter.setSelectIndex(position);
                imagePicker.setCurrentImageFolderPosition(position);
                mFolderPopupWindow.dismiss();
                ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                if (null != imageFolder) {
                    mImageGridAdapter.refreshData(imageFolder.images);
                    String name = imageFolder.name;
                    if (TextUtils.isEmpty(name)) {
                        name = "未命名";
                    } else if (name.length() > 10) {
                        name = name.substring(0, 7) + "...";
                    }

                    mTvTitle.setText(name);
                }
                //滑动到最初始位置
                mGridView.smoothScrollToPosition(0);
            }
        });
        mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(ImagePickerActivity.this, R.anim.yb_rotate_close_dir);
                animation.setFillAfter(true);
                mIvDirArrow.startAnimation(animation);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above the popup gets the top bar's height as a margin; that height is
            // read when the popup is first built, which happens in a click handler after the
            // layout has been drawn.
            mFolderPopupWindow.setMargin(mLayoutTopBar.getHeight());
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        this.mImageFolders = imageFolders;
        // imageFolders must not be null here; an empty scan clears the grid by passing null,
        // otherwise the first folder's images are shown.
        if (imageFolders.size() == 0) {
            mImageGridAdapter.refreshData(null);
        } else {
            mImageGridAdapter.refreshData(imageFolders.get(0).images);
        }

        mImageFolderAdapter.refreshData(imageFolders);
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        //根据是否有相机按钮确定位置
        position = imagePicker.isShowCamera() ? position - 1 : position;
        if (imagePicker.isMultiMode()) {
            Intent intent = new Intent(this, ImagePickerPreviewActivity.class);

            // 获取当前文件夹下的所有item
            ArrayList<ImageItem> currentImageFolderItems = imagePicker.getCurrentImageFolderItems();
            int currentImageFolderItemsSize = currentImageFolderItems.size();
            int start = 0;
            int end = IMAGE_COUNT_MAX;
            // Small folders of at most 1000 items are sent whole. Larger ones send 1000 items:
            // from index 0 when position is under 500, centred on position when at least 500 items
            // remain from it, otherwise the last 1000. Trace with 3000 items: position 1200 gives
            // [700, 1700) and position 2800 gives [2000, 3000).
            if (currentImageFolderItemsSize > IMAGE_COUNT_MAX) {
                // 防止太大无法传递
                // 当前选择的项 前后各 500
                if (position >= (IMAGE_COUNT_MAX / 2)) {
                    if (currentImageFolderItemsSize - position >= (IMAGE_COUNT_MAX / 2)) {
                        start = position - (IMAGE_COUNT_MAX / 2);
                        end = position + (IMAGE_COUNT_MAX / 2);
                    } else {
                        start = currentImageFolderItemsSize - IMAGE_COUNT_MAX;
                        end = currentImageFolderItemsSize;
                    }
                }
            }else{
                end = currentImageFolderItemsSize;
            }
            ArrayList<ImageItem> images = new ArrayList<>();
            // Copies only the indices in [start, end), so the list holds end - start items.
            for (int i = 0; i < currentImageFolderItemsSize; i++) {
                if(i >= start && i < end){
                    images.add(currentImageFolderItems.get(i));
                }
            }
            // Rebased to the window; in the 1200 example the preview opens at index 500, and at
            // 800 in the 2800 example.
            position = position - start;
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_image_items", images);
            intent.putExtra("selected_photo_no", mSelectedCount);
            //点击图片时，带上已选的图片，方便删除时更新
            startActivityForResult(intent, 1004);
        } else {
            // Single mode replaces any previous selection with just the tapped image, at its
            // folder index.
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(position, imagePicker.getCurrentImageFolderItems().get(position), true);
            if (imagePicker.isCrop()) {
                Intent intent = new Intent(this, ImagePickerCropActivity.class);
                startActivityForResult(intent, 1003);  //single choice
            } else {
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                setResult(2004, intent);   //单选不需要裁剪，返回数据
                finish();
            }
        }
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        changeUI();
        mImageGridAdapter.notifyDataSetChanged();
    }

    private void changeUI() {
        // With at least one image selected the label shows the count and the button is clickable;
        // with none it reads plain "完成", cannot be clicked and uses the other text colour.
        if (imagePicker.getSelectImageCount() > 0) {
            String text = "完成(" + imagePicker.getSelectImageCount() + ")";
            mTvComplete.setText(text);
        } else {
            mTvComplete.setText("完成");
        }
        mTvComplete.setClickable(imagePicker.getSelectImageCount() > 0);
        mTvComplete.setTextColor(Color.parseColor(imagePicker.getSelectImageCount() > 0 ? "#ffffff" : "#333333"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            //发送广播通知图片增加了
            if (resultCode == RESULT_OK) {
                // The captured file is added to the gallery and becomes the only selected item at
                // position 0, then follows the same crop-or-return path as a single-mode tap.
                ImagePicker.scanGalleryFile(this, imagePicker.getTakeImageFile());

                ImageItem imageItem = new ImageItem();
                imageItem.path = imagePicker.getTakeImageFile().getAbsolutePath();

                imagePicker.clearSelectedImages();
                imagePicker.addSelectedImageItem(0, imageItem, true);
                if (imagePicker.isCrop()) { //裁剪，去裁剪
                    Intent intent = new Intent(this, ImagePickerCropActivity.class);
                    startActivityForResult(intent, 1003);  //单选需要裁剪，进入裁剪界面
                } else {    //不裁剪，直接返回
                    Intent intent = new Intent();
                    intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                    setResult(2004, intent);   //单选不需要裁剪，返回数据
                    finish();
                }
            } else {
                // A cancelled capture only writes a log entry; the activity stays open.
                if (data != null) {
                    logger.i("cancel take photo");
                } else {
                    logger.i("cancel select photo");
                }
            }
        } else if (requestCode == 1004) {
            //预览图片返回
            if (resultCode == 2004) {
                //点击 √ ，选择了照片
                Intent intent = new Intent();
                // The preview's 2004 result is answered with the shared picker's selection, not
                // with the preview's own intent data.
                intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                setResult(2004, intent);   //多选不允许裁剪，返回数据
                finish();
            }
        } else if (requestCode == 1003) {
            //裁剪返回
            if (resultCode == 2004) {
                //点击√  已经裁剪好了
                setResult(2004, data);
                // The crop screen's data intent is passed on unchanged as this activity's result.
                finish();
            }
        }

        // super runs after every branch, including the ones that have already called finish.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
