/*
 * Gives every caller the same Guava EventBus, created once in a static block when the enum class
 * loads.
 */
package com.branora.server.context.eventbus;

import com.google.common.eventbus.EventBus;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum EventBusHelper {
    INSTANCE;
    private static EventBus eventBus;

    static {
        eventBus = new EventBus();
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
