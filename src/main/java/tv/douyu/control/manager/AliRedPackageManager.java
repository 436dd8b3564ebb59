package tv.douyu.control.manager;


public class AliRedPackageManager {
    public AliRedPackageManager() {
    }

    public AliRedPackageManager(tv.douyu.base.AbsPlayerActivity absPlayerActivity0) {
    }

    public void release() {
    }

    public void setDelegate(tv.douyu.control.manager.AliRedPackageManager.AliRedPackageDelegate aliRedPackageDelegate0) {
    }

    public void request() {
    }

    public void onEntryClick(android.view.View view0) {
    }

    public void b() {
    }

    public void c() {
    }

    public void onTreasureBoxAppear() {
    }

    public void onTreasureBoxRemove() {
    }

    public static class AliRedPackageDelegate {
        public boolean hasBoxToPick() {
            return false;
        }
    }
}
