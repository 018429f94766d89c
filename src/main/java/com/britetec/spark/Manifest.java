/*
 * Holds the package's custom JPush message permission name as a constant.
 */
package com.britetec.spark;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.britetec.spark.permission.JPUSH_MESSAGE";
  }
}
