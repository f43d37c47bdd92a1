package tv.zenvotor.smartclientcore;

public final class BuildConfig {

  public static final String LIBRARY_PACKAGE_NAME = "tv.zenvotor.smartclientcore";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String GIT_VERSION = "3.2.0-1";
  public static final String GIT_HASH = "affee";
  public static final String GIT_BRANCH = "develop";
  public static final String PRETTY_VERSION = "3.2.0";
}
