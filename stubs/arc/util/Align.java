// Stand-in for Arc's Align (stubs/, not shipped): alignment bits.
package arc.util;

public class Align{
    public static final int center = 1, top = 2, bottom = 4, left = 8, right = 16;
}
