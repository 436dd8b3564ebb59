package tv.douyu.lib.ui.dialog2;

/**
 * A dialog the live pages show and hide.
 */
public interface ILiveDialog {
    boolean isShowing();

    void dismiss();

    void setDismissListener(IDismissListener listener);
}
