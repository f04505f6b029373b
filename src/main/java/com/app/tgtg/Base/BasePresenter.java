/*
 * Presenter contract with a single no-argument start hook.
 */
package com.app.tgtg.Base;

public interface BasePresenter {

    void start();

}
