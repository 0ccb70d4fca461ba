// Stand-in for Arc's Files (stubs/, not shipped): file lookup by type.
package arc;

import arc.files.Fi;

public interface Files{
    Fi get(String path, FileType type);
    String getLocalStoragePath();
    boolean isLocalStorageAvailable();
    String getExternalStoragePath();
    boolean isExternalStorageAvailable();

    default Fi local(String path){ return get(path, FileType.local); }
    default Fi internal(String path){ return get(path, FileType.internal); }

    enum FileType{ classpath, internal, external, absolute, local }
}
