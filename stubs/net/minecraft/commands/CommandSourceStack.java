// Stand-in for Minecraft's CommandSourceStack: the console (level 4, no entity) or a player (level 0).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public Entity getEntity() {
        return entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * Prints to standard output and ignores broadcastToOps, which in Minecraft also sends the
     * message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println(message.get().getString());
    }

    public void sendFailure(Component message) {
        System.out.println("Error: " + message.getString());
    }
}
