package tv.douyu.control.manager;


/** Keeps the colourful danmaku's price from the start configuration; it is checked against the balance before one is sent. */
public class ColorfulDanmaPriceManager {
    private static ColorfulDanmaPriceManager instance;

    private String price;

    public static synchronized ColorfulDanmaPriceManager getInstance() {
        if (instance == null) {
            instance = new ColorfulDanmaPriceManager();
        }
        return instance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String value) {
        price = value;
    }
}
