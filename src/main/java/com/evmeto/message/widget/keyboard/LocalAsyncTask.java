/*
 * Downloads the image at url through Glide on a background thread and, if that yields a file,
 * copies it to path.
 */
package com.evmeto.message.widget.keyboard;

import android.os.AsyncTask;

import com.evmeto.lib.image.loader.glide.GlideApp;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.utils.IMFileUtil;

import java.io.File;

/**
 * 下载图片并保存到指定路径
 */
public class LocalAsyncTask extends AsyncTask<String, Void, File> {


    private String path;
    private String url;

    public LocalAsyncTask(String url, String path) {
        this.url = url;
        this.path = path;

    }


    @Override
    protected File doInBackground(String... params) {
        File file = null;
        try {
            // Uses the url from the constructor and ignores arguments passed to execute;
            // Integer.MIN_VALUE is Glide's original-size marker, and get() blocks until the
            // download ends or fails.
            file = GlideApp.with(MessageApplication.context)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {

        }
        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        // Runs on the UI thread; a failed download leaves file null and skips the copy.
        if (file != null) {
            IMFileUtil.copyFile(file, new File(path));
        }

    }

}
