// Stand-in for Arc's OS (stubs/, not shipped): the user's home directory.
package arc.util;

public class OS{
    public static final String userHome = System.getProperty("user.home");
}
