/*
 * Builds the search requests for one keyword against the API host: a mixed result, a paged video
 * list, a paged anchor list and a paged live list, plus today's hot list and related words. Each
 * of the four keyword searches builds two parallel parameter lists with the same names in the same
 * order. The first list holds the keyword URI-encoded and the second holds it as typed. Both go to
 * EncryptionUtil.getWithSignedParams with the endpoint path and callback. The two list-based calls
 * instead pass one list to EncryptionUtil.getRequest. All methods are static and keep no state.
 */
package tv.douyu.view.fragment.newsearch;

import android.net.Uri;

import com.evmeto.lib.net.DYHostAPI;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.module.base.model.ParameterBean;

public class MSearchAPIHelper {


    /**
     * Only the keyword is sent; for the input a b the first list carries sk=a%20b and the second
     * sk=a b.
     */
    public static RequestCall getMixSearch(String keyWord,DefaultCallback defaultCallback){
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("sk", Uri.encode(keyWord,"UTF-8")));
        List<ParameterBean> parameterBeanList1=new ArrayList<ParameterBean>();
        parameterBeanList1.add(new ParameterBean("sk", keyWord));
        return EncryptionUtil.getWithSignedParams(DYHostAPI.API_HOST,"live/Elem2ndsearch/getMix?", parameterBeanList, parameterBeanList1, defaultCallback);
    }

    /**
     * Sends sk, sort, offset and limit in that order in both lists, and only sk differs between
     * them; the numbers become decimal strings, so offset 20 is sent as "20".
     */
    public static RequestCall getVideoSearch(String keyWord, int sort, int offset, int limit, DefaultCallback defaultCallback){
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("sk", Uri.encode(keyWord,"UTF-8")));
        parameterBeanList.add(new ParameterBean("sort", ""+sort));
        parameterBeanList.add(new ParameterBean("offset", ""+offset));
        parameterBeanList.add(new ParameterBean("limit", ""+limit));
        List<ParameterBean> parameterBeanList1=new ArrayList<ParameterBean>();
        parameterBeanList1.add(new ParameterBean("sk", keyWord));
        parameterBeanList1.add(new ParameterBean("sort", ""+sort));
        parameterBeanList1.add(new ParameterBean("offset", ""+offset));
        parameterBeanList1.add(new ParameterBean("limit", ""+limit));
        return EncryptionUtil.getWithSignedParams(DYHostAPI.API_HOST,"live/Elem2ndsearch/getVideo?", parameterBeanList, parameterBeanList1, defaultCallback);
    }


    /**
     * Like the video search but with no sort value: sk, offset and limit only.
     */
    public static RequestCall getAnchorSearch(String keyWord, int offset, int limit, DefaultCallback defaultCallback){
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("sk",Uri.encode(keyWord,"UTF-8")));
        parameterBeanList.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeanList.add(new ParameterBean("limit", String.valueOf(limit)));
        List<ParameterBean> parameterBeanList1=new ArrayList<ParameterBean>();
        parameterBeanList1.add(new ParameterBean("sk", keyWord));
        parameterBeanList1.add(new ParameterBean("offset", String.valueOf(offset)));
        parameterBeanList1.add(new ParameterBean("limit", String.valueOf(limit)));
        return EncryptionUtil.getWithSignedParams(DYHostAPI.API_HOST,"live/Elem2ndsearch/getAnchor?", parameterBeanList, parameterBeanList1, defaultCallback);
    }


    /**
     * Builds the same four parameters as getVideoSearch and differs only in the endpoint path.
     */
    public static RequestCall getLiveSearch(String keyWord, int sort, int offset, int limit, DefaultCallback defaultCallback){
        List<ParameterBean> parameterBeanList = new ArrayList<ParameterBean>();
        parameterBeanList.add(new ParameterBean("sk", Uri.encode(keyWord,"UTF-8")));
        parameterBeanList.add(new ParameterBean("sort", ""+sort));
        parameterBeanList.add(new ParameterBean("offset", ""+offset));
        parameterBeanList.add(new ParameterBean("limit", ""+limit));
        List<ParameterBean> parameterBeanList1=new ArrayList<ParameterBean>();
        parameterBeanList1.add(new ParameterBean("sk", keyWord));
        parameterBeanList1.add(new ParameterBean("sort", ""+sort));
        parameterBeanList1.add(new ParameterBean("offset", ""+offset));
        parameterBeanList1.add(new ParameterBean("limit", ""+limit));
        return EncryptionUtil.getWithSignedParams(DYHostAPI.API_HOST,"live/Elem2ndsearch/getLive?", parameterBeanList, parameterBeanList1, defaultCallback);
    }


    /**
     * Passes the caller's list through unchanged and, unlike the other methods, returns no
     * RequestCall.
     */
    public static void getTodayHot(List<ParameterBean> parameterBeanList,DefaultListCallback defaultCallback){
        EncryptionUtil.getRequest(DYHostAPI.API_HOST, "live/Elem2ndsearch/getTodayHot?", parameterBeanList, defaultCallback);
    }

    /**
     * Puts kw first and then the caller's parameters into a new list, so the caller's list is left
     * as it was; this method does not URI-encode kw.
     */
    public static RequestCall getRelateWords(List<ParameterBean> parameterBeanList,String kw,DefaultListCallback<String> defaultListCallback){
        List<ParameterBean> list=new ArrayList<>();
        list.add(new ParameterBean("kw",kw));
        list.addAll(parameterBeanList);
        return EncryptionUtil.getRequest(DYHostAPI.API_HOST,"live/search/getRelateWord?", list, defaultListCallback);
    }
}
