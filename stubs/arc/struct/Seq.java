// Stand-in for Arc's Seq (stubs/, not shipped): a growable array.
package arc.struct;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

@SuppressWarnings("unchecked")
public class Seq<T> implements Iterable<T>{
    public T[] items;
    public int size;

    public Seq(){ this(16); }
    /**
     * The type argument is ignored and items stays an Object[], unlike Arc, whose Seq(Class)
     * allocates an array of that element type, so casting items to a typed array fails here.
     */
    public Seq(Class<?> type){ this(16); }
    public Seq(int capacity){ items = (T[])new Object[Math.max(1, capacity)]; }

    public Seq<T> add(T value){
        if(size == items.length) items = Arrays.copyOf(items, size * 2);
        items[size++] = value;
        return this;
    }

    public T get(int index){
        if(index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        return items[index];
    }

    public T first(){ return get(0); }
    public T peek(){ return get(size - 1); }
    public T pop(){ return remove(size - 1); }
    public boolean isEmpty(){ return size == 0; }

    public int indexOf(T value, boolean identity){
        for(int i = 0; i < size; i++) if(identity ? items[i] == value : Objects.equals(items[i], value)) return i;
        return -1;
    }

    public boolean contains(T value, boolean identity){ return indexOf(value, identity) >= 0; }

    public boolean remove(T value, boolean identity){
        int i = indexOf(value, identity);
        if(i >= 0) remove(i);
        return i >= 0;
    }

    public T remove(int index){
        T value = get(index);
        System.arraycopy(items, index + 1, items, index, --size - index);
        items[size] = null;
        return value;
    }

    public void clear(){
        Arrays.fill(items, 0, size, null);
        size = 0;
    }

    public <E> E[] toArray(Class<E> type){
        E[] array = (E[])Array.newInstance(type, size);
        System.arraycopy(items, 0, array, 0, size);
        return array;
    }

    @Override
    public Iterator<T> iterator(){ return Arrays.asList(items).subList(0, size).iterator(); }
}
