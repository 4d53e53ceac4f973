/*
 * Drives a stub dedicated server through console lines and checks its printed replies, to test how
 * the sharedemc mod moves players' ProjectE EMC into and out of one wallet per party. Mods load
 * once for the whole class, with System.out captured in OUT. Each test then gets a new server on
 * an empty temp world. run feeds lines to the server and returns what they printed, and sync ticks
 * through one sync interval.
 */
package com.galdavan.sharedemc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test ticks in whole sync intervals, since the tick counter is static. */
class SharedEmcTest {
    /**
     * System.out writes here from loadMods onward, so every test reads the server's printed
     * replies from this one buffer.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final String NO_WALLETS = "---- Team EMC Wallets ----";

    @TempDir
    Path world;
    private MinecraftServer server;

    @BeforeAll
    static void loadMods() throws Exception {
        System.setOut(new PrintStream(OUT, true));
        ModLoader.loadMods();
        assertTrue(OUT.toString().contains("Loaded mod sharedemc"));
    }

    @BeforeEach
    void startServer() {
        // A new server also installs a fresh TeamManager, so teams and players never carry over
        // between tests.
        server = new MinecraftServer(world);
    }

    private String run(String... lines) throws IOException {
        OUT.reset();
        for (String line : lines) server.handleConsoleInput(line);
        return OUT.toString().trim();
    }

    private void sync() {
        for (int tick = 0; tick < 5; tick++) server.tickServer();
    }

    private void assertEmc(String player, int emc) throws IOException {
        // formatEmc groups digits, so this matches only amounts below 1,000, and every amount used
        // here is below that.
        assertEquals(player + " has " + emc + " EMC", run("emc " + player));
    }

    /** alice and bob in party Miners, whose wallet holds 500. */
    private void miners() throws IOException {
        // alice's 500 seeds the Miners wallet on the sync; bob joins afterwards and is brought to
        // the wallet.
        run("login alice", "login bob", "party alice Miners", "emc alice 500");
        sync();
        run("party bob Miners");
    }

    @Test
    void walletsSync() throws IOException {
        miners();
        run("emc alice 700");
        sync();
        assertEmc("bob", 700);
    }

    @Test
    void loginBringsPlayerToTeamWallet() throws IOException {
        miners();
        // bob's 80 no longer matches the wallet; logging back in resets him to 500 with no tick.
        run("emc bob 80", "logout bob", "login bob");
        assertEmc("bob", 500);
    }

    @Test
    void joiningPartyBringsPlayerToItsWallet() throws IOException {
        miners();
        run("login carol", "emc carol 80", "party carol Miners");
        assertEmc("carol", 500);
    }

    @Test
    void sharedemcShowsOwnTeamWallet() throws IOException {
        miners();
        assertEquals("Team EMC: 500", run("as bob sharedemc"));
    }

    @Test
    void sharedemcAllListsPartyWalletsByShortNameForPermissionTwo() throws IOException {
        miners();
        run("login carol");
        assertEquals(NO_WALLETS + System.lineSeparator() + "Miners: 500", run("sharedemc all"));
        // bob's source has permission level 0, so the all node fails its requirement and is
        // reported as unknown.
        assertTrue(run("as bob sharedemc all").startsWith("Error: Unknown or incomplete command"));
    }

    @Test
    void walletsSurviveRestart() throws IOException {
        miners();
        run("stop");
        // The new server has new players holding 0 EMC, so alice's 500 can come only from the
        // saved wallet.
        server = new MinecraftServer(world);
        run("login alice", "party alice Miners");
        assertEmc("alice", 500);
    }

    @Test
    void nothingSyncsBeforeTheFifthTick() throws IOException {
        run("login alice", "party alice Miners");
        for (int tick = 0; tick < 4; tick++) server.tickServer();
        assertEquals(NO_WALLETS, run("sharedemc all"));
        server.tickServer();
        assertTrue(run("sharedemc all").endsWith("Miners: 0"));
    }

    @Test
    void newWalletIsSeededFromOneOnlineMember() throws IOException {
        // No wallet exists before this sync, so it is seeded from one member, alice's 300, and bob
        // keeps his 100.
        run("login alice", "login bob", "party alice Miners", "party bob Miners", "emc alice 300", "emc bob 100");
        sync();
        assertTrue(run("sharedemc all").endsWith("Miners: 300"));
        assertEmc("bob", 100);
    }

    @Test
    void severalDifferingMembersAreResetToTheWallet() throws IOException {
        miners();
        // Both changed members, at 90 and 80, go back to 500, unlike walletsSync, where alice's
        // lone change set the wallet to 700.
        run("emc alice 90", "emc bob 80");
        sync();
        assertEmc("alice", 500);
        assertEmc("bob", 500);
    }

    @Test
    void teamsWithNobodyOnlineOrNotTopLevelAreLeftAlone() throws IOException {
        // alice is offline at the sync, so Miners gets no wallet.
        run("login alice", "party alice Miners", "logout alice");
        sync();
        assertEquals(NO_WALLETS, run("sharedemc all"));
        run("login alice", "emc alice 500");
        sync();
        String personal = FTBTeamsAPI.api().getManager().getTeams().stream()
                .filter(team -> !team.isPartyTeam()).findFirst().orElseThrow().getId().toString();
        assertEquals(BigInteger.ZERO, TeamEmcData.get(server).getTeamEmc(personal));
    }

    @Test
    void loginSeedsMissingWalletFromPlayer() throws IOException {
        // The login seeds the missing Miners wallet from alice's 300 without any tick.
        run("login alice", "party alice Miners", "emc alice 300", "logout alice", "login alice");
        assertEquals("Team EMC: 300", run("as alice sharedemc"));
    }

    @Test
    void partyJoinWithoutWalletZeroesPlayerAndWritesNoWallet() throws IOException {
        // Joining before any wallet exists zeroes alice's 300 and stores no wallet.
        run("login alice", "emc alice 300", "party alice Miners");
        assertEmc("alice", 0);
        assertEquals(NO_WALLETS, run("sharedemc all"));
    }

    @Test
    void sharedemcFailsForConsoleAndTeamWithoutWallet() throws IOException {
        assertEquals("Error: This command must be run by a player.", run("sharedemc"));
        run("login alice", "party alice Miners");
        assertEquals("Error: Your team does not have an EMC wallet yet.", run("as alice sharedemc"));
    }
}
