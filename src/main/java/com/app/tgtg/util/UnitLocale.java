/*
 * Formats distances and money amounts for display. formatPrice turns an integer minor-unit amount
 * into a decimal value using its decimals count and passes it to formatCurrency. formatCurrency
 * uses the device locale's currency format, and if that fails it falls back to a plain "amount
 * code" string.
 */
package com.app.tgtg.util;

import androidx.annotation.NonNull;

import com.app.tgtg.model.payment.Price;
import com.crashlytics.android.Crashlytics;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;

/**
 * Metrics and currency formatters.
 */
public class UnitLocale {

    // Convert km value to appropriate metric units
    @NonNull
    public static String formatDistance(double km) {
        String label;
        // Below 1 km the value is rounded up to whole metres, so 0.2341 gives 235 m. Below 10 km
        // it keeps one decimal, so 3.456 gives 3.5 km. Otherwise it rounds up, so 12.1 gives 13
        // km.
        if (km < 1f) {
            int meters = (int) Math.ceil(km * 1000);
            label = meters + " m";
        } else if (km < 10f) {
            DecimalFormat df = new DecimalFormat("#.0");
            label = df.format(km) + " km";
        } else {
            label = (int) Math.ceil(km) + " km";
        }

        return label;
    }

    @NonNull
    public static String formatCurrency(double price, @NonNull String code) {
        try {
            NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance();
            Currency currency = Currency.getInstance(code);
            currencyFormatter.setCurrency(currency);
            return currencyFormatter.format(price);

        } catch (Exception e) {
            Crashlytics.logException(e);
            return price + " " + code;
        }
    }

    @NonNull
    public static String formatPrice(@NonNull Price price, int quantity) {
        try {
            // For example, 1250 minor units × quantity 2 = 2500, and decimals 2 divides by 10
            // twice, giving 25.0.
            double amount = price.minorUnits * quantity;
            for (int i = 1; i <= price.decimals; i++)
                amount /= 10.0;

            return formatCurrency(amount, price.currency);

        } catch (Exception e) {
            Crashlytics.logException(e);
            return "";
        }
    }
}
