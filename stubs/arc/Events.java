// Stand-in for Arc's Events (stubs/, not shipped): listeners by exact event type or by enum value.
package arc;

import arc.func.Cons;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Events{
    private static final Map<Object, List<Object>> listeners = new ConcurrentHashMap<>();

    private static List<Object> get(Object key){
        return listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
    }

    public static <T> void on(Class<T> type, Cons<T> listener){
        get(type).add(listener);
    }

    public static void run(Object value, Runnable listener){
        get(value).add(listener);
    }

    @SuppressWarnings("unchecked")
    public static void fire(Object event){
        // Enums reach only run() listeners of that value; Arc also calls on() listeners of its
        // class.
        boolean value = event instanceof Enum;
        List<Object> list = listeners.get(value ? event : event.getClass());
        if(list == null) return;
        for(Object l : list){
            if(value) ((Runnable)l).run();
            else ((Cons<Object>)l).get(event);
        }
    }
}
