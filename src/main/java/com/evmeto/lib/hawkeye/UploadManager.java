/*
 * Base for a periodic uploader. A Timer calls upload after delayTime and then every period
 * milliseconds. upload samples the type's buffer, encrypts it with the CommonBean, posts a form
 * asynchronously and clears the buffer. Subclasses supply the type, URL and timing. Every public
 * method catches exceptions so failures never reach the app.
 */
package com.evmeto.lib.hawkeye;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.sdk.net.OkHttpClientProvider;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public abstract class UploadManager {

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Each call makes a new Timer because a cancelled Timer cannot be scheduled again.
     */
    public void start() {
        try {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    upload();
                }
            };
            timer.schedule(timerTask, delayTime(), period());
        } catch (Exception e) {
            //ensure stability,otherwise the exception may cause app crash.
        }
    }

    public void restart() {
        try {
            // If start never ran, timer is null and the exception is swallowed, so no timer
            // starts.
            timer.cancel();
            start();
        } catch (Exception e) {
            //ensure stability,otherwise the exception may cause app crash.
        }
    }

    /**
     * synchronized because the timer thread and Hawkeye.add on the caller's thread can both call
     * this.
     */
    public synchronized void upload() {
        try {
            List list = Hawkeye.getInstance().get(type()).getList();
            if (list.isEmpty()) {
                return;
            }
            int ratio = AnalysisRuleManager.getVersion(Hawkeye.getInstance().getContext()).sample_rate;
            // For example, with ratio 0 every batch is dropped. With 1 every batch is sent. With
            // 1000 a batch is sent only when nextInt returns 0, about 1 in 1000, and otherwise
            // discarded. A negative ratio makes nextInt throw, which is caught and leaves the list
            // in place.
            if (ratio == 0) {
                list.clear();
                return;
            } else if (ratio != 1 && new Random().nextInt(ratio) != 0) {
                list.clear();
                return;
            }
            MakeUrlClient makeUrlClient = MakeUrlClient.getInstance();
            // The batch and the common fields are each JSON-encoded, then encrypted with the same
            // key.
            String body = makeUrlClient.encrypt(Hawkeye.getInstance().getContext(), JSON.toJSONString(list), "YOUR_UPLOAD_KEY");
            String common = makeUrlClient.encrypt(Hawkeye.getInstance().getContext(), JSON.toJSONString(Hawkeye.getInstance().getCommonBean()), "YOUR_UPLOAD_KEY");

            FormBody.Builder builder = new FormBody.Builder();
            builder.add("com", common);
            builder.add("multi", body);
            builder.add("v", "2.0");


            Request request = new Request.Builder()
                    .url(url())
                    .post(builder.build())
                    .build();
            // enqueue returns at once. Failures are ignored and successful responses are only
            // closed to free the connection.
            OkHttpClientProvider.instance.getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //ignore,do nothing
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //ignore the content, only release the response
                    response.close();
                }
            });
            // Cleared as soon as the request is queued, so a failed upload is not retried.
            list.clear();
        } catch (Exception e) {
            //ensure stability,otherwise the exception may cause app crash.
        }
    }

    public void cancel() {
        timer.cancel();
    }

    /**
     * Key that selects which Hawkeye buffer this manager drains.
     */
    protected abstract int type();

    protected abstract String url();

    /**
     * Timer.schedule reads this delay and period in milliseconds.
     */
    protected abstract long delayTime();

    protected abstract long period();

}
