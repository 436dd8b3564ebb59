/*
 * Converts per-request network timing records from two HTTP client layers into APM performance
 * beans tagged "apm_np". Each adapterNetwork overload hands its record to a matching builder. Both
 * builders copy the timing, status, URL and address fields into a NetworkBean, and pick a CDN node
 * value from response headers named by the analysis rules. They clamp negative summed phase
 * durations to -1 and wrap the result with the current wall-clock time.
 */
package tv.douyu.misc.amp;

import com.evmeto.lib.hawkeye.AnalysisRuleManager;
import com.evmeto.lib.hawkeye.PerformanceBean;
import com.evmeto.lib.hawkeye.network.NetworkBean;
import com.evmeto.sdk.net.eventlistener.DYNetworkInfoAdapter;
import com.evmeto.sdk.net.eventlistener.DYTelephonyManager;
import com.evmeto.sdk.net.eventlistener.NetworkInfo;

import tv.douyu.base.SoraApplication;

/**
 * One instance serves both adapter interfaces; Java chooses the adapterNetwork overload by the
 * static type of the NetworkInfo argument.
 */
public class APMNetworkInfoAdapter implements DYNetworkInfoAdapter,
        com.zhy.http.okhttp.eventlistener.DYNetworkInfoAdapter {
    @Override
    public Object adapterNetwork(NetworkInfo networkInfo) {
        return buildPerformanceBean(networkInfo);
    }

    @Override
    public Object adapterNetwork(com.zhy.http.okhttp.eventlistener.NetworkInfo networkInfo) {
        return buildOkHttpPerformanceBean(networkInfo);
    }

    /**
     * convert netinfo to apm networkinfobehaviour and apm bean
     */
    public PerformanceBean<NetworkBean> buildPerformanceBean(NetworkInfo networkInfo){
        NetworkBean behaviour = new NetworkBean();
        // Every response header name is compared case-insensitively with each configured CDN
        // header name. If several headers match, behaviour.cdn is overwritten each time, so the
        // last match in header iteration order wins. Without headers, cdn stays at its default.
        if(networkInfo.getResponseHeaderFields() != null){
            for(String key : networkInfo.getResponseHeaderFields().names()){
                // The rule list is fetched again for every header key.
                for (String node:AnalysisRuleManager.getVersion(SoraApplication.getInstance()).cdn_node_header_name){
                    if(key.equalsIgnoreCase(node)){
                        behaviour.cdn = networkInfo.getResponseHeaderFields().get(key);
                    }
                }
            }
        }
        behaviour.errdet = networkInfo.getErrorMessage();
        behaviour.net = networkInfo.getNetworkType();
        behaviour.prf_dns = networkInfo.getDnsDuration();
        behaviour.prf_full = networkInfo.getDuration();
        behaviour.prf_tcp = networkInfo.getConnectDuration();
        behaviour.prf_tls = networkInfo.getSecureConnectDuration();
        // The request phase is headers time plus body time. Only a negative total becomes -1: -1 +
        // -1 gives -1, while -1 + 30 stays 29.
        long getTime = networkInfo.getRequestHeadersDuration() + networkInfo.getRequestBodyDuration();
        behaviour.prf_get = getTime < 0 ? -1 : getTime;
        // The response phase is summed the same way: headers time plus body time, with a negative
        // total stored as -1.
        long httpTime = networkInfo.getResponseHeadersDuration() + networkInfo.getResponseBodyDuration();
        behaviour.prf_http = httpTime < 0 ? -1 : httpTime;
        behaviour.stat = networkInfo.getStatusCode();
        behaviour.u = networkInfo.getUrl();
        behaviour.con_ip  = networkInfo.getConnectAddress();

        PerformanceBean<NetworkBean> performanceBean = new  PerformanceBean();
        // "apm_np" is the action code for network performance, and oct is the moment the bean was
        // built, in epoch milliseconds.
        performanceBean.ac = "apm_np";
        performanceBean.oct = System.currentTimeMillis();
        performanceBean.e = behaviour;
        return performanceBean;
    }

    /**
     * This mirrors buildPerformanceBean for the okhttp-utils record, whose getters have different
     * names.
     */
    public PerformanceBean<NetworkBean> buildOkHttpPerformanceBean(com.zhy.http.okhttp.eventlistener.NetworkInfo networkInfo){
        NetworkBean behaviour = new NetworkBean();
        if(networkInfo.getResponseHeaders() != null){
            for(String key : networkInfo.getResponseHeaders().names()){
                for (String node:AnalysisRuleManager.getVersion(SoraApplication.getInstance()).cdn_node_header_name){
                    if(key.equalsIgnoreCase(node)){
                        behaviour.cdn = networkInfo.getResponseHeaders().get(key);
                    }
                }
            }
        }
        behaviour.errdet = networkInfo.getError();
        // This record gives a network type code, turned into a description by DYTelephonyManager.
        // The other builder stores getNetworkType() as it is.
        behaviour.net = DYTelephonyManager.describeNetworkType(networkInfo.getNetworkType());
        behaviour.prf_dns = networkInfo.getDnsTime();
        behaviour.prf_full = networkInfo.getCallTime();
        behaviour.prf_tcp = networkInfo.getTcpTime();
        behaviour.prf_tls = networkInfo.getSslTime();
        long getTime = networkInfo.getRequestHeadersTime() + networkInfo.getRequestBodyTime();
        behaviour.prf_get = getTime < 0 ? -1 : getTime;
        long httpTime = networkInfo.getResponseHeadersTime() + networkInfo.getResponseBodyTime();
        behaviour.prf_http = httpTime < 0 ? -1 : httpTime;
        behaviour.stat = networkInfo.getResponseCode();
        behaviour.u = networkInfo.getUrl();
        behaviour.con_ip  = networkInfo.getConnectIp();

        PerformanceBean<NetworkBean> performanceBean = new  PerformanceBean();
        performanceBean.ac = "apm_np";
        performanceBean.oct = System.currentTimeMillis();
        performanceBean.e = behaviour;
        return performanceBean;
    }
}
