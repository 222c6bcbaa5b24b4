/*
 * Exposes the JPUSH_MESSAGE permission name as a compile-time string constant under
 * Manifest.permission.
 */
package com.valtabex.android.tutuyou;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.valtabex.android.tutuyou.permission.JPUSH_MESSAGE";
  }
}
