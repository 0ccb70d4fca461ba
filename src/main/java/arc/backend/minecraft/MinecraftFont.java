/*
 * An Arc Font built from MinecraftFontData and a white texture region, whose font caches are
 * MinecraftFontCache instances.
 */
package arc.backend.minecraft;

import arc.graphics.g2d.Font;
import arc.graphics.g2d.FontCache;
import arc.graphics.g2d.TextureRegion;
import arc.scene.ui.layout.Scl;

public class MinecraftFont extends Font {
    /**
     * The base glyph scale; scaled() passes it through Scl so that it follows Arc's UI scaling.
     */
    public static final float scale = 2F;

    public MinecraftFont() {
        super(new MinecraftFontData(), new TextureRegion(MinecraftTexture.white()), true);
    }

    public static float scaled() {
        return Scl.scl(scale);
    }

    public static Font create() {
        return new MinecraftFont();
    }

    @Override
    public FontCache newFontCache() {
        return new MinecraftFontCache(this, usesIntegerPositions());
    }
}
