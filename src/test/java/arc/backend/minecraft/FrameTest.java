/*
 * Checks what one extracted frame of an Arc scene contains and the rules behind it. These cover
 * the mapping from Arc pixels to GUI units, skipping of empty frames, colour packing, scissor
 * handling, copying of quad vertices, the texture store's upload checks, and delayed release of
 * replaced textures. One client is started for the whole class, with a counter of Trigger.draw
 * running alongside. Tests that change the window size or GUI scale restore 854x480 at scale 2 in
 * finally blocks, so every other test sees the default mapping of x/2 and 240 - y/2.
 */
package arc.backend.minecraft;

import static org.junit.jupiter.api.Assertions.*;

import arc.Core;
import arc.Events;
import arc.graphics.Color;
import arc.graphics.GL20;
import arc.graphics.Pixmap;
import arc.graphics.Texture;
import arc.graphics.g2d.Draw;
import arc.graphics.g2d.TextureRegion;
import arc.graphics.gl.PixmapTextureData;
import arc.scene.Element;
import arc.scene.ui.TextButton;
import arc.scene.ui.layout.Table;
import arc.util.ArcRuntimeException;
import com.github.renvevik.arc.Trigger;
import com.github.renvevik.arc.ui.ArcStyles;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.BlitRenderState;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.state.gui.GuiRenderState.Scissor;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fc;
import org.joml.Vector2f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.opengl.GL11;

class FrameTest {
    static Minecraft mc;
    static int draws;

    @BeforeAll
    static void start(@TempDir Path dir) {
        mc = TestHost.start(dir);
        // Counts Trigger.draw firings so that tests can tell whether a frame actually drew.
        Events.run(Trigger.draw, () -> draws++);
    }

    // A 190x100 white box (clipping) holding a 50x32 "Ok" button, above a 30x12 swatch drawn with the white texture.
    static ArcScreen open() {
        Table table = new Table(), box = new Table().background(ArcStyles.white);
        // The box clips its children, so everything drawn inside it appears between a pair of
        // scissor entries.
        box.setClip(true);
        box.add(new TextButton("Ok")).size(50, 32);
        table.add(box).size(190, 100);
        table.row();
        table.add(new Element() {
            @Override
            public void draw() {
                Draw.color(Color.valueOf("336699"));
                // Draws with the standalone white texture rather than the atlas region, so this
                // blit gets a texture of its own.
                Draw.rect(new TextureRegion(MinecraftTexture.white()), x, y, width, height);
                Draw.color();
            }
        }).size(30, 12);
        ArcScreen screen = new ArcScreen(table);
        screen.added();
        return screen;
    }

    static List<String> kinds(GuiRenderState state) {
        return state.entries().stream().map(e -> e.getClass().getSimpleName()).toList();
    }

    static GpuTextureView view(Texture texture) {
        MinecraftTextureStore.TextureBinding binding = ArcRuntime.graphics().textureStore().binding(texture);
        // Returns null when the store holds no binding for the texture, as after the texture is
        // disposed.
        return binding == null ? null : binding.setup().texture0();
    }

    // Job 3: the screen's widgets in the render state at their GUI positions (Arc (x, y) -> (x/2, 240 - y/2)); Trigger.draw once a frame; removal.
    @Test
    void frame() {
        ArcScreen screen = open();
        int before = draws;
        GuiRenderState state = TestHost.frame(mc);
        List<Object> entries = state.entries();
        // Each extracted frame must fire Trigger.draw exactly once.
        assertEquals(before + 1, draws);
        assertEquals(List.of(854f, 480f), List.of(screen.root().width, screen.root().height));
        // The expected order is the stratum, the box background blit, the clip scissor, the nine
        // quads of the button nine-patch, the label text, the scissor reset, and finally the
        // swatch blit outside the clip.
        List<String> kinds = new ArrayList<>(List.of("Stratum", "BlitRenderState", "Scissor"));
        kinds.addAll(java.util.Collections.nCopies(9, "QuadRenderState"));
        kinds.addAll(List.of("Text", "Scissor", "BlitRenderState"));
        assertEquals(kinds, kinds(state));
        // box: Arc (332, 196) 190x100, the atlas's white region; the clip scissor is the same rectangle
        ScreenRectangle boxArea = new ScreenRectangle(166, 92, 95, 50);
        BlitRenderState box = (BlitRenderState) entries.get(1), swatch = (BlitRenderState) entries.get(14);
        assertEquals(boxArea, box.bounds());
        assertSame(view(Core.atlas.white().texture), box.textureSetup().texture0());
        // The box samples a single texel, from 2 to 3 on a 2048-wide page, and colour -1 is opaque
        // white.
        assertEquals(List.of(2 / 2048f, 3 / 2048f, 2 / 2048f, 3 / 2048f, -1), List.of(box.u0(), box.u1(), box.v0(), box.v1(), box.color()));
        // The box sits outside its own clip, so it carries no scissor area; the scissor entry
        // follows it.
        assertNull(box.scissorArea());
        assertEquals(new Scissor(boxArea), entries.get(2));
        // button nine-patch, clipped by the box: Arc (402, 230) 50x32, corner quads 1 px -> GUI 201..226 x 109..125
        for (Object quad : entries.subList(3, 12)) {
            assertEquals(boxArea, ((QuadRenderState) quad).scissorArea());
            assertSame(box.textureSetup().texture0(), ((QuadRenderState) quad).textureSetup().texture0());
        }
        // The first quad is the bottom-left corner, where Arc (402, 230) maps to GUI (201, 125);
        // the last is the top-right corner, where Arc (452, 262) maps to GUI (226, 109).
        assertEquals(new ScreenRectangle(201, 124, 1, 1), ((QuadRenderState) entries.get(3)).bounds());
        assertEquals(new ScreenRectangle(225, 109, 1, 1), ((QuadRenderState) entries.get(11)).bounds());
        // label "Ok": top-left at Arc (415, 255), Minecraft's font at 2x Arc pixels = 1 GUI unit
        assertEquals(new GuiRenderState.Text("Ok", 207.5f, 112.5f, 1f, 1f, -1, boxArea), entries.get(12));
        assertEquals(new Scissor(null), entries.get(13));
        // swatch: Arc (412, 184) 30x12, white texture tinted #336699
        assertEquals(new ScreenRectangle(206, 142, 15, 6), swatch.bounds());
        assertEquals("Arc white texture", swatch.textureSetup().texture0().toString());
        assertEquals(0xFF336699, swatch.color());

        screen.removed();
        assertNull(screen.root().parent);
        // With the screen removed, a frame holds only the stratum.
        assertEquals(List.of("Stratum"), kinds(TestHost.frame(mc)));
    }

    // Rule: at GUI scale 3 (900x480 -> GUI 300x160) the scene is 900x480 Arc pixels, drawn at 1/3 with y flipped.
    @Test
    void mappingAtGuiScale3() {
        ArcScreen screen = open();
        Window window = mc.getWindow();
        try {
            window.setSize(900, 480);
            // GUI scale 3 on a 900x480 window gives a 300x160 GUI, so the mapping becomes x/3 and
            // 160 - y/3.
            window.setGuiScale(3);
            GuiRenderState state = TestHost.frame(mc);
            assertEquals(List.of(900f, 480f), List.of(screen.root().width, screen.root().height));
            // box at Arc (355, 196) 190x100
            Matrix3x2f pose = state.entries(BlitRenderState.class).get(0).pose();
            // The table is centred: (900 - 190)/2 = 355, and a total height of 112 starts the
            // swatch at (480 - 112)/2 = 184, so the box spans Arc (355, 196) to (545, 296).
            assertCorner(355 / 3f, 160 - 296 / 3f, pose.transformPosition(0, 0, new Vector2f()));
            assertCorner(545 / 3f, 160 - 196 / 3f, pose.transformPosition(190, 100, new Vector2f()));
            // label top-left at Arc (438, 255), font scale 2/3
            GuiRenderState.Text text = state.entries(GuiRenderState.Text.class).get(0);
            // Arc (438, 255) maps to (146, 160 - 85 = 75); the font scale is 2 divided by the GUI
            // scale, which gives 1 at scale 2 and 2/3 at scale 3.
            assertCorner(146, 75, new Vector2f(text.x(), text.y()));
            assertEquals(2 / 3f, text.scaleX(), 1e-5);
        } finally {
            // Restores the window size and scale that every other test assumes.
            window.setSize(854, 480);
            window.setGuiScale(2);
            screen.removed();
        }
    }

    static void assertCorner(float x, float y, Vector2f at) {
        assertEquals(x, at.x, 1e-3);
        assertEquals(y, at.y, 1e-3);
    }

    // Rule: a zero-size GUI (minimised window) draws nothing and fires no Trigger.draw.
    @Test
    void zeroSizeFrameSkipped() {
        int before = draws;
        try {
            mc.getWindow().setSize(0, 0);
            // A 0x0 window leaves a frame holding only the stratum.
            assertEquals(List.of("Stratum"), kinds(TestHost.frame(mc)));
            GuiRenderState state = new GuiRenderState();
            // Direct renderFrame calls with a negative or zero dimension must also add no entries
            // and fire no draw.
            ArcRuntime.renderFrame(ArcRuntime.scene(), new TestHost.Extractor(mc, state), 427, -1, 1f);
            ArcRuntime.renderFrame(ArcRuntime.scene(), new TestHost.Extractor(mc, state), 0, 240, 1f);
            assertEquals(List.of(), state.entries());
            assertEquals(before, draws);
        } finally {
            mc.getWindow().setSize(854, 480);
        }
    }

    // Rule: packed ABGR -> ARGB (red and blue swap, packed alpha 254 is opaque); Color -> ARGB.
    @Test
    void colours() {
        // Packed ABGR 0x44332211 has red and blue swapped to give ARGB 0x44112233; alpha 0xFD
        // passes through unchanged; Color's packing, whose alpha tops out at 254, still yields
        // 0xFF; and alpha 0.25 with green 0.5 give 0x40 and 0x80.
        assertEquals(List.of(0x44112233, 0xFD000000, 0xFF336699, 0x40FF8000), List.of(MinecraftBatch.packedToArgb(Float.intBitsToFloat(0x44332211)),
                MinecraftBatch.packedToArgb(Float.intBitsToFloat(0xFD000000)), MinecraftBatch.packedToArgb(Color.valueOf("336699").toFloatBits()),
                MinecraftBatch.toArgb(new Color(1f, 0.5f, 0f, 0.25f))));
    }

    // Rule: glScissor only while enabled in a frame, empty ones dropped, clamped to the frame, a new one replaces the last, endFrame closes it.
    @Test
    void scissorRectangle() {
        MinecraftGraphics graphics = ArcRuntime.graphics();
        GL20 gl = Core.gl;
        List<ScreenRectangle> seen = new ArrayList<>();
        Element probe = new Element() {
            @Override
            public void draw() {
                // Set while the scissor test is off, so it is ignored.
                gl.glScissor(0, 0, 100, 100);
                gl.glEnable(GL20.GL_SCISSOR_TEST);
                // A zero width makes the scissor empty, so it is dropped and the current scissor
                // stays null.
                gl.glScissor(10, 10, 0, 5);
                seen.add(graphics.currentScissor());
                // Arc x -10..90 is clamped to 0..90, giving GUI 0..45; y 400..600 is clamped to
                // 400..480, giving GUI top 0 and height 40.
                gl.glScissor(-10, 400, 100, 200);
                seen.add(graphics.currentScissor());
                // Arc (100, 100) 20x40 maps to left 50, top 240 - 140/2 = 170, size 10x20, and
                // replaces the clamped scissor.
                gl.glScissor(100, 100, 20, 40);
                seen.add(graphics.currentScissor());
            }
        };
        ArcRuntime.scene().add(probe);
        List<Object> entries = TestHost.frame(mc).entries();
        probe.remove();
        ScreenRectangle clamped = new ScreenRectangle(0, 0, 45, 40), second = new ScreenRectangle(50, 170, 10, 20);
        assertEquals(Arrays.asList(null, clamped, second), seen);
        // Replacing a scissor emits a null entry before the new one, and the end of the frame
        // closes the last scissor with another null.
        assertEquals(List.of(new Scissor(clamped), new Scissor(null), new Scissor(second), new Scissor(null)), entries.subList(1, entries.size()));
        assertNull(graphics.currentScissor());
        // Outside a frame, enabling and setting a scissor records nothing.
        gl.glEnable(GL20.GL_SCISSOR_TEST);
        gl.glScissor(0, 0, 10, 10);
        assertNull(graphics.currentScissor());
        gl.glDisable(GL20.GL_SCISSOR_TEST);
    }

    // Rule: a quad copies its 24 floats from the offset and builds 4 posed vertices with uv and ARGB colour.
    @Test
    void quadVertices() {
        float c = Float.intBitsToFloat(0x44332211);
        // The first six floats are skipped by offset 6; each vertex then holds x, y, colour, u, v
        // and a sixth float that is not output.
        float[] v = {9, 9, 9, 9, 9, 9, 10, 20, c, 0, 1, 0, 10, 60, c, 0, 0, 0, 50, 60, c, 1, 0, 0, 50, 20, c, 1, 1, 0};
        QuadRenderState quad = new QuadRenderState(null, new Matrix3x2f().translate(0, 240).scale(0.5f, -0.5f), v, 6, null);
        // Zeroing the source after construction shows that the quad kept its own copy.
        Arrays.fill(v, 0);
        List<String> out = new ArrayList<>();
        quad.buildVertices(new VertexConsumer() {
            public VertexConsumer addVertexWith2DPose(Matrix3x2fc pose, float x, float y) {
                Vector2f at = pose.transformPosition(x, y, new Vector2f());
                return add(at.x + "," + at.y);
            }

            public VertexConsumer setUv(float u, float v) {
                return add(u + "/" + v);
            }

            public VertexConsumer setColor(int argb) {
                return add(Integer.toHexString(argb));
            }

            VertexConsumer add(String s) {
                out.add(s);
                return this;
            }
        });
        // The pose translate(0, 240) with scale(0.5, -0.5) sends (10, 20) to (5, 230) and (10, 60)
        // to (5, 210).
        assertEquals(List.of("5.0,230.0", "0.0/1.0", "44112233", "5.0,210.0", "0.0/0.0", "44112233",
                "25.0,210.0", "1.0/0.0", "44112233", "25.0,230.0", "1.0/1.0", "44112233"), out);
        assertEquals(new ScreenRectangle(5, 210, 20, 20), quad.bounds());
    }

    static void refused(String message, Executable call) {
        assertTrue(assertThrows(ArcRuntimeException.class, call).getMessage().contains(message));
    }

    static void upload(int w, int format, int type, ByteBuffer pixels) {
        Core.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, w, 2, 0, format, type, pixels);
    }

    static void update(int x, int y, int w) {
        Core.gl.glTexSubImage2D(GL20.GL_TEXTURE_2D, 0, x, y, w, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, ByteBuffer.allocateDirect(16));
    }

    // Rule: the texture store takes only 2D RGBA8888 from direct buffers into a bound texture, updates inside it, copied row by row.
    @Test
    void textureStoreRefusals() {
        GL20 gl = Core.gl;
        int rgba = GL20.GL_RGBA, ub = GL20.GL_UNSIGNED_BYTE, handle = gl.glGenTexture();
        ByteBuffer px = ByteBuffer.allocateDirect(16);
        // Only GL_TEXTURE_2D may be bound.
        refused("GL_TEXTURE_2D", () -> gl.glBindTexture(GL11.GL_TEXTURE_1D, handle));
        gl.glBindTexture(GL20.GL_TEXTURE_2D, handle);
        // An update before any upload has no image to change.
        refused("No uploaded", () -> update(0, 0, 1));
        refused("RGBA8888", () -> upload(2, GL11.GL_RGB, ub, px));
        refused("RGBA8888", () -> upload(2, rgba, GL11.GL_FLOAT, px));
        refused("direct", () -> upload(2, rgba, ub, ByteBuffer.allocate(16)));
        // A 3x2 RGBA upload needs 24 bytes, but the buffer holds only 16.
        refused("Not enough", () -> upload(3, rgba, ub, px));
        upload(2, rgba, ub, px);
        update(1, 1, 1);
        // x 1 plus width 2 runs past the right edge of the 2x2 image.
        refused("outside 2x2", () -> update(1, 1, 2));
        refused("outside 2x2", () -> update(0, -1, 1));
        gl.glDeleteTexture(handle);
        // After deletion no texture is bound, so uploads are refused.
        refused("No Arc texture is bound", () -> upload(2, rgba, ub, px));
        Pixmap pixmap = new Pixmap(2, 2);
        pixmap.setRaw(0, 0, 0x11223344);
        pixmap.setRaw(1, 1, 0x55667788);
        try (NativeImage image = new NativeImage(3, 3, true)) {
            // Copies the 2x2 pixmap into the 3x3 image at (1, 1); raw 0x11223344 reads back as
            // 0x44112233, and pixels outside the copied area stay 0.
            MinecraftTextureStore.copyRgba(pixmap.getPixels(), 2, 2, image, 1, 1);
            assertEquals(List.of(0x44112233, 0x88556677, 0, 0, 0), List.of(image.getPixel(1, 1), image.getPixel(2, 2),
                    image.getPixel(2, 1), image.getPixel(0, 1), image.getPixel(1, 0)));
        }
    }

    // Rule: a texture re-uploaded or deleted keeps its old Minecraft texture open until the next frame begins.
    @Test
    void retiredTexturesCloseAtNextFrame() {
        Pixmap pixmap = new Pixmap(2, 2);
        Texture texture = new Texture(new PixmapTextureData(pixmap, false, false));
        GpuTextureView first = view(texture);
        // Uploading again gives the texture a new view, while the old view stays open until the
        // next frame begins.
        texture.upload(pixmap);
        GpuTextureView second = view(texture);
        assertNotSame(first, second);
        assertFalse(first.isClosed());
        TestHost.frame(mc);
        assertTrue(first.isClosed());
        assertFalse(second.isClosed());
        // Dispose removes the binding at once but closes the view only when the following frame
        // begins.
        texture.dispose();
        assertNull(view(texture));
        assertFalse(second.isClosed());
        TestHost.frame(mc);
        assertTrue(second.isClosed());
    }
}
