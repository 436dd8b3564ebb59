package tv.douyu.lib.ui.pagertab;

/**
 * A pager adapter that marks its tabs: showMark gives 100 for no mark, 101 for the hot mark and
 * 102 for the red dot of the tab at position.
 */
public interface DYIPagerShowHot {
    int MARK_NONE = 100;
    int MARK_HOT = 101;
    int MARK_RED_DOT = 102;

    int showMark(int position);
}
