// Stand-in for Arc's MockGraphics (stubs/, not shipped): headless graphics keeping time and frame count.
package arc.mock;

import arc.Application.ApplicationType;
import arc.Graphics;
import arc.graphics.GL20;
import arc.graphics.GL30;
import arc.graphics.Pixmap;
import arc.graphics.gl.GLVersion;

public class MockGraphics extends Graphics{
    private long frameId, lastTime = System.nanoTime();
    private float deltaTime;

    public void updateTime(){
        long now = System.nanoTime();
        deltaTime = (now - lastTime) / 1e9f;
        lastTime = now;
    }

    public void incrementFrameId(){ frameId++; }

    public long getFrameId(){ return frameId; }
    public float getDeltaTime(){ return deltaTime; }
    public GL20 getGL20(){ return null; }
    public void setGL20(GL20 gl20){}
    public GL30 getGL30(){ return null; }
    public void setGL30(GL30 gl30){}
    public int getWidth(){ return 0; }
    public int getHeight(){ return 0; }
    public int getBackBufferWidth(){ return 0; }
    public int getBackBufferHeight(){ return 0; }
    /**
     * Always 0, unlike Arc's mock graphics, which counts frames in updateTime and reports the
     * count of the last full second.
     */
    public int getFramesPerSecond(){ return 0; }
    public GLVersion getGLVersion(){ return new GLVersion(ApplicationType.headless, "", "", ""); }
    public float getPpiX(){ return 0; }
    public float getPpiY(){ return 0; }
    public float getPpcX(){ return 0; }
    public float getPpcY(){ return 0; }
    public float getDensity(){ return 0; }
    public void setTitle(String title){}
    public void setVSync(boolean vsync){}
    public BufferFormat getBufferFormat(){ return null; }
    public boolean supportsExtension(String extension){ return false; }
    public boolean isContinuousRendering(){ return false; }
    public void setContinuousRendering(boolean continuous){}
    public void requestRendering(){}
    public boolean isFullscreen(){ return false; }
    public Cursor newCursor(Pixmap pixmap, int xHotspot, int yHotspot){ return null; }
    protected void setCursor(Cursor cursor){}
    protected void setSystemCursor(Cursor.SystemCursor systemCursor){}
}
