package tv.douyu.enjoyplay.energytask.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.douyu.enjoyplay.energytask.model.bean.EnergyAnchorTaskListPublishedBean;

/** The interact tasks the anchor published in the current live, kept for the task widgets. */
public class EnergyInteractTaskManager {
    private static final EnergyInteractTaskManager INSTANCE = new EnergyInteractTaskManager();
    private volatile List<EnergyAnchorTaskListPublishedBean> anchorTasks = Collections.emptyList();

    public static EnergyInteractTaskManager getInstance() {
        return INSTANCE;
    }

    /** Starts a live with no tasks. */
    public void init() {
        anchorTasks = Collections.emptyList();
    }

    public void setAnchorTaskList(List<EnergyAnchorTaskListPublishedBean> tasks) {
        anchorTasks = tasks == null ? Collections.<EnergyAnchorTaskListPublishedBean>emptyList() : new ArrayList<>(tasks);
    }

    public List<EnergyAnchorTaskListPublishedBean> getAnchorTaskList() {
        return anchorTasks;
    }
}
