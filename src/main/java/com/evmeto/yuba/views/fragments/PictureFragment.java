/*
 * Shows a single image full screen in a zoomable view, loaded from the "url" argument, with a
 * progress bar until the load ends. Tapping the image goes back. Once the image has loaded, a long
 * press downloads the cached file on a background task and tries to decode a QR code from it. If
 * the code is a web URL whose host equals Const.YUBA_M_WEB_View_HOST, a one-item menu offers to
 * open that URL in a web view.
 */
package com.evmeto.yuba.views.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.evmeto.scaleview.PhotoView;
import com.evmeto.scaleview.PhotoViewAttacher;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.module.imageloader.ImageLoaderModule;
import com.evmeto.yuba.module.imageloader.OnRequestListener;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.widget.ActionSelectorDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PictureFragment extends BaseFrag {

    private String mImageUrl;
    private ProgressBar progressBar;
    private boolean mIsToastNoNet = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read when the view is created; it is null when no arguments were set.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        View mRoot = LayoutInflater.from(getActivity()).inflate(R.layout.yb_scale_pic_item, container, false);
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {

        final PhotoView scaleView = (PhotoView) view.findViewById(R.id.scale_pic_item);

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.VISIBLE);
        if (mIsToastNoNet && !SystemUtil.isNetworkConnected(getActivity())) {
            mIsToastNoNet = false;
        }
        // The listener hides the progress bar whether the load succeeds or fails.
        ImageLoaderModule.getInstance().glideLoader().loadImage(getActivity(), mImageUrl, R.color.black, R.drawable.yb_default_square_big, Integer.MIN_VALUE, Integer.MIN_VALUE, scaleView, new OnRequestListener() {


            @Override
            public void onException() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResourceReady() {
                progressBar.setVisibility(View.GONE);

                // The long press is wired only after a successful load, so a failed image offers
                // nothing to scan. Returning false leaves the long click unconsumed.
                scaleView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new GetImageCacheAsyncTask(getContext()).execute(mImageUrl);
                        return false;
                    }
                });

            }
        });


        scaleView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * 识别缓存图片中的二维码
     */
    private class GetImageCacheAsyncTask extends AsyncTask<String, Void, String> {
        private final Context context;

        public GetImageCacheAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            String imgUrl = params[0];
            String resultCode = null;
            try {
                // Blocks until Glide has the file, which is allowed because this runs off the main
                // thread. Any exception from the download or the decoding is swallowed and yields
                // null.
                File cacheFile = Glide.with(context).download(imgUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                if (cacheFile == null) {
                    return null;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
                resultCode = ImageUtil.identificationTwoDimensionalCode(bitmap);
            } catch (Exception e) {

            }
            return resultCode;
        }

        @Override
        protected void onPostExecute(String result) {
            // The result must be non-empty and pass either URL check, and its host must match
            // exactly, before the menu appears.
            if (!TextUtils.isEmpty(result) && (Patterns.WEB_URL.matcher(result).matches() || URLUtil.isValidUrl(result))) {
                Uri parse = Uri.parse(result);
                String host = parse.getHost();
                if (host != null && host.equals(Const.YUBA_M_WEB_View_HOST)) {
                    showMenuDialog(result);
                }

            }

        }


    }

    private void showMenuDialog(final String url) {
        List<String> menus = new ArrayList<>();
        // Declared as a final local so it can serve as a switch case label below.
        final String QR_code = "扫描二维码";
        menus.add(QR_code);

        final ActionSelectorDialog mActionSelector = new ActionSelectorDialog(getContext(), R.style.yb_setting_dialog, menus, R.color.orange_ff7700);
        mActionSelector.setOnMenuSelectListener(new ActionSelectorDialog.OnMenuSelectListener() {
            @Override
            public void onItemSelect(View view, int position, String menu) {
                switch (menu) {
                    case QR_code:
                        Yuba.requestWebViewActivity("", url);
                        break;
                }
                // The dialog closes after any selection.
                mActionSelector.cancel();
            }
        });
        mActionSelector.setCanceledOnTouchOutside(true);
        mActionSelector.show();
    }


    /**
     * Not a Fragment override: it finishes the host activity with the exit animation instead of
     * the default transition.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(0, R.anim.yb_image_out_anim);
        }
    }

    /**
     * The url is stored under "url", which onCreateView reads back.
     */
    public static PictureFragment newInstance(String url) {
        PictureFragment simpleFragment = new PictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        simpleFragment.setArguments(bundle);
        return simpleFragment;
    }
}
