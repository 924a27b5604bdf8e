package com.brarirex.core;

public final class R {
    private R() {
    }
}
