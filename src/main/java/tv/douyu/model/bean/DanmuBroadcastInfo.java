package tv.douyu.model.bean;

import android.text.SpannableStringBuilder;

public class DanmuBroadcastInfo extends ChatBean {
    private SpannableStringBuilder content2;
    private boolean shown = true;

    /**
     * The text goes only to the superclass. content2 stays null until setContent is called, and
     * shown starts as true.
     */
    public DanmuBroadcastInfo(SpannableStringBuilder content2) {
        super(content2);
    }

    public SpannableStringBuilder getContent2() {
        return content2;
    }

    public void setContent(SpannableStringBuilder content2) {
        this.content2 = content2;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }
}
