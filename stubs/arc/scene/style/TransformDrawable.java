// Stand-in for Arc's TransformDrawable (stubs/, not shipped): a rotatable, scalable drawable.
package arc.scene.style;

public interface TransformDrawable extends Drawable{
    void draw(float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation);
}
