// Stand-in for Arc's Color (stubs/, not shipped): RGBA floats, hex parsing and packed ABGR floats.
package arc.graphics;

public class Color{
    public static final Color white = new Color(1, 1, 1, 1), clear = new Color(0, 0, 0, 0),
        gray = new Color(0.5f, 0.5f, 0.5f, 1), lightGray = new Color(0.75f, 0.75f, 0.75f, 1), darkGray = new Color(0.25f, 0.25f, 0.25f, 1);

    public float r, g, b, a;

    public Color(){}

    /**
     * Keeps the values as given, unlike Arc, whose constructor clamps each channel to 0..1; only
     * rgba and toFloatBits clamp here, when they pack.
     */
    public Color(float r, float g, float b, float a){
        this.r = r; this.g = g; this.b = b; this.a = a;
    }

    public Color(Color color){ set(color); }

    public static Color valueOf(String hex){
        if(hex.startsWith("#")) hex = hex.substring(1);
        if(hex.length() != 6 && hex.length() != 8 || hex.startsWith("+")) throw new IllegalArgumentException("Invalid color: " + hex);
        int v = Integer.parseUnsignedInt(hex.length() == 6 ? hex + "ff" : hex, 16);
        return new Color((v >>> 24) / 255f, (v >>> 16 & 0xff) / 255f, (v >>> 8 & 0xff) / 255f, (v & 0xff) / 255f);
    }

    private static int bits(float v){ return Math.round(Math.max(0, Math.min(1, v)) * 255); }

    public int rgba(){ return bits(r) << 24 | bits(g) << 16 | bits(b) << 8 | bits(a); }

    /** Packed ABGR; the mask keeps the int out of the NaN range, so alpha 255 packs as 254. */
    public float toFloatBits(){
        return Float.intBitsToFloat((bits(a) << 24 | bits(b) << 16 | bits(g) << 8 | bits(r)) & 0xfeffffff);
    }

    public Color abgr8888(float value){
        int v = Float.floatToRawIntBits(value);
        a = (v >>> 24) / 255f; b = (v >>> 16 & 0xff) / 255f; g = (v >>> 8 & 0xff) / 255f; r = (v & 0xff) / 255f;
        return this;
    }

    public Color set(Color c){
        r = c.r; g = c.g; b = c.b; a = c.a;
        return this;
    }

    public Color mul(Color c){
        r *= c.r; g *= c.g; b *= c.b; a *= c.a;
        return this;
    }

    @Override
    public String toString(){ return String.format("%08x", rgba()); }
}
