// Stand-in for Minecraft's GpuSampler (stubs/, not shipped): the sampling settings of a draw.
package com.mojang.blaze3d.textures;

public record GpuSampler(AddressMode addressModeU, AddressMode addressModeV, FilterMode minFilter, FilterMode magFilter, boolean mipmaps) {
}
