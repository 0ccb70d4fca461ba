// Stand-in for Minecraft's StringSplitter (stubs/, not shipped): measures text at 6 GUI units a character.
package net.minecraft.client;

public class StringSplitter {
    public float stringWidth(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * 6f;
    }
}
