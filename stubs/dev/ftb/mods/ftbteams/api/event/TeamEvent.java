// Stand-in for FTB Teams' TeamEvent: the listeners of one team event.
package dev.ftb.mods.ftbteams.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class TeamEvent<E> {
    public static final TeamEvent<PlayerJoinedPartyTeamEvent> PLAYER_JOINED_PARTY = new TeamEvent<>();
    private final List<Consumer<E>> listeners = new CopyOnWriteArrayList<>();

    public void register(Consumer<E> listener) {
        listeners.add(listener);
    }

    /**
     * FTB Teams fires these through an Architectury invoker instead.
     */
    public void post(E event) {
        listeners.forEach(listener -> listener.accept(event));
    }
}
