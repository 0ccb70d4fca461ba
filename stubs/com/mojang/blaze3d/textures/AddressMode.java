// Stand-in for Minecraft's AddressMode (stubs/, not shipped): texture wrapping.
package com.mojang.blaze3d.textures;

public enum AddressMode {
    REPEAT, CLAMP_TO_EDGE
}
