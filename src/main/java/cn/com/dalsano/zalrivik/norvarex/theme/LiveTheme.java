/*
 * Hands out color values from a fixed four-entry table by index, and declares a two-value
 * left/right direction enum.
 */
package cn.com.dalsano.zalrivik.norvarex.theme;

public class LiveTheme {


    private static final int[] colors = new int[]{
            0xB3000000,
            0xFFDF831F,
            0xFF258FF2,
            0xFFF2259E

    };

    /**
     * An index outside 0–3, such as 4 or -1, throws an out-of-bounds exception that is caught
     * here, so entry 0 is returned instead.
     */
    public static int getColor(int index) {
        int color;
        try {
            color = colors[index];
        } catch (Exception e) {
            color = colors[0];
        }
        return color;
    }

    public enum ANIMATION_DIRECTION {
        LEFT, RIGHT
    }

}
