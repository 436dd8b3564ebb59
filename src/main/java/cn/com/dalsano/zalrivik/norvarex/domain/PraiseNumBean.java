/*
 * Holds one praise count and one blame count, with a toString that prints both.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class PraiseNumBean {

    public int praise;
    public int blame;

    @Override
    public String toString() {
        return " PraiseNumBean { " +
                "praise:  " + praise +
                " blame:  " + blame +
                "}";

    }
}
