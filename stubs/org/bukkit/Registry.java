// Part of the server stand-in in stubs/; not the real Paper API.
package org.bukkit;

import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Looks entries up by key and lists them; the stand-in knows a few sounds. */
public final class Registry<T> implements Iterable<T> {

    /**
     * Only five sounds; the real registry holds all.
     */
    public static final Registry<Sound> SOUNDS = new Registry<>(Stream.of("block.stone.break",
                    "block.deepslate.break", "block.note_block.pling", "entity.experience_orb.pickup",
                    "entity.player.levelup")
            .map(NamespacedKey::minecraft)
            .collect(Collectors.toMap(Function.identity(), Sound::new)));

    private final Map<NamespacedKey, T> entries;

    private Registry(Map<NamespacedKey, T> entries) {
        this.entries = entries;
    }

    public T get(NamespacedKey key) {
        return entries.get(key);
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().iterator();
    }
}
