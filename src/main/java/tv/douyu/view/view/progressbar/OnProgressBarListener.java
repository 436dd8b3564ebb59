package tv.douyu.view.view.progressbar;

/** Told when the bar's progress changes. */
public interface OnProgressBarListener {
    void onProgressChange(int current, int max);
}
