package info.garvetix.chiiku.energeticcars2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
