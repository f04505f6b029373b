/*
 * Holds fourteen private string slots, each starting as "" so the @NonNull annotation holds from
 * construction. The class has no methods, constructors or Jackson annotations of its own.
 */
package com.app.tgtg.model;

import androidx.annotation.NonNull;

public class Stocks {

	// fields

	@NonNull
	private String stockSlotA = "";
	@NonNull
	private String stockSlotB = "";
	@NonNull
	private String stockSlotC = "";
	@NonNull
	private String stockSlotD = "";
	@NonNull
	private String stockSlotE = "";
	@NonNull
	private String stockSlotF = "";
	@NonNull
	private String stockSlotG = "";
	@NonNull
	private String stockSlotH = "";
	@NonNull
	private String stockSlotI = "";
	@NonNull
	private String stockSlotJ = "";
	@NonNull
	private String stockSlotK = "";
	@NonNull
	private String stockSlotL = "";
	@NonNull
	private String stockSlotM = "";
	@NonNull
	private String stockSlotN = "";

}
