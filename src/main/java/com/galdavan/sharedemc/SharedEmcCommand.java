/*
 * Adds the /sharedemc command, which reads the team wallets kept in TeamEmcData without changing
 * them. The root literal is built when the server fires RegisterCommandsEvent. Run bare, it shows
 * the caller's own team balance. Its "all" child, open only to sources with permission level 2,
 * lists every stored wallet whose team still exists as a top-level party team. Each handler
 * returns 1 after sending output and 0 after a failure message, and Brigadier takes that as the
 * command's result.
 */
package com.galdavan.sharedemc;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;

import java.math.BigInteger;
import java.util.Optional;
import java.util.UUID;

import moze_intel.projecte.utils.EMCHelper;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = SharedEmc.MOD_ID)
public final class SharedEmcCommand
{
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event)
    {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher)
    {
        // The bare root and the "all" branch each carry their own executes, so /sharedemc alone
        // runs showOwnTeam and /sharedemc all runs showAllTeams; sources below permission level 2
        // never see the "all" branch.
        dispatcher.register(
                Commands.literal("sharedemc")

                    // /sharedemc
                    .executes(SharedEmcCommand::showOwnTeam)

                    // /sharedemc all
                    .then(
                        Commands.literal("all")
                            .requires(src -> src.hasPermission(2))
                            .executes(SharedEmcCommand::showAllTeams)
                    )
        );
    }

    private static int showOwnTeam(CommandContext<CommandSourceStack> ctx)
    {
        CommandSourceStack src = ctx.getSource();

        // Console or command-block sources have no ServerPlayer entity, so there is no team to
        // look up.
        if (!(src.getEntity() instanceof ServerPlayer player))
        {
            src.sendFailure(Component.literal("This command must be run by a player."));
            return 0;
        }

        TeamManager manager = FTBTeamsAPI.api().getManager();
        Optional<Team> potentialTeam = manager.getTeamForPlayer(player);

        if (potentialTeam.isEmpty())
        {
            src.sendFailure(Component.literal("You are not in a team"));
            return 0;
        }

        Team currentTeam = potentialTeam.get();
        TeamEmcData data = TeamEmcData.get(player.server);
        // Wallets are keyed by the team UUID as a string, the same key the tick sync in
        // EmcSyncHandler writes.
        BigInteger emcValue = data.getTeamEmc(currentTeam.getId().toString());

        if (emcValue == null)
        {
            src.sendFailure(Component.literal("Your team does not have an EMC wallet yet."));
            return 0;
        }

        // The false flag keeps the reply from being broadcast to other operators.
        src.sendSuccess(
                () -> Component.literal("Team EMC: " + EMCHelper.formatEmc(emcValue)),
                false
        );

        return 1;
    }

    private static int showAllTeams(CommandContext<CommandSourceStack> ctx)
    {
        CommandSourceStack src = ctx.getSource();

        TeamEmcData data = TeamEmcData.get(src.getServer());

        if (data == null)
        {
            src.sendFailure(Component.literal("No team EMC data found."));
            return 0;
        }

        src.sendSuccess(() ->
                Component.literal("---- Team EMC Wallets ----"), false);

        TeamManager manager = FTBTeamsAPI.api().getManager();

        for (var entry : data.getAllData().entrySet())
        {
            // Stored keys are parsed back into UUIDs, and a key with no live party team is skipped
            // rather than printed.
            Optional<Team> currentTeam = manager.getTeamByID(UUID.fromString(entry.getKey()));

            // make sure that the teams exist and are party teams. Then cut off the random ID hash from ftb
            if(currentTeam.isPresent() && currentTeam.get().isPartyTeam())
            {
                String teamName = currentTeam.get().getShortName();
                // Keeps only the text before the first '#', so a short name of "Builders#ab12"
                // prints as "Builders".
                String teamNameToUse = teamName.substring(0, teamName.indexOf('#'));
                // Same top-level check as the tick sync, so entries for teams whose getTeamId
                // differs from getId are not listed.
                if(currentTeam.get().getTeamId().equals(currentTeam.get().getId()))
                {
                    src.sendSuccess(() ->
                            Component.literal(
                                    teamNameToUse + ": " +
                                            EMCHelper.formatEmc(entry.getValue())
                            ), false);
                }
            }
        }

        return 1;
    }
}
