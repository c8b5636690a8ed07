/*
 * Base class for services that keep the Context and listener given at construction. Subclasses
 * reach the context through getContext() and the listener through the protected field.
 */
package com.selbedex.electricsheep.service;

import android.content.Context;

import com.selbedex.electricsheep.controller.interfaces.AbstractServiceListener;

public abstract class AbstractBusinessService {
    private Context context = null;
    protected AbstractServiceListener serviceListener = null;

    protected Context getContext() {
        return context;
    }

    public AbstractBusinessService(Context context, AbstractServiceListener serviceListener) {
        this.context = context;
        this.serviceListener = serviceListener;
    }
}
