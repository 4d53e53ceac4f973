package com.galdavan.sharedemc;

import dev.ftb.mods.ftbteams.api.event.PlayerJoinedPartyTeamEvent;
import dev.ftb.mods.ftbteams.api.event.TeamEvent;

import java.math.BigInteger;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Main mod class for shared emc.
 * This class registers event handlers
 * and handles some of the FTB Team event listeners for the mod
 */

@Mod(SharedEmc.MOD_ID)
public class SharedEmc {
    public static final String MOD_ID = "sharedemc";

    public SharedEmc(IEventBus modBus) {

        NeoForge.EVENT_BUS.register(EmcSyncHandler .class);
        NeoForge.EVENT_BUS.register(PlayerLoginHandler.class);

        // Joining a party replaces the player's own balance with the party wallet, so their
        // previous balance is not kept.
        TeamEvent.PLAYER_JOINED_PARTY.register( (PlayerJoinedPartyTeamEvent event) -> {
            MinecraftServer server = event.getPlayer().getServer();
            if (server == null) return;

            String newTeamId = event.getTeam().getId().toString();

            // Read the shared team wallet
            TeamEmcData data = TeamEmcData.get(server);
            BigInteger teamEmc = data.getTeamEmc(newTeamId);

            // A missing wallet sets the player to zero but creates no entry. The sync pass seeds
            // it later.
            if (teamEmc == null)
                teamEmc = BigInteger.ZERO;

            // Explicitly set the player's EMC to the team's wallet
            PlayerLoginHandler.setEmc(event.getPlayer(), teamEmc);
        });
    }
}
