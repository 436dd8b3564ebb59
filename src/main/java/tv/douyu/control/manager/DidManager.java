package tv.douyu.control.manager;


public class DidManager {
    public static void init() {
    }
}
