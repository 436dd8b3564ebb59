/*
 * Maps one constant to the integer 1000, read back through getValue.
 */
package live.common.controller;

public enum ColorType {
    COLOR_TYPE_SURFACE(1000),

    ;
    private int value;

    ColorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
