/*
 * Builds signed HTTP requests for a remote API: each request method assembles a query string from
 * ParameterBean pairs, has MakeUrlClient compute a signature over the path, query pairs, form
 * pairs and a time value, and sends that signature as the auth header through OkHttpUtils. The
 * signing helpers append aid, client_sys and time to the caller's list, so the request methods
 * build the URL text first and sign second. They also compute one time string that feeds both the
 * signature and the time header. The rtmp variants add cptl and csign from a bean made by
 * fetchRtmpEncryptBean and reuse that bean's time. Smaller helpers RSA-encrypt device info,
 * Base64-encode a device header and flatten an upload response into a Base64 query string.
 */
package com.evmeto.module.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.module.base.model.RtmpEncryptBean;
import com.evmeto.sdk.net.DYNetTime;
import com.jd.ads.commons.RSACoder;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Every member is static, and SIGN_MODE is the only field, so nothing is kept between calls except
 * what callers keep in the lists they pass in.
 */
public class EncryptionUtil {

    /**
     * Passed as the mode argument to every MakeUrlClient signing call in this class, so changing
     * it changes the signature of every request built here.
     */
    public static final int SIGN_MODE = 1;

    /**
     * 拼接好带签名的参数,包括aid和client_sys
     * @param path
     * @param msg
     * @return
     */
    public static String buildSignedUrl(String path, List<ParameterBean> msg, List<ParameterBean> formParams) {
        // A null list is replaced so the fixed pairs can still be added. A non-null list belongs
        // to the caller and is appended to in place, so passing the same list twice adds aid,
        // client_sys and time a second time.
        if (msg == null) {
            msg = new ArrayList<>();
        }

        msg.add(new ParameterBean("aid", "twocy"));
        msg.add(new ParameterBean("client_sys", "android"));

        // The time value comes from DYNetTime in seconds and is signed together with the other
        // query pairs.
        long lt = DYNetTime.getServerTimeSeconds();
        msg.add(new ParameterBean("time", String.valueOf(lt)));

        //这里对url中带的参数进行 urlencode
        String[] urlKey = new String[msg.size()];
        // The parallel arrays are sized after the three fixed pairs are added, and index i of
        // urlKey always matches index i of urlValue.
        String[] urlValue = new String[msg.size()];

        int index = 0;
        for (ParameterBean parameter : msg) {
            urlKey[index] = parameter.key;
            // Only values are encoded, using the one-argument URLEncoder.encode, which uses the
            // platform default charset. Keys go in unchanged.
            urlValue[index] = URLEncoder.encode(parameter.value);
            index++;
        }
        String[] tempKeys = null;
        String[] tempValues = null;
        // Form values are copied unencoded. With no form pairs both arrays stay null rather than
        // empty, and the signing client receives that null pair.
        if(formParams!=null && formParams.size()>0){
            tempKeys=new String[formParams.size()];
            tempValues=new String[formParams.size()];
            index=0;
            for (ParameterBean parameterBean : formParams) {
                tempKeys[index]=parameterBean.key;
                tempValues[index]=parameterBean.value;
                index++;
            }
        }
        // The signing client combines path, query pairs and form pairs with SIGN_KEY from the
        // lib-level EncryptionUtil. The resulting string is logged and returned.
        String sign = MakeUrlClient.getInstance().buildSignedUrl(DYBaseApplication.getInstance(),
                path, urlKey, urlValue,tempKeys,tempValues, com.evmeto.lib.encryption.EncryptionUtil.SIGN_KEY, SIGN_MODE);
        MasterLog.verbose("ZC_EN", "url2:" + sign);
        return sign;
    }

    /**
     * 拼接好带签名的参数,包括aid和client_sys
     * @return
     */
    public static String buildRtmpSignedUrl(RtmpEncryptBean rtmpEncryptBean,String path, List<ParameterBean> msg, List<ParameterBean> formParams) {
        if (msg == null) {
            msg = new ArrayList<>();
        }

        msg.add(new ParameterBean("aid", "twocy"));
        msg.add(new ParameterBean("client_sys", "android"));

        // cptl and csign are only added when a bean is given. Without one, the time below falls
        // back to DYNetTime.
        if(rtmpEncryptBean!=null){
            msg.add(new ParameterBean("cptl", rtmpEncryptBean.getCptl()));
            msg.add(new ParameterBean("csign", rtmpEncryptBean.getCsign()));
        }
        // With a bean, the time comes from it rather than the server clock, so it matches the time
        // fetchRtmpEncryptBean used when building cptl and csign.
        msg.add(new ParameterBean("time", rtmpEncryptBean != null ? String.valueOf(rtmpEncryptBean.getTime()) : String.valueOf(DYNetTime.getServerTimeSeconds())));

        //这里对url中带的参数进行 urlencode
        String[] urlKey = new String[msg.size()];
        String[] urlValue = new String[msg.size()];

        int index = 0;
        for (ParameterBean parameter : msg) {
            urlKey[index] = parameter.key;
            urlValue[index] = URLEncoder.encode(parameter.value);
            index++;
        }
        String[] tempKeys = null;
        String[] tempValues = null;
        if(formParams!=null && formParams.size()>0){
            tempKeys=new String[formParams.size()];
            tempValues=new String[formParams.size()];
            index=0;
            for (ParameterBean parameterBean : formParams) {
                tempKeys[index]=parameterBean.key;
                tempValues[index]=parameterBean.value;
                index++;
            }
        }
        // Same signing call and arguments as buildSignedUrl. The two differ only in the rtmp pairs
        // and in where the time comes from, and this one does not log the result.
        return MakeUrlClient.getInstance().buildSignedUrl(DYBaseApplication.getInstance(), path, urlKey, urlValue,tempKeys,tempValues, com.evmeto.lib.encryption.EncryptionUtil.SIGN_KEY, SIGN_MODE);
    }

    /**
     * 拼接好带签名的参数,包括aid和client_sys
     * @param path
     * @param msg
     * @param time
     * @return
     */
    public static String buildSignedUrlWithTime(String path, List<ParameterBean> msg, List<ParameterBean> formParams, String time) {
        // Unlike buildSignedUrl, the caller supplies the time, so the same string can also be sent
        // in the time header.
        if (msg == null) {
            msg = new ArrayList<>();
        }

        msg.add(new ParameterBean("aid", "twocy"));
        msg.add(new ParameterBean("client_sys", "android"));

        msg.add(new ParameterBean("time", time));

        String[] urlKey = new String[msg.size()];
        String[] urlValue = new String[msg.size()];

        int index = 0;
        for (ParameterBean parameter : msg) {
            urlKey[index] = parameter.key;
            // Values are passed without URL encoding. A caller that puts an encoded value in the
            // URL, as getRtmpRequestWithDevice does, must hand this method the raw value.
            urlValue[index] = parameter.value;
            index++;
        }
        String[] tempKeys = null;
        String[] tempValues = null;
        if(formParams!=null && formParams.size()>0){
            tempKeys=new String[formParams.size()];
            tempValues=new String[formParams.size()];
            index=0;
            for (ParameterBean parameterBean : formParams) {
                tempKeys[index]=parameterBean.key;
                tempValues[index]=parameterBean.value;
                index++;
            }
        }
        // Uses buildAuthSign rather than buildSignedUrl. Every request method below sends this
        // result as the auth header through buildAuthHeaders.
        return MakeUrlClient.getInstance().buildAuthSign(DYBaseApplication.getInstance(), path, urlKey, urlValue,tempKeys,tempValues, com.evmeto.lib.encryption.EncryptionUtil.SIGN_KEY, SIGN_MODE);
    }

    public static String encryptDeviceInfo(Context context) {
        try {
            StringBuilder deviceStr = new StringBuilder();
            // The plaintext is two lines joined by a newline: a device_type entry, then device_id
            // with the device id in double quotes.
            deviceStr.append("device_type:8\n").append("device_id:\"").append(DYDeviceUtils.getDeviceId()).append("\"");
            // Encrypted by RSACoder with the embedded key. Any exception is printed and the method
            // falls through to null, so callers must handle a null result.
            return RSACoder.encryptByPublicKey(deviceStr.toString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCp9YXFxmU43Uo3rij9Y84VriXt\r" +
                    "CAvpjbFxx56V2mw674cIC6vrbWT0qCT1uETtvlLQND+5cSWSOPnfGuXM8Z+cIH0A\r" +
                    "zKphZZoQ/YtzwGrDBebZzW/N+uPZ3ZWKs+rbBdjUOBi6btblPugjUHp5iRXicK+9\r" +
                    "t9C+kbYOhUjzxMW5qwIDAQAB\r");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String buildQueryString(String path, List<ParameterBean> msg) {
        // Pairs are appended straight after path with no separator and no encoding, so path has to
        // carry its own '?'. For example, path "api/list?" with page=1 gives
        // "api/list?page=1&client_sys=android". client_sys is appended last even when the list is
        // empty or null.
        StringBuffer buffer = new StringBuffer(path);
        if (msg != null && msg.size() > 0) {
            for (int i = 0; i < msg.size(); i++) {
                buffer.append(msg.get(i).key).append("=").append(msg.get(i).value).append("&");
            }
        }

        return buffer.append("client_sys=android").toString();
    }

    public static String buildQueryParams(String path, List<ParameterBean> msg){
        // Same loop as buildQueryString but without client_sys. A non-empty list leaves a trailing
        // '&', and an empty or null list returns path unchanged.
        StringBuffer buffer = new StringBuffer(path);
        if (msg != null && msg.size() > 0) {
            for (int i = 0; i < msg.size(); i++) {
                buffer.append(msg.get(i).key).append("=").append(msg.get(i).value).append("&");
            }
        }
        return buffer.toString();
    }

    /**
     * 发起post请求(post签名参数)
     * @param apiHost 请求接口域名地址
     * @param path path
     * @param msg 加密参数(需要拼接到URL的参数)
     * @param formParams post表单
     * @param callback 回调
     * @return
     */
    public static RequestCall postRequest(String apiHost, String path, List<ParameterBean> msg,
                                          List<ParameterBean> formParams, Callback callback) {
        // One time string feeds both the signature and the time header, so the two always match.
        String tt = String.valueOf(DYNetTime.getServerTimeSeconds());
        // The query is built before signing because buildSignedUrlWithTime appends aid, client_sys
        // and time to msg. In this order the URL holds the caller's pairs plus the single
        // client_sys from buildQueryString.
        String queryPath = buildQueryString(path, msg);
        String encodeKey = buildSignedUrlWithTime(path, msg, formParams, tt);
        Map<String, String> params = new HashMap<>();
        // Form pairs go into a map, so a repeated key keeps only its last value, while the
        // signature saw every pair in list order.
        if(formParams!=null && formParams.size()>0){
            for (int i = 0; i < formParams.size(); i++) {
                params.put(formParams.get(i).key, formParams.get(i).value);
            }
        }
        RequestCall requestCall =  OkHttpUtils.post()
                .url(apiHost + "/" + queryPath)
                .headers(buildAuthHeaders(encodeKey, tt))
                .params(params)
                .build();
        // The call is started asynchronously with the callback and also returned, so the caller
        // keeps a handle to it.
        requestCall.execute(callback);
        return requestCall;
    }

    /**
     * Builds the same signed POST as postRequest but returns it unexecuted, leaving when and how
     * to run it to the caller.
     */
    public static RequestCall buildPostCall(String apiHost, String path, List<ParameterBean> msg,
                                          List<ParameterBean> formParams) {
        String tt = String.valueOf(DYNetTime.getServerTimeSeconds());
        String queryPath = buildQueryString(path, msg);
        String encodeKey = buildSignedUrlWithTime(path, msg, formParams, tt);
        Map<String, String> params = new HashMap<>();
        if(formParams!=null && formParams.size()>0){
            for (int i = 0; i < formParams.size(); i++) {
                params.put(formParams.get(i).key, formParams.get(i).value);
            }
        }
        return  OkHttpUtils.post()
                .url(apiHost + "/" + queryPath)
                .headers(buildAuthHeaders(encodeKey, tt))
                .params(params)
                .build();
    }

    /**
     * 发起post请求(post签名参数)
     * @param apiHost 请求接口域名地址
     * @param path path
     * @param msg 加密参数(需要拼接到URL的参数)
     * @param formParams post表单
     * @param callback 回调
     * @return
     */
    public static RequestCall postFileRequest(String apiHost, String path, List<ParameterBean> msg,
                                              List<ParameterBean> formParams, final File file, Callback callback) {
        String tt = String.valueOf(DYNetTime.getServerTimeSeconds());
        String queryPath = buildQueryString(path, msg);
        String encodeKey = buildSignedUrlWithTime(path, msg, formParams, tt);
        Map<String, String> params = new HashMap<>();
        if(formParams!=null && formParams.size()>0){
            for (int i = 0; i < formParams.size(); i++) {
                params.put(formParams.get(i).key, formParams.get(i).value);
            }
        }
        // The file is sent as a multipart part named file under its own file name. It is not part
        // of the signature, which covers only path, msg and formParams.
        RequestCall requestCall =  OkHttpUtils.post()
                .url(apiHost + "/" + queryPath)
                .headers(buildAuthHeaders(encodeKey, tt))
                .params(params)
                .addFile("file", file.getName(), file)
                .build();
        requestCall.execute(callback);
        return requestCall;
    }

    /**
     * 同步post文件
     * @param apiHost 请求接口域名地址
     * @param path path
     * @param msg 加密参数(需要拼接到URL的参数)
     * @param formParams post表单
     * @param file 文件
     * @return
     */
    public static Response postFileSync(String apiHost, String path, List<ParameterBean> msg,
                                              List<ParameterBean> formParams, final File file) throws IOException {
        String tt = String.valueOf(DYNetTime.getServerTimeSeconds());
        String queryPath = buildQueryString(path, msg);
        String encodeKey = buildSignedUrlWithTime(path, msg, formParams, tt);
        Map<String, String> params = new HashMap<>();
        if(formParams!=null && formParams.size()>0){
            for (int i = 0; i < formParams.size(); i++) {
                params.put(formParams.get(i).key, formParams.get(i).value);
            }
        }
        // Runs on the calling thread and returns the OkHttp Response. Network failures surface as
        // IOException, and the caller is responsible for closing the response.
        return  OkHttpUtils.post()
                .url(apiHost + "/" + queryPath)
                .headers(buildAuthHeaders(encodeKey, tt))
                .params(params)
                .addFile("file", file.getName(), file)
                .build()
                .execute();
    }

    /**
     * Passes no override list, so both the query string and the signature come from msg.
     */
    public static RequestCall getRequest(String apiHost, String path, List<ParameterBean> msg, Callback callback) {
        return doGetRequest(apiHost, path, msg, callback, null);
    }

    /**
     * 发起get请求(get签名参数)
     * @param apiHost 请求接口域名地址
     * @param path path
     * @param msg 请求参数
     * @param encryptMsg 加密参数(用于生成签名)
     * @param callback 回调
     * @return
     */
    public static RequestCall getWithSignedParams(String apiHost, String path, List<ParameterBean> msg,
                                                  List<ParameterBean> encryptMsg, Callback callback) {
        String tt = String.valueOf(DYNetTime.getServerTimeSeconds());
        String queryPath = buildQueryString(path, msg);
        // The URL carries msg while the signature is computed over encryptMsg. The two lists are
        // independent, so the signed pairs need not appear in the URL.
        String encodeKey = buildSignedUrlWithTime(path, encryptMsg, null, tt);
        MasterLog.verbose("req url: " + apiHost + "/" + queryPath);
        RequestCall requestCall = OkHttpUtils.get()
                .url(apiHost + "/" + queryPath)
                .headers(buildAuthHeaders(encodeKey, tt))
                .build();
        requestCall.execute(callback);
        return requestCall;
    }

    /**
     * A non-empty formParams list replaces msg in the URL, but msg is still what gets signed.
     */
    public static RequestCall getRequestPreferParams(String apiHost, String path, List<ParameterBean> msg,
                                                     Callback callback, List<ParameterBean> formParams) {
        return doGetRequest(apiHost, path, msg, callback, formParams);
    }

    private static RequestCall doGetRequest(String apiHost, String path, List<ParameterBean> msg,
                                            Callback callback, List<ParameterBean> formParams) {
        String tt = String.valueOf(DYNetTime.getServerTimeSeconds());
        String queryPath = null;
        // A non-empty formParams list takes msg's place in the query string. Otherwise msg is
        // used.
        if (formParams != null && !formParams.isEmpty()) {
            queryPath = buildQueryString(path, formParams);
        } else {
            queryPath = buildQueryString(path, msg);
        }
        // The signature is always over msg with no form arrays, whichever list went into the URL.
        String encodeKey = buildSignedUrlWithTime(path, msg, null, tt);
        MasterLog.verbose("req url: " + apiHost + "/" + queryPath);
        RequestCall requestCall = OkHttpUtils.get()
                .url(apiHost + "/" + queryPath)
                .headers(buildAuthHeaders(encodeKey, tt))
                .build();
        requestCall.execute(callback);
        return requestCall;
    }

    /**
     * The request URL is path followed by qPath and its query, and qPath is also the path that
     * gets signed.
     */
    public static RequestCall getRtmpRequest(RtmpEncryptBean rtmpEncryptBean, String apiHost, String path, String qPath, List<ParameterBean> msg, Callback callback) {
        //add cptl csign
        if(rtmpEncryptBean!=null){
            // msg must be non-null when a bean is given, because cptl and csign are appended to it
            // directly. They then appear in both the URL and the signature.
            msg.add(new ParameterBean("cptl", rtmpEncryptBean.getCptl()));
            msg.add(new ParameterBean("csign", rtmpEncryptBean.getCsign()));
        }

        String queryPath = buildQueryString(qPath, msg);
        // The bean's time is reused so that the time header and the signed time equal the time
        // fetchRtmpEncryptBean used to produce cptl and csign.
        String tt = rtmpEncryptBean != null ? String.valueOf(rtmpEncryptBean.getTime()) : String.valueOf(DYNetTime.getServerTimeSeconds());
        String encodeKey = buildSignedUrlWithTime(qPath, msg, null, tt);
        MasterLog.verbose("req url: " + path + "/" + queryPath);
        RequestCall requestCall = OkHttpUtils.get()
                .url(path + "/" + queryPath)
                .headers(buildAuthHeaders(encodeKey, tt))
                .build();
        requestCall.execute(callback);
        return requestCall;
    }

    public static RequestCall getRtmpRequestWithDevice(RtmpEncryptBean rtmpEncryptBean, String apiHost, String path, List<ParameterBean> msg, Callback callback) {
        //add cptl csign
        if(rtmpEncryptBean!=null){
            msg.add(new ParameterBean("cptl", rtmpEncryptBean.getCptl()));
            msg.add(new ParameterBean("csign", rtmpEncryptBean.getCsign()));
        }
        //device信息 需要 urlencode
        ParameterBean deviceBean = new ParameterBean("device", DYDeviceUtils.getDeviceInfo());
        try {
            // Encoded with UTF-8 explicitly. If the charset is reported unsupported, the exception
            // is swallowed and the raw value stays in the bean.
            String deviceEncodeValue = URLEncoder.encode(deviceBean.value, "utf-8");
            deviceBean.value = deviceEncodeValue;
        } catch (UnsupportedEncodingException ex) {
        }

        msg.add(deviceBean);

        // The encoded device value is used only for this URL text. Right after, the raw device
        // info is put back into the same bean, so the signature below is computed over the raw
        // value while the URL carries the encoded form.
        String queryPath = buildQueryString(path, msg);

        //将msg里device还原
        deviceBean.value = DYDeviceUtils.getDeviceInfo();
        // Bean time when a bean is present, otherwise DYNetTime, as in getRtmpRequest.
        String tt = rtmpEncryptBean != null ? String.valueOf(rtmpEncryptBean.getTime()) : String.valueOf(DYNetTime.getServerTimeSeconds());
        String encodeKey = buildSignedUrlWithTime(path, msg, null, tt);

        MasterLog.verbose("req url: " + apiHost + "/" + queryPath);
        RequestCall requestCall = OkHttpUtils.get()
                .url(apiHost + "/" + queryPath)
                .headers(buildAuthHeaders(encodeKey, tt))
                .build();
        requestCall.execute(callback);
        return requestCall;
    }

    /**
     * Every signed request here sends these five headers. tt must be the same string given to
     * buildSignedUrlWithTime when encodeKey was made; otherwise the time header and the signed
     * time differ.
     */
    public static Map<String, String> buildAuthHeaders(String encodeKey, String tt) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Device", buildUserDevice());
        headers.put("aid", "twocy");
        headers.put("auth", encodeKey);
        headers.put("channel", DYManifestUtil.getChannel());
        headers.put("time", tt);

        return headers;
    }

    public static String buildUserDevice() {
        final String deviceId = DYUUIDUtils.getUuid();
        final String version = DYAppUtils.getVersionName();
        final String deviceAgent = "%s|v%s";
        // With uuid abc and version 2.1 the plain string is abc|v2.1.
        String userDevice = String.format(deviceAgent, deviceId, version);
        // Bytes use the default charset and are Base64-encoded with NO_WRAP, so no line breaks end
        // up inside the header value.
        return new String(Base64.encode(userDevice.getBytes(), Base64.NO_WRAP));
    }

    public static String encodeUploadResponse(String returnBody) {
        MasterLog.info("devlog-", "\ngetUploadResponseBase64---returnBody = : " + returnBody);
        // Null or empty input, unparsable JSON, and JSON with no string-valued fields all yield an
        // empty string.
        if (TextUtils.isEmpty(returnBody)) {
            return "";
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(returnBody);
        } catch (JSONException e) {
            e.printStackTrace();
            MasterLog.info("devlog-", "\ngetUploadResponseBase64---json parse error: \n" + e.toString());
        }
        if (jsonObject == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Pairs follow the JSONObject's entry iteration order.
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            // Non-string values such as numbers, booleans and nested objects are skipped.
            if (!(value instanceof String)) {
                continue;
            }
            // For {"key":"a.jpg","size":12,"hash":"x"}, the pairs key=a.jpg and hash=x are kept
            // and size is dropped. Values are not URL-encoded.
            builder.append(key).append("=").append((String) value);
            builder.append("&");
        }
        String s = "";
        if (builder.length() > 0) {
            // Drops the trailing '&' before Base64-encoding the UTF-8 bytes. On an encoding
            // failure a warning is logged and the empty string is returned.
            builder.deleteCharAt(builder.length() - 1);
            try {
                s = Base64.encodeToString(builder.toString().getBytes("utf-8"), Base64.NO_WRAP);
            } catch (Exception e) {
                MasterLog.warn(e);
            }
        }
        return s;
    }

    /**
     * 根据rid拉取encryptbean
     * @param rid
     * @return
     */
    public static RtmpEncryptBean fetchRtmpEncryptBean(String rid){
        // This time is stored in the bean, and the rtmp request builders later reuse it as the
        // request time, so cptl, csign and the signed time share one value.
        long st =  DYNetTime.getServerTimeSeconds();
        String did = DYUUIDUtils.getUuid();
        // rid is converted with DYNumberUtils.toInt before it is passed to the encryption call.
        int irid = DYNumberUtils.toInt(rid);
        final String[] encryData = MakeUrlClient.getInstance().buildRtmpEncryptData(DYBaseApplication.getInstance(), irid, st, did);
        // A null result, or one without exactly three parts, still yields a bean carrying the
        // time, with all three strings empty.
        if (encryData == null || encryData.length != 3) {
            return new RtmpEncryptBean(st, "", "", "");
        }
        // The three parts go into the constructor in the order the client returned them, after the
        // time.
        return new RtmpEncryptBean(st, encryData[0], encryData[1], encryData[2]);
    }

    /**
     * Exposes the shared MakeUrlClient instance that all signing calls here go through.
     */
    public static MakeUrlClient getUrlClient(){
        return MakeUrlClient.getInstance();
    }

    /**
     * Only the values of pathParams are used, joined by '/'. For path "user/" and values 5 and 7
     * the base becomes "user/5/7?".
     */
    public static RequestCall getRequestWithPathParams(String apiHost, String path, List<ParameterBean> pathParams,List<ParameterBean> params, Callback callback) {
        String tt = String.valueOf(DYNetTime.getServerTimeSeconds());
        StringBuffer bufferOne = new StringBuffer(path);
        if (pathParams != null && pathParams.size() > 0) {
            for (int i = 0; i < pathParams.size(); i++) {
                if(i<pathParams.size()-1){
                    bufferOne.append(pathParams.get(i).value).append("/");
                }else{
                    bufferOne.append(pathParams.get(i).value);
                }
            }
        }
        bufferOne.append("?");
        // pp is captured before the query pairs are appended, so the signed path is the base with
        // its trailing '?', and the query pairs are signed separately from params.
        String pp=bufferOne.toString();
        if(params!=null && params.size()>0){
            for (int i = 0; i < params.size(); i++) {
                bufferOne.append(params.get(i).key).append("=").append(params.get(i).value).append("&");
            }
        }
        // This client_sys goes only into the URL. Signing then appends its own aid, client_sys and
        // time to params, after the URL text is already assembled.
        bufferOne.append("client_sys=android");
        String encodeKey = buildSignedUrlWithTime(pp, params, null, tt);
        RequestCall requestCall = OkHttpUtils.get()
                .url(apiHost + "/" + bufferOne.toString())
                .headers(buildAuthHeaders(encodeKey, tt))
                .build();
        requestCall.execute(callback);
        return requestCall;
    }
}
