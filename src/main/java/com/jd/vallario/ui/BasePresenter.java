package com.jd.vallario.ui;

public interface BasePresenter {
    void start();
}
