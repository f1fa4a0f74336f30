/*
 * Holds five custom permission names as string constants, nested under permission so code can
 * refer to them as Manifest.permission.NAME; each value shares the com.zalbero.laywer.permission
 * prefix.
 */
package com.zalbero.qilv;

public final class Manifest {
  public static final class permission {
     public static final java.lang.String JPUSH_MESSAGE="com.zalbero.laywer.permission.JPUSH_MESSAGE";
    public static final java.lang.String MIPUSH_RECEIVE="com.zalbero.laywer.permission.MIPUSH_RECEIVE";
    public static final java.lang.String PROCESS_PUSH_MSG="com.zalbero.laywer.permission.PROCESS_PUSH_MSG";
    public static final java.lang.String PUSH_PROVIDER="com.zalbero.laywer.permission.PUSH_PROVIDER";
    public static final java.lang.String PUSH_WRITE_PROVIDER="com.zalbero.laywer.permission.PUSH_WRITE_PROVIDER";
  }
}
