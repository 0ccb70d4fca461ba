/*
 * Translates GLFW key and mouse-button codes, as carried by Minecraft input events, into Arc
 * KeyCode values. Keys and buttons each use one switch over the raw int code, and the event
 * overloads only pull out that code and delegate. Codes without a case map to KeyCode.unknown
 * rather than null, so callers always get a value they can compare.
 */
package arc.backend.minecraft;

import arc.input.KeyCode;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonInfo;

import org.lwjgl.glfw.GLFW;

public final class KeyMapper {
    /**
     * The private constructor prevents instances; only the static mapping methods are used.
     */
    private KeyMapper() {
    }

    public static KeyCode key(KeyEvent event) {
        // Only the key code is read; scancode and modifiers are ignored, so Shift+A and A both
        // give KeyCode.a.
        return key(event.key());
    }

    public static KeyCode key(int key) {
        // The result names a key, not a typed character, and modifiers play no part; text entry
        // reaches Arc separately through charTyped.
        return switch (key) {
            case GLFW.GLFW_KEY_A -> KeyCode.a;
            case GLFW.GLFW_KEY_B -> KeyCode.b;
            case GLFW.GLFW_KEY_C -> KeyCode.c;
            case GLFW.GLFW_KEY_D -> KeyCode.d;
            case GLFW.GLFW_KEY_E -> KeyCode.e;
            case GLFW.GLFW_KEY_F -> KeyCode.f;
            case GLFW.GLFW_KEY_G -> KeyCode.g;
            case GLFW.GLFW_KEY_H -> KeyCode.h;
            case GLFW.GLFW_KEY_I -> KeyCode.i;
            case GLFW.GLFW_KEY_J -> KeyCode.j;
            case GLFW.GLFW_KEY_K -> KeyCode.k;
            case GLFW.GLFW_KEY_L -> KeyCode.l;
            case GLFW.GLFW_KEY_M -> KeyCode.m;
            case GLFW.GLFW_KEY_N -> KeyCode.n;
            case GLFW.GLFW_KEY_O -> KeyCode.o;
            case GLFW.GLFW_KEY_P -> KeyCode.p;
            case GLFW.GLFW_KEY_Q -> KeyCode.q;
            case GLFW.GLFW_KEY_R -> KeyCode.r;
            case GLFW.GLFW_KEY_S -> KeyCode.s;
            case GLFW.GLFW_KEY_T -> KeyCode.t;
            case GLFW.GLFW_KEY_U -> KeyCode.u;
            case GLFW.GLFW_KEY_V -> KeyCode.v;
            case GLFW.GLFW_KEY_W -> KeyCode.w;
            case GLFW.GLFW_KEY_X -> KeyCode.x;
            case GLFW.GLFW_KEY_Y -> KeyCode.y;
            case GLFW.GLFW_KEY_Z -> KeyCode.z;
            // Only top-row digits map to num0 to num9; keypad digits have no case and give
            // unknown.
            case GLFW.GLFW_KEY_0 -> KeyCode.num0;
            case GLFW.GLFW_KEY_1 -> KeyCode.num1;
            case GLFW.GLFW_KEY_2 -> KeyCode.num2;
            case GLFW.GLFW_KEY_3 -> KeyCode.num3;
            case GLFW.GLFW_KEY_4 -> KeyCode.num4;
            case GLFW.GLFW_KEY_5 -> KeyCode.num5;
            case GLFW.GLFW_KEY_6 -> KeyCode.num6;
            case GLFW.GLFW_KEY_7 -> KeyCode.num7;
            case GLFW.GLFW_KEY_8 -> KeyCode.num8;
            case GLFW.GLFW_KEY_9 -> KeyCode.num9;
            // Only F1 to F12 are mapped; higher function keys fall through to unknown.
            case GLFW.GLFW_KEY_F1 -> KeyCode.f1;
            case GLFW.GLFW_KEY_F2 -> KeyCode.f2;
            case GLFW.GLFW_KEY_F3 -> KeyCode.f3;
            case GLFW.GLFW_KEY_F4 -> KeyCode.f4;
            case GLFW.GLFW_KEY_F5 -> KeyCode.f5;
            case GLFW.GLFW_KEY_F6 -> KeyCode.f6;
            case GLFW.GLFW_KEY_F7 -> KeyCode.f7;
            case GLFW.GLFW_KEY_F8 -> KeyCode.f8;
            case GLFW.GLFW_KEY_F9 -> KeyCode.f9;
            case GLFW.GLFW_KEY_F10 -> KeyCode.f10;
            case GLFW.GLFW_KEY_F11 -> KeyCode.f11;
            case GLFW.GLFW_KEY_F12 -> KeyCode.f12;
            case GLFW.GLFW_KEY_SPACE -> KeyCode.space;
            // Both Enter keys map to the same code, so Arc cannot tell keypad Enter from the main
            // Enter key.
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> KeyCode.enter;
            case GLFW.GLFW_KEY_TAB -> KeyCode.tab;
            case GLFW.GLFW_KEY_ESCAPE -> KeyCode.escape;
            case GLFW.GLFW_KEY_BACKSPACE -> KeyCode.backspace;
            case GLFW.GLFW_KEY_INSERT -> KeyCode.insert;
            // The Delete key becomes Arc's forward delete, which is separate from backspace.
            case GLFW.GLFW_KEY_DELETE -> KeyCode.forwardDel;
            case GLFW.GLFW_KEY_LEFT -> KeyCode.left;
            case GLFW.GLFW_KEY_RIGHT -> KeyCode.right;
            case GLFW.GLFW_KEY_UP -> KeyCode.up;
            case GLFW.GLFW_KEY_DOWN -> KeyCode.down;
            case GLFW.GLFW_KEY_PAGE_UP -> KeyCode.pageUp;
            case GLFW.GLFW_KEY_PAGE_DOWN -> KeyCode.pageDown;
            case GLFW.GLFW_KEY_HOME -> KeyCode.home;
            case GLFW.GLFW_KEY_END -> KeyCode.end;
            // Left and right modifier keys stay distinct; no combined shift, control or alt code
            // is produced here.
            case GLFW.GLFW_KEY_LEFT_SHIFT -> KeyCode.shiftLeft;
            case GLFW.GLFW_KEY_RIGHT_SHIFT -> KeyCode.shiftRight;
            case GLFW.GLFW_KEY_LEFT_CONTROL -> KeyCode.controlLeft;
            case GLFW.GLFW_KEY_RIGHT_CONTROL -> KeyCode.controlRight;
            case GLFW.GLFW_KEY_LEFT_ALT -> KeyCode.altLeft;
            case GLFW.GLFW_KEY_RIGHT_ALT -> KeyCode.altRight;
            case GLFW.GLFW_KEY_MINUS -> KeyCode.minus;
            case GLFW.GLFW_KEY_EQUAL -> KeyCode.equals;
            case GLFW.GLFW_KEY_LEFT_BRACKET -> KeyCode.leftBracket;
            case GLFW.GLFW_KEY_RIGHT_BRACKET -> KeyCode.rightBracket;
            case GLFW.GLFW_KEY_BACKSLASH -> KeyCode.backslash;
            case GLFW.GLFW_KEY_SEMICOLON -> KeyCode.semicolon;
            case GLFW.GLFW_KEY_APOSTROPHE -> KeyCode.apostrophe;
            // The grave accent key is called backtick in Arc.
            case GLFW.GLFW_KEY_GRAVE_ACCENT -> KeyCode.backtick;
            case GLFW.GLFW_KEY_COMMA -> KeyCode.comma;
            case GLFW.GLFW_KEY_PERIOD -> KeyCode.period;
            case GLFW.GLFW_KEY_SLASH -> KeyCode.slash;
            // Keys such as keypad operators, Caps Lock or the super keys have no case and become
            // unknown.
            default -> KeyCode.unknown;
        };
    }

    public static KeyCode mouse(MouseButtonInfo info) {
        return mouse(info.button());
    }

    /**
     * Buttons 4 and 5 are mapped as back and forward; any higher button number gives unknown.
     */
    public static KeyCode mouse(int button) {
        return switch (button) {
            case GLFW.GLFW_MOUSE_BUTTON_LEFT -> KeyCode.mouseLeft;
            case GLFW.GLFW_MOUSE_BUTTON_RIGHT -> KeyCode.mouseRight;
            case GLFW.GLFW_MOUSE_BUTTON_MIDDLE -> KeyCode.mouseMiddle;
            case GLFW.GLFW_MOUSE_BUTTON_4 -> KeyCode.mouseBack;
            case GLFW.GLFW_MOUSE_BUTTON_5 -> KeyCode.mouseForward;
            default -> KeyCode.unknown;
        };
    }
}
