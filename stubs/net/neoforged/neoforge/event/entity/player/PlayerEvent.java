// Stand-in for NeoForge's PlayerEvent: only the login event.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class PlayerEvent extends Event {
    private final Entity entity;

    public PlayerEvent(Entity entity) {
        this.entity = entity;
    }

    /**
     * Returns Entity here; NeoForge's PlayerEvent returns Player.
     */
    public Entity getEntity() {
        return entity;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Entity entity) {
            super(entity);
        }
    }
}
