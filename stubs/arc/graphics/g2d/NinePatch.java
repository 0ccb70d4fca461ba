// Stand-in for Arc's NinePatch (stubs/, not shipped): a region split 3x3, drawn as quads.
package arc.graphics.g2d;

import arc.Core;

public class NinePatch{
    private final TextureRegion region;
    private final int left, right, top, bottom;
    private float leftWidth, rightWidth, topHeight, bottomHeight;
    private final float[] vertices = new float[9 * 24];

    /** Splits are in region pixels. */
    public NinePatch(TextureRegion region, int left, int right, int top, int bottom){
        this.region = region;
        leftWidth = this.left = left;
        rightWidth = this.right = right;
        topHeight = this.top = top;
        bottomHeight = this.bottom = bottom;
    }

    public float getLeftWidth(){ return leftWidth; }
    public float getRightWidth(){ return rightWidth; }
    public float getTopHeight(){ return topHeight; }
    public float getBottomHeight(){ return bottomHeight; }

    public void scale(float x, float y){
        leftWidth *= x;
        rightWidth *= x;
        topHeight *= y;
        bottomHeight *= y;
    }

    public void draw(float x, float y, float width, float height){
        float lw = leftWidth, rw = rightWidth, bh = bottomHeight, th = topHeight;
        if(lw + rw > width){ float s = width / (lw + rw); lw *= s; rw *= s; }
        if(bh + th > height){ float s = height / (bh + th); bh *= s; th *= s; }
        TextureRegion r = region;
        // Uses only the batch colour, unlike Arc's NinePatch, which multiplies its own colour into
        // the batch colour.
        float tu = 1f / r.texture.width, tv = 1f / r.texture.height, c = Core.batch.colorPacked;
        float[] xs = {x, x + lw, x + width - rw, x + width}, ys = {y, y + bh, y + height - th, y + height};
        // v is the region's top in the image, so rows bottom-up go from v2 to v.
        float[] us = {r.u, r.u + left * tu, r.u2 - right * tu, r.u2}, vs = {r.v2, r.v2 - bottom * tv, r.v + top * tv, r.v};
        int n = 0;
        for(int j = 0; j < 3; j++){
            for(int i = 0; i < 3; i++){
                if(xs[i + 1] <= xs[i] || ys[j + 1] <= ys[j]) continue;
                n = vertex(n, xs[i], ys[j], c, us[i], vs[j]);
                n = vertex(n, xs[i], ys[j + 1], c, us[i], vs[j + 1]);
                n = vertex(n, xs[i + 1], ys[j + 1], c, us[i + 1], vs[j + 1]);
                n = vertex(n, xs[i + 1], ys[j], c, us[i + 1], vs[j]);
            }
        }
        if(n > 0) Draw.vert(r.texture, vertices, 0, n);
    }

    private int vertex(int n, float x, float y, float color, float u, float v){
        float[] a = vertices;
        a[n] = x; a[n + 1] = y; a[n + 2] = color; a[n + 3] = u; a[n + 4] = v; a[n + 5] = 0;
        return n + 6;
    }
}
