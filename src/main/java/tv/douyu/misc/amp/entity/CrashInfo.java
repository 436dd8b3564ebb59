/*
 * Turns an error type and stack trace text into the ext JSON of a crash dot. It picks the first
 * stack line outside java., android. and com.android.internal., splits it into a call point and a
 * line number, and stamps the server time. buildExt adds the user uid if the user has a nickname,
 * else the device UUID.
 */
package tv.douyu.misc.amp.entity;

import android.text.TextUtils;

import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.sdk.net.DYNetTime;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;

public class CrashInfo {
    /*
    crt:异常类型
    crf:异常发生的那一行代码
    rno:异常发生的代码行号 例：74
    nid:登录用户id，若没有登录上传设备id
    crtime:上报时间戳
    */
    private String errorType;
    /**
     * errorPoint stays null when no usable line is found, which makes isValid false.
     */
    private String errorPoint;
    private String errorNo;
    private long errorTime;

    public CrashInfo(String errorType, String errorStack) {
        this.errorType = errorType;
        parseStack(errorStack);
        // The time is taken from the network time source in seconds, at construction.
        this.errorTime = DYNetTime.getServerTimeSeconds();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(errorType) && !TextUtils.isEmpty(errorPoint);
    }

    public String buildExt() {
        return DotUtil.toJsonPairs(
                "crt", errorType,
                "crf", errorPoint,
                "rno", errorNo,
                "nid", resolveNid(),
                "crtime", String.valueOf(errorTime));
    }

    @Override
    public String toString() {
        return "ExceptionBean{" +
                "errorType='" + errorType + '\'' +
                ", errorPoint='" + errorPoint + '\'' +
                ", errorNo='" + errorNo + '\'' +
                ", errorTime='" + errorTime + '\'' +
                '}';
    }

    private void parseStack(String errorStack) {
        if (TextUtils.isEmpty(errorStack)) {
            return;
        }
        try {
            String[] errorInfo = errorStack.split("\\n");
            if (errorInfo == null) {
                return;
            }
            String errorStr = null;
            // Lines starting with "......" or "Caused by:" are skipped. The first remaining line
            // is kept as a fallback, and the loop stops at the first line that is not a system
            // frame.
            for (String info : errorInfo) {
                if (isSkippableLine(info)) {//过滤无用行的信息
                    continue;
                }
                if (TextUtils.isEmpty(errorStr)) {
                    errorStr = info;
                }

                if (isSystemFrame(info)) {//过滤
                    continue;
                }
                errorStr = info;
                break;
            }
            if (TextUtils.isEmpty(errorStr)) {
                return;
            }
            errorPoint = errorStr;
            errorNo = "0";
            // "com.app.Foo.bar(Foo.java:74)" gives errorPoint "com.app.Foo.bar" and errorNo "74".
            // With no "(" after the first character, the whole line is the point and errorNo stays
            // "0".
            int equalIndex = errorStr.indexOf("(");
            if (equalIndex > 0) {
                errorPoint = errorStr.substring(0, equalIndex);
                int startIndex = errorStr.lastIndexOf(":") + 1;
                int endIndex = errorStr.lastIndexOf(")");
                // startIndex > 1 requires a colon: "(Unknown Source)" has none, so lastIndexOf
                // gives -1 + 1 = 0 and errorNo stays "0".
                if (startIndex > 1 && endIndex > startIndex) {
                    errorNo = errorStr.substring(startIndex, endIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isSkippableLine(String info) {
        return info == null || info.startsWith("......") || info.startsWith("Caused by:");
    }

    private boolean isSystemFrame(String info) {
        return info == null || info.startsWith("java.") || info.startsWith("android.") || info.startsWith("com.android.internal.");
    }

    private String resolveNid() {
        // Having a nickname decides which id goes into nid: the user uid if so, else the device
        // UUID.
        return UserInfoManger.getInstance().hasNickname() ? UserInfoManger.getInstance().getUid() : DYUUIDUtils.getUuid();
    }
}
