// Stand-in for Arc's Scl (stubs/, not shipped): the UI scale factor.
package arc.scene.ui.layout;

public class Scl{
    private static float product = 1;

    public static void setProduct(float value){ product = value; }
    public static float scl(){ return product; }
    public static float scl(float value){ return value * product; }
}
