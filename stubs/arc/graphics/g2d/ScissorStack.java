// Stand-in for Arc's ScissorStack (stubs/, not shipped): nested scissor rectangles through Core.gl.
package arc.graphics.g2d;

import arc.Core;
import arc.math.geom.Rect;
import arc.struct.Seq;

import static arc.graphics.GL20.GL_SCISSOR_TEST;

public class ScissorStack{
    private static final Seq<Rect> stack = new Seq<>();

    /** Screen pixels, y up; cut to the enclosing rect. False (nothing pushed) when empty. */
    public static boolean push(Rect rect){
        float x1 = rect.x, y1 = rect.y, x2 = rect.x + rect.width, y2 = rect.y + rect.height;
        if(!stack.isEmpty()){
            Rect p = stack.peek();
            x1 = Math.max(x1, p.x);
            y1 = Math.max(y1, p.y);
            x2 = Math.min(x2, p.x + p.width);
            y2 = Math.min(y2, p.y + p.height);
        }
        if(x2 - x1 < 1 || y2 - y1 < 1) return false;
        if(stack.isEmpty()) Core.gl.glEnable(GL_SCISSOR_TEST);
        stack.add(new Rect(x1, y1, x2 - x1, y2 - y1));
        apply(stack.peek());
        return true;
    }

    public static void pop(){
        stack.pop();
        if(stack.isEmpty()) Core.gl.glDisable(GL_SCISSOR_TEST);
        else apply(stack.peek());
    }

    private static void apply(Rect r){
        Core.gl.glScissor(Math.round(r.x), Math.round(r.y), Math.round(r.width), Math.round(r.height));
    }
}
