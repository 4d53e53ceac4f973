// Stand-in for NeoForge's EntityCapability: here it also makes each entity's instance.
package net.neoforged.neoforge.capabilities;

import java.util.function.Function;

import net.minecraft.world.entity.Entity;

public record EntityCapability<T, C>(Function<Entity, T> provider) {
}
