package tv.douyu.business.starlight.view;

import tv.douyu.business.businessframework.pendant.base.IPendantView;
import tv.douyu.business.starlight.model.StarLightModel;

// 星光挂件对外提供的接口
public interface IStarLightPendant extends IPendantView {
    // 星光充能View的tag
    String STAR_LIGHT_CHARGE_TAG = "showStarLightCharge";

    /**
     * 展示星光充能信息
     */
    public void showStarLightCharge(StarLightModel model);

}
