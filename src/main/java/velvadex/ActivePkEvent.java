/*
 * Message event that carries both sides of a head-to-head contest: nickname, avatar, points and
 * uid for the left and right sides, plus a countdown length, two free-text lines and the winner's
 * uid. Every field except state is fixed by the constructor. state starts at STATE_COUNTDOWN, and
 * setState moves it to STATE_RESULT or STATE_END. VelvaDexHelper does this before it dispatches
 * the same instance again. Receivers read the fields through getters and call hasOpponent to
 * decide whether the right side holds a real participant.
 */
package velvadex;

import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * 直播间主活动PK信息
 */
public class ActivePkEvent extends DYAbsMsgEvent {

    /**
     * Phase values for state. The bar widget reacts to these three and does nothing for any other
     * value.
     */
    public static final int STATE_COUNTDOWN = 1;
    public static final int STATE_RESULT = 2;
    public static final int STATE_END = 3;

    private String leftNickname;
    private String leftAvatar;
    private long leftPoints;
    private String leftUid;
    private String rightNickname;
    private String rightAvatar;
    private long rightPoints;
    private String rightUid;
    private CharSequence extraInfo;
    private CharSequence extraInfo2;
    private int countdownSeconds;
    private String winnerUid;
    /**
     * A freshly built event is in the countdown phase, so the widget starts its timer when it
     * receives one.
     */
    private int state = STATE_COUNTDOWN;

    public ActivePkEvent(String leftNickname, String leftAvatar, long leftPoints, String leftUid,
                         String rightNickname, String rightAvatar, long rightPoints, String rightUid,
                         int countdownSeconds, CharSequence extraInfo, CharSequence extraInfo2, String winnerUid) {
        this.leftNickname = leftNickname;
        this.leftAvatar = leftAvatar;
        this.leftPoints = leftPoints;
        this.leftUid = leftUid;

        this.rightNickname = rightNickname;
        this.rightAvatar = rightAvatar;
        this.rightPoints = rightPoints;
        this.rightUid = rightUid;

        this.countdownSeconds = countdownSeconds;

        this.extraInfo = extraInfo;
        this.extraInfo2 = extraInfo2;
        this.winnerUid = winnerUid;
    }

    public String getLeftNickname() {
        return leftNickname;
    }

    public String getLeftAvatar() {
        return leftAvatar;
    }

    public long getLeftPoints() {
        return leftPoints;
    }

    public String getRightNickname() {
        return rightNickname;
    }

    public String getRightAvatar() {
        return rightAvatar;
    }

    public long getRightPoints() {
        return rightPoints;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public String getRightUid() {
        return rightUid;
    }

    public CharSequence getExtraInfo() {
        return extraInfo;
    }

    public int getState() {
        return state;
    }

    /**
     * Changes this instance in place, so any receiver that kept a reference to the event sees the
     * new phase.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getWinnerUid() {
        return winnerUid;
    }

    public String getLeftUid() {
        return leftUid;
    }

    public CharSequence getExtraInfo2() {
        return extraInfo2;
    }

    /**
     * False when the right uid is empty by DYStrUtils.isEmpty or is the literal "0". The widget
     * hides the bar in that case.
     */
    public boolean hasOpponent() {
        return !DYStrUtils.isEmpty(rightUid) && !"0".equals(rightUid);
    }

}
