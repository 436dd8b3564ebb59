package tv.douyu.control.startup;


public class DYPluginUpdate {
    public DYPluginUpdate() {
    }

    public DYPluginUpdate(android.content.Context context0) {
    }

    public boolean checkUpdate() {
        return false;
    }
}
