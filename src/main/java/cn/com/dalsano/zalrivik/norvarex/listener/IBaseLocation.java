/*
 * Lets a widget receive its location code, its ads controller and the LocationHelper used for
 * sizing.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

import cn.com.dalsano.zalrivik.norvarex.helper.LocationHelper;
import cn.com.norvarex.common.interf.ILiveAdsControllerListener;

public interface IBaseLocation {

    void setLocation(int mLocation);

    void setAdsController(ILiveAdsControllerListener adsController);

    void setLocationHelper(LocationHelper locationHelper);
}
