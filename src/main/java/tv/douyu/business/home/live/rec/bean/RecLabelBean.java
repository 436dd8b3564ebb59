package tv.douyu.business.home.live.rec.bean;

/**
 * Data of a type 8 (live label) row; the label has no content of its own.
 */
public class RecLabelBean {


}
