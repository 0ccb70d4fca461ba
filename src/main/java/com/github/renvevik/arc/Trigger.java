/*
 * Lists eight named lifecycle points, from init through dispose, as constants that carry no data.
 */
package com.github.renvevik.arc;

public enum Trigger {
    init,
    ready,
    update,
    draw,
    scaleChanged,
    fontsChanged,
    exit,
    dispose
}
