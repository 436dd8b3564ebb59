/*
 * Holds one praise option's picture URL, its doBlame flag and its index, and toString prints all
 * three.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class MissionPraiseOptionBean {

    public String picUrl;
    public boolean doBlame;
    public int index;

    @Override
    public String toString() {
        return " MissionPraiseOptionBean { " +
                " pic :  " + picUrl +
                ", doBlame : " + doBlame +
                ", index : " + index +
                "}";

    }
}
