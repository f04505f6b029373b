/*
 * View contract that receives its presenter, typed by T, through setPresenter.
 */
package com.app.tgtg.Base;

public interface BaseView<T>{

    void setPresenter(T presenter);

}
