// Stand-in for Arc's TextureRegionDrawable (stubs/, not shipped): a region stretched over the box.
package arc.scene.style;

import arc.graphics.g2d.Draw;
import arc.graphics.g2d.TextureRegion;

public class TextureRegionDrawable extends BaseDrawable{
    private TextureRegion region;

    public TextureRegionDrawable(){}

    public TextureRegionDrawable(TextureRegion region){ setRegion(region); }

    public void setRegion(TextureRegion region){
        this.region = region;
        setMinWidth(region.width);
        setMinHeight(region.height);
    }

    @Override
    public void draw(float x, float y, float width, float height){
        if(region != null) Draw.rect(region, x, y, width, height);
    }
}
