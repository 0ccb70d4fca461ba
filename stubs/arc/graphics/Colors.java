// Stand-in for Arc's Colors (stubs/, not shipped): named colours.
package arc.graphics;

import java.util.HashMap;

public class Colors{
    private static final HashMap<String, Color> map = new HashMap<>();

    public static void put(String name, Color color){ map.put(name, color); }
}
