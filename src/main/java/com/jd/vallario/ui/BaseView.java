/*
 * Lets a view be handed its presenter, typed by P, through setPresenter.
 */
package com.jd.vallario.ui;

public interface BaseView<P> {
    void setPresenter(P presenter);
}
