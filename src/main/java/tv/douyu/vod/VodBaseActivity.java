package tv.douyu.vod;

import tv.douyu.base.DYSoraActivity;

/** The video section's plain screens. */
public abstract class VodBaseActivity extends DYSoraActivity {

    protected String getPageCode() {
        return "";
    }
}
