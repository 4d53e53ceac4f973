// Stand-in for Minecraft's dedicated server start: loads the mods, then runs the server on ./world.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.neoforged.fml.ModLoader;

public final class Main {
    public static void main(String[] args) throws Exception {
        ModLoader.loadMods();
        new MinecraftServer(Path.of("world")).runServer(new BufferedReader(new InputStreamReader(System.in)));
    }
}
