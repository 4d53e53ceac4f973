// Stand-in for Minecraft's Entity: the parent type of players.
package net.minecraft.world.entity;

public abstract class Entity {
}
