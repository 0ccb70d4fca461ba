// Stand-in for Minecraft's GuiRenderState (stubs/, not shipped): keeps, in order, the elements added and the extractor's plain entries.
package net.minecraft.client.renderer.state.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.resources.Identifier;

public class GuiRenderState {
    private final List<Object> entries = new ArrayList<>();

    public void addGuiElement(GuiElementRenderState element) {
        entries.add(element);
    }

    public void nextStratum() {
        entries.add(new Stratum());
    }

    public void add(Object entry) {
        entries.add(entry);
    }

    public List<Object> entries() {
        return entries;
    }

    public <T> List<T> entries(Class<T> type) {
        return entries.stream().filter(type::isInstance).map(type::cast).toList();
    }

    // Plain entries, positions in GUI units after the pose; scissor is the active area or null.
    public record Fill(ScreenRectangle bounds, int color, ScreenRectangle scissor) {
    }

    public record Blit(RenderPipeline pipeline, Identifier texture, ScreenRectangle bounds, float u0, float u1, float v0, float v1,
                       int color, ScreenRectangle scissor) {
    }

    public record Text(String text, float x, float y, float scaleX, float scaleY, int color, ScreenRectangle scissor) {
    }

    /** The scissor area from here on (null: none). */
    public record Scissor(ScreenRectangle area) {
    }

    public record Stratum() {
    }
}
