// Stand-in for Arc's FloatSeq (stubs/, not shipped): a growable float array.
package arc.struct;

import java.util.Arrays;

public class FloatSeq{
    public float[] items = new float[16];
    public int size;

    public void add(float value){
        if(size == items.length) items = Arrays.copyOf(items, size * 2);
        items[size++] = value;
    }

    public float get(int index){
        if(index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        return items[index];
    }

    public void clear(){ size = 0; }
}
