// Stand-in for NeoForge's Dist (stubs/, not shipped): the physical side.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
