/*
 * Wraps MZBaseAdapterWrapper over WrapperModel rows and keeps the hero id for reporting. After the
 * base class handles a banner click, it sends a PointManager event with the live category from
 * GloryConfigManager's config, the hero id, and the banner position string.
 */
package tv.douyu.control.adapter;

import com.evmeto.dot.PointManager;

import java.util.List;

import tv.douyu.control.manager.GloryConfigManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.nf.adapter.adapter.mz.base.MZBaseAdapterWrapper;
import tv.douyu.nf.core.WrapperModel;

public class GloryThirdListAdapter extends MZBaseAdapterWrapper {

    private String heroId;

    public GloryThirdListAdapter(String heroId, List<WrapperModel> data) {
        super(data);
        this.heroId = heroId;
    }

    @Override
    public void reportBannerClick(String s) {
        super.reportBannerClick(s);

        PointManager.getInstance().dot("click_tag_hero_banner|page_live", DotUtil.toJsonPairs("tid", GloryConfigManager.getInstance().getConfig().getLiveCid2(), "hid", heroId, "pos", s));
    }

}
