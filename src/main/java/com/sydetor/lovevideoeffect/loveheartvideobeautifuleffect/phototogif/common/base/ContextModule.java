package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.common.base;

import android.content.Context;

/**
 * A module that works with the context it was initialized with.
 */
public abstract class ContextModule {
    /**
     * Null until initialize runs; subclasses must not use it before.
     */
    protected Context context;

    public void initialize(Context context) {
        this.context = context;
    }
}
