// Stand-in for Arc's BaseDrawable (stubs/, not shipped): padding and minimum size; draws nothing.
package arc.scene.style;

public class BaseDrawable implements Drawable{
    private float leftWidth, rightWidth, topHeight, bottomHeight, minWidth, minHeight;

    public void draw(float x, float y, float width, float height){}
    public float getLeftWidth(){ return leftWidth; }
    public void setLeftWidth(float value){ leftWidth = value; }
    public float getRightWidth(){ return rightWidth; }
    public void setRightWidth(float value){ rightWidth = value; }
    public float getTopHeight(){ return topHeight; }
    public void setTopHeight(float value){ topHeight = value; }
    public float getBottomHeight(){ return bottomHeight; }
    public void setBottomHeight(float value){ bottomHeight = value; }
    public float getMinWidth(){ return minWidth; }
    public void setMinWidth(float value){ minWidth = value; }
    public float getMinHeight(){ return minHeight; }
    public void setMinHeight(float value){ minHeight = value; }
}
