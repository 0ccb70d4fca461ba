// Stand-in for Arc's Cons (stubs/, not shipped): a consumer.
package arc.func;

public interface Cons<T>{
    void get(T t);
}
