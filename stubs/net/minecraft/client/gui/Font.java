// Stand-in for Minecraft's Font (stubs/, not shipped): line height and a plain width rule.
package net.minecraft.client.gui;

import net.minecraft.client.StringSplitter;

public class Font {
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter();

    public StringSplitter getSplitter() {
        return splitter;
    }
}
