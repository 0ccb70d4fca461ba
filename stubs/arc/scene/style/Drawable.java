// Stand-in for Arc's Drawable (stubs/, not shipped): drawn into a box; padding and minimum size.
package arc.scene.style;

public interface Drawable{
    void draw(float x, float y, float width, float height);
    float getLeftWidth();
    void setLeftWidth(float value);
    float getRightWidth();
    void setRightWidth(float value);
    float getTopHeight();
    void setTopHeight(float value);
    float getBottomHeight();
    void setBottomHeight(float value);
    float getMinWidth();
    void setMinWidth(float value);
    float getMinHeight();
    void setMinHeight(float value);
}
