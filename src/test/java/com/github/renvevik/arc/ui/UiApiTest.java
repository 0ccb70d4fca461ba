/*
 * Boots a client host once for the class, then checks the UI pieces on ArcRuntime's shared scene:
 * style registration, the runtime GeneratedAtlas, TextDrawable placement in a rendered frame,
 * containers, and CellAccess on table cells. The scene is shared by all tests, so the text test
 * removes what it adds, while the container test counts root children relative to the size it
 * finds.
 */
package com.github.renvevik.arc.ui;

import static org.junit.jupiter.api.Assertions.*;

import arc.Core;
import arc.backend.minecraft.ArcRuntime;
import arc.backend.minecraft.TestHost;
import arc.graphics.Pixmap;
import arc.graphics.g2d.TextureAtlas.AtlasRegion;
import arc.scene.Element;
import arc.scene.Scene;
import arc.scene.event.Touchable;
import arc.scene.ui.Label;
import arc.scene.ui.ProgressBar;
import arc.scene.ui.TextButton;
import arc.scene.ui.layout.Cell;
import arc.scene.ui.layout.CellAccess;
import arc.scene.ui.layout.Table;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.gui.GuiRenderState.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UiApiTest {
    /**
     * Shared client, needed to render a frame in the text test.
     */
    static Minecraft mc;

    @BeforeAll
    static void start(@TempDir Path dir) {
        // The static setup gets one temp directory for the whole class.
        mc = TestHost.start(dir);
    }

    // Job 15: the default styles are registered on the shared scene.
    @Test
    void stylesOnScene() {
        Scene scene = ArcRuntime.scene();
        // Styles are looked up by style class; the slider is registered under ProgressBarStyle.
        assertSame(ArcStyles.label, scene.getStyle(Label.LabelStyle.class));
        assertSame(ArcStyles.textButton, scene.getStyle(TextButton.TextButtonStyle.class));
        assertSame(ArcStyles.slider, scene.getStyle(ProgressBar.ProgressBarStyle.class));
        // A TextButton built without a style still picks up the label style's font.
        assertSame(ArcStyles.label.font, new TextButton("x").getLabel().style.font);
    }

    // Job 15: runtime packing: a name keeps its first region, oversize pixmaps are refused, a disposed atlas refuses packing.
    @Test
    void atlasPacking() {
        GeneratedAtlas atlas = new GeneratedAtlas();
        // A 4x3 pixmap gives a region of exactly 4x3.
        AtlasRegion first = atlas.pack("icon", new Pixmap(4, 3));
        // A second pack under the same name returns the first region, and the 8x8 pixmap is
        // ignored.
        assertSame(first, atlas.pack("icon", new Pixmap(8, 8)));
        assertSame(first, atlas.find("icon"));
        assertEquals(List.of(4, 3), List.of(first.width, first.height));
        // The packed region and the white region share one texture page.
        assertSame(atlas.white().texture, first.texture);
        // 2048 in either dimension is refused, and nothing is stored under the refused names.
        assertThrows(IllegalArgumentException.class, () -> atlas.pack("wide", new Pixmap(2048, 1)));
        assertThrows(IllegalArgumentException.class, () -> atlas.pack("tall", new Pixmap(1, 2048)));
        assertFalse(atlas.has("wide") || atlas.has("tall"));
        atlas.dispose();
        // Disposing the atlas disposes its shared texture.
        assertTrue(first.texture.isDisposed());
        assertThrows(IllegalStateException.class, () -> atlas.pack("late", new Pixmap(1, 1)));
    }

    // Job 15: "abc" (36 Arc px wide, 18 high) is centred; shrunk to 0.5 in an 18x37 box, kept at 1 in a 100x40 box.
    @Test
    void textDrawable() {
        Table small = new Table().background(new TextDrawable("abc", 18)), large = new Table().background(new TextDrawable("abc", 18));
        // Width 18 fits the 36-wide text only at scale 0.5, so it draws 18x9; its top is 51 + (37
        // + 9) / 2 = 74, which is GUI (50, 240 - 37 = 203).
        small.setBounds(100, 51, 18, 37);
        // At scale 1 the text is centred: x = 250 - 18 = 232 and top = 50 + 29 = 79, which is GUI
        // (116, 200.5).
        large.setBounds(200, 50, 100, 40);
        Scene scene = ArcRuntime.scene();
        scene.add(small);
        scene.add(large);
        // Renders one frame and collects the text draws in order, small first.
        List<Text> texts = TestHost.frame(mc).entries(Text.class);
        // Removed so later tests see the shared root without these tables.
        small.remove();
        large.remove();
        // top-left at Arc (100, 51 + (37 + 9) / 2) and (200 + 50 - 18, 50 + (40 + 18) / 2), GUI = (x / 2, 240 - y / 2)
        assertEquals(List.of(new Text("abc", 50, 203, 0.5f, 0.5f, -1, null), new Text("abc", 116, 200.5f, 1, 1, -1, null)), texts);
    }

    // Job 15: containers take over another scene's children, or only the children a builder adds.
    @Test
    void containers() {
        Scene source = new Scene(), shared = ArcRuntime.scene();
        Element a = new Element(), b = new Element();
        source.add(a);
        source.add(b);
        // The container takes source's children in order, leaves source empty, attaches to the
        // shared root and only passes touches to its children.
        Table container = ArcRuntime.createContainer(source);
        assertEquals(List.of(a, b), List.of(container.getChildren().toArray(Element.class)));
        assertEquals(0, source.root.getChildren().size);
        assertSame(shared.root, container.parent);
        assertEquals(Touchable.childrenOnly, container.touchable);
        int size = shared.root.getChildren().size;
        // Built from the shared scene itself, it is empty but still adds one child to the root.
        assertEquals(0, ArcRuntime.createContainer(shared).getChildren().size);
        assertEquals(size + 1, shared.root.getChildren().size);

        Element c = new Element(), d = new Element();
        Table built = new Table();
        // The builder's scene only feeds built: the shared root keeps its count and the earlier
        // container stays attached.
        ArcRuntime.buildInContainer(built, scene -> {
            scene.add(c);
            scene.add(d);
        });
        assertEquals(List.of(c, d), List.of(built.getChildren().toArray(Element.class)));
        assertEquals(size + 1, shared.root.getChildren().size);
        assertSame(shared.root, container.parent);
    }

    // Job 15: cell fields read and written; flush lays the table out again with them.
    @Test
    void cellAccess() {
        Table table = new Table();
        // "ab" sits in row 0; after row(), "c" is row 1, column 0.
        Label first = new Label("ab"), second = new Label("c");
        table.add(first);
        table.row();
        table.add(second);
        table.setSize(200, 100);
        table.layout();
        Cell<?> cell = CellAccess.cell(first);
        // An element outside any table has no cell.
        assertNull(CellAccess.cell(new Label("x")));
        assertEquals(List.of(0, 1, 0), List.of(CellAccess.row(cell), CellAccess.row(CellAccess.cell(second)), CellAccess.column(CellAccess.cell(second))));
        // "ab" is 24 wide: centred at (200 - 24) / 2
        assertEquals(88, CellAccess.elementX(cell));
        CellAccess.padLeft(cell, 10);
        CellAccess.minWidth(cell, 50);
        // The setters only store the values: elementX stays at 88 until flush.
        assertEquals(List.of(10f, 50f, 88f), List.of(CellAccess.padLeft(cell), CellAccess.minWidth(cell), CellAccess.elementX(cell)));
        // flush lays the table out again with the new pad and minimum width; 60 wide centred in
        // 200 starts at 70, so the label sits at 80.
        CellAccess.flush(cell);
        // the cell is now 10 + 50 wide, centred at 70, the label 50 wide after the pad
        assertEquals(List.of(80f, 50f, 10f, 80f), List.of(CellAccess.elementX(cell), CellAccess.elementWidth(cell), CellAccess.computedPadLeft(cell), first.x));
    }
}
