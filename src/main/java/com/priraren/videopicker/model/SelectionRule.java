package com.priraren.videopicker.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SelectionRule {
    private SelectionRule() {
    }

    public SelectionRule(DefaultConstructorMarker moduleMarker) {
        this();
    }

    /**
     * Singleton for the default selection behaviour.
     */
    public static final class DefaultSelection extends SelectionRule {
        public static final SelectionRule.DefaultSelection INSTANCE = new SelectionRule.DefaultSelection();

        private DefaultSelection() {
            super((DefaultConstructorMarker) null);
        }


    }

}
