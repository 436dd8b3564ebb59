package tv.douyu.control.manager;


public class ColorfulDanmaPriceManager {
    private static ColorfulDanmaPriceManager instance;

    public static synchronized ColorfulDanmaPriceManager getInstance() {
        if (instance == null) {
            instance = new ColorfulDanmaPriceManager();
        }
        return instance;
    }

    public String getPrice() {
        return null;
    }

    public void setPrice(String s0) {
    }
}
