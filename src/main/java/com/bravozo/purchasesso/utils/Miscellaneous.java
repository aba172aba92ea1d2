package com.bravozo.purchasesso.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;

import java.text.NumberFormat;
import java.util.Locale;

public final class Miscellaneous {

    private Miscellaneous() {
    }

    /**
     * A number format for amounts in the user's locale: grouped, two fraction digits.
     */
    @NonNull
    public static NumberFormat getLocalCurrencyFormat(@NonNull Context context) {
        return getLocalCurrencyFormat(context, 2);
    }

    /**
     * A number format in the user's locale, grouped, with at most {@code maxFractionDigits}
     * fraction digits (and at least two, or fewer when fewer are allowed).
     */
    @NonNull
    public static NumberFormat getLocalCurrencyFormat(@NonNull Context context, int maxFractionDigits) {
        NumberFormat format = NumberFormat.getNumberInstance(getLocale(context));
        format.setGroupingUsed(true);
        format.setMinimumFractionDigits(Math.min(2, maxFractionDigits));
        format.setMaximumFractionDigits(maxFractionDigits);
        return format;
    }

    /**
     * A number format for whole numbers such as document numbers, in the user's locale, without grouping.
     */
    @NonNull
    public static NumberFormat getLocalIntegerFormat(@NonNull Context context) {
        NumberFormat format = NumberFormat.getIntegerInstance(getLocale(context));
        format.setGroupingUsed(false);
        return format;
    }

    /**
     * @return whether the app may read the device's location (fine or coarse)
     */
    public static boolean checkLocationPermission(@NonNull Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @NonNull
    private static Locale getLocale(@NonNull Context context) {
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
    }
}
