// Stand-in for FML's mod loader: finds each mod by its META-INF/neoforge.mods.toml and loads it.
package net.neoforged.fml;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

public final class ModLoader {
    public static void loadMods() throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        for (URL modsFile : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = Path.of(modsFile.toURI()).getParent().getParent();
            List<String> classNames;
            try (Stream<Path> files = Files.walk(root)) {
                classNames = files.map(file -> root.relativize(file).toString())
                        .filter(name -> name.endsWith(".class"))
                        .map(name -> name.substring(0, name.length() - 6).replace(File.separatorChar, '.'))
                        .toList();
            }
            for (String className : classNames) {
                Class<?> type = Class.forName(className, false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null) {
                    // Requires a constructor taking only IEventBus, while FML also accepts
                    // ModContainer, Dist or no arguments.
                    type.getConstructor(IEventBus.class).newInstance(BusBuilder.builder().build());
                    System.out.println("Loaded mod " + mod.value());
                }
                // Registers each subscriber on the game bus regardless of modid or side.
                if (type.isAnnotationPresent(EventBusSubscriber.class)) NeoForge.EVENT_BUS.register(type);
            }
        }
    }
}
