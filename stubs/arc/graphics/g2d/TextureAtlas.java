// Stand-in for Arc's TextureAtlas (stubs/, not shipped): named texture regions.
package arc.graphics.g2d;

import arc.graphics.Texture;
import arc.util.Disposable;

import java.util.HashMap;
import java.util.LinkedHashSet;

public class TextureAtlas implements Disposable{
    private final HashMap<String, AtlasRegion> regions = new HashMap<>();
    private final LinkedHashSet<Texture> textures = new LinkedHashSet<>();
    protected AtlasRegion white, error;

    public AtlasRegion white(){ return white; }
    public boolean has(String name){ return regions.containsKey(name); }
    /** The error region when the name is missing. */
    public AtlasRegion find(String name){ return regions.getOrDefault(name, error); }

    public AtlasRegion addRegion(String name, Texture texture, int x, int y, int width, int height){
        textures.add(texture);
        AtlasRegion region = new AtlasRegion(texture, x, y, width, height);
        region.name = name;
        regions.put(name, region);
        return region;
    }

    @Override
    public void dispose(){
        for(Texture texture : textures) texture.dispose();
        textures.clear();
        regions.clear();
    }

    public static class AtlasRegion extends TextureRegion{
        public String name;
        public int[] splits;

        public AtlasRegion(Texture texture, int x, int y, int width, int height){
            super(texture, x, y, width, height);
        }
    }
}
