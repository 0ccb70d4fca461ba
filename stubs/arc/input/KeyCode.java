// Stand-in for Arc's KeyCode (stubs/, not shipped): the keys and mouse buttons the backend maps.
package arc.input;

public enum KeyCode{
    a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z,
    num0, num1, num2, num3, num4, num5, num6, num7, num8, num9,
    f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12,
    space, enter, tab, escape, backspace, insert, del, forwardDel, left, right, up, down, pageUp, pageDown, home, end,
    shiftLeft, shiftRight, controlLeft, controlRight, altLeft, altRight,
    minus, equals, leftBracket, rightBracket, backslash, semicolon, apostrophe, backtick, comma, period, slash,
    mouseLeft, mouseRight, mouseMiddle, mouseBack, mouseForward, unknown
}
