/*
 * Holds the full name of the app's C2D_MESSAGE permission as a constant.
 */
package af.bluesonic.kaliza;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "af.bluesonic.kaliza.permission.C2D_MESSAGE";
    }
}
