package tv.douyu.lib.ui.dialog2;

/**
 * Told when a dialog goes away.
 */
public interface IDismissListener {
    void onDismiss();
}
