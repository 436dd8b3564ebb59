/*
 * Writes the code-coverage data collected by the JaCoCo runtime agent to a timestamped file in
 * external storage and then passes that file to UploadService. The agent is reached only through
 * reflection. Every failure is logged, and the method returns normally.
 */
package air.tv.douyu.android.test;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class JacocoUtils {

    static String TAG = "Jacoco";

    public static void dumpCoverage(boolean reset) {
        // The time format goes down to milliseconds, so each call gets its own file name, for
        // example 20240101120000123_coverage.ec.
        String timeName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime());

        String fileName = Environment.getExternalStorageDirectory().getPath() + File.separator
                + timeName + "_coverage.ec";

        File file = new File(fileName);
        Log.d(TAG, "目标ec:" + fileName);
        OutputStream out = null;
        try {
            // A same-named file is deleted here, and the FileOutputStream below creates it again,
            // so append mode always starts from an empty file.
            if (file.exists()) {
                file.delete();
                Log.d(TAG, "清除重复ec文件");
            } else {
                file.createNewFile();
            }

            out = new FileOutputStream(file.getPath(), true);

            // Reflection lets this compile without the agent on the classpath. If the agent is
            // absent, the ClassNotFoundException falls into the catch below.
            Class<?> agentClass = Class.forName("org.jacoco.agent.rt.RT");//加载类路径
            Method getAgent = agentClass.getMethod("getAgent");//加载方法名
            Object agent = getAgent.invoke(null);
            Method getExecutionData = agent.getClass().getMethod("getExecutionData",
                    Boolean.TYPE);

            // reset decides whether the agent is cleared after the collected data is returned.
            byte[] executionData = (byte[]) getExecutionData.invoke(agent, reset);

            out.write(executionData);


            new UploadService(file).start();
        } catch (Exception e) {
            // String.valueOf keeps Log.e from receiving null when the exception has no message.
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        } finally {
            // out stays null if the failure came before the stream opened, so this check avoids
            // closing nothing.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
