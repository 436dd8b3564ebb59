package tv.douyu.control.manager.linkingdanmu;


public interface ILinkingEditView {
    void onShow(boolean b0);

    void clearEdit();
}
