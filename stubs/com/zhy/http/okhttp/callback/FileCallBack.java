// Stand-in for okhttputils (zhy): saves the response body to destFileDir/destFileName, reporting progress on the main thread; hands on the File.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<Object> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** Hands the saved File on to onResponse(File); a subclass may take onResponse(Object) instead. */
    @Override
    public void onResponse(Object response) {
        onResponse((File) response);
    }

    /**
     * Does nothing unless overridden; okhttputils' FileCallBack is a Callback<File> whose
     * onResponse(File) a subclass must implement.
     */
    public void onResponse(File response) {
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return saveFile(response);
    }

    public File saveFile(Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        byte[] buf = new byte[8192];
        long sum = 0;
        try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    final float progress = sum * 1.0f / total;
                    OkHttpUtils.getInstance().getDelivery().post(() -> inProgress(progress));
                }
            }
            fos.flush();
        }
        return file;
    }
}
