/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package pro.zensatro.zensatro;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "pro.zensatro.interforum.permission.C2D_MESSAGE";
  }
}
