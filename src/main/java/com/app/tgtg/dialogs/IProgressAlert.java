/*
 * Adds a replaceable success message to the loading animation contract.
 */
package com.app.tgtg.dialogs;

import com.app.tgtg.util.ILoadingAnimation;

public interface IProgressAlert extends ILoadingAnimation {

    void setSuccessText(String successText);

}
