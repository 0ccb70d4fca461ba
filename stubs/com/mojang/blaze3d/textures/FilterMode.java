// Stand-in for Minecraft's FilterMode (stubs/, not shipped): texture filtering.
package com.mojang.blaze3d.textures;

public enum FilterMode {
    NEAREST, LINEAR
}
