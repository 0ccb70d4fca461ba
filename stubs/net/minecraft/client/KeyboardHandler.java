// Stand-in for Minecraft's KeyboardHandler (stubs/, not shipped): the clipboard, and the key callbacks a mixin hooks.
package net.minecraft.client;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    private String clipboard = "";

    public String getClipboard() {
        return clipboard;
    }

    public void setClipboard(String text) {
        clipboard = text;
    }

    /**
     * Empty here; Minecraft dispatches the key to screens and bindings.
     */
    public void keyPress(long window, int action, KeyEvent event) {
    }

    public void charTyped(long window, CharacterEvent event) {
    }
}
