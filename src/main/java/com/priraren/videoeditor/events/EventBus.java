package com.priraren.videoeditor.events;

import androidx.lifecycle.q;

import g.y.c.f_2;

/** Simple app-wide event bus that publishes consumable events */
public final class EventBus {

    public static final EventBus instance = new EventBus();
    private static final q<ConsumableEvent> events = new q<>();

    private EventBus() {}

    public static final class ConsumableEvent {

        private final Object value;

        private boolean consumed;

        public ConsumableEvent(Object value) {
            f_2.e(value, "value");
            this.value = value;
        }

        public final Object getValue() {
            return value;
        }

        public final boolean isConsumed() {
            return consumed;
        }

        public final void consume() {
            consumed = true;
        }
    }

    public final q<ConsumableEvent> getEvents() {
        return events;
    }

    public final void post(Object event) {
        f_2.e(event, "event");
        events.g(new ConsumableEvent(event));
    }
}
