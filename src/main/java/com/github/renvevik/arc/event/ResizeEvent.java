/*
 * Immutable event that records a width and a height as ints.
 */
package com.github.renvevik.arc.event;

public final class ResizeEvent extends GameEvent {
    public final int width;
    public final int height;

    public ResizeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
