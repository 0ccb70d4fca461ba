// Stand-in for Arc's Settings (stubs/, not shipped): string settings in <dataDirectory>/settings.properties.
package arc;

import arc.files.Fi;
import arc.util.ArcRuntimeException;

import java.io.*;
import java.util.Properties;

public class Settings{
    private final Properties values = new Properties();
    private Fi dataDirectory;
    private boolean modified;

    public void setDataDirectory(Fi directory){ dataDirectory = directory; }
    private Fi file(){ return dataDirectory.child("settings.properties"); }

    public void load(){
        values.clear();
        Fi file = file();
        if(file.exists()){
            try(InputStream in = file.read()){
                values.load(in);
            }catch(IOException e){
                throw new ArcRuntimeException("Error loading settings", e);
            }
        }
        modified = false;
    }

    public void save(){
        dataDirectory.mkdirs();
        try(OutputStream out = new FileOutputStream(file().file())){
            values.store(out, null);
        }catch(IOException e){
            throw new ArcRuntimeException("Error saving settings", e);
        }
        modified = false;
    }

    public void autosave(){
        if(modified) save();
    }

    public void put(String key, Object value){
        // Values are stored as text in a properties file here; Arc's Settings keeps each value's
        // type and writes a binary settings.bin.
        String s = String.valueOf(value);
        if(!s.equals(values.setProperty(key, s))) modified = true;
    }

    public String getString(String key, String def){ return values.getProperty(key, def); }
    public boolean has(String key){ return values.containsKey(key); }

    public void remove(String key){
        if(values.remove(key) != null) modified = true;
    }
}
