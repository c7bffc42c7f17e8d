/*
 * Keeps the flashlight permission string as a named constant that code can use.
 */
package net.daltevia.widgetcollection;

public final class Manifest {
  public static final class permission {
    public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
  }
}
