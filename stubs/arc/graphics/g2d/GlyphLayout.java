// Stand-in for Arc's GlyphLayout (stubs/, not shipped): text split into one glyph run per line.
package arc.graphics.g2d;

import arc.graphics.Color;
import arc.graphics.g2d.Font.FontData;
import arc.graphics.g2d.Font.Glyph;
import arc.struct.FloatSeq;
import arc.struct.Seq;

public class GlyphLayout{
    public final Seq<GlyphRun> runs = new Seq<>();
    public float width, height;

    public void setText(Font font, CharSequence text){
        FontData data = font.getData();
        runs.clear();
        width = 0;
        GlyphRun run = null;
        int line = 0;
        for(int i = 0; i <= text.length(); i++){
            if(run == null){
                run = new GlyphRun();
                run.y = line == 0 ? 0 : data.down * line;
                run.xAdvances.add(0);
                runs.add(run);
            }
            if(i == text.length() || text.charAt(i) == '\n'){
                width = Math.max(width, run.width);
                run = null;
                line++;
                continue;
            }
            // A character with no glyph is dropped, and no kerning or colour markup is applied,
            // unlike Arc's layout, which kerns glyph pairs and parses markup when enabled.
            Glyph glyph = data.getGlyph(text.charAt(i));
            if(glyph == null) continue;
            float advance = data.getGlyphAdvance(glyph);
            run.glyphs.add(glyph);
            run.xAdvances.add(advance);
            run.width += advance;
        }
        height = data.lineHeight + (line - 1) * Math.abs(data.down);
    }

    /** xAdvances has glyphs + 1 entries: the first glyph's offset, then each glyph's advance. */
    public static class GlyphRun{
        public final Seq<Glyph> glyphs = new Seq<>();
        public final FloatSeq xAdvances = new FloatSeq();
        public float x, y, width;
        public final Color color = new Color(Color.white);
    }
}
