// Stand-in for Arc's Log (stubs/, not shipped): "[I] text" lines; '@' takes the next argument.
package arc.util;

public class Log{
    /**
     * Prints straight to standard output, unlike Arc, which sends each line through its
     * replaceable Log.logger handler.
     */
    public static void info(String text, Object... args){ System.out.println("[I] " + format(text, args)); }

    public static void err(String text, Throwable error){
        System.err.println("[E] " + text);
        error.printStackTrace();
    }

    public static void err(Throwable error){
        System.err.print("[E] ");
        error.printStackTrace();
    }

    private static String format(String text, Object... args){
        if(args.length == 0) return text;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for(char c : text.toCharArray()){
            if(c == '@' && next < args.length) out.append(args[next++]);
            else out.append(c);
        }
        return out.toString();
    }
}
