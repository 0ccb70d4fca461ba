// Stand-in for Arc's TextureRegion (stubs/, not shipped): part of a texture; v is the region's top.
package arc.graphics.g2d;

import arc.graphics.Texture;

public class TextureRegion{
    public Texture texture;
    public float u, v, u2, v2;
    public int width, height;

    public TextureRegion(Texture texture){ this(texture, 0, 0, texture.width, texture.height); }

    public TextureRegion(Texture texture, int x, int y, int width, int height){
        this.texture = texture;
        u = x / (float)texture.width;
        v = y / (float)texture.height;
        u2 = (x + width) / (float)texture.width;
        v2 = (y + height) / (float)texture.height;
        this.width = width;
        this.height = height;
    }

    public int getX(){ return Math.round(u * texture.width); }
    public int getY(){ return Math.round(v * texture.height); }
}
