// Stand-in for Arc's GLVersion (stubs/, not shipped): a description of the GL backend.
package arc.graphics.gl;

import arc.Application.ApplicationType;

public class GLVersion{
    public final ApplicationType type;
    public final String version, vendor, renderer;

    public GLVersion(ApplicationType type, String version, String vendor, String renderer){
        this.type = type;
        this.version = version;
        this.vendor = vendor;
        this.renderer = renderer;
    }
}
