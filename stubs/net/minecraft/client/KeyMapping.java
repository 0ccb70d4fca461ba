// Stand-in for Minecraft's KeyMapping (stubs/, not shipped): a named key binding that registers itself.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final InputConstants.Key key;
    private boolean down;

    /**
     * The name is dropped here, unlike Minecraft, which keeps it as the key the binding is
     * registered and saved under.
     */
    public KeyMapping(String name, int key) {
        this.key = new InputConstants.Key(key);
        ALL.add(this);
    }

    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : ALL) if (mapping.key.equals(key)) mapping.setDown(down);
    }

    public static void releaseAll() {
        for (KeyMapping mapping : ALL) mapping.setDown(false);
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }
}
