package com.ixlaren.clcw.common.crouton;

/**
 * A callback interface that allows to listen to the
 * different lifecycle phases of a {@link Crouton}.
 */
public interface LifecycleCallback {

    /**
     * The {@link Crouton} is now being displayed.
     */
    void onDisplayed();

    /**
     * The {@link Crouton} has just been removed.
     */
    void onRemoved();
}
