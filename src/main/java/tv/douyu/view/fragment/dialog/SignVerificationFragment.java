package tv.douyu.view.fragment.dialog;

/** The code check before the daily sign-in reward: the activity is told signDone. */
public class SignVerificationFragment extends VerificationDialogFragment {
    private String uuid;
    private SignCallBack signCallBack;

    /** The device id the sign-in is made for. */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSignCallBack(SignCallBack signCallBack) {
        this.signCallBack = signCallBack;
    }

    @Override
    protected String getResource() {
        return "sign";
    }

    @Override
    protected void onVerified(String response) {
        if (signCallBack != null) {
            signCallBack.signDone();
        }
    }

    public interface SignCallBack {
        void signDone();
    }
}
