// Stand-in for Arc's Fi (stubs/, not shipped): a file or class path resource handle.
package arc.files;

import arc.Files.FileType;
import arc.util.ArcRuntimeException;

import java.io.*;

public class Fi{
    protected File file;
    protected FileType type;

    public Fi(String path){ this(new File(path), FileType.absolute); }
    public Fi(File file){ this(file, FileType.absolute); }
    public Fi(String path, FileType type){ this(new File(path), type); }

    public Fi(File file, FileType type){
        this.file = file;
        this.type = type;
    }

    public String path(){ return file.getPath().replace('\\', '/'); }
    public String name(){ return file.getName(); }
    public File file(){ return file; }

    public String pathWithoutExtension(){
        String path = path();
        int dot = path.lastIndexOf('.');
        return dot < 0 ? path : path.substring(0, dot);
    }

    private String resource(){
        String path = path();
        return path.startsWith("/") ? path : "/" + path;
    }

    /**
     * Unlike Arc, internal files don't fall back to the classpath here.
     */
    public boolean exists(){
        return type == FileType.classpath ? Fi.class.getResource(resource()) != null : file.exists();
    }

    /**
     * Unlike Arc, missing internal or local files aren't read from the classpath.
     */
    public InputStream read(){
        if(type == FileType.classpath){
            InputStream in = Fi.class.getResourceAsStream(resource());
            if(in == null) throw new ArcRuntimeException("File not found: " + path() + " (classpath)");
            return in;
        }
        try{
            return new FileInputStream(file);
        }catch(IOException e){
            throw new ArcRuntimeException("Error reading file: " + path() + " (" + type + ")", e);
        }
    }

    public boolean mkdirs(){ return file.mkdirs(); }
    public Fi child(String name){ return new Fi(file.getPath().isEmpty() ? new File(name) : new File(file, name), type); }
    /**
     * Unlike Arc, the root's sibling doesn't throw here.
     */
    public Fi sibling(String name){ return new Fi(new File(file.getParent(), name), type); }

    public Fi parent(){
        File parent = file.getParentFile();
        return new Fi(parent == null ? new File("") : parent, type);
    }

    @Override
    public String toString(){ return path(); }
}
