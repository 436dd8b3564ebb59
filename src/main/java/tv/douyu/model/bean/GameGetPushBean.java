/*
 * Plain holder with public fields for a promoted app: its name, APK link, id, package name, show
 * flag, download prompt and icon.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

public class GameGetPushBean implements Serializable {

    /**
     * SHOW_GAME is static but not final, so any code can reassign it.
     */
    public static String SHOW_GAME = "1";//是否显示这个游戏，

    public String appName; //app名称

    public String androidUrl;//android安装APK的链接地址

    public String app_id;   //对应的app游戏中心id

    public String app_package_name;//安卓app包名

    public String show;//是否展示这个游戏

    public String memo;//下载提示语

    public String icon;

}
