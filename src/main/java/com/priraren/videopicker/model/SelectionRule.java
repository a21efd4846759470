package com.priraren.videopicker.model;

import g.y.c.d_2;

public abstract class SelectionRule {
    private SelectionRule() {
    }

    public SelectionRule(d_2 moduleMarker) {
        this();
    }

    /**
     * Singleton for the default selection behaviour.
     */
    public static final class DefaultSelection extends SelectionRule {
        public static final SelectionRule.DefaultSelection INSTANCE = new SelectionRule.DefaultSelection();

        private DefaultSelection() {
            super((d_2) null);
        }


    }

}
