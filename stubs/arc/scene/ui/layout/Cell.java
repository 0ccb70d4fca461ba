// Stand-in for Arc's Cell (stubs/, not shipped): one table slot; CellAccess uses its package fields.
package arc.scene.ui.layout;

import arc.scene.Element;
import arc.util.Align;

public class Cell<T extends Element>{
    final T element;
    final Table table;
    // Written by the layout.
    int column, row;
    float computedPadTop, computedPadLeft, computedPadBottom, computedPadRight;
    float elementX, elementY, elementWidth, elementHeight;
    // Max size 0 means none; fill is a fraction of the cell's space.
    int align = Align.center, expandX, expandY, colspan = 1;
    float padTop, padLeft, padBottom, padRight, minWidth, minHeight, maxWidth, maxHeight, fillX, fillY;
    boolean uniformX, uniformY, endRow;

    Cell(Table table, T element){
        this.table = table;
        this.element = element;
    }

    public Table getTable(){ return table; }
    public T get(){ return element; }

    public Cell<T> pad(float pad){
        padTop = padLeft = padBottom = padRight = pad;
        return changed();
    }

    /** Fixes the size: both minimum and maximum. */
    public Cell<T> size(float width, float height){
        minWidth = maxWidth = width;
        minHeight = maxHeight = height;
        return changed();
    }

    public Cell<T> fillX(){
        fillX = 1;
        return changed();
    }

    private Cell<T> changed(){
        table.invalidateHierarchy();
        return this;
    }

    float clampWidth(float w){
        w = Math.max(w, minWidth);
        return maxWidth > 0 ? Math.min(w, maxWidth) : w;
    }

    float clampHeight(float h){
        h = Math.max(h, minHeight);
        return maxHeight > 0 ? Math.min(h, maxHeight) : h;
    }
}
