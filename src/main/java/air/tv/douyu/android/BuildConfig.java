package air.tv.douyu.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "air.tv.douyu.comics";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "market";
  public static final int VERSION_CODE = 70150000;
  public static final String VERSION_NAME = "1.5";
  public static final String GIT_COMMIT = "644ca6c82f4227c00a3f0abadbc7c376780275a6";
  public static final String BUILD_TIME = "1531712242626";
}
