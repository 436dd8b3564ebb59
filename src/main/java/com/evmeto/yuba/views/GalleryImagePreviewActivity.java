/*
 * Shows a gallery's images full screen in a swipeable pager and keeps a bottom bar with title,
 * comment count, like state and save state in step with the current page. initDate flattens the
 * images of all galleries into mUrls, whose items are shared by object with zoneGalleries, which
 * the opener supplies live or through the intent. setCard redraws the bar from mUrls at
 * pagerPosition after each page change, like, save or broadcast. Likes show at once and are
 * reverted if the request fails, and saves download the image into the public DCIM folder and ask
 * the media scanner to index it. A receiver registered in onCreate applies comment and like counts
 * sent by other screens, and on back the gallery data is handed to the opener.
 */
package com.evmeto.yuba.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.ZoneGallery;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.download.DownloadSaveHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.service.settingservice.Setting;
import com.evmeto.yuba.service.settingservice.SettingImpl;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.StringUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.views.fragments.PictureFragment;
import com.evmeto.yuba.widget.HackyViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GalleryImagePreviewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Intent key for the starting page, an index into the flattened image list rather than into
     * the gallery list; when it is missing the preview opens at index 0.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * Intent key for the serialized gallery list, read only when the opener's weak reference is
     * empty.
     */
    public static final String EXTRA_DATA = "image_data";
    private Setting mSetting;
    private ArrayList<ZoneGallery> zoneGalleries;

    private HackyViewPager mHackViewPager;
    private TextView mImageSave;

    /**
     * 底部控件数据
     */
    private TextView galleryTitle;
    private TextView galleryLikeText;
    private TextView galleryCommText;
    private ImageView galleryLikeIcon;
    private ImageView gallerySaveIcon;
    private LinearLayout saveBar;
    private LinearLayout commBar;
    private LinearLayout likeBar;
    private RelativeLayout mainView;

    /**
     * All images of all galleries in order, one pager page per entry, so indices here are pager
     * positions.
     */
    private ArrayList<ZoneGallery.ImageList> mUrls = new ArrayList<>();
    /**
     * Index of the current page in mUrls; every bar redraw and every click action reads the item
     * at this index.
     */
    private int pagerPosition;//设置到第几个坐标值
    /**
     * Static, so it is shared by all instances and overwritten by each start call; weak, so this
     * screen does not keep the opener alive.
     */
    private static WeakReference<ZoneActivity> mActivity;
    private MyBroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evmeto.refresh.broadcast.receiver");
        filter.addAction("com.douyusdk.login");
        filter.addAction("com.douyusdk.postDetailQuit");
        filter.addAction("com.douyusdk.logout");
        mReceiver = new MyBroadcastReceiver();
        // Registered before the data exists, and unregistered in onDestroy; the receiver works on
        // mUrls and zoneGalleries, which initDate fills just below.
        registerReceiver(mReceiver, filter);

        setContentView(R.layout.yb_sdk_zone_gallery_big_img);
        // initDate must run first, because setCard, called from initMyView, reads mUrls at
        // pagerPosition; that index must be valid or setCard throws.
        initDate();
        initMyView();
        initViewPager();
    }

    /**
     * 初始化底部控件
     */
    private void initMyView() {
        mHackViewPager = (HackyViewPager) findViewById(R.id.hack_viewpager_show_big_pic);
        galleryTitle = (TextView) findViewById(R.id.zone_gallery_title);
        galleryLikeText = (TextView) findViewById(R.id.zone_gallery_like_text);
        galleryCommText = (TextView) findViewById(R.id.zone_gallery_comm_text);
        galleryLikeIcon = (ImageView) findViewById(R.id.zone_gallery_like_icon);
        gallerySaveIcon = (ImageView) findViewById(R.id.zone_gallery_save_icon);
        mImageSave = (TextView) findViewById(R.id.zone_gallery_save_text);
        saveBar = (LinearLayout) findViewById(R.id.zone_gallery_save_bar);
        commBar = (LinearLayout) findViewById(R.id.zone_gallery_comm_bar);
        likeBar = (LinearLayout) findViewById(R.id.zone_gallery_like_bar);
        mainView = (RelativeLayout) this.findViewById(R.id.zone_gallery_main);

        saveBar.setOnClickListener(this);
        commBar.setOnClickListener(this);
        likeBar.setOnClickListener(this);
        mainView.setOnClickListener(this);
        mHackViewPager.setOnPageChangeListener(this);


        // Fills the bar for the starting page before the pager is set up.
        setCard();
    }

    private void initDate() {
        // Plays the image-into animation as this screen opens, with no animation for the screen
        // beneath.
        overridePendingTransition(R.anim.yb_image_into_anim, 0);
        mSetting = new SettingImpl();
        mSetting.setContext(this);
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // Each ImageList added to mUrls is the same object as the one in zoneGalleries, so changes
        // made through mUrls, such as the src rewrite below, also show in zoneGalleries. Once the
        // opener is gone (the process was recreated), the copy in the intent is shown.
        ZoneActivity zone = mActivity == null ? null : mActivity.get();
        zoneGalleries = zone != null ? zone.getGalleryData() : (ArrayList<ZoneGallery>) getIntent().getSerializableExtra(EXTRA_DATA);
        // Flattening keeps gallery order: with galleries of 2 and 3 images, the first image of the
        // second gallery becomes page 2.
        for (int i = 0; i < zoneGalleries.size(); i++) {
            ArrayList<ZoneGallery.ImageList> ls = zoneGalleries.get(i).list;
            mUrls.addAll(ls);
        }
        /**
         * 压缩过的图片网址更改
         */
        for (int i = 0; i < mUrls.size(); i++) {
            // Strips a size tag so the full image loads: x.200x0.jpg becomes x.jpg, and names
            // without one of the three tags are left as they are. Because the items are shared,
            // zoneGalleries sees the rewritten src too.
            if (mUrls.get(i).src.endsWith(".200x0.jpg")) {
                mUrls.get(i).src = mUrls.get(i).src.replace(".200x0.jpg", ".jpg");
            } else if (mUrls.get(i).src.endsWith(".580x0.jpg")) {
                mUrls.get(i).src = mUrls.get(i).src.replace(".580x0.jpg", ".jpg");
            } else if (mUrls.get(i).src.endsWith(".160x0.jpg")) {
                mUrls.get(i).src = mUrls.get(i).src.replace(".160x0.jpg", ".jpg");
            }
        }
    }

    /**
     * Redraws the bottom bar from the item at pagerPosition; call it after any change to that
     * item's counts or flags.
     */
    private void setCard() {
        galleryTitle.setText(mUrls.get(pagerPosition).title);
        // A zero count shows the plain label in place of a number; for example answerNum 0 shows
        // 评论, while other counts go through StringUtil.formatNum.
        galleryCommText.setText(mUrls.get(pagerPosition).answerNum == 0 ? "评论" : StringUtil.formatNum(mUrls.get(pagerPosition).answerNum));
        galleryLikeText.setText(mUrls.get(pagerPosition).likeNum == 0 ? "赞" : StringUtil.formatNum(mUrls.get(pagerPosition).likeNum));
        galleryLikeIcon.setImageResource(mUrls.get(pagerPosition).isLike == 0 ? R.drawable.yb_sdk_find_like_normal2 : R.drawable.yb_sdk_find_like_pressed);
        gallerySaveIcon.setImageResource(mUrls.get(pagerPosition).isSave == false ? R.drawable.yb_sdk_zone_gallery_save_icon_nor : R.drawable.yb_sdk_zone_gallery_save_icon);
        // Saved items get grey save text, unsaved ones white.
        mImageSave.setTextColor(mUrls.get(pagerPosition).isSave == true ? Color.rgb(180, 180, 180) : Color.rgb(255, 255, 255));
    }

    /**
     * Parses a bare JSON array into one ZoneGallery per element with Gson; input that is not a
     * JSON array makes getAsJsonArray throw.
     */
    private ArrayList<ZoneGallery> parseNoHeaderJArray(String result) {
        JsonParser parser = new JsonParser();
        JsonArray Jarray = parser.parse(result).getAsJsonArray();
        Gson gson = new Gson();
        ArrayList<ZoneGallery> lcs = new ArrayList<>();
        for (JsonElement obj : Jarray) {
            ZoneGallery cse = gson.fromJson(obj, ZoneGallery.class);
            lcs.add(cse);
        }
        return lcs;
    }

    private void initViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), mUrls);
        mHackViewPager.setAdapter(adapter);
        // The adapter holds mUrls itself, so pager positions and pagerPosition index the same
        // list.
        mHackViewPager.setCurrentItem(pagerPosition);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the current page so later clicks and redraws act on the image being shown.
        pagerPosition = position;
        setCard();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_image_back) {
            finish();

        } else if (i == R.id.zone_gallery_save_bar) {
            // Without write permission this only asks for it, with request code 1, and saves
            // nothing on this tap.
            if (checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                saveImage(mUrls.get(pagerPosition).src);
            } else {
                requestPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
            }

        } else if (i == R.id.zone_gallery_comm_bar) {
            if (LoginUserManager.getInstance().isLogin()) {
                // With no answers yet this opens the answer screen for the post, otherwise the
                // post detail; users who are not logged in are sent to login.
                if (mUrls.get(pagerPosition).answerNum == 0) {
                    PostAnswerActivity.start(this, mUrls.get(pagerPosition).qid, mUrls.get(pagerPosition).qid,
                            LoginUserManager.getInstance().getUid(), true, 1);
                } else {
                    Yuba.openPostDetail(mUrls.get(pagerPosition).qid);
                }
            } else {
                Yuba.requestLogin();
            }

        } else if (i == R.id.zone_gallery_like_bar) {
            if (LoginUserManager.getInstance().isLogin()) {
                if (SystemUtil.isNetworkConnected(this)) {
                    requestLike();
                } else {
                    showToast(R.string.NoConnect);
                }
            } else {
                Yuba.requestLogin();
            }

        } else if (i == R.id.zone_gallery_main) {
            Yuba.openPostDetail(mUrls.get(pagerPosition).qid);

        }
    }

    /**
     * 点赞
     */

    private void requestLike() {
        //本地展示
        if (mUrls.get(pagerPosition).isLike == 1) {
            // Toggles locally before the request: isLike 0 with likeNum 5 becomes isLike 1 with
            // likeNum 6 and the request sends type 1; a second tap reverses this and sends type
            // -1.
            mUrls.get(pagerPosition).isLike = 0;
            mUrls.get(pagerPosition).likeNum = mUrls.get(pagerPosition).likeNum - 1;
        } else {
            mUrls.get(pagerPosition).isLike = 1;
            mUrls.get(pagerPosition).likeNum = mUrls.get(pagerPosition).likeNum + 1;
        }
        setCard();
        Map<String, String> params = new HashMap<>();
        //点赞
        params.put("qid", mUrls.get(pagerPosition).qid + "");
        params.put("type", mUrls.get(pagerPosition).isLike == 1 ? "1" : "-1");
        // Captured so that a failure reverts the item that was tapped even if the page has changed
        // by then.
        final ZoneGallery.ImageList likedItem = mUrls.get(pagerPosition);
        // The header map is built from the endpoint path, the same params and the HTTP method.
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("like/post", params, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).requestLike(headerMap, params).enqueue(new DefaultCallback<Void>() {
            @Override
            public void onResponse(Void data) {
                //更改另一个实体类的like数据,但是不改变评论数
                for (int i = 0; i < zoneGalleries.size(); i++) {
                    // Copies the new like state into every zoneGalleries entry with the same qid,
                    // leaving answerNum as it is.
                    for (int j = 0; j < zoneGalleries.get(i).list.size(); j++) {
                        if (zoneGalleries.get(i).list.get(j).qid.equals(mUrls.get(pagerPosition).qid)) {
                            zoneGalleries.get(i).list.get(j).likeNum = mUrls.get(pagerPosition).likeNum;
                            zoneGalleries.get(i).list.get(j).isLike = mUrls.get(pagerPosition).isLike;
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                //点赞失败,把之前客户端自身加的数据复原
                if (likedItem.isLike == 1) {
                    // Undoes the local toggle: isLike 1 with likeNum 6 goes back to isLike 0 with
                    // likeNum 5.
                    likedItem.isLike = 0;
                    likedItem.likeNum = likedItem.likeNum - 1;
                } else {
                    likedItem.isLike = 1;
                    likedItem.likeNum = likedItem.likeNum + 1;
                }
                setCard();
            }

        });

    }


    public void saveImage(final String imageUrl) {
        // The name is yuba plus the current milliseconds, ending in .gif when
        // ImageUtil.isContainsGif returns true for the URL, otherwise .jpg.
        String imageName = "yuba" + System.currentTimeMillis() + (ImageUtil.isContainsGif(imageUrl) ? ".gif" : ".jpg");
        String local_file_name = imageName;
        // Captured so the saved flag lands on the image that was saved even if the user swipes
        // during the download.
        final int savePosition = pagerPosition;
        String local_file_save_path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/yuba/";

        DownloadSaveHelper downloadSaveHelper = new DownloadSaveHelper(local_file_save_path, local_file_name);
        downloadSaveHelper.startDownload(imageUrl, new DownloadSaveHelper.DownloadCallback() {
            @Override
            public void onProgress(double percent) {
            }

            @Override
            public void onSuccess(String filePath) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The URI is built from the path the download helper reports, prefixed with the
                // file scheme.
                Uri uri = Uri.parse("file://" + filePath);
                intent.setData(uri);
                sendBroadcast(intent);//通知媒体库扫描新保存的文件，使其出现在相册中

                showToast(R.string.yuba_image_preview_activity_image_save_success);
                //本地状态
                mUrls.get(savePosition).isSave = true;
                setCard();
            }

            @Override
            public void onFailure() {
                showToast(R.string.yuba_image_preview_activity_image_save_fail);
            }
        });
    }


    public static void start(final Activity activity, Context context, final int src, int pos,
                             ArrayList<ZoneGallery> g) {
        // The activity is weakly kept in a static field because initDate reads the gallery data
        // from it while it lives, and the copy in the intent after the process is recreated; the
        // caller must be a ZoneActivity or the cast throws.
        mActivity = new WeakReference<>((ZoneActivity) activity);
        // FLAG_ACTIVITY_NEW_TASK lets context be one that is not an activity.
        Intent intent = new Intent(context, GalleryImagePreviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_IMAGE_INDEX, pos);
        intent.putExtra(EXTRA_DATA, g);
        context.startActivity(intent);
    }

    /**
     * Builds one PictureFragment per image from its src; as a state adapter it destroys fragments
     * of pages far from the current one and keeps only their saved state.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<ZoneGallery.ImageList> fileList;

        ViewPagerAdapter(final FragmentManager fm, final ArrayList<ZoneGallery.ImageList> files) {
            super(fm);
            this.fileList = files;
        }

        @Override
        public Fragment getItem(final int position) {
            return PictureFragment.newInstance(fileList.get(position).src);
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

    }

    @Override
    public void onBackPressed() {
        // This hands the updated like and comment data back to the calling activity before the
        // screen closes, if it is still there.
        ZoneActivity zone = mActivity == null ? null : mActivity.get();
        if (zone != null) {
            zone.setGalleryData(zoneGalleries);
        }
        // Gets the fragment of the current page from the adapter so it can handle back before the
        // screen closes.
        Object current = mHackViewPager.getAdapter().instantiateItem(mHackViewPager, mHackViewPager.getCurrentItem());
        if (current instanceof PictureFragment) {
            ((PictureFragment) current).onBackPressed();
        }
        super.onBackPressed();
        // Comes after super.onBackPressed so the exit animation applies to the finishing screen.
        overridePendingTransition(0, R.anim.yb_image_out_anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(mReceiver);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            /*
             *更新参评人数
			 */
            String pid = intent.getStringExtra("pid");
            // Any broadcast with a pid extra, whatever its action, adds one to answerNum of each
            // item whose qid matches; for example 3 becomes 4.
            if (pid != null) {
                for (int i = 0; i < mUrls.size(); i++) {
                    if (pid.equals(mUrls.get(i).qid)) {
                        mUrls.get(i).answerNum++;
                        //同时更改另一个实体类的评论数
                        for (int j = 0; j < zoneGalleries.size(); j++) {
                            for (int k = 0; k < zoneGalleries.get(j).list.size(); k++) {
                                // Entries for which mUrls.contains returns true are skipped, since
                                // those were already incremented through mUrls; other matches get
                                // the new count.
                                if (zoneGalleries.get(j).list.get(k).qid.equals(pid) && !mUrls.contains(zoneGalleries.get(j).list.get(k))) {
                                    zoneGalleries.get(j).list.get(k).answerNum = mUrls.get(i).answerNum;
                                }
                            }
                        }

                    }
                }

                setCard();
            }

        /*
        *更新点赞数
         */
            if (intent.getAction().equals("com.douyusdk.postDetailQuit")) {
                String postId = intent.getStringExtra("postId");
                String isLike = intent.getStringExtra("isLike");
                String likeNum = intent.getStringExtra("likeNum");
                String replyNum = intent.getStringExtra("replyNum");
                System.out.println("postId" + postId);
                // If either count is missing or not a number, parseInt throws and numeric turns
                // false, which ends the loop before any item changes.
                boolean numeric = true;
                int likeCount = 0;
                int replyCount = 0;
                try {
                    likeCount = Integer.parseInt(likeNum);
                    replyCount = Integer.parseInt(replyNum);
                } catch (NumberFormatException e) {
                    numeric = false;
                }
                for (int i = 0; numeric && i < mUrls.size(); i++) {
                    // qid is compared as text, so a null qid becomes the text null rather than
                    // throwing.
                    if (("" + mUrls.get(i).qid).equals(postId)) {
                        // Only the text 1 marks a like; a missing extra becomes the text null and
                        // counts as not liked.
                        mUrls.get(i).isLike = ("" + isLike).equals("1") ? 1 : 0;
                        mUrls.get(i).likeNum = likeCount;
                        mUrls.get(i).answerNum = replyCount;


                        //更改另一个实体类的like数据,但是同时改变评论数
                        for (int j = 0; j < zoneGalleries.size(); j++) {
                            for (int k = 0; k < zoneGalleries.get(j).list.size(); k++) {
                                if (zoneGalleries.get(j).list.get(k).qid.equals(mUrls.get(i).qid)) {
                                    zoneGalleries.get(j).list.get(k).likeNum = likeCount;
                                    zoneGalleries.get(j).list.get(k).isLike = ("" + isLike).equals("1") ? 1 : 0;
                                    zoneGalleries.get(j).list.get(k).answerNum = replyCount;
                                }
                            }
                        }
                    }
                }
                setCard();
            }

            // Login and logout only show a toast; the data on screen is not reloaded here.
            if (intent.getAction().equals("com.douyusdk.login")) {
                showToast("刷新数据");
            }
            if (intent.getAction().equals("com.douyusdk.logout")) {
                showToast("刷新数据");

            }
        }
    }
}
