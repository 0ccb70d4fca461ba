// Stand-in for Arc's Application (stubs/, not shipped): the app backend contract.
package arc;

import arc.struct.Seq;
import arc.util.Disposable;

public interface Application extends Disposable{
    Seq<ApplicationListener> getListeners();
    void addListener(ApplicationListener listener);
    void removeListener(ApplicationListener listener);
    Thread getMainThread();
    ApplicationType getType();
    String getClipboardText();
    void setClipboardText(String text);
    void post(Runnable runnable);
    void exit();

    /** Per-frame housekeeping before the listeners update; the stand-in has none. */
    default void defaultUpdate(){}

    enum ApplicationType{ desktop, headless }
}
