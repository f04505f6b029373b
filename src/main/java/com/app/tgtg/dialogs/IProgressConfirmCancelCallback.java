/*
 * Declares no methods, so implementing it only adds a type.
 */
package com.app.tgtg.dialogs;

public interface IProgressConfirmCancelCallback {
}
