/*
 * Draws a short string, such as the tree's plus and minus icons, with the font of ArcStyles.label,
 * centred in its bounds and shrunk when it does not fit. The transformed draw builds a matrix
 * around the centre and then calls the plain draw at the origin. Nothing is drawn while
 * ArcStyles.label is still null.
 */
package com.github.renvevik.arc.ui;

import arc.graphics.g2d.Draw;
import arc.graphics.g2d.Font;
import arc.graphics.g2d.GlyphLayout;
import arc.math.Mat;
import arc.scene.style.BaseDrawable;
import arc.scene.style.TransformDrawable;
import arc.util.Align;

public class TextDrawable extends BaseDrawable implements TransformDrawable {
    private final String text;
    private final Mat previousTransform = new Mat();
    private final Mat transform = new Mat();
    private final GlyphLayout layout = new GlyphLayout();

    public TextDrawable(String text, float size) {
        this.text = text;
        setMinWidth(size);
        setMinHeight(size);
    }

    @Override
    public void draw(float x, float y, float width, float height) {
        if (width <= 0 || height <= 0 || ArcStyles.label == null) return;
        Font font = ArcStyles.label.font;
        layout.setText(font, text);
        float size = Math.max(1, font.getLineHeight());
        // Only ever shrinks the text: text 30 wide in an 18 by 18 box with a line height of 20
        // gives min(1, 18/30, 18/20) = 0.6. Math.max(1, ...) keeps the divisors from being zero.
        float scale = Math.min(1, Math.min(width / Math.max(1, layout.width), height / size));
        // The y argument is the top of the text, so adding half of height plus the scaled line
        // height centres it vertically; the colour comes from the current Draw colour.
        font.draw(text, x + width / 2, y + (height + size * scale) / 2, Draw.getColor(), scale, false, Align.center);
    }

    @Override
    public void draw(float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        // The given origin is ignored, so rotation and scaling always happen around the centre.
        originX = width / 2f;
        originY = height / 2f;
        // Saves the current transform and restores it in finally, so it is put back even when
        // drawing throws.
        previousTransform.set(Draw.trans());
        transform.set(previousTransform)
                .translate(x + originX, y + originY)
                .rotate(rotation)
                .scale(scaleX, scaleY)
                .translate(-originX, -originY);
        Draw.trans(transform);
        try {
            draw(0, 0, width, height);
        } finally {
            Draw.trans(previousTransform);
        }
    }
}
