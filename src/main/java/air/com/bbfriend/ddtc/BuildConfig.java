package air.com.bbfriend.ddtc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
