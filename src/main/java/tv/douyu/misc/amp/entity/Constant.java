package tv.douyu.misc.amp.entity;

import android.text.TextUtils;

/**
 * A performance dot tag "action|prf[|param]": the action it belongs to, the measure (prf) it
 * starts or ends, and for the tags that open or close an action a threshold param. A tag with a
 * param is valid: only such tags start and close an action.
 */
public class Constant {
    private String action;
    private String prf;
    private int param;
    private boolean valid;

    public Constant(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        String[] parts = tag.split("\\|");
        action = parts.length > 0 ? parts[0] : null;
        prf = parts.length > 1 ? parts[1] : null;
        if (parts.length > 2) {
            try {
                param = Integer.parseInt(parts[2].trim());
                valid = !TextUtils.isEmpty(action) && !TextUtils.isEmpty(prf);
            } catch (NumberFormatException e) {
                valid = false;
            }
        }
    }

    public String getAction() {
        return action;
    }

    public String getPrf() {
        return prf;
    }

    public int getParam() {
        return param;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPrf(String prf) {
        this.prf = prf;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
