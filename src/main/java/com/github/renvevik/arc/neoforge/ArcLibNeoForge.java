/*
 * Server-side mod entry point: when loaded on a dedicated server, it passes the game directory, as
 * a File, to ArcLib.initHeadless.
 */
package com.github.renvevik.arc.neoforge;

import com.github.renvevik.arc.ArcLib;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

@Mod(value = "arclib", dist = Dist.DEDICATED_SERVER)
public final class ArcLibNeoForge {
    public ArcLibNeoForge() {
        ArcLib.initHeadless(FMLPaths.GAMEDIR.get().toFile());
    }
}
