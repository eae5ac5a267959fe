/*
 * Declares the app's C2D_MESSAGE permission name as a constant.
 */
package ir.fenlero.borstejaratelktonik;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="ir.fenlero.borstejaratelktonik.permission.C2D_MESSAGE";
  }
}
