/*
 * Arc texture that points to a Minecraft texture by identifier instead of owning pixel data.
 * MinecraftTextureStore looks it up in Minecraft's texture manager when it is drawn. One shared
 * 1x1 instance with a null identifier is flagged as the white texture. dispose does nothing and
 * isDisposed always returns false.
 */
package arc.backend.minecraft;

import arc.graphics.Texture;

import net.minecraft.resources.Identifier;

public class MinecraftTexture extends Texture{
    private static final MinecraftTexture white = new MinecraftTexture(null, 1, 1, true);

    private final Identifier identifier;
    private final boolean whiteTexture;

    public MinecraftTexture(Identifier identifier, int width, int height){
        this(identifier, width, height, false);
    }

    private MinecraftTexture(Identifier identifier, int width, int height, boolean whiteTexture){
        this.identifier = identifier;
        this.whiteTexture = whiteTexture;
        this.width = width;
        this.height = height;
    }

    public static MinecraftTexture white(){
        return white;
    }

    public Identifier identifier(){
        return identifier;
    }

    public boolean isWhiteTexture(){
        return whiteTexture;
    }

    @Override
    public boolean isDisposed(){
        return false;
    }

    @Override
    public void dispose(){
        // Nothing to release; the backing texture is owned elsewhere.
    }
}
