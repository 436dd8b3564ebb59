package cn.com.dalsano.zalrivik.norvarex.entry.monitors;

/**
 * One third-party monitor of an ad: the url hit when it is seen, the url hit when it is clicked,
 * and whether it is an AdMaster monitor (whose urls get the device ids appended).
 */
public class Monitor {
    private String view;
    private String click;
    private boolean admaster;

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public boolean isAdmaster() {
        return admaster;
    }

    public void setAdmaster(boolean admaster) {
        this.admaster = admaster;
    }
}
