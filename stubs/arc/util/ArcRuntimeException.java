// Stand-in for Arc's ArcRuntimeException (stubs/, not shipped).
package arc.util;

public class ArcRuntimeException extends RuntimeException{
    public ArcRuntimeException(String message){ super(message); }
    public ArcRuntimeException(String message, Throwable cause){ super(message, cause); }
}
