/*
 * Stores a position and size as strings and parses them on read. Each getter returns 0 when its
 * string is null or not numeric. screenType is kept as an int.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class XyAndSizeBean {

    public String x;
    public String y;
    public String width;
    public String height;

    public int screenType;

    /**
     * x and y come back as float, and width and height as Double; for example, "3.5" gives 3.5f
     * and "abc" gives 0.
     */
    public float getX() {
        float result = 0;
        try {
            result = Float.valueOf(x);
        } catch (NumberFormatException | NullPointerException ignored) {

        }
        return result;
    }

    public float getY() {
        float result = 0;
        try {
            result = Float.valueOf(y);
        } catch (NumberFormatException | NullPointerException ignored) {

        }
        return result;
    }

    public Double getWidth() {
        Double result = 0.0;
        try {
            result = Double.valueOf(width);
        } catch (NumberFormatException | NullPointerException ignored) {

        }
        return result;
    }

    public Double getHeight() {
        Double result = 0.0;
        try {
            result = Double.valueOf(height);
        } catch (NumberFormatException | NullPointerException ignored) {

        }
        return result;
    }

    @Override
    public String toString() {
        // y prints as its raw string, so a null y shows as "null". The other three print parsed
        // numbers, so an x of "abc" prints as 0.0.
        return " { " +
                " x : " + getX() +
                ", y : " + y +
                ", width : " + getWidth() +
                ", height : " + getHeight() +
                ", screenType : " + screenType +
                "} ";

    }
}
