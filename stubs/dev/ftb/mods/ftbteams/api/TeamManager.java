// Stand-in for FTB Teams' TeamManager: personal teams and parties, their ids made from names.
package dev.ftb.mods.ftbteams.api;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import dev.ftb.mods.ftbteams.api.event.PlayerJoinedPartyTeamEvent;
import dev.ftb.mods.ftbteams.api.event.TeamEvent;
import net.minecraft.server.level.ServerPlayer;

/**
 * FTB Teams declares TeamManager as an interface; this class adds the login and party-join methods
 * the stub server calls.
 */
public class TeamManager {
    private final Map<UUID, Team> teams = new LinkedHashMap<>();

    public Collection<Team> getTeams() {
        return teams.values();
    }

    public Optional<Team> getTeamByID(UUID id) {
        return Optional.ofNullable(teams.get(id));
    }

    public Optional<Team> getTeamForPlayer(ServerPlayer player) {
        return getTeamByID(player.getUUID()).flatMap(team -> getTeamByID(team.getTeamId()));
    }

    public void playerLoggedIn(ServerPlayer player) {
        teams.computeIfAbsent(player.getUUID(), id -> new Team(id, player.getScoreboardName(), false))
                .members.add(player);
    }

    public void joinParty(ServerPlayer player, String name) {
        UUID id = UUID.nameUUIDFromBytes(("Party:" + name).getBytes(StandardCharsets.UTF_8));
        Team party = teams.computeIfAbsent(id, key -> new Team(key, name, true));
        Team personal = teams.get(player.getUUID());
        if (personal.partyOfPlayer != null) personal.partyOfPlayer.members.remove(player);
        personal.partyOfPlayer = party;
        party.members.add(player);
        TeamEvent.PLAYER_JOINED_PARTY.post(new PlayerJoinedPartyTeamEvent(party, player));
    }
}
