package tv.douyu.enjoyplay.energytask.manager;

import android.support.v4.app.FragmentActivity;

import com.evmeto.lib.xdanmuku.bean.EnergyDeviceStatus;

import de.greenrobot.event.EventBus;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;
import tv.douyu.enjoyplay.energytask.model.bean.GiftMachineBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskDmEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;

/**
 * The viewer's energy tasks in the mobile (vertical) room: every task the anchor publishes while
 * the task device is on is told to the activity (IActivityAction), which shows it; the gift-machine
 * task of the room is kept. The host gives the activity, the gift manager and the room.
 */
public abstract class EnergyUserTaskManager {

    public interface IActivityAction {
        void onTaskPublished(EnergyUserTaskListPublishedBean publishedBean);
    }

    private IActivityAction activityAction;
    private GiftMachineBean giftMachineBean;
    private boolean deviceOpen = true;

    public EnergyUserTaskManager() {
        EventBus.getDefault().register(this);
    }

    protected abstract FragmentActivity getHostActivity();

    protected abstract LPGiftManager getGiftManager();

    protected abstract String getRoomId();

    public void setActivityAction(IActivityAction activityAction) {
        this.activityAction = activityAction;
    }

    public GiftMachineBean getGiftMachineBean() {
        return giftMachineBean;
    }

    public void setGiftMachineBean(GiftMachineBean giftMachineBean) {
        this.giftMachineBean = giftMachineBean;
    }

    public void onEventMainThread(EnergyTaskDmEvent event) {
        if (deviceOpen && event.getBean() != null && activityAction != null) {
            activityAction.onTaskPublished(new EnergyUserTaskListPublishedBean(event.getBean()));
        }
    }

    /** Status "1": the anchor's task device is on; when it goes off the gift machine goes too. */
    public void onDeviceStatus(EnergyDeviceStatus status) {
        deviceOpen = status == null || "1".equals(status.getStatus());
        if (!deviceOpen) {
            giftMachineBean = null;
        }
    }

    /** A new live of the room: the tasks start again. */
    public void restart() {
        giftMachineBean = null;
        deviceOpen = true;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        activityAction = null;
        giftMachineBean = null;
    }
}
