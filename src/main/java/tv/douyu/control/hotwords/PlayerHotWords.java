package tv.douyu.control.hotwords;


public class PlayerHotWords {
    public static String getHotWords(String s0) {
        return null;
    }
}
