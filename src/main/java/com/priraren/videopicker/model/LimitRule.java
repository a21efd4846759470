package com.priraren.videopicker.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

/**
 * Closed set of limit rules; the private constructor keeps subclasses inside this file.
 * Serializable, as PickerSettings holds one.
 */
public abstract class LimitRule implements Serializable {
    private LimitRule() {
    }

    public LimitRule(DefaultConstructorMarker moduleMarker) {
        this();
    }

    /**
     * Shared singleton meaning no cap on how many videos may be chosen.
     */
    public static final class Unlimited extends LimitRule {
        public static final LimitRule.Unlimited INSTANCE = new LimitRule.Unlimited();

        private Unlimited() {
            super((DefaultConstructorMarker) null);
        }

        /** Keeps the single instance, which callers compare by identity, after deserialization. */
        private Object readResolve() {
            return INSTANCE;
        }
    }

    /**
     * At most limit videos may be chosen.
     */
    public static final class CustomLimit extends LimitRule {
        private int limit;

        public final int getLimit() {
            return this.limit;
        }

        public CustomLimit(int limit) {
            super((DefaultConstructorMarker) null);
            this.limit = limit;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof CustomLimit) {
                    LimitRule.CustomLimit other = (LimitRule.CustomLimit) o;
                    if (limit == other.limit) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            return limit;
        }

        @Override
        public String toString() {
            return "Custom(limit=" + limit + ")";
        }
    }

}
