// Stand-in for Minecraft's CompoundTag: string and compound entries, kept in a serialized file.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds only strings and compounds, not Minecraft's numeric and list tags.
 */
public class CompoundTag implements Serializable {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public void put(String key, CompoundTag tag) {
        tags.put(key, tag);
    }

    /**
     * Uses Java serialization, while Minecraft writes compressed NBT through NbtIo.
     */
    public static CompoundTag read(Path file) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            return (CompoundTag) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    public void write(Path file) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
            out.writeObject(this);
        }
    }
}
