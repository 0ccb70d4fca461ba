/*
 * Mixin invoker that exposes CursorType's constructor as a static factory taking a name and a
 * native handle. Mixin replaces the body, which only throws, when the interface is applied.
 */
package com.github.renvevik.arc.mixin;

import com.mojang.blaze3d.platform.cursor.CursorType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(CursorType.class)
public interface CursorTypeInvoker {
    @Invoker("<init>")
    static CursorType arclib$create(String name, long handle) {
        throw new AssertionError();
    }
}
