// Stand-in for Minecraft's HolderLookup: only the registry provider type that saved data is handed.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
