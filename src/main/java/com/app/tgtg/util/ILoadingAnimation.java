/*
 * Marker interface that declares no methods or constants.
 */
package com.app.tgtg.util;

public interface ILoadingAnimation {}
