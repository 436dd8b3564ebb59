/*
 * Process-wide hub for performance data. init stores the context and listener, requests fresh
 * rules from the server and starts each upload timer. add buffers network beans stamped with the
 * rules version and forces an upload once the buffer outgrows upload_buffer_size. Collectors and
 * uploaders are kept in SparseArrays keyed by type constant, with NETWORK as the only type.
 */
package com.evmeto.lib.hawkeye;

import android.content.Context;
import android.util.SparseArray;

import com.evmeto.lib.hawkeye.network.NetworkBean;
import com.evmeto.lib.hawkeye.network.NetworkDataAnalysis;
import com.evmeto.lib.hawkeye.network.NetworkUploadManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Hawkeye {

    public static final int NETWORK = 0;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static Hawkeye hawkeye;
    private Context context;
    private InitListener initListener;

    /**
     * Loops below call get(i) with positions as keys, which requires keys to run 0 to size-1.
     */
    private SparseArray<DataAnalysis> dataAnalyses = new SparseArray<>();
    private SparseArray<UploadManager> uploadManagers;

    private Hawkeye() {
        dataAnalyses.append(NETWORK, new NetworkDataAnalysis());
        uploadManagers = new SparseArray<>();
        uploadManagers.append(NETWORK, new NetworkUploadManager());
    }

    /**
     * Runs the request on the IO scheduler and delivers the result on the main thread. Errors are
     * swallowed, so the cached or stored rules stay in use.
     */
    private void getConfig() {
        ServiceGenerator.create(AnalysisRuleAPI.class).getVersionBean(DYHostAPI.apiHost)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnalysisRuleManager.VersionBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AnalysisRuleManager.VersionBean versionBean) {
                        applyVersion(versionBean);
                    }

                    public void applyVersion(AnalysisRuleManager.VersionBean bean) {
                        // Rules with an upload interval below 1 are ignored rather than saved.
                        if (bean.sample_upload_interval < 1) {
                            return;
                        }
                        AnalysisRuleManager.saveVersion(bean, getContext());
                    }
                });
    }

    /**
     * Must run before add, upload or getCommonBean, since those need the context and listener.
     */
    public void init(Context context, InitListener listener) {


        this.context = context;
        this.initListener = listener;

        getConfig();
        for (int i = 0; i < uploadManagers.size(); i++) {
            uploadManagers.get(i).start();
        }
    }

    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException("context is null, you must init first");
        }
        return context;
    }

    /**
     * Called by AnalysisRuleManager.saveVersion so that timers are rescheduled under new rules.
     */
    public void restart() {
        for (int i = 0; i < uploadManagers.size(); i++) {
            uploadManagers.get(i).restart();
        }
    }


    /**
     * initListener is null before init, so this throws NullPointerException then.
     */
    public CommonBean getCommonBean() {
        return initListener.getCommonBean();
    }

    public static Hawkeye getInstance() {
        if (hawkeye == null) {
            synchronized (Hawkeye.class) {
                if (hawkeye == null)
                    hawkeye = new Hawkeye();
            }
        }
        return hawkeye;
    }


    /**
     * Only beans whose payload is a NetworkBean are accepted. For example, with upload_buffer_size
     * 30, the 31st buffered bean triggers an immediate upload on the caller's thread.
     */
    public void add(PerformanceBean performanceBean) {
        if (performanceBean == null
                || performanceBean.e == null
                || !(performanceBean.e instanceof NetworkBean)) {
            return;
        }
        ((NetworkBean) performanceBean.e).ver = AnalysisRuleManager.getVersion(getContext()).vertime;
        dataAnalyses.get(NETWORK).add(performanceBean);
        if (dataAnalyses.get(NETWORK).size() > AnalysisRuleManager.getVersion(getContext()).upload_buffer_size) {
            uploadManagers.get(NETWORK).upload();
        }
    }

    public DataAnalysis get(int type) {
        return dataAnalyses.get(type);
    }

    /**
     * Drops buffered data and stops every timer. Uploads need init or restart to resume.
     */
    public void clear() {
        for (int i = 0; i < dataAnalyses.size(); i++) {
            dataAnalyses.get(i).clear();
        }
        for (int i = 0; i < uploadManagers.size(); i++) {
            uploadManagers.get(i).cancel();
        }
    }
}
