// Stand-in for Minecraft's SamplerCache (stubs/, not shipped): one GpuSampler per combination of settings.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import java.util.HashMap;
import java.util.Map;

public class SamplerCache {
    private final Map<GpuSampler, GpuSampler> samplers = new HashMap<>();

    public GpuSampler getSampler(AddressMode u, AddressMode v, FilterMode min, FilterMode mag, boolean mipmaps) {
        return samplers.computeIfAbsent(new GpuSampler(u, v, min, mag, mipmaps), key -> key);
    }
}
