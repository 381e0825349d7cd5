/*
 * Lets a presenter be started. The default start does nothing, so implementations override it only
 * when they have work to begin.
 */
package com.jd.vallario.ui;

public interface BasePresenter {
    /** Starts the presenter; one with nothing to start (GetTheLookTagPresenter) keeps this default. */
    default void start() {}
}
