// Stand-in for Minecraft's Options (stubs/, not shipped): only the vsync option.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Boolean> enableVsync = new OptionInstance<>(true);

    public OptionInstance<Boolean> enableVsync() {
        return enableVsync;
    }
}
