package ro.renvifen.lemonpos;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ro.renvifen.lemonpos";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.20241029.307";
    public static final int VERSION_CODE = 307;
}
