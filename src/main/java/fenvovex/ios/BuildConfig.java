package fenvovex.ios;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
