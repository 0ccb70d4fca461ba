// Stand-in for Arc's IntMap (stubs/, not shipped): int keys to values.
package arc.struct;

import arc.func.Prov;

import java.util.HashMap;

public class IntMap<V>{
    private final HashMap<Integer, V> map = new HashMap<>();

    public V get(int key){ return map.get(key); }
    public void put(int key, V value){ map.put(key, value); }
    public void clear(){ map.clear(); }

    public V get(int key, Prov<V> supplier){
        V value = map.get(key);
        if(value == null) map.put(key, value = supplier.get());
        return value;
    }
}
