/*
 * Common base type with no members, so the concrete events share one type.
 */
package com.github.renvevik.arc.event;

public abstract class GameEvent {
}
