package tv.douyu.control.manager;


public class OpenNobleDialogHelper {
    public static String TYPE;

    public interface OnPurchaseClickListener {
        void onPurchaseClick();
    }
}
