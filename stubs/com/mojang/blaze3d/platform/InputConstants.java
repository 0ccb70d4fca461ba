// Stand-in for Minecraft's InputConstants (stubs/, not shipped): maps a key event to the key bindings use.
package com.mojang.blaze3d.platform;

import net.minecraft.client.input.KeyEvent;

public final class InputConstants {
    private InputConstants() {
    }

    public static Key getKey(KeyEvent event) {
        // The scancode is ignored; Minecraft falls back to it when the key code is -1.
        return new Key(event.key());
    }

    public record Key(int value) {
    }
}
