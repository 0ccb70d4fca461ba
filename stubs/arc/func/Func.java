// Stand-in for Arc's Func (stubs/, not shipped): a function.
package arc.func;

public interface Func<P, R>{
    R get(P param);
}
