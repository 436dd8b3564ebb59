/*
 * Pairs the URL player's inner layer manages with a plain DYOutLayerManage, made new on each
 * createOutLayerManage call.
 */
package tv.douyu.player.vodurl;

import tv.douyu.player.core.manager.DYLayerManageGroup;
import tv.douyu.player.core.manager.DYOutLayerManage;

public class DYVodURLLayerManagerGroup extends DYLayerManageGroup<DYVodURLAbsInnerLayerManage, DYOutLayerManage> {

    @Override
    public DYOutLayerManage createOutLayerManage() {
        return new DYOutLayerManage();
    }
}
