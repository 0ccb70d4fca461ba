// Stand-in for Arc's Draw (stubs/, not shipped): the static drawing front over Core.batch.
package arc.graphics.g2d;

import arc.Core;
import arc.graphics.Color;
import arc.graphics.Texture;
import arc.math.Mat;

public class Draw{
    public static void color(Color color){
        Batch batch = Core.batch;
        batch.color.set(color);
        batch.colorPacked = color.toFloatBits();
    }

    public static void color(){ color(Color.white); }
    public static Color getColor(){ return Core.batch.color; }

    public static Mat trans(){ return Core.batch.transformMatrix; }

    public static void trans(Mat mat){
        Core.batch.flush();
        Core.batch.transformMatrix.set(mat);
    }

    /** Draws the region with its bottom-left corner at x, y. */
    public static void rect(TextureRegion region, float x, float y, float width, float height){
        // Arc's Draw.rect centres the region on x, y instead.
        Core.batch.draw(region, x, y, 0, 0, width, height, 0);
    }

    public static void vert(Texture texture, float[] vertices, int offset, int count){
        Core.batch.draw(texture, vertices, offset, count);
    }

    public static void flush(){ Core.batch.flush(); }
}
