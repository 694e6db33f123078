package pro.zensatro.zensatro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "pro.zensatro.interforum";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1";
  public static final Boolean IS_BRENDING = true;
  public static final Boolean IS_CRASHLYTICS_ENABLED = true;
  public static final Boolean IS_TRACKING_ENABLED = true;
  public static final int BRENDING_ORG_ID = 19;
  public static final int BRENDING_EVENT_ID = 0;
  // Read at run time, so that a run or a test can point the app at another server.
  public static final String HOST = System.getProperty("zensatro.host", "https://events.example/");
}
