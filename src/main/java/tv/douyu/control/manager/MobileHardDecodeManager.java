package tv.douyu.control.manager;


public class MobileHardDecodeManager {
    public void requestConfig() {
    }
}
