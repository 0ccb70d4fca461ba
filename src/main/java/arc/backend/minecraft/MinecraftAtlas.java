/*
 * A GeneratedAtlas under the Minecraft backend's name, adding no behaviour.
 */
package arc.backend.minecraft;

import com.github.renvevik.arc.ui.GeneratedAtlas;

public class MinecraftAtlas extends GeneratedAtlas {
}
