/*
 * Casts an untyped presenter and sets it on the given view; an object that is not a presenter
 * throws ClassCastException.
 */
package com.app.tgtg.activities.optin;

public final class OptInContractViewDefaults {

    public static void setPresenterDefault(OptInContract.View that, Object presenter ) {
        that.setPresenter((OptInContract.Presenter) presenter);
    }

}
