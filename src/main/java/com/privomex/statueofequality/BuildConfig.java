package com.privomex.statueofequality;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
