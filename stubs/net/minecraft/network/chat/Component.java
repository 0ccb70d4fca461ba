// Stand-in for Minecraft's Component (stubs/, not shipped): a piece of display text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component empty() {
        return () -> "";
    }
}
