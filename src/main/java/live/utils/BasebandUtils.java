/*
 * Reads the device baseband version through a reflective call to the static
 * android.os.SystemProperties.get(key, default).
 */
package live.utils;

public class BasebandUtils {

    public static String getBasebandVersion() {
        String version;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Object instance = null;
            // The receiver is null because get is static. An absent property yields "no message",
            // and any reflection failure yields "unknow".
            version = (String)systemProperties.getMethod("get", new Class[]{String.class, String.class}).invoke(instance, new Object[]{"gsm.version.baseband", "no message"});
            System.out.println(">>>>>>><<<<<<<" + version);
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            version = "unknow";
            return version;
        }
    }
}
