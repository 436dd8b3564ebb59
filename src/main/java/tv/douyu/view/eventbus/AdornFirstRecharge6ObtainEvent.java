package tv.douyu.view.eventbus;

/**
 * The user bought the first-recharge pack (first 6 RMB) in this room.
 */
public class AdornFirstRecharge6ObtainEvent {
    public com.evmeto.lib.xdanmuku.bean.First6RmbSucBean bean;

    public AdornFirstRecharge6ObtainEvent(com.evmeto.lib.xdanmuku.bean.First6RmbSucBean bean) {
        this.bean = bean;
    }

    public com.evmeto.lib.xdanmuku.bean.First6RmbSucBean getBean() {
        return bean;
    }
}
