package tv.douyu.view.eventbus;

/**
 * A game download changed; lists with game entries refresh when needRefresh.
 */
public class DownloadGameRefreashEvent {
    public boolean needRefresh;
    public String taskKey;

    public DownloadGameRefreashEvent(boolean needRefresh, String taskKey) {
        this.needRefresh = needRefresh;
        this.taskKey = taskKey;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public String getTaskKey() {
        return taskKey;
    }
}
