package com.galdavan.sharedemc;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;

import java.math.BigInteger;
import java.util.Collection;

import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import moze_intel.projecte.api.capabilities.PECapabilities;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Its handler is static because the bus calls it without an instance.
 */
@EventBusSubscriber(modid = SharedEmc.MOD_ID)
public final class EmcSyncHandler {

    /**
     * The sync runs once every 5 server ticks, which is four times a second at the normal 20 ticks
     * per second.
     */
    private static final int SYNC_INTERVAL_TICKS = 5;
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // The counter is incremented before the check, so calls 1 to 4 return and call 5 syncs and
        // resets the counter to 0.
        if (++tickCounter < SYNC_INTERVAL_TICKS) return;
        tickCounter = 0;
        syncTeams(event.getServer());
    }

    /**
     * Check to see if exactly one online member of a team has a different balance.
     * If so, record that member's balance as the team amount.
     * Then set all online team members to the recorded team amount
     * @param server the current Minecraft server
     */

    private static void syncTeams(MinecraftServer server) {
        TeamManager manager = FTBTeamsAPI.api().getManager();
        if (manager == null) return; // FTB Teams not loaded yet

        TeamEmcData data = TeamEmcData.get(server);

        for (Team team : manager.getTeams()) {
            Collection<ServerPlayer> online = team.getOnlineMembers();
            // Teams with nobody online are skipped, so their stored wallet stays as it was.
            if (online.isEmpty()) continue;

            // only allow syncing between top level team objects
            if (!team.getTeamId().equals(team.getId())) continue;

            String teamId = team.getId().toString();
            BigInteger stored = data.getTeamEmc(teamId);
            // The first pass only seeds the wallet from one online member. Other members are
            // reconciled on the next pass.
            if (stored == null) {
                // First time team — seed with first online member's balance
                BigInteger init = getEmc(online.iterator().next());
                data.setTeamEmc(teamId, init);
                continue;
            }
           // If exactly one member differs from the wallet, that member spent or gained EMC, so
           // their balance becomes the team's. With zero or several differing members, the stored
           // value wins. Example: stored 100, A=100, B=80 stores 80; A=90, B=80 resets both to
           // 100.
           BigInteger differingValue = null;
           int differingCount = 0;
           for(ServerPlayer p : online) {
                BigInteger playerEmcValue =getEmc(p);
                if(!playerEmcValue.equals(stored))
                {
                    differingValue = playerEmcValue;
                    differingCount++;
                }
            }
            if(differingCount == 1){
                data.setTeamEmc(teamId, differingValue);
                stored = differingValue;
            }
            // Only members whose balance differs are written.
            for (ServerPlayer p : online)
            {
                if(!getEmc(p).equals(stored))
                {
                    setEmc(p,stored);
                }
            }
        }
    }

    /**
     * A player without the knowledge capability reads as zero, which counts as a differing balance
     * above.
     */
    private static BigInteger getEmc(ServerPlayer player) {
        IKnowledgeProvider k = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        return k != null ? k.getEmc() : BigInteger.ZERO;
    }

    private static void setEmc(ServerPlayer player, BigInteger value) {
        IKnowledgeProvider k = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        if (k != null) k.setEmc(value);
    }
}
