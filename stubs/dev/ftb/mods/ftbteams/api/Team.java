// Stand-in for FTB Teams' Team: a player's personal team or a named party.
package dev.ftb.mods.ftbteams.api;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * A concrete class here, whereas FTB Teams declares Team as an interface.
 */
public class Team {
    private final UUID id;
    private final String name;
    private final boolean party;
    final Set<ServerPlayer> members = new LinkedHashSet<>();
    Team partyOfPlayer;

    Team(UUID id, String name, boolean party) {
        this.id = id;
        this.name = name;
        this.party = party;
    }

    public UUID getId() {
        return id;
    }

    public UUID getTeamId() {
        return partyOfPlayer != null ? partyOfPlayer.id : id;
    }

    public boolean isPartyTeam() {
        return party;
    }

    public String getShortName() {
        return name + "#" + id.toString().substring(0, 2);
    }

    public Collection<ServerPlayer> getOnlineMembers() {
        return members.stream().filter(player -> player.server.getOnlinePlayers().contains(player)).toList();
    }
}
