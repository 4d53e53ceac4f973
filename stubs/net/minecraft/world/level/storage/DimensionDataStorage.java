// Stand-in for Minecraft's DimensionDataStorage: saved data by name, kept in <folder>/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = folder.resolve(key + ".dat");
            try {
                // Passes null registries, while Minecraft hands its registry provider to the
                // deserializer.
                return Files.exists(file)
                        ? factory.deserializer().apply(CompoundTag.read(file), null)
                        : factory.constructor().get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() throws IOException {
        Files.createDirectories(folder);
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                // Writes the tag bare, without Minecraft's data wrapper and DataVersion.
                entry.getValue().save(new CompoundTag(), null).write(folder.resolve(entry.getKey() + ".dat"));
                entry.getValue().setDirty(false);
            }
        }
    }
}
