// Stand-in for Minecraft's dedicated server: loads the mods, then ticks, runs console lines and saves ./world.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;

import com.mojang.brigadier.CommandDispatcher;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.TeamManager;
import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import moze_intel.projecte.api.capabilities.PECapabilities;
import moze_intel.projecte.utils.EMCHelper;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final Set<ServerPlayer> onlinePlayers = new LinkedHashSet<>();

    public static void main(String[] args) throws Exception {
        ModLoader.loadMods();
        new MinecraftServer(Path.of("world")).runServer(new BufferedReader(new InputStreamReader(System.in)));
    }

    public MinecraftServer(Path world) {
        overworld = new ServerLevel(new DimensionDataStorage(world.resolve("data")));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        FTBTeamsAPI.api().setManager(new TeamManager());
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Set<ServerPlayer> getOnlinePlayers() {
        return onlinePlayers;
    }

    public void runServer(BufferedReader console) throws IOException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            console.lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            tickServer();
            for (String line; (line = lines.poll()) != null; ) {
                if (!handleConsoleInput(line)) return;
            }
            LockSupport.parkNanos(next + 50_000_000L - System.nanoTime());
        }
    }

    /**
     * Posts only ServerTickEvent.Post, while Minecraft also posts Pre and ticks the levels between
     * the two.
     */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public boolean handleConsoleInput(String line) throws IOException {
        String[] words = line.trim().split(" +", 3);
        try {
            // login, logout, emc, party and as are verbs of this stub only; Minecraft's console
            // sends every line to the command dispatcher.
            switch (words[0]) {
                case "stop" -> {
                    // Saves only the cached saved data, not the players and chunks Minecraft also
                    // writes on stop.
                    overworld.getDataStorage().save();
                    System.out.println("Saved the world");
                    return false;
                }
                case "login" -> {
                    ServerPlayer player = players.computeIfAbsent(words[1], name -> new ServerPlayer(this, name));
                    onlinePlayers.add(player);
                    FTBTeamsAPI.api().getManager().playerLoggedIn(player);
                    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
                    System.out.println(words[1] + " joined the game");
                }
                // Posts no logout event, whereas a real disconnect posts NeoForge's
                // PlayerLoggedOutEvent.
                case "logout" -> {
                    onlinePlayers.remove(onlinePlayer(words[1]));
                    System.out.println(words[1] + " left the game");
                }
                case "emc" -> {
                    IKnowledgeProvider knowledge = onlinePlayer(words[1]).getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
                    if (words.length > 2) knowledge.setEmc(new BigInteger(words[2]));
                    System.out.println(words[1] + " has " + EMCHelper.formatEmc(knowledge.getEmc()) + " EMC");
                }
                case "party" -> FTBTeamsAPI.api().getManager().joinParty(onlinePlayer(words[1]), words[2]);
                case "as" -> commands.execute(words[2], new CommandSourceStack(this, onlinePlayer(words[1]), 0));
                default -> commands.execute(line, new CommandSourceStack(this, null, 4));
            }
        } catch (RuntimeException e) {
            System.out.println("Error: " + (e instanceof IndexOutOfBoundsException ? "too few words" : e.getMessage()));
        }
        return true;
    }

    private ServerPlayer onlinePlayer(String name) {
        return onlinePlayers.stream().filter(player -> player.getScoreboardName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(name + " is not online"));
    }
}
