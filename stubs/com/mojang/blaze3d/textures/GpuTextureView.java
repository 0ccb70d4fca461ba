// Stand-in for Minecraft's GpuTextureView (stubs/, not shipped): a labelled GPU texture, open until closed.
package com.mojang.blaze3d.textures;

public class GpuTextureView {
    private final String label;
    private boolean closed;

    public GpuTextureView(String label) {
        this.label = label;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    @Override
    public String toString() {
        return label;
    }
}
