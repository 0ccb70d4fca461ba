// Stand-in for Arc's FGlyph (stubs/, not shipped): a glyph with its own colour.
package arc.flabel;

import arc.graphics.Color;
import arc.graphics.g2d.Font;

public class FGlyph extends Font.Glyph{
    public Color color;
}
