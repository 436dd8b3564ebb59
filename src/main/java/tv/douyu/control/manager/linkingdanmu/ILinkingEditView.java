/*
 * Implemented by a view that is told whether to show and that clears its edit.
 */
package tv.douyu.control.manager.linkingdanmu;


public interface ILinkingEditView {
    void onShow(boolean show);

    void clearEdit();
}
