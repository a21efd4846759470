/*
 * Publishes app-wide events through one static LiveData: post wraps each object in a
 * ConsumableEvent and sends it with postValue, and observers read it via getEvents. Observers call
 * consume to mark an event handled, so a value that LiveData delivers again can be skipped.
 */
package com.priraren.videoeditor.events;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

/** Simple app-wide event bus that publishes consumable events */
public final class EventBus {

    public static final EventBus instance = new EventBus();
    /**
     * postValue works from any thread, and several posts made before delivery leave only the last
     * one.
     */
    private static final MutableLiveData<ConsumableEvent> events = new MutableLiveData<>();

    private EventBus() {}

    public static final class ConsumableEvent {

        private final Object value;

        private boolean consumed;

        public ConsumableEvent(Object value) {
            Intrinsics.checkNotNullParameter(value, "value");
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

    public final MutableLiveData<ConsumableEvent> getEvents() {
        return events;
    }

    public final void post(Object event) {
        Intrinsics.checkNotNullParameter(event, "event");
        events.postValue(new ConsumableEvent(event));
    }
}
