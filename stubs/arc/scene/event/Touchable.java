// Stand-in for Arc's Touchable (stubs/, not shipped): how hit tests treat an element.
package arc.scene.event;

public enum Touchable{ enabled, disabled, childrenOnly }
