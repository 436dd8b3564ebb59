/*
 * Lets a presenter push model data and a countdown second count into a notice view.
 */
package tv.douyu.business.businessframework.pendant.base;

/**
 * 主要作用：
 * <b>公告View的接口，主要统一控制Presenter可以动态控制View的方法
 * </b>
 */
public interface INoticeView<M extends BaseModel> {
    void updateView(M m);
    void updateCountDownView(int second);
}
