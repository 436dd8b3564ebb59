/*
 * Provides a static logging switch and helpers that write to Android's log under one fixed tag,
 * putting the caller's tag into the message text. Every method does nothing unless enabled is
 * true, which DYLivecore sets from its debug mode. The AndRecord variants and debugWithException
 * also pass the same text to RecordEngine.
 */
package live;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DYLog {
    /**
     * Public and unsynchronized, so it can also be assigned directly; setEnabled just assigns it.
     */
    public static boolean enabled = false;
    private static final String TAG = "DYLog";

    /**
     * DYLivecore calls this from init and setDebugMode.
     */
    public static void setEnabled(boolean debug){
        enabled = debug;
    }

    //info level
    public static void info(String str) {
        if (enabled) {
            // Concatenating with an empty string turns a null message into the text null instead
            // of passing null to Log.
            Log.i(TAG, ""+str);
        }
    }

    public static void debug(String str) {
        if (enabled) {
            Log.d(TAG, ""+str);
        }
    }

    public static void verbose(String str) {
        if (enabled) {
            Log.v(TAG, ""+str);
        }
    }

    public static void warn(String str) {
        if (enabled) {
            Log.w(TAG, ""+str);
        }
    }

    public static void error(String str) {
        if (enabled) {
            Log.e(TAG, ""+str);
        }
    }

    public static void info(String tag, String str) {
        if (enabled) {
            // The caller's tag becomes a prefix: for example, tag GLCameraView and text onPause
            // give GLCameraView:onPause under the DYLog tag.
            Log.i(TAG, tag + ":" + str);
        }
    }

    public static void debug(String tag, String str) {
        if (enabled) {
            Log.d(TAG, tag + ":" + str);
        }
    }

    public static void verbose(String tag, String str) {
        if (enabled) {
            Log.v(TAG, tag + ":" + str);
        }
    }

    public static void warn(String tag, String str) {
        if (enabled) {
            Log.w(TAG, tag + ":" + str);
        }
    }

    public static void error(String tag, String str) {
        if (enabled) {
            Log.e(TAG, tag + ":" + str);
        }
    }

    public static void infoDetail(String tag, String name, String str) {
        if (enabled) {
            // The detail format puts the name in parentheses and the text on a new indented line:
            // tag:(name), newline, tab, text.
            Log.i(TAG, tag + ":" + "(" + name + ")" + "\n\t" + str);
        }
    }

    public static void debugDetail(String tag, String name, String str) {
        if (enabled) {
            Log.d(TAG, tag + ":" + "(" + name + ")" + "\n\t" + str);
        }
    }

    public static void verboseDetail(String tag, String name, String str) {
        if (enabled) {
            Log.v(TAG, tag + ":" + "(" + name + ")" + "\n\t" + str);
        }
    }

    public static void warnDetail(String tag, String name, String str) {
        if (enabled) {
            Log.w(TAG, tag + ":"+"("+name+")"+"\n\t"+str);
        }
    }

    public static void errorDetail(String tag, String name, String str) {
        if (enabled) {
            Log.e(TAG, tag + ":" + "(" + name + ")" + "\n\t" + str);
        }
    }

    /**
     * Despite the info name, these methods write at error level. The stack trace is rendered
     * through a StringWriter and wrapped in CRLF line breaks. Any failure while formatting,
     * including a null exception, ends in the single fallback line.
     */
    public static void infoWithException(String tag, String name, Exception e) {
        if (enabled) {
            if (e == null) {
                Log.e(TAG, "Exception null");
            }
            try {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Log.e(TAG, tag + ":" + "(" + name + ")"+"\r\n"+sw.toString()+"\r\n");
            } catch (Exception ex1) {
                Log.e(TAG, "bad getErrorInfoFromException");
            }
        }
    }

    public static void infoWithException(String tag, Exception e) {
        if (enabled) {
            if (e == null) {
                Log.e(TAG, "Exception null");
            }
            try {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Log.e(TAG, tag + ":" + "\r\n" + sw.toString() + "\r\n");
            } catch (Exception ex1) {
                Log.e(TAG, "bad getErrorInfoFromException");
            }
        }
    }

    /**
     * Without a tag, the message is only the trace between CRLF line breaks.
     */
    public static void infoWithException(Exception e) {
        if (enabled) {
            if (e == null) {
                Log.e(TAG, "Exception null");
            }
            try {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Log.e(TAG, "\r\n" + sw.toString() + "\r\n");
            } catch (Exception ex1) {
                Log.e(TAG, "bad getErrorInfoFromException");
            }
        }
    }

    /**
     * Android's log and RecordEngine get the same tag and message; appending an empty string turns
     * null arguments into the text null.
     */
    public static void infoAndRecord(String tag, String str) {
        if (enabled) {
            Log.i(TAG, tag + ":" + str);
            RecordEngine.logInfo(tag + "", str + "");
        }
    }

    public static void debugAndRecord(String tag, String str) {
        if (enabled) {
            Log.d(TAG, tag + ":" + str);
            RecordEngine.logDebug(tag + "", str + "");
        }
    }

    public static void verboseAndRecord(String tag, String str) {
        if (enabled) {
            Log.v(TAG, tag + ":" + str);
            RecordEngine.logVerbose(tag + "", str + "");
        }
    }

    public static void warnAndRecord(String tag, String str) {
        if (enabled) {
            Log.w(TAG, tag + ":" + str);
            RecordEngine.logWarn(tag + "", str + "");
        }
    }

    public static void errorAndRecord(String tag, String str) {
        if (enabled) {
            Log.e(TAG, tag + ":" + str);
            RecordEngine.logError(tag + "", str + "");
        }
    }

    /**
     * Renders the trace the same way as infoWithException(tag, e), and also records it through
     * RecordEngine.logError.
     */
    public static void debugWithException(String tag, Exception e) {
        if (enabled) {
            if (e == null) {
                Log.e(TAG, "Exception null");
            }
            try {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Log.e(TAG, tag + ":" + "\r\n" + sw.toString() + "\r\n");
                RecordEngine.logError(tag + "", sw.toString() + "");
            } catch (Exception ex1) {
                Log.e(TAG, "bad getErrorInfoFromException");
            }
        }
    }

}
