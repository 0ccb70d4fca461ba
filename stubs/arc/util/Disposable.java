// Stand-in for Arc's Disposable (stubs/, not shipped).
package arc.util;

public interface Disposable{
    void dispose();
}
