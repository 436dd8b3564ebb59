/*
 * Holds one button's id, label, picture URL and link URL; toString prints everything except the
 * id.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class BtnBean {

    public String id;
    public String linkUrl;
    public String label;
    public String picUrl;

    @Override
    public String toString() {
        return " Btn : { " +
                "label : " + label +
                ", pic : " + picUrl +
                ", url : " + linkUrl + " } ";
    }

}
