// Stand-in for Arc's Tooltip (stubs/, not shipped): a table built by a callback; the tooltip factory slot.
package arc.scene.ui;

import arc.func.Cons;
import arc.func.Func;
import arc.scene.ui.layout.Table;

public class Tooltip{
    public final Table container = new Table();

    public Tooltip(Cons<Table> builder){ builder.get(container); }

    public static class Tooltips{
        private static final Tooltips instance = new Tooltips();
        public Func<String, Tooltip> textProvider;

        public static Tooltips getInstance(){ return instance; }
    }
}
