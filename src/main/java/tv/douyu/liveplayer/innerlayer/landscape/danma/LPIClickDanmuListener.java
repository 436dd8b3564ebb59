/*
 * Callbacks a danmu view fires when tapped; LPChaoGuanDanmuView calls clickDanmu with a null rank
 * and the sender's user info.
 */
package tv.douyu.liveplayer.innerlayer.landscape.danma;

import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.live.common.beans.UserInfoBean;

public interface LPIClickDanmuListener{

    void jumpToNoblePurchase();//跳转到贵族购买界面

    void clickDanmu(RankBean rankBean, UserInfoBean userInfoBean);

    void showMomentPrev(String momentId);//获取用户发的动态的预览
}
