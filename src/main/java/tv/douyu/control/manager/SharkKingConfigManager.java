/*
 * Holds a config fetched from the server and a cache of tail items keyed by eid, and maps four
 * fixed eids to drawable resources. loadSharkKingConfig stores the response in config, and
 * getWelcomeList, getDanmuList and findWelcome read it, returning null until it has arrived.
 * cacheTailDanmus adds to the shared map, overwriting entries that have the same eid.
 * getTailIconRes picks a portrait or landscape drawable for an eid.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.SharkKingBean;
import tv.douyu.model.bean.SharkKingDanmu;
import tv.douyu.model.bean.SharkKingWelcome;
import tv.douyu.model.bean.TailDanmuBean;

public class SharkKingConfigManager {

    /**
     * These four ids, in this order, select tail icons 0 to 3 in getTailIconRes.
     */
    private static final String EID_FIRST_TAIL="1500000220";
    private static final String EID_SECOND_TAIL="1500000221";
    private static final String EID_THIRD_TAIL="1500000222";
    private static final String EID_FORTH_TAIL="1500000223";

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static SharkKingConfigManager instance = new SharkKingConfigManager();
    private SharkKingBean config;
    /**
     * getTailDanmuMap returns this map directly; entries are only added, never removed.
     */
    private HashMap<String,TailDanmuBean> tailDanmus=new HashMap<>();
    private SharkKingConfigManager(){

    }

    public static SharkKingConfigManager getInstance(){
        return instance;
    }

    public void loadSharkKingConfig(){
        // Each call sends a request; a success overwrites config, and a failure only logs, keeping
        // any earlier config.
        APIHelper.getInstance().getSharkKingConfig(new DefaultCallback<SharkKingBean>() {
            @Override
            public void onSuccess(SharkKingBean data) {
                saveConfig(data);
            }
            public void saveConfig(SharkKingBean data){
                super.onSuccess(data);
                config=data;
                MasterLog.debug("sharkking-","getSharkKingConfig succ");
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("sharkking-","getSharkKingConfig fail");
            }
        });
    }


    public @Nullable
    List<SharkKingWelcome> getWelcomeList(){
        if(config!=null){
            return config.getWelcomeData();
        }else{
            return null;
        }
    }

    public @Nullable List<SharkKingDanmu> getDanmuList(){
        if (config!=null){
            return config.getDanmuData();
        }else {
            return null;
        }
    }

    public HashMap<String,TailDanmuBean> getTailDanmuMap(){
        return tailDanmus;
    }

    /**
     * A null or empty list does nothing; a later bean with the same eid replaces the earlier one.
     */
    public void cacheTailDanmus(List<TailDanmuBean> tailDanmuBeans){
        if (tailDanmuBeans!=null&&tailDanmuBeans.size()>0){
            for (int i = 0; i < tailDanmuBeans.size(); i++) {
                TailDanmuBean bean=tailDanmuBeans.get(i);
                tailDanmus.put(bean.getEid(),bean);
            }
        }
    }

    /**
     * Returns the first welcome whose eid equals the argument; TextUtils.equals is null-safe, so a
     * null eid matches a welcome whose eid is null.
     */
    public SharkKingWelcome findWelcome(String eid){
        if (getWelcomeList()!=null){
            for (SharkKingWelcome welcome:getWelcomeList()){
                if(TextUtils.equals(welcome.getEid(), eid)){
                    return welcome;
                }
            }
        }
        return null;
    }


    /**
     * Works in two steps, eid to index 0 to 3 and then index to drawable. A null eid returns -1,
     * and an unknown eid falls to the default and gets the fourth icon; for example, "1500000221"
     * with isVerticalScreen true gives ic_tail_second_potrait.
     */
    public int getTailIconRes(String eid,boolean isVerticalScreen){
        int resType=-1;
        if(eid!=null){
            //需要设置一个int的resType,因为要不要横竖屏的图片需要用到有eid的switch
            switch (eid){
                case EID_FIRST_TAIL:
                    resType=0;
                    break;

                case EID_SECOND_TAIL:
                    resType=1;
                    break;

                case EID_THIRD_TAIL:
                    resType=2;
                    break;

                case EID_FORTH_TAIL:
                    resType=3;
                    break;

                default:
                    resType=-1;
                    break;
            }

            switch (resType){
                case 0:
                    resType=isVerticalScreen?R.drawable.ic_tail_first_potrait:R.drawable.ic_tail_first;
                    break;

                case 1:
                    resType=isVerticalScreen?R.drawable.ic_tail_second_potrait:R.drawable.ic_tail_second;
                    break;

                case 2:
                    resType=isVerticalScreen?R.drawable.ic_tail_third_potrait:R.drawable.ic_tail_third;
                    break;

                case 3:
                    resType=isVerticalScreen?R.drawable.ic_tail_forth_potrait:R.drawable.ic_tail_forth;
                    break;

                // Unknown eids reach here with resType -1 and share the fourth tail's drawables.
                default:
                    resType=isVerticalScreen?R.drawable.ic_tail_forth_potrait:R.drawable.ic_tail_forth;
                    break;
            }

        }
        return resType;
    }


}
