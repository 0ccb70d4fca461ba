/*
 * Event that carries a sequence of dropped files and never holds null in place of that sequence.
 */
package com.github.renvevik.arc.event;

import arc.files.Fi;
import arc.struct.Seq;

import java.util.Objects;

public final class FileDroppedEvent extends GameEvent {
    public final Seq<Fi> files;

    public FileDroppedEvent(Seq<Fi> files) {
        // A null argument throws NullPointerException with the message "files".
        this.files = Objects.requireNonNull(files, "files");
    }
}
