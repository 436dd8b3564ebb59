/*
 * Holds the three strings of a GeeTest v3 second validation: challenge, validate and seccode.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GeeTest3SecondValidateBean implements java.io.Serializable {
    /**
     * Each value is stored as given. The class neither builds nor checks them, so all three must
     * come from the captcha result.
     */
    private String seccode;

    private String validate;

    private String challenge;

    public GeeTest3SecondValidateBean() {
    }

    public String getChallenge() {
        return challenge;
    }

    public String getValidate() {
        return validate;
    }

    public String getSeccode() {
        return seccode;
    }

    public void setSeccode(String seccode) {
        this.seccode = seccode;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }
}
