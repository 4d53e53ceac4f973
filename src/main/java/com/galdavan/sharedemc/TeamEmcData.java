package com.galdavan.sharedemc;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * There is one instance per server, kept in the overworld's data storage, so the wallets are
 * shared by all dimensions.
 */
public class TeamEmcData extends SavedData {

    /**
     * Renaming this orphans existing saves, because it is the name the data is stored and loaded
     * under.
     */
    private static final String DATA_NAME = "sharedemc_team_wallet";
    /**
     * Keys are team UUID strings and values are the shared balances.
     */
    private final Map<String, BigInteger> teamEmc = new HashMap<>();

    /**
     * Gets the TeamEmcData instance for the given server.
     *
     * @param server the current Minecraft server
     * @return the TeamEmcData instance for persistent storage
     */
    public static TeamEmcData get(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        // The first call loads from disk or creates an empty instance; later calls return the same
        // cached instance.
        return overworld.getDataStorage().computeIfAbsent(
                new Factory<>(TeamEmcData::new, TeamEmcData::load),
                DATA_NAME
        );
    }

    /**
     * Get the EMC value for a specific team.
     * Returns {@code null} if the team has not been initialized yet.
     *
     * @param teamId the unique ID of the team
     * @return the team's EMC or null if not present
     */
    public BigInteger getTeamEmc(String teamId) {
        return teamEmc.get(teamId);
    }

    /**
     * Set the EMC value for a team and marks the data as dirty for saving!
     *
     * @param teamId the unique ID of the team
     * @param emc the new EMC amount
     */
    public void setTeamEmc(String teamId, BigInteger emc) {
        teamEmc.put(teamId, emc);
        // Without setDirty the change is not written at the next world save.
        setDirty();
    }

    /**
     * Check if a team has been initialized and stored EMC data.
     *
     * @param teamId the unique ID of the team
     * @return true if the team exists in persistent storage
     */
    public boolean hasTeam(String teamId) {
        return teamEmc.containsKey(teamId);
    }

    /**
     * Load stored team EMC data from the save file...
     *
     * @param tag the full saved data tag
     * @param registries registry provider
     * @return a populated TeamEmcData object
     */
    private static TeamEmcData load(
            CompoundTag tag,
            HolderLookup.Provider registries) {

        TeamEmcData data = new TeamEmcData();
        // A save without "teams" yields an empty compound, so the map starts empty.
        CompoundTag teams = tag.getCompound("teams");

        for (String key : teams.getAllKeys()) {
            // Balances are stored as decimal strings because NBT has no BigInteger type. A
            // non-numeric string makes the constructor throw NumberFormatException.
            String emcStr = teams.getString(key);
            data.teamEmc.put(key, new BigInteger(emcStr));
        }
        return data;
    }

    /**
     * Get an immutable copy of all team EMC data.
     *
     * @return copy of the team EMC map
     */
    public Map<String, BigInteger> getAllData() {
        // Map.copyOf returns a snapshot, so later updates are not reflected, and it throws if any
        // key or value is null.
        return Map.copyOf(teamEmc);
    }

    /**
     * Saves all team EMC data to the world save file.
     * Called when the world is saved after setDirty() was used.
     *
     * @param tag the tag to save into
     * @param registries registry provider
     * @return the populated NBT tag
     */
    @Override
    public CompoundTag save(
            CompoundTag tag,
            HolderLookup.Provider registries) {

        CompoundTag teams = new CompoundTag();
        for (Map.Entry<String, BigInteger> entry : teamEmc.entrySet()) {
            // toString writes decimal text, which is the format load parses back.
            teams.putString(entry.getKey(), entry.getValue().toString());
        }

        tag.put("teams", teams);
        return tag;
    }
}
