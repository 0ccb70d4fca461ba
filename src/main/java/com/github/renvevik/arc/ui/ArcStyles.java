/*
 * Builds a dark UI theme at runtime from small generated images and exposes the resulting
 * drawables and widget styles as static fields. loadOnce creates every style from one font, and
 * install then registers the default styles on a Scene. When Core.atlas is a GeneratedAtlas, the
 * images are packed into it and looked up by name; otherwise each image becomes its own texture.
 * Every nine-patch drawable is recorded in a shared list so that rescale can later resize them all
 * to the current Scl factor. loadOnce reads the atlas white region, so Core.atlas must be set
 * before it runs.
 */
package com.github.renvevik.arc.ui;

import arc.Core;
import arc.graphics.Color;
import arc.graphics.Colors;
import arc.graphics.Pixmap;
import arc.graphics.Texture;
import arc.graphics.g2d.Font;
import arc.graphics.g2d.NinePatch;
import arc.graphics.g2d.TextureAtlas;
import arc.graphics.g2d.TextureRegion;
import arc.graphics.gl.PixmapTextureData;
import arc.scene.Scene;
import arc.scene.style.Drawable;
import arc.scene.style.NinePatchDrawable;
import arc.scene.style.TextureRegionDrawable;
import arc.scene.ui.Button;
import arc.scene.ui.CheckBox;
import arc.scene.ui.Dialog;
import arc.scene.ui.ImageButton;
import arc.scene.ui.Label;
import arc.scene.ui.ProgressBar;
import arc.scene.ui.ScrollPane;
import arc.scene.ui.Slider;
import arc.scene.ui.TextButton;
import arc.scene.ui.TextField;
import arc.scene.ui.Tooltip;
import arc.scene.ui.TreeElement;
import arc.scene.ui.layout.Scl;
import arc.struct.Seq;

public final class ArcStyles {
    /**
     * accent is a mutable instance that initializeThemeColor overwrites in place, but box and
     * checkBox copy its value into pixels when they run, so it only affects drawables built after
     * that call.
     */
    public static final Color accent = Color.valueOf("80c080"), error = Color.valueOf("e06060");
    /**
     * Holds no region until loadOnce points it at the atlas white region; white exposes this same
     * instance.
     */
    private static final TextureRegionDrawable whiteRegion = new TextureRegionDrawable();
    public static final Drawable white = whiteRegion;
    /**
     * Collects every drawable made by patch so rescale can resize them; the TextureRegionDrawables
     * from image are not tracked.
     */
    private static final Seq<NinePatchDrawable> patches = new Seq<>();
    public static Drawable panel, translucentPanel, overlay, selection;
    public static Label.LabelStyle label;
    public static Button.ButtonStyle button;
    public static TextButton.TextButtonStyle textButton, toolTextButton, toggleTextButton;
    public static ImageButton.ImageButtonStyle imageButton, toolImageButton;
    public static ScrollPane.ScrollPaneStyle scrollPane;
    public static Slider.SliderStyle slider;
    public static TextField.TextFieldStyle textField;
    public static CheckBox.CheckBoxStyle checkBox;
    public static Dialog.DialogStyle dialog;
    public static TreeElement.TreeStyle tree;
    /**
     * Guards loadOnce against repeating and keeps rescale from acting before any patches exist.
     */
    private static boolean loaded;
    /**
     * The Scl factor that the tracked patch sizes currently match; it starts at 1 because the
     * patches are built at unscaled pixel sizes.
     */
    private static float styleScale = 1f;

    private ArcStyles() {}

    /**
     * Only the first call builds anything; later calls return at once even with a different font,
     * and the null check only applies on that first call.
     */
    public static void loadOnce(Font font) {
        if (loaded) return;
        if (font == null) throw new IllegalArgumentException("font cannot be null");
        whiteRegion.setRegion(Core.atlas.white());
        panel = box(Color.valueOf("242424"), Color.valueOf("666666"), 0, 0, 0);
        translucentPanel = solid(Color.valueOf("242424cc"));
        overlay = solid(Color.valueOf("000000cc"));
        selection = solid(Color.valueOf("426642"));
        // These four boxes are shared by several styles, so rescale scales each instance once and
        // every style using it follows.
        var up = box(Color.valueOf("484848"), Color.valueOf("888888"), 0, 0, 8);
        var over = box(Color.valueOf("606060"), Color.white, 0, 0, 8);
        var down = box(Color.valueOf("303030"), accent, 0, 0, 8);
        var disabled = box(Color.valueOf("303030"), Color.valueOf("505050"), 0, 0, 8);

        label = new Label.LabelStyle(font, Color.white);
        // Replaces tooltip creation for all tooltips, so each one is drawn on the overlay
        // background with a margin of 6.
        Tooltip.Tooltips.getInstance().textProvider = text -> new Tooltip(t -> {
            t.background(overlay);
            t.margin(6);
            t.add(text);
        });

        button = new Button.ButtonStyle();
        button.up = up;
        button.over = over;
        button.down = down;
        button.disabled = disabled;

        textButton = new TextButton.TextButtonStyle();
        textButton.font = font;
        textButton.fontColor = Color.white;
        textButton.disabledFontColor = Color.gray;
        textButton.up = up;
        textButton.over = over;
        textButton.down = down;
        textButton.disabled = disabled;

        // Copies the font settings from textButton, then swaps in flat backgrounds: transparent
        // when up or disabled, grey on hover, and the selection colour when pressed.
        toolTextButton = new TextButton.TextButtonStyle(textButton);
        toolTextButton.up = solid(Color.clear);
        toolTextButton.over = solid(Color.valueOf("606060"));
        toolTextButton.down = selection;
        toolTextButton.disabled = toolTextButton.up;

        // Inherits the flat tool look and adds a checked state that stays in the selection colour.
        toggleTextButton = new TextButton.TextButtonStyle(toolTextButton);
        toggleTextButton.checked = selection;

        imageButton = new ImageButton.ImageButtonStyle();
        imageButton.up = up;
        imageButton.over = over;
        imageButton.down = down;
        imageButton.disabled = disabled;
        imageButton.imageUpColor = Color.white;
        imageButton.imageDisabledColor = Color.gray;

        toolImageButton = new ImageButton.ImageButtonStyle(imageButton);
        toolImageButton.up = toolTextButton.up;
        toolImageButton.over = toolTextButton.over;
        toolImageButton.down = selection;
        toolImageButton.disabled = toolTextButton.up;

        scrollPane = new ScrollPane.ScrollPaneStyle();
        // The vertical track has a minimum width of 6 and the horizontal track a minimum height of
        // 6; each knob is at least 18 long along the axis it moves on.
        scrollPane.vScroll = solid(Color.valueOf("303030"), 6, 0);
        scrollPane.hScroll = solid(Color.valueOf("303030"), 0, 6);
        scrollPane.vScrollKnob = solid(Color.gray, 6, 18);
        scrollPane.hScrollKnob = solid(Color.gray, 18, 6);

        slider = new Slider.SliderStyle();
        // Border and fill are the same colour, so the track is a plain bar with a 4 by 4 minimum;
        // the knobs are 12 wide and 18 tall.
        slider.background = box(Color.valueOf("505050"), Color.valueOf("505050"), 4, 4, 0);
        slider.knob = box(Color.lightGray, Color.gray, 12, 18, 0);
        slider.knobOver = box(Color.white, accent, 12, 18, 0);
        slider.knobDown = box(accent, Color.white, 12, 18, 0);

        textField = new TextField.TextFieldStyle();
        textField.font = font;
        textField.fontColor = Color.white;
        textField.disabledFontColor = Color.gray;
        textField.messageFont = font;
        textField.messageFontColor = Color.gray;
        textField.background = box(Color.valueOf("181818"), Color.gray, 0, 0, 6);
        textField.disabledBackground = disabled;
        textField.invalidBackground = box(Color.valueOf("181818"), error, 0, 0, 6);
        textField.selection = selection;
        // A 1-unit-wide white bar that stretches to the line height.
        textField.cursor = solid(Color.white, 1, 0);

        checkBox = new CheckBox.CheckBoxStyle();
        checkBox.font = font;
        checkBox.fontColor = Color.white;
        checkBox.disabledFontColor = Color.gray;
        // Each state gets its own 18 by 18 image, and a null check colour leaves the box empty.
        checkBox.checkboxOff = checkBox(Color.valueOf("181818"), Color.gray, null);
        checkBox.checkboxOver = checkBox(Color.valueOf("303030"), Color.white, null);
        checkBox.checkboxOffDisabled = checkBox(Color.valueOf("181818"), Color.darkGray, null);
        checkBox.checkboxOn = checkBox(Color.valueOf("181818"), Color.gray, accent);
        checkBox.checkboxOnOver = checkBox(Color.valueOf("181818"), Color.white, accent);
        checkBox.checkboxOnDisabled = checkBox(Color.valueOf("181818"), Color.darkGray, Color.gray);

        dialog = new Dialog.DialogStyle();
        dialog.titleFont = font;
        dialog.titleFontColor = Color.white;
        dialog.background = box(Color.valueOf("242424"), Color.gray, 0, 0, 8);
        // Replaces the 8-unit top padding set by box with 32, which leaves room for the title;
        // rescale later multiplies this value as well.
        dialog.background.setTopHeight(32);
        dialog.stageBackground = overlay;

        tree = new TreeElement.TreeStyle();
        tree.plus = new TextDrawable("+", 18);
        tree.minus = new TextDrawable("-", 18);
        tree.background = translucentPanel;
        tree.over = selection;

        // loaded must be set before rescale, because rescale returns early otherwise; with
        // Scl.scl() at 2 the ratio is 2 / 1 = 2, so every tracked patch doubles.
        loaded = true;
        rescale();
    }

    /**
     * Loads the saved theme hex into accent and registers accent under the name "accent" in
     * Colors. If parsing throws, the bad setting is removed and accent keeps its previous value.
     */
    public static void initializeThemeColor() {
        String s = Core.settings.getString("themeColor", "80c080");
        try {
            accent.set(Color.valueOf(s));
        } catch (Exception e) {
            Core.settings.remove("themeColor");
        }
        Colors.put("accent", accent);
    }

    /**
     * The ratio is taken against the last applied scale, so calling it again with an unchanged Scl
     * does nothing, and changes compound: going from 1 to 2 multiplies by 2, and then going to 1.5
     * multiplies by 0.75. Solid images and TextDrawable minimum sizes are not changed.
     */
    public static void rescale() {
        if (!loaded) return;
        float nextScale = Scl.scl();
        float ratio = nextScale / styleScale;
        if (ratio == 1f) return;
        styleScale = nextScale;
        for (var patch : patches) {
            // Scales the border sizes of the NinePatch itself; the lines below scale the
            // drawable's minimum size and padding.
            patch.getPatch().scale(ratio, ratio);
            patch.setMinWidth(patch.getMinWidth() * ratio);
            patch.setMinHeight(patch.getMinHeight() * ratio);
            patch.setLeftWidth(patch.getLeftWidth() * ratio);
            patch.setRightWidth(patch.getRightWidth() * ratio);
            patch.setTopHeight(patch.getTopHeight() * ratio);
            patch.setBottomHeight(patch.getBottomHeight() * ratio);
        }
    }

    /**
     * Draws a 3 by 3 image with the border colour on the eight outer pixels and the fill on the
     * centre pixel. The 1-pixel splits keep the border 1 pixel wide while the centre stretches.
     * pad sets the content padding, which is separate from those splits.
     */
    private static Drawable box(Color fill, Color border, float minWidth, float minHeight, float pad) {
        Pixmap pixmap = new Pixmap(3, 3);
        pixmap.fill(border);
        pixmap.setRaw(1, 1, fill.rgba());
        // The name is built from both colours, so a repeated pair reuses the region already packed
        // in the atlas, yet still gets a new drawable added to patches.
        NinePatchDrawable drawable = patch("ui-box-" + fill + "-" + border, pixmap, 1, minWidth, minHeight);
        drawable.setLeftWidth(pad);
        drawable.setRightWidth(pad);
        drawable.setTopHeight(pad);
        drawable.setBottomHeight(pad);
        return drawable;
    }

    /**
     * Draws an 18 by 18 box with a 1-pixel border and an optional check square 10 pixels wide at
     * offset 4. The 4-pixel splits make the stretchable centre exactly that square, so scaling
     * enlarges the mark while the corners keep their size.
     */
    private static Drawable checkBox(Color fill, Color border, Color check) {
        Pixmap pixmap = new Pixmap(18, 18);
        pixmap.fill(fill);
        pixmap.drawRect(0, 0, 18, 18, border.rgba());
        if (check != null) pixmap.fillRect(4, 4, 10, 10, check.rgba());
        return patch("ui-check-" + fill + "-" + border + "-" + check, pixmap, 4, 18, 18);
    }

    private static Drawable solid(Color color) {
        return solid(color, 0, 0);
    }

    private static Drawable solid(Color color, float minWidth, float minHeight) {
        Pixmap pixmap = new Pixmap(1, 1);
        pixmap.fill(color);
        return image("ui-solid-" + color, pixmap, minWidth, minHeight);
    }

    /**
     * In the atlas branch, the finally block disposes the pixmap even when packing throws; in the
     * other branch the pixmap is wrapped as a texture of its own.
     */
    private static TextureRegionDrawable image(String name, Pixmap pixmap, float minWidth, float minHeight) {
        TextureRegionDrawable drawable;
        if (Core.atlas instanceof GeneratedAtlas atlas) {
            try {
                drawable = new TextureRegionDrawable(atlas.pack(name, pixmap));
            } finally {
                pixmap.dispose();
            }
        } else {
            drawable = new TextureRegionDrawable(new TextureRegion(new Texture(new PixmapTextureData(pixmap, false, true))));
        }
        drawable.setMinWidth(minWidth);
        drawable.setMinHeight(minHeight);
        return drawable;
    }

    private static NinePatchDrawable patch(String name, Pixmap pixmap, int pad, float minWidth, float minHeight) {
        TextureRegion region;
        if (Core.atlas instanceof GeneratedAtlas atlas) {
            try {
                TextureAtlas.AtlasRegion atlasRegion = atlas.pack(name, pixmap);
                // Records the nine-patch insets on the atlas region itself, matching the NinePatch
                // built below.
                atlasRegion.splits = new int[]{pad, pad, pad, pad};
                region = atlasRegion;
            } finally {
                pixmap.dispose();
            }
        } else {
            region = new TextureRegion(new Texture(new PixmapTextureData(pixmap, false, true)));
        }
        NinePatchDrawable drawable = new NinePatchDrawable(new NinePatch(region, pad, pad, pad, pad));
        drawable.setMinWidth(minWidth);
        drawable.setMinHeight(minHeight);
        patches.add(drawable);
        return drawable;
    }

    /**
     * Calls loadOnce first so every field is filled before it is registered. The slider style is
     * registered for ProgressBarStyle as well. The tool and toggle styles are not registered and
     * have to be passed explicitly.
     */
    public static void install(Scene scene, Font font) {
        loadOnce(font);
        scene.addStyle(Label.LabelStyle.class, label);
        scene.addStyle(Button.ButtonStyle.class, button);
        scene.addStyle(TextButton.TextButtonStyle.class, textButton);
        scene.addStyle(CheckBox.CheckBoxStyle.class, checkBox);
        scene.addStyle(TextField.TextFieldStyle.class, textField);
        scene.addStyle(ScrollPane.ScrollPaneStyle.class, scrollPane);
        scene.addStyle(ProgressBar.ProgressBarStyle.class, slider);
        scene.addStyle(Slider.SliderStyle.class, slider);
        scene.addStyle(ImageButton.ImageButtonStyle.class, imageButton);
        scene.addStyle(Dialog.DialogStyle.class, dialog);
        scene.addStyle(TreeElement.TreeStyle.class, tree);
    }
}
