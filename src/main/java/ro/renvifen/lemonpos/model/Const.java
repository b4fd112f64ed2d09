/*
 * Shared constants and static helpers: a service base address, fixed-pattern DecimalFormat
 * instances, a half-up rounding helper, and read and write wrappers around one SharedPreferences
 * file named by the settings constant.
 */
package ro.renvifen.lemonpos.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import ro.renvifen.lemonpos.activity.MyApplication;

import static android.content.Context.MODE_PRIVATE;

public class Const {
    public static final String webservice = "http://api.example:2014/";
    public static final String settings = "com.donauinvest.bilete";

    /**
     * These format with the default locale's decimal separator, e.g. 1.5 under df2 gives 1.50 or
     * 1,50.
     */
    public static final DecimalFormat df0 = new DecimalFormat("0");
    public static final DecimalFormat df1 = new DecimalFormat("0.0");
    public static final DecimalFormat df2 = new DecimalFormat("0.00");
    public static final DecimalFormat df3 = new DecimalFormat("0.000");
    public static final DecimalFormat df4 = new DecimalFormat("0.0000");


    /**
     * Builds the BigDecimal from the value's decimal string, so 2.675 rounds half-up to 2.68
     * rather than from its binary form; a null value throws NullPointerException.
     */
    public static double round1(Double value, int places) {
        BigDecimal bd = new BigDecimal(value.toString());
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Places 0 to 3 pick the matching formatter, and any other count, such as 5 or -1, falls back
     * to four decimals; unlike round1, DecimalFormat rounds half-even by default.
     */
    public static String round2(double value, int places) {
        if (places == 2) return df2.format(value);
        if (places == 0) return df0.format(value);
        if (places == 1) return df1.format(value);
        if (places == 3) return df3.format(value);

        return df4.format(value);
    }

    public static String getSettings(String setting, Context ctx) {
        SharedPreferences SP = ctx.getSharedPreferences(settings, MODE_PRIVATE);
        return SP.getString(setting, "");
    }

    public static int getIntSettings(String setting, Context ctx) {
        SharedPreferences SP = ctx.getSharedPreferences(settings, MODE_PRIVATE);
        return SP.getInt(setting, 0);
    }

    /**
     * A missing boolean key reads as true, unlike the empty or zero defaults of the other getters.
     */
    public static boolean getBoooleanSettings(String setting, Context ctx) {
        SharedPreferences SP = ctx.getSharedPreferences(settings, MODE_PRIVATE);
        return SP.getBoolean(setting, true);
    }

    public static float getFloatSettings(String setting, Context ctx) {
        SharedPreferences SP = ctx.getSharedPreferences(settings, MODE_PRIVATE);
        return SP.getFloat(setting, 0);
    }


    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a failed
     * write is not reported.
     */
    public static void setSettings(String setting, String value, Context ctx) {

        SharedPreferences SP = ctx.getSharedPreferences(settings, MODE_PRIVATE);
        SP.edit().putString(setting, value).apply();

    }

    public static void setSettings(String setting, boolean value, Context ctx) {

        SharedPreferences SP = ctx.getSharedPreferences(settings, MODE_PRIVATE);
        SP.edit().putBoolean(setting, value).apply();

    }

    public static void setSettings(String setting, int value, Context ctx) {

        SharedPreferences SP = ctx.getSharedPreferences(settings, MODE_PRIVATE);
        SP.edit().putInt(setting, value).apply();
    }


    /**
     * The overloads without a Context use the application context from MyApplication.Companion.
     */
    public static void setSettings(String setting, String value) {
        SharedPreferences SP = MyApplication.Companion.getAppContext().getSharedPreferences(settings, MODE_PRIVATE);
        SP.edit().putString(setting, value).apply();

    }




    public static String getSettings(String setting) {
        SharedPreferences SP = MyApplication.Companion.getAppContext().getSharedPreferences(settings, MODE_PRIVATE);
        return SP.getString(setting, "");
    }

}
