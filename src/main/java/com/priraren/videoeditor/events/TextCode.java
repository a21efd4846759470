/*
 * Holds an immutable text with an int code, and toString returns the bare text, so the object can
 * be shown directly wherever a string is expected.
 */
package com.priraren.videoeditor.events;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/** Serializable pair of a text and an int code */
public final class TextCode implements Serializable {

    private final String text;

    private final int code;

    public TextCode(String text, int code) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return text;
    }
}
