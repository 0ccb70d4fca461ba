// Stand-in for Arc's Table (stubs/, not shipped): cells in rows and columns.
package arc.scene.ui.layout;

import arc.graphics.g2d.Draw;
import arc.graphics.g2d.ScissorStack;
import arc.math.geom.Rect;
import arc.math.geom.Vec2;
import arc.scene.Element;
import arc.scene.Group;
import arc.scene.style.Drawable;
import arc.scene.ui.Label;
import arc.struct.Seq;
import arc.util.Align;

public class Table extends Group{
    private final Seq<Cell<?>> cells = new Seq<>();
    private final Rect scissor = new Rect();
    private final Vec2 tmp = new Vec2();
    protected Drawable background;
    private float margin, prefWidth, prefHeight;
    private float[] columnWidths = {}, rowHeights = {};
    private boolean fillParent, clip, sizeInvalid = true;

    public <T extends Element> Cell<T> add(T element){
        addChild(element);
        Cell<T> cell = new Cell<>(this, element);
        cells.add(cell);
        return cell;
    }

    public Cell<Label> add(CharSequence text){ return add(new Label(text)); }

    public Table row(){
        if(!cells.isEmpty()) cells.peek().endRow = true;
        invalidateHierarchy();
        return this;
    }

    public Table background(Drawable background){
        this.background = background;
        invalidateHierarchy();
        return this;
    }

    public Table margin(float margin){
        this.margin = margin;
        invalidateHierarchy();
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Element> Cell<T> getCell(T element){
        for(Cell<?> cell : cells) if(cell.element == element) return (Cell<T>)cell;
        return null;
    }

    public void setFillParent(boolean fillParent){ this.fillParent = fillParent; }
    public void setClip(boolean clip){ this.clip = clip; }

    public void rescale(float factor){
        margin *= factor;
        for(Cell<?> c : cells){
            c.padTop *= factor; c.padLeft *= factor; c.padBottom *= factor; c.padRight *= factor;
            c.minWidth *= factor; c.minHeight *= factor; c.maxWidth *= factor; c.maxHeight *= factor;
        }
        invalidateHierarchy();
    }

    @Override
    public boolean removeChild(Element element){
        for(int i = 0; i < cells.size; i++){
            if(cells.get(i).element != element) continue;
            if(cells.remove(i).endRow && i > 0) cells.get(i - 1).endRow = true;
            break;
        }
        return super.removeChild(element);
    }

    @Override
    public void invalidate(){
        super.invalidate();
        sizeInvalid = true;
    }

    @Override
    public void validate(){
        // This also moves the table to 0,0; Arc's fillParent only resizes it to match its parent.
        if(fillParent && parent != null) setBounds(0, 0, parent.width, parent.height);
        super.validate();
    }

    @Override
    public float getPrefWidth(){
        measure();
        return prefWidth;
    }

    @Override
    public float getPrefHeight(){
        measure();
        return prefHeight;
    }

    /** side: 0 left, 1 right, 2 top, 3 bottom. */
    private float pad(int side){
        Drawable b = background;
        return margin + (b == null ? 0 : side == 0 ? b.getLeftWidth() : side == 1 ? b.getRightWidth() : side == 2 ? b.getTopHeight() : b.getBottomHeight());
    }

    private static float sum(float[] values, int from, int to){
        float sum = 0;
        for(int i = from; i < to; i++) sum += values[i];
        return sum;
    }

    private float cellWidth(Cell<?> c){ return c.clampWidth(c.element.getPrefWidth()) + c.padLeft + c.padRight; }

    private void measure(){
        if(!sizeInvalid) return;
        sizeInvalid = false;
        int columns = 0, column = 0, row = 0;
        for(Cell<?> c : cells){
            c.column = column;
            c.row = row;
            column += Math.max(1, c.colspan);
            columns = Math.max(columns, column);
            if(c.endRow){
                row++;
                column = 0;
            }
        }
        float[] cw = columnWidths = new float[columns], rh = rowHeights = new float[column > 0 ? row + 1 : row];
        for(Cell<?> c : cells){
            c.computedPadTop = c.padTop;
            c.computedPadLeft = c.padLeft;
            c.computedPadBottom = c.padBottom;
            c.computedPadRight = c.padRight;
            if(c.colspan <= 1) cw[c.column] = Math.max(cw[c.column], cellWidth(c));
            rh[c.row] = Math.max(rh[c.row], c.clampHeight(c.element.getPrefHeight()) + c.padTop + c.padBottom);
        }
        // A spanning cell wider than its columns widens the last of them.
        for(Cell<?> c : cells){
            int end = c.column + c.colspan;
            // Here all of the overflow goes to the last spanned column; Arc's Table spreads it
            // across every column that the cell spans.
            if(c.colspan > 1) cw[end - 1] += Math.max(0, cellWidth(c) - sum(cw, c.column, end));
        }
        float uniformWidth = 0, uniformHeight = 0;
        for(Cell<?> c : cells){
            if(c.uniformX) uniformWidth = Math.max(uniformWidth, cw[c.column]);
            if(c.uniformY) uniformHeight = Math.max(uniformHeight, rh[c.row]);
        }
        for(Cell<?> c : cells){
            if(c.uniformX) cw[c.column] = uniformWidth;
            if(c.uniformY) rh[c.row] = uniformHeight;
        }
        prefWidth = sum(cw, 0, cw.length) + pad(0) + pad(1);
        prefHeight = sum(rh, 0, rh.length) + pad(2) + pad(3);
    }

    /** Shares leftover space among the columns (rows) with an expanding cell. */
    private void expand(float[] sizes, float space, boolean x){
        boolean[] grow = new boolean[sizes.length];
        int count = 0;
        for(Cell<?> c : cells){
            int i = x ? c.column : c.row;
            if((x ? c.expandX : c.expandY) > 0 && !grow[i]){
                grow[i] = true;
                count++;
            }
        }
        float extra = space - sum(sizes, 0, sizes.length);
        // The columns get equal shares; Arc's Table weights each one by its expand value, so with
        // expandX 2 next to 1 the first gets two thirds there but half here.
        if(count > 0 && extra > 0) for(int i = 0; i < sizes.length; i++) if(grow[i]) sizes[i] += extra / count;
    }

    @Override
    public void layout(){
        measure();
        float left = pad(0), top = pad(2), width = this.width - left - pad(1), height = this.height - top - pad(3);
        float[] cw = columnWidths.clone(), rh = rowHeights.clone();
        expand(cw, width, true);
        expand(rh, height, false);
        // Columns never shrink below their preferred widths, so a small table lets its cells
        // overflow both edges; Arc's Table shrinks them toward their minimum sizes.
        float startX = left + (width - sum(cw, 0, cw.length)) / 2, startY = this.height - top - (height - sum(rh, 0, rh.length)) / 2;
        for(Cell<?> c : cells){
            float cx = startX + sum(cw, 0, c.column) + c.padLeft, sw = sum(cw, c.column, Math.min(cw.length, c.column + c.colspan)) - c.padLeft - c.padRight;
            float cy = startY - sum(rh, 0, c.row + 1) + c.padBottom, sh = rh[c.row] - c.padTop - c.padBottom;
            float w = c.clampWidth(c.fillX > 0 ? sw * c.fillX : c.element.getPrefWidth());
            float h = c.clampHeight(c.fillY > 0 ? sh * c.fillY : c.element.getPrefHeight());
            int a = c.align;
            c.elementX = cx + ((a & Align.left) != 0 ? 0 : (a & Align.right) != 0 ? sw - w : (sw - w) / 2);
            c.elementY = cy + ((a & Align.bottom) != 0 ? 0 : (a & Align.top) != 0 ? sh - h : (sh - h) / 2);
            c.elementWidth = w;
            c.elementHeight = h;
            c.element.setBounds(c.elementX, c.elementY, w, h);
        }
    }

    @Override
    public void draw(){
        if(background != null){
            Draw.color(color);
            background.draw(x, y, width, height);
            Draw.color();
        }
        if(!clip){
            super.draw();
            return;
        }
        localToStageCoordinates(tmp.set(0, 0));
        Draw.flush();
        if(ScissorStack.push(scissor.set(tmp.x, tmp.y, width, height))){
            super.draw();
            Draw.flush();
            ScissorStack.pop();
        }
    }
}
