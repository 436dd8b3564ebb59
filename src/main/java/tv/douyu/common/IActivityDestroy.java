package tv.douyu.common;

/** An activity that must release its room resources before another room opens. */
public interface IActivityDestroy {
    void onDestroyRelease();
}
