// Stand-in for Minecraft's Screen (stubs/, not shipped): a titled screen with its lifecycle callbacks.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    public void added() {
    }

    public void removed() {
    }

    // The blur is a post effect in Minecraft; the stand-in draws nothing.
    public void extractBlurredBackground(GuiGraphicsExtractor graphics) {
    }
}
