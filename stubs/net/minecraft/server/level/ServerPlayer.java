// Stand-in for Minecraft's ServerPlayer: a named player of an offline-mode server, with its capabilities.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.capabilities.EntityCapability;

public class ServerPlayer extends Entity {
    public final MinecraftServer server;
    private final String name;
    private final Map<EntityCapability<?, ?>, Object> capabilities = new HashMap<>();

    public ServerPlayer(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public String getScoreboardName() {
        return name;
    }

    public UUID getUUID() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public <T> T getCapability(EntityCapability<T, Void> capability) {
        // Caches one instance per player, while NeoForge asks registered providers on every call
        // and may return null.
        return (T) capabilities.computeIfAbsent(capability, key -> capability.provider().apply(this));
    }
}
