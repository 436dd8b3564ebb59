/*
 * Holds the anchor level icon configuration fetched from the server. loadIconConfig requests it
 * asynchronously and stores a URL prefix plus a JSON map of icon names, and getIconUrl joins the
 * two. Until a successful load has completed, getIconUrl returns null.
 */
package tv.douyu.control.manager;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;

public class AnthorLevelManager {

    /**
     * A single eagerly created instance shared by all callers.
     */
    private static AnthorLevelManager instance = new AnthorLevelManager();

    public static AnthorLevelManager getInstance() {
        return instance;
    }

    private JSONObject iconConfig;
    private String urlPrefix;

    public void loadIconConfig() {
        APIHelper.getInstance().getAnchorLevelIconConfig(new DefaultCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                parseIconConfig((String) result);
            }

            private void parseIconConfig(String result){
                MasterLog.infoWithTag("zhangsan-","getAnchorLevelIconConfig succ");
                // The response needs a "urlPre" string and an "icon" object. A missing key leaves
                // the field null, and getIconUrl then returns null.
                JSONObject jsonObject = JSONObject.parseObject(result);
                urlPrefix = jsonObject.getString("urlPre");
                iconConfig = jsonObject.getJSONObject("icon");
            }

            @Override
            public void onFailure(String errorCode, String message) {
                super.onFailure(errorCode, message);
                MasterLog.infoWithTag("zhangsan-","getAnchorLevelIconConfig fail");
            }
        });
    }

    public String getIconUrl(String fileName){
        String url=null;
        // With prefix P and an icon entry mapping fileName to F, the result is P followed by F. An
        // empty or absent entry yields null.
        if(urlPrefix!=null && !urlPrefix.isEmpty() && iconConfig!=null){
            String fullName=iconConfig.getString(fileName);
            if(fullName!=null && !fullName.isEmpty()){
                url=urlPrefix+fullName;
            }
        }
        return url;
    }
}
