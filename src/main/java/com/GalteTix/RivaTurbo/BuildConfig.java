package com.GalteTix.RivaTurbo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
