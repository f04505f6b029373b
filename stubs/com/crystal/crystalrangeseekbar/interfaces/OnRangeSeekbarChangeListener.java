// Replacement for com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
// (crystal range seekbar, not served).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
