/*
 * Posts one file as a multipart form to the API host plus PATH on a background thread named
 * "coverage-upload". The work runs only when start() is called; calling run() directly would block
 * the caller. The file goes under the form field "file" with its own name, and the outcome is only
 * written to the log.
 */
package air.tv.douyu.android.test;

import android.util.Log;

import com.evmeto.sdk.net.DYHostAPI;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a coverage dump (test builds) to the log host, on its own thread; a failure is logged and
 * the file kept.
 */
public class UploadService extends Thread {
    static final String PATH = "/coverage/upload";
    private final File file;

    public UploadService(File file) {
        super("coverage-upload");
        this.file = file;
    }

    @Override
    public void run() {
        try {
            // OkHttp reads the file body when the request is written, so the file must still exist
            // when execute() runs.
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
            Request request = new Request.Builder().url(DYHostAPI.apiHost + PATH).post(body).build();
            // execute() blocks this thread until the answer arrives. Any HTTP status, including an
            // error code, is just logged; only an exception reaches the catch.
            Response response = new OkHttpClient().newCall(request).execute();
            Log.d(JacocoUtils.TAG, "upload " + file.getName() + ": " + response.code());
            // Closing the response frees its connection.
            response.close();
        } catch (Exception e) {
            Log.e(JacocoUtils.TAG, "upload failed: " + e.getMessage());
        }
    }
}
