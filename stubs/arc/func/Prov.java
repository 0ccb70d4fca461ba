// Stand-in for Arc's Prov (stubs/, not shipped): a supplier.
package arc.func;

public interface Prov<T>{
    T get();
}
