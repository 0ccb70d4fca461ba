package arc.backend.minecraft;

import arc.graphics.GL20;

import java.nio.Buffer;

/**
 * Arc's GL for this backend: texture calls go to the texture store, and the scissor test goes to
 * the graphics, which hands it to the frame's extractor. Only the calls Arc makes here exist.
 */
final class MinecraftGL20 implements GL20 {
    /**
     * Scissor state lives in the graphics, which ties it to the current frame; texture data lives
     * in the store, keyed by handle.
     */
    private final MinecraftGraphics graphics;
    private final MinecraftTextureStore textures;

    MinecraftGL20(MinecraftGraphics graphics, MinecraftTextureStore textures) {
        this.graphics = graphics;
        this.textures = textures;
    }

    @Override
    public int glGenTexture() {
        return textures.generateHandle();
    }

    @Override
    public void glBindTexture(int target, int texture) {
        textures.bind(target, texture);
    }

    @Override
    public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
        // internalformat and border are dropped; the store decides which formats and buffers it
        // accepts.
        textures.upload(target, level, width, height, format, type, pixels);
    }

    @Override
    public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels) {
        textures.update(target, level, xoffset, yoffset, width, height, format, type, pixels);
    }

    @Override
    public void glDeleteTexture(int texture) {
        textures.delete(texture);
    }

    @Override
    public void glEnable(int cap) {
        // Every other capability is ignored; only the scissor test has an effect here.
        if (cap == GL_SCISSOR_TEST) graphics.enableScissor();
    }

    @Override
    public void glDisable(int cap) {
        if (cap == GL_SCISSOR_TEST) graphics.disableScissor();
    }

    @Override
    public void glScissor(int x, int y, int width, int height) {
        // This is passed on even while the test is disabled; the graphics decides whether it
        // applies.
        graphics.scissor(x, y, width, height);
    }
}
