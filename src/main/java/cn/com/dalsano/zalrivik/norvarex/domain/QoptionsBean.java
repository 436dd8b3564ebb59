/*
 * Holds one option's text, id, order and picture, along with its count, percent and selected
 * values.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class QoptionsBean {

    public String text;
    public int count;
    public String id;
    public int order;
    public int percent;
    public int selected;
    public String picUrl;

}
