// Stand-in for Minecraft's CharacterEvent (stubs/, not shipped): a typed codepoint.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
    public String codepointAsString() {
        return Character.toString(codepoint);
    }
}
