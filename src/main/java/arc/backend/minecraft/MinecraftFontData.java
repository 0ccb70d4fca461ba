/*
 * Supplies font metrics for text measured by ArcRuntime.textAdvance rather than read from a glyph
 * atlas. Glyphs are built per character on request and cached until invalidateFonts bumps the
 * shared revision. Metrics are set from the UI scale at construction, and rescaleFonts multiplies
 * them by the ratio to the new scale for every live instance, which a weak set tracks.
 */
package arc.backend.minecraft;

import arc.graphics.g2d.Font;
import arc.scene.ui.layout.Scl;
import arc.struct.IntMap;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class MinecraftFontData extends Font.FontData {
    private static final float lineHeightValue = 18f;
    /**
     * Weak keys let rescaleFonts reach every live instance without keeping unused fonts alive.
     */
    private static final Set<MinecraftFontData> instances = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Global counter that each instance compares in getGlyph, so invalidation does no work until
     * the next lookup.
     */
    private static long revision;

    private final IntMap<Font.Glyph> cachedGlyphs = new IntMap<>();
    /**
     * -1 never equals the revision, which starts at 0 and only grows, so the first getGlyph always
     * rebuilds the cache state.
     */
    private long cachedRevision = -1;
    private float uiScale;

    public MinecraftFontData() {
        instances.add(this);
        uiScale = Scl.scl();
        lineHeight = Scl.scl(lineHeightValue);
        capHeight = lineHeight;
        xHeight = Scl.scl(14f);
        ascent = 0;
        descent = 0;
        down = -lineHeight;
        spaceXadvance = Scl.scl(8);
        flipped = false;
        markupEnabled = true;
    }

    public static void invalidateFonts() {
        revision++;
    }

    public static void rescaleFonts() {
        float target = Scl.scl();
        for(MinecraftFontData data : instances) {
            // Scaling by the ratio also carries along values changed since construction. Example:
            // built at scale 2 with lineHeight 36, then rescaled to 3, gives a ratio of 1.5 and a
            // lineHeight of 54.
            float scale = target / data.uiScale;
            data.lineHeight *= scale;
            data.capHeight *= scale;
            data.xHeight *= scale;
            data.ascent *= scale;
            data.descent *= scale;
            data.down *= scale;
            data.spaceXadvance *= scale;
            data.padLeft *= scale;
            data.padRight *= scale;
            data.padTop *= scale;
            data.padBottom *= scale;
            data.uiScale = target;
        }
    }

    @Override
    public boolean hasGlyph(char ch) {
        // Every character is reported as present, so all text goes through getGlyph.
        return true;
    }

    @Override
    public Font.Glyph getGlyph(char ch) {
        if(cachedRevision != revision) {
            cachedGlyphs.clear();
            // The space advance is remeasured on each revision change, together with clearing the
            // cached glyphs.
            spaceXadvance = measureAdvance(' ') * scaleX;
            cachedRevision = revision;
        }
        return cachedGlyphs.get(ch, () -> {
            MinecraftGlyph glyph = new MinecraftGlyph();
            glyph.id = ch;
            glyph.advance = measureAdvance(ch);
            glyph.width = (int)Math.ceil(glyph.advance);
            // scaleY is floored at 0.001 so the division never divides by zero, and the height is
            // at least 1.
            glyph.height = Math.max(1, Math.round(lineHeight / Math.max(scaleY, 0.001f)));
            // Width rounds up while xadvance rounds to nearest: an advance of 5.4 gives width 6
            // and xadvance 5, and the exact value stays in advance for getGlyphAdvance.
            glyph.xadvance = Math.round(glyph.advance);
            glyph.fixedWidth = true;
            glyph.xoffset = 0;
            glyph.yoffset = 0;
            glyph.page = 0;
            glyph.u = 0;
            glyph.v = 0;
            glyph.u2 = 1;
            glyph.v2 = 1;
            return glyph;
        });
    }

    @Override
    public Font.Glyph getFirstGlyph() {
        return getGlyph('M');
    }

    @Override
    public float getGlyphAdvance(Font.Glyph glyph) {
        return glyph instanceof MinecraftGlyph g ? g.advance : super.getGlyphAdvance(glyph);
    }

    @Override
    public float getGlyphWidth(Font.Glyph glyph) {
        return getGlyphAdvance(glyph);
    }

    protected float measureAdvance(char ch) {
        // A tab is measured as the width of four spaces.
        return ch == '\t'
            ? ArcRuntime.textAdvance("    ") * MinecraftFont.scaled()
            : ArcRuntime.textAdvance(Character.toString(ch)) * MinecraftFont.scaled();
    }

    private static class MinecraftGlyph extends Font.Glyph {
        float advance;
    }
}
