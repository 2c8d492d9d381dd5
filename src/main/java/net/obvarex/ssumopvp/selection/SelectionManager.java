/*
 * Keeps one Selection per player UUID, created on first lookup and dropped by clear.
 */
package net.obvarex.ssumopvp.selection;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SelectionManager {
    private final Map<UUID, Selection> selections = new HashMap<>();

    public Selection getSelection(UUID uuid) {
        // Repeated calls return the same instance, so changes to a selection build up until clear.
        return selections.computeIfAbsent(uuid, ignored -> new Selection());
    }

    public void clear(UUID uuid) {
        selections.remove(uuid);
    }
}
