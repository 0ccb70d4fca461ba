/*
 * Mirrors the glyphs the base cache lays out as a list of text runs, and draw() passes these runs
 * to ArcRuntime.drawText instead of drawing glyph quads. addText first lets the base class record
 * its glyphs, then walks the same layout. It merges plain glyphs into strings split at tabs, or
 * emits one run per glyph when a run holds any FGlyph. Every glyph, tabs included, takes one index
 * from glyphCount, so runs carry index ranges that setColors(color, start, end) can match against.
 * translate, tint and the color setters update both the base cache and these runs, and clear
 * resets both.
 */
package arc.backend.minecraft;

import arc.flabel.FGlyph;
import arc.graphics.Color;
import arc.graphics.g2d.Font;
import arc.graphics.g2d.FontCache;
import arc.graphics.g2d.GlyphLayout;
import arc.struct.Seq;

public class MinecraftFontCache extends FontCache {
    private static final Color tempColor = new Color();

    private final Seq<MinecraftTextRun> runs = new Seq<>();
    /**
     * Running glyph index across all addText calls since the last clear; each glyph consumes one
     * index even when it produces no run.
     */
    private int glyphCount;

    public MinecraftFontCache(Font font, boolean integer) {
        super(font, integer);
    }

    @Override
    public void addText(GlyphLayout layout, float x, float y) {
        super.addText(layout, x, y);

        float ay = y + getFont().getData().ascent;
        for(int r = 0; r < layout.runs.size; r++) {
            GlyphLayout.GlyphRun run = layout.runs.get(r);
            if(run.glyphs.isEmpty()) continue;
            // A single FGlyph anywhere in the run switches the whole run to per-glyph output, so
            // each glyph can take its own color from FGlyph.color.
            boolean fancy = false;
            for(int i = 0; i < run.glyphs.size; i++) {
                if(run.glyphs.get(i) instanceof FGlyph) {
                    fancy = true;
                    break;
                }
            }

            if(fancy) {
                float gx = x + run.x;
                for(int i = 0; i < run.glyphs.size; i++) {
                    Font.Glyph glyph = run.glyphs.get(i);
                    // The advance at index i is added before glyph i is placed, so gx is the
                    // position of glyph i; the glyph offsets are then scaled by the font scale.
                    gx += run.xAdvances.get(i);
                    // Tabs emit nothing but still consume an index, so later glyphStart values
                    // stay in step with the layout's glyph order.
                    if(glyph.id == '\t') {
                        glyphCount++;
                        continue;
                    }

                    MinecraftTextRun minecraftRun = new MinecraftTextRun();
                    minecraftRun.text = Character.toString((char)glyph.id);
                    minecraftRun.x = gx + glyph.xoffset * getFont().getData().scaleX;
                    minecraftRun.y = ay + run.y + glyph.yoffset * getFont().getData().scaleY;
                    minecraftRun.scaleX = getFont().getData().scaleX;
                    minecraftRun.scaleY = getFont().getData().scaleY;
                    // An FGlyph with a null color falls back to the run's color, as do plain
                    // glyphs in the same run.
                    Color color = glyph instanceof FGlyph g && g.color != null ? g.color : run.color;
                    minecraftRun.color.set(color);
                    minecraftRun.glyphStart = glyphCount;
                    // Each per-glyph run covers exactly one index, [n, n+1).
                    minecraftRun.glyphEnd = ++glyphCount;
                    addRun(minecraftRun);
                }
                continue;
            }

            // Consecutive non-tab glyphs are merged into one string placed at its first glyph, and
            // a tab closes the current string. Example: "ab\tcd" starting at glyphCount 0 gives
            // "ab" as [0,2), the tab takes index 2, "cd" gets [3,5), and glyphCount ends at 5.
            StringBuilder text = new StringBuilder(run.glyphs.size);
            float currentX = x + run.x;
            float runX = 0;
            int runStart = glyphCount;
            for(int i = 0; i < run.glyphs.size; i++) {
                Font.Glyph glyph = run.glyphs.get(i);
                currentX += run.xAdvances.get(i);
                if(glyph.id == '\t') {
                    if(!text.isEmpty()) {
                        addTextRun(text, run, runX, ay, runStart, glyphCount);
                        text.setLength(0);
                    }
                } else {
                    // runX and runStart come only from the first glyph of each string; the
                    // positions of later glyphs are left to the text renderer drawing the whole
                    // string.
                    if(text.isEmpty()) {
                        runX = currentX;
                        runStart = glyphCount;
                    }
                    text.append((char)glyph.id);
                }
                glyphCount++;
            }

            // Flushes the trailing string, since the loop only flushes when it meets a tab.
            if(!text.isEmpty()) addTextRun(text, run, runX, ay, runStart, glyphCount);
        }
    }

    /**
     * Copies the builder's text, so the caller can reset the builder afterward; the run takes the
     * GlyphRun's color and the font's current scale.
     */
    private void addTextRun(StringBuilder text, GlyphLayout.GlyphRun run, float x, float ay, int start, int end) {
        MinecraftTextRun minecraftRun = new MinecraftTextRun();
        minecraftRun.text = text.toString();
        minecraftRun.x = x;
        minecraftRun.y = ay + run.y;
        minecraftRun.scaleX = getFont().getData().scaleX;
        minecraftRun.scaleY = getFont().getData().scaleY;
        minecraftRun.color.set(run.color);
        minecraftRun.glyphStart = start;
        minecraftRun.glyphEnd = end;
        addRun(minecraftRun);
    }

    /**
     * With integer positions, run coordinates are rounded to whole units, matching the rounding
     * translate applies to offsets.
     */
    private void addRun(MinecraftTextRun run) {
        if(usesIntegerPositions()) {
            run.x = Math.round(run.x);
            run.y = Math.round(run.y);
        }
        runs.add(run);
    }

    @Override
    public void translate(float xAmount, float yAmount) {
        if(xAmount == 0 && yAmount == 0) return;
        // Amounts are rounded once, and the same rounded values go to the base cache and to every
        // run, keeping the two aligned.
        if(usesIntegerPositions()) {
            xAmount = Math.round(xAmount);
            yAmount = Math.round(yAmount);
        }
        super.translate(xAmount, yAmount);
        for(MinecraftTextRun run : runs) {
            run.x += xAmount;
            run.y += yAmount;
        }
    }

    @Override
    public void tint(Color tint) {
        super.tint(tint);
        // Only text already in the cache is tinted; text added later starts untinted.
        for(MinecraftTextRun run : runs) run.tint.set(tint);
    }

    @Override
    public void setAlphas(float alpha) {
        super.setAlphas(alpha);
        // Only alpha is replaced; each run keeps its RGB.
        for(MinecraftTextRun run : runs) run.color.a = alpha;
    }

    @Override
    public void setColors(float color) {
        super.setColors(color);
        // The packed ABGR8888 float is unpacked into the shared temp color and copied into each
        // run, since every run owns its own Color.
        tempColor.abgr8888(color);
        for(MinecraftTextRun run : runs) run.color.set(tempColor);
    }

    @Override
    public void setColors(float color, int start, int end) {
        super.setColors(color, start, end);
        tempColor.abgr8888(color);
        for(MinecraftTextRun run : runs) {
            // Half-open overlap test: a run touched by any index in [start, end) is recolored as a
            // whole. Example: run [3,5) with start 4 and end 5 passes 5 > 4 and 3 < 5, so all of
            // "cd" changes color.
            if(run.glyphEnd > start && run.glyphStart < end) run.color.set(tempColor);
        }
    }

    @Override
    public void draw() {
        for(MinecraftTextRun run : runs) {
            // Color and tint are combined per channel in the shared temp color, so the stored
            // values stay unchanged between draws.
            tempColor.set(run.color).mul(run.tint);
            ArcRuntime.drawText(run.text, run.x, run.y, tempColor, run.scaleX, run.scaleY);
        }
    }

    @Override
    public void draw(int start, int end) {
        // The range is ignored, and every run is drawn.
        draw();
    }

    @Override
    public void clear() {
        super.clear();
        runs.clear();
        // Restarting at zero means the runs added after a clear number their glyphs from zero
        // again.
        glyphCount = 0;
    }

    /**
     * Color and tint both start white, so a run draws in its own color until it is tinted.
     */
    private static class MinecraftTextRun {
        final Color color = new Color(Color.white);
        final Color tint = new Color(Color.white);
        String text;
        float x;
        float y;
        float scaleX;
        float scaleY;
        int glyphStart;
        int glyphEnd;
    }
}
