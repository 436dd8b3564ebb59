package live.gles.decorate.utils;

/**
 * Maps the landmark indices used in effect files (the 106-point layout) to the indices of the
 * tracker's output array. The tracker already emits them in the same order.
 */
public class IndexTable {
    public static final int[] order;

    static {
        order = new int[106];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
    }
}
