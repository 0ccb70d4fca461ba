// Stand-in for Arc's Batch (stubs/, not shipped): the drawing sink behind Draw.
package arc.graphics.g2d;

import arc.graphics.Color;
import arc.graphics.Texture;
import arc.math.Mat;

public abstract class Batch{
    protected final Color color = new Color(1, 1, 1, 1);
    protected float colorPacked = color.toFloatBits();
    protected Mat transformMatrix = new Mat();

    protected abstract void flush();

    /** Quads in Arc's vertex layout: 6 floats a vertex (x, y, colour, u, v, mix colour), 24 a quad. */
    protected abstract void draw(Texture texture, float[] spriteVertices, int offset, int count);

    protected abstract void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float rotation);
}
