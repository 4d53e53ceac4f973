package com.galdavan.sharedemc;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;

import java.math.BigInteger;
import java.util.Optional;

import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import moze_intel.projecte.api.capabilities.PECapabilities;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = SharedEmc.MOD_ID)
public final class PlayerLoginHandler {

    /**
     * When a player is logged in, set their EMC to what the stored team amount is
     * This prevents a team member from buying something and no other player seeing that purchase
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are handled.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        TeamManager teamManager = FTBTeamsAPI.api().getManager();
        Optional<Team> teamForPlayer = teamManager.getTeamForPlayer(player);

        if (teamForPlayer.isEmpty()) {
            return; // player not in a team - do nothing
        }

        Team team  = teamForPlayer.get();
        // The wallet key comes from getTeamId().
        String teamId = team.getTeamId().toString();

        TeamEmcData data = TeamEmcData.get(player.server);
        BigInteger stored = data.getTeamEmc(teamId);

        // When no wallet exists yet, this player's balance becomes the wallet and is left
        // unchanged.
        if (stored == null) {
            // First time seeing this team — initialize from this player
            stored = getEmc(player);
            data.setTeamEmc(teamId, stored);
            return;
        }

        // extra sanity check
        if (!getEmc(player).equals(stored)) {
            // The balance is overwritten before the next sync pass. Otherwise a stale balance
            // brought in by this login could be the single differing value and replace the team
            // wallet.
            setEmc(player, stored);
        }
    }


    private static BigInteger getEmc(ServerPlayer player) {
        IKnowledgeProvider knowledge = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        return knowledge != null ? knowledge .getEmc() : BigInteger.ZERO;
    }

    /**
     * This is public because the party-join listener in SharedEmc reuses it. It does nothing when
     * the capability is absent.
     */
    public static void setEmc(ServerPlayer player, BigInteger value)
    {
        IKnowledgeProvider knowledge = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        if(knowledge != null) knowledge.setEmc(value);
    }
}
