// Stand-in for Arc's Camera (stubs/, not shipped): only constructed by the runtime, never used.
package arc.graphics;

public class Camera{
}
