/* Stand-in for Cobblemon's EventObservable: handlers called in order. */
package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventObservable<T> {
    private final List<Consumer<T>> handlers = new CopyOnWriteArrayList<>();

    /**
     * Takes no priority and returns no subscription here, unlike Cobblemon's subscribe.
     */
    public void subscribe(Consumer<T> handler) { handlers.add(handler); }
    public void emit(T event) { handlers.forEach(h -> h.accept(event)); }
}
