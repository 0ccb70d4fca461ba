// Stand-in for Minecraft's DeltaTracker (stubs/, not shipped): frame time in ticks.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getRealtimeDeltaTicks();
}
