/*
 * Closed type for the selection rule that PickerSettings stores. The private constructor keeps
 * subclasses nested here, and DefaultSelection, the default, is one shared instance.
 */
package com.priraren.videopicker.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

/**
 * Serializable, as PickerSettings holds one.
 */
public abstract class SelectionRule implements Serializable {
    private SelectionRule() {
    }

    public SelectionRule(DefaultConstructorMarker moduleMarker) {
        this();
    }

    public static final class DefaultSelection extends SelectionRule {
        /**
         * PickerSettings uses this shared instance by default.
         */
        public static final SelectionRule.DefaultSelection INSTANCE = new SelectionRule.DefaultSelection();

        private DefaultSelection() {
            super((DefaultConstructorMarker) null);
        }

        /** Keeps the single instance after deserialization. */
        private Object readResolve() {
            return INSTANCE;
        }

    }

}
