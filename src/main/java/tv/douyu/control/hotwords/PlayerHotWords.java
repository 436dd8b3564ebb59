package tv.douyu.control.hotwords;


public class PlayerHotWords {
    public static java.util.List<String> getHotWords(String s0) {
        // No source of hot words is known in the tree: an empty list shows an empty panel.
        return new java.util.ArrayList<>();
    }
}
