// Stand-in for Arc's NinePatchDrawable (stubs/, not shipped): a NinePatch padded by its borders.
package arc.scene.style;

import arc.graphics.g2d.NinePatch;

public class NinePatchDrawable extends BaseDrawable{
    private final NinePatch patch;

    public NinePatchDrawable(NinePatch patch){
        this.patch = patch;
        setLeftWidth(patch.getLeftWidth());
        setRightWidth(patch.getRightWidth());
        setTopHeight(patch.getTopHeight());
        setBottomHeight(patch.getBottomHeight());
        // The minimum size here is only the two borders; Arc's NinePatchDrawable also counts the
        // middle part, using the patch's total width and height.
        setMinWidth(patch.getLeftWidth() + patch.getRightWidth());
        setMinHeight(patch.getTopHeight() + patch.getBottomHeight());
    }

    public NinePatch getPatch(){ return patch; }

    @Override
    public void draw(float x, float y, float width, float height){ patch.draw(x, y, width, height); }
}
