// Stand-in for Arc's ApplicationListener (stubs/, not shipped): lifecycle callbacks, no-op by default.
package arc;

import arc.files.Fi;
import arc.struct.Seq;

public interface ApplicationListener{
    default void init(){}
    default void resize(int width, int height){}
    default void update(){}
    default void exit(){}
    default void dispose(){}
    default void fileDropped(Seq<Fi> files){}
}
