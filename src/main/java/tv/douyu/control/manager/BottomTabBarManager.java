/*
 * Defines the home screen's five bottom tabs and turns them into the parallel titles, drawables,
 * icon URLs and fragments the home screen consumes. Each tab pairs a text resource and a selector
 * drawable with a fragment class. The play tab is the exception: it has no title or class and is
 * marked as the middle button.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYResUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.business.home.yuba.YuBaMainFragment;
import tv.douyu.model.bean.BottomTabBean;
import tv.douyu.nf.fragment.HomeRecoFragment;
import tv.douyu.view.fragment.MJHomeFollowFragment;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.vod.view.fragment.VideoHomeFragment;

/**
 * Bottom tab definitions, built once in getInstance. getTitles, getDrawables, getIconPaths and
 * getFragmentList all walk the same list, so their indexes line up with it.
 */
public class BottomTabBarManager {

    /**
     * Ids passed to each BottomTabBean. The play tab's id lies between live and follow even though
     * it is added last; the final order comes from BottomTabBean's own ordering in the sort.
     */
    public final static int TAB_VIDEO = 0;
    public final static int TAB_LIVE = 1;
    public final static int TAB_PLAY = 2;
    public final static int TAB_FOLLOW = 3;
    public final static int TAB_MY = 4;

    private static BottomTabBarManager instance = null;

    private BottomTabBean videoTab;
    private BottomTabBean liveTab;
    private BottomTabBean followTab;
    private BottomTabBean myTab;
    private BottomTabBean playTab;

    private List<BottomTabBean> tabs;

    /**
     * Private, so the tabs are reached only through getInstance, which also runs initTabs.
     */
    private BottomTabBarManager() {}

    public static synchronized BottomTabBarManager getInstance() {
        if (instance == null) {
            instance = new BottomTabBarManager();
            instance.initTabs();
        }
        return instance;
    }

    /**
     * 初始化主页面中的tab
     */
    public void initTabs() {

        // Each tab, and the list, is built only while still null, so calling initTabs again keeps
        // the existing objects and order.
        if(videoTab==null)
            videoTab =  new BottomTabBean(TAB_VIDEO,"tab_video" ,DYResUtils.getString(R.string.video),
                    DYResUtils.getDrawable(R.drawable.home_video_selector),VideoHomeFragment.class);


        if(liveTab==null)
            liveTab = new BottomTabBean(TAB_LIVE,"tab_live",DYResUtils.getString(R.string.live),
                    DYResUtils.getDrawable(R.drawable.home_live_selector),HomeRecoFragment.class);

        if(followTab==null)
            followTab = new BottomTabBean(TAB_FOLLOW,"tab_follow",DYResUtils.getString(R.string.bottom_tab_bar_follow),
                DYResUtils.getDrawable(R.drawable.home_follow_selector),MJHomeFollowFragment.class);

        if(myTab==null)
            myTab = new BottomTabBean(TAB_MY,"tab_my",DYResUtils.getString(R.string.activity_main_title_user),
                 DYResUtils.getDrawable(R.drawable.home_my_selector),MoreFragment.class);

        if(playTab==null){
            // The play tab has an empty title and no fragment class.
            playTab = new BottomTabBean(TAB_PLAY,"tab_play", "", DYResUtils.getDrawable(R.drawable.icon_home_play),null);
            playTab.isMiddleButton = true;
        }

        // The final positions come from Collections.sort using BottomTabBean's natural order, not
        // from the order the tabs are added here.
        if(tabs==null){
        tabs = new ArrayList<>();
        tabs.add(videoTab);
        tabs.add(liveTab);
        tabs.add(followTab);
        tabs.add(myTab);
        tabs.add(playTab);
        Collections.sort(tabs);}
    }

    /**
     * 获取tab的List
     *
     * @return
     */
    public List<BottomTabBean> getTabList() {
        return tabs;
    }

    /**
     * 获取所有tab的title
     * @return
     */
    public String[] getTitles(){
        ArrayList<String> strings = new ArrayList<String>();
        for (BottomTabBean tab:tabs){
            strings.add(tab.getTitle());
        }
        return strings.toArray(new String[]{});
    }

    /**
     * 获取底部导航条2个状态的drawable
     * @return
     */
    public Drawable[] getDrawables(){
      ArrayList<Drawable> drawables = new ArrayList<Drawable>();
        for (BottomTabBean tab:tabs){
            drawables.add(tab.getDrawable());
        }
        return drawables.toArray(new Drawable[]{});
    }

    /**
     * 获取tab的个数
     * @return
     */
    public int getTabCount(){
        return tabs.size();
    }

    /**
     * 获取所有tab的icon图标的路径 每个图标有选择和为选择2个状态
     * @param selectedJson
     * @param normalJson
     * @return
     */
    public List<String> getIconPaths(JSONObject selectedJson, JSONObject normalJson) {
        // Adds two URLs per tab, selected then normal, so tab i's entries sit at 2i and 2i+1. Both
        // are looked up by the tab's icon path key.
        List<String> iconPaths = new ArrayList<String>();
        for (BottomTabBean tab:tabs){
            iconPaths.add(selectedJson.getString(tab.getIconPathKey()));
            iconPaths.add(normalJson.getString(tab.getIconPathKey()));
        }
        return iconPaths;
    }

    /**
     * 获取主页面的所有fragment
     * @return
     */
    public List<Fragment> getFragmentList() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (BottomTabBean tab : tabs) {
            try {
                // A tab whose title equals the yuba string gets a YuBaMainFragment instead of an
                // instance of its class. A tab whose fragment cannot be built, such as the play
                // tab with no class, is logged and left out, so this list can be shorter than
                // getTabCount and later indexes shift.
                if(tab.getTitle().equals(DYResUtils.getString(R.string.yuba))){
                    fragments.add(new YuBaMainFragment());
                }else
                    fragments.add(tab.getFragment().newInstance());
            } catch (Exception e) {
                MasterLog.info("BottomTabBarManager", "创建mainActivity中的fragment时，出错...");
                e.printStackTrace();
            }
        }
        return fragments;
    }

}
