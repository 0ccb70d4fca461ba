package arc.util;

/**
 * Compatibility stub that loads no native libraries.
 */
public class ArcNativesLoader {
    public static boolean disableNativesLoading = false;
    public static boolean loaded;

    /**
     * Synchronized so that concurrent callers see one consistent loaded flag. Repeat calls return
     * at once.
     */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
    }
}
