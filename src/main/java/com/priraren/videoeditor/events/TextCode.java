package com.priraren.videoeditor.events;

import g.y.c.f_2;

import java.io.Serializable;

/** Serializable pair of a text and an int code */
public final class TextCode implements Serializable {

    private final String text;

    private final int code;

    public TextCode(String text, int code) {
        f_2.e(text, "text");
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
