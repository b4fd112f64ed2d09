/*
 * Turns numeric codes into readable messages by looking up string resources through an Android
 * Context, with one table for host response codes and one for pinpad error codes. Both methods
 * build the result in a single switch and return the text of a resource, so the wording comes from
 * the app's string files and follows whatever locale the Context resolves. Neither method keeps
 * any state between calls beyond the Context given to the constructor, so one instance can serve
 * any number of lookups in any order.
 */
package com.mirivo.datecspaysdk.app;

import android.content.Context;

import com.mirivo.datecspaysdk.R;

// This class is used to translate host and pinpad device error codes into human language.

public class Translate {

    /**
     * Every lookup goes through this Context, so it must stay usable for as long as this object is
     * used; it is held by reference for the object's lifetime.
     */
    private final Context ctx;

    /**
     * No null check is made here, so a null Context is accepted and only fails with a
     * NullPointerException at the first lookup call.
     */
    public Translate(Context context) {
        ctx = context;
    }

    /**
     * Maps host codes 0 through 99 to the matching two-digit resource, so 5 resolves to
     * borica_error_05 and 42 to borica_error_42. Every value in that range has its own case and
     * each case ends in break, so nothing falls through. Any other value, such as -1 or 100,
     * reaches the default and yields the unrecognized_code text instead.
     */
    public String getHostError(int error_code) {

        // This empty start value is never returned, because every case and the default assign
        // message before the switch ends.
        String message = "";

        // Case order in a switch does not affect which branch runs, so the 60 to 66 group listed
        // first behaves exactly like the rest of the table.
        switch (error_code) {

            // Codes 60 to 66 sit ahead of the main block but use the same zero-padded naming as
            // the others; 61 resolves to borica_error_61.
            case 60:
                message = ctx.getString(R.string.borica_error_60); break;
            case 61:
                message = ctx.getString(R.string.borica_error_61); break;
            case 62:
                message = ctx.getString(R.string.borica_error_62); break;
            case 63:
                message = ctx.getString(R.string.borica_error_63); break;
            case 64:
                message = ctx.getString(R.string.borica_error_64); break;
            case 65:
                message = ctx.getString(R.string.borica_error_65); break;
            case 66:
                message = ctx.getString(R.string.borica_error_66); break;

            // Translate BORICA host message response status codes into human language.

            case 0:
                // Single-digit codes map to zero-padded resource names, so 0 resolves to
                // borica_error_00 and 9 to borica_error_09.
                message = ctx.getString(R.string.borica_error_00); break;
            case 1:
                message = ctx.getString(R.string.borica_error_01); break;
            case 2:
                message = ctx.getString(R.string.borica_error_02); break;
            case 3:
                message = ctx.getString(R.string.borica_error_03); break;
            case 4:
                message = ctx.getString(R.string.borica_error_04); break;
            case 5:
                message = ctx.getString(R.string.borica_error_05); break;
            case 6:
                message = ctx.getString(R.string.borica_error_06); break;
            case 7:
                message = ctx.getString(R.string.borica_error_07); break;
            case 8:
                message = ctx.getString(R.string.borica_error_08); break;
            case 9:
                message = ctx.getString(R.string.borica_error_09); break;
            case 10:
                message = ctx.getString(R.string.borica_error_10); break;
            case 11:
                message = ctx.getString(R.string.borica_error_11); break;
            case 12:
                message = ctx.getString(R.string.borica_error_12); break;
            case 13:
                message = ctx.getString(R.string.borica_error_13); break;
            case 14:
                message = ctx.getString(R.string.borica_error_14); break;
            case 15:
                message = ctx.getString(R.string.borica_error_15); break;
            case 16:
                message = ctx.getString(R.string.borica_error_16); break;
            case 17:
                message = ctx.getString(R.string.borica_error_17); break;
            case 18:
                message = ctx.getString(R.string.borica_error_18); break;
            case 19:
                message = ctx.getString(R.string.borica_error_19); break;
            case 20:
                message = ctx.getString(R.string.borica_error_20); break;
            case 21:
                message = ctx.getString(R.string.borica_error_21); break;
            case 22:
                message = ctx.getString(R.string.borica_error_22); break;
            case 23:
                message = ctx.getString(R.string.borica_error_23); break;
            case 24:
                message = ctx.getString(R.string.borica_error_24); break;
            case 25:
                message = ctx.getString(R.string.borica_error_25); break;
            case 26:
                message = ctx.getString(R.string.borica_error_26); break;
            case 27:
                message = ctx.getString(R.string.borica_error_27); break;
            case 28:
                message = ctx.getString(R.string.borica_error_28); break;
            case 29:
                message = ctx.getString(R.string.borica_error_29); break;
            case 30:
                message = ctx.getString(R.string.borica_error_30); break;
            case 31:
                message = ctx.getString(R.string.borica_error_31); break;
            case 32:
                message = ctx.getString(R.string.borica_error_32); break;
            case 33:
                message = ctx.getString(R.string.borica_error_33); break;
            case 34:
                message = ctx.getString(R.string.borica_error_34); break;
            case 35:
                message = ctx.getString(R.string.borica_error_35); break;
            case 36:
                message = ctx.getString(R.string.borica_error_36); break;
            case 37:
                message = ctx.getString(R.string.borica_error_37); break;
            case 38:
                message = ctx.getString(R.string.borica_error_38); break;
            case 39:
                message = ctx.getString(R.string.borica_error_39); break;
            case 40:
                message = ctx.getString(R.string.borica_error_40); break;
            case 41:
                message = ctx.getString(R.string.borica_error_41); break;
            case 42:
                message = ctx.getString(R.string.borica_error_42); break;
            case 43:
                message = ctx.getString(R.string.borica_error_43); break;
            case 44:
                message = ctx.getString(R.string.borica_error_44); break;
            case 45:
                message = ctx.getString(R.string.borica_error_45); break;
            case 46:
                message = ctx.getString(R.string.borica_error_46); break;
            case 47:
                message = ctx.getString(R.string.borica_error_47); break;
            case 48:
                message = ctx.getString(R.string.borica_error_48); break;
            case 49:
                message = ctx.getString(R.string.borica_error_49); break;
            case 50:
                message = ctx.getString(R.string.borica_error_50); break;
            case 51:
                message = ctx.getString(R.string.borica_error_51); break;
            case 52:
                message = ctx.getString(R.string.borica_error_52); break;
            case 53:
                message = ctx.getString(R.string.borica_error_53); break;
            case 54:
                message = ctx.getString(R.string.borica_error_54); break;
            case 55:
                message = ctx.getString(R.string.borica_error_55); break;
            case 56:
                message = ctx.getString(R.string.borica_error_56); break;
            case 57:
                message = ctx.getString(R.string.borica_error_57); break;
            case 58:
                message = ctx.getString(R.string.borica_error_58); break;
            case 59:
                message = ctx.getString(R.string.borica_error_59); break;
            // The table resumes at 67 because 60 to 66 are already handled above; adding another
            // case for those values would not compile, since Java rejects duplicate case labels.
            case 67:
                message = ctx.getString(R.string.borica_error_67); break;
            case 68:
                message = ctx.getString(R.string.borica_error_68); break;
            case 69:
                message = ctx.getString(R.string.borica_error_69); break;
            case 70:
                message = ctx.getString(R.string.borica_error_70); break;
            case 71:
                message = ctx.getString(R.string.borica_error_71); break;
            case 72:
                message = ctx.getString(R.string.borica_error_72); break;
            case 73:
                message = ctx.getString(R.string.borica_error_73); break;
            case 74:
                message = ctx.getString(R.string.borica_error_74); break;
            case 75:
                message = ctx.getString(R.string.borica_error_75); break;
            case 76:
                message = ctx.getString(R.string.borica_error_76); break;
            case 77:
                message = ctx.getString(R.string.borica_error_77); break;
            case 78:
                message = ctx.getString(R.string.borica_error_78); break;
            case 79:
                message = ctx.getString(R.string.borica_error_79); break;
            case 80:
                message = ctx.getString(R.string.borica_error_80); break;
            case 81:
                message = ctx.getString(R.string.borica_error_81); break;
            case 82:
                message = ctx.getString(R.string.borica_error_82); break;
            case 83:
                message = ctx.getString(R.string.borica_error_83); break;
            case 84:
                message = ctx.getString(R.string.borica_error_84); break;
            case 85:
                message = ctx.getString(R.string.borica_error_85); break;
            case 86:
                message = ctx.getString(R.string.borica_error_86); break;
            case 87:
                message = ctx.getString(R.string.borica_error_87); break;
            case 88:
                message = ctx.getString(R.string.borica_error_88); break;
            case 89:
                message = ctx.getString(R.string.borica_error_89); break;
            case 90:
                message = ctx.getString(R.string.borica_error_90); break;
            case 91:
                message = ctx.getString(R.string.borica_error_91); break;
            case 92:
                message = ctx.getString(R.string.borica_error_92); break;
            case 93:
                message = ctx.getString(R.string.borica_error_93); break;
            case 94:
                message = ctx.getString(R.string.borica_error_94); break;
            case 95:
                message = ctx.getString(R.string.borica_error_95); break;
            case 96:
                message = ctx.getString(R.string.borica_error_96); break;
            case 97:
                message = ctx.getString(R.string.borica_error_97); break;
            case 98:
                message = ctx.getString(R.string.borica_error_98); break;
            case 99:
                message = ctx.getString(R.string.borica_error_99); break;
            // Catches every value outside 0 to 99, including negatives, so the caller always gets
            // some text rather than an empty string.
            default:
                message = ctx.getString(R.string.unrecognized_code); break;
        }

        return message;
    }

    /**
     * Maps pinpad codes 1 through 52 to their own resources, so 7 resolves to pinpad_error_07.
     * Zero is not in the table and, like any other unmapped value, goes to the default branch,
     * which appends the raw number to a generic text so the code stays visible to the user.
     */
    public String getPinpadError(int error_code) {

        // As in the host lookup, this empty value is always overwritten, since each case and the
        // default assign message.
        String message = "";

        switch (error_code) {

            // Translate PinPad errors into human language.

            case 1:
                message = ctx.getString(R.string.pinpad_error_01); break;
            case 2:
                message = ctx.getString(R.string.pinpad_error_02); break;
            case 3:
                message = ctx.getString(R.string.pinpad_error_03); break;
            case 4:
                message = ctx.getString(R.string.pinpad_error_04); break;
            case 5:
                message = ctx.getString(R.string.pinpad_error_05); break;
            case 6:
                message = ctx.getString(R.string.pinpad_error_06); break;
            case 7:
                message = ctx.getString(R.string.pinpad_error_07); break;
            case 8:
                message = ctx.getString(R.string.pinpad_error_08); break;
            case 9:
                message = ctx.getString(R.string.pinpad_error_09); break;
            case 10:
                message = ctx.getString(R.string.pinpad_error_10); break;
            case 11:
                message = ctx.getString(R.string.pinpad_error_11); break;
            case 12:
                message = ctx.getString(R.string.pinpad_error_12); break;
            case 13:
                message = ctx.getString(R.string.pinpad_error_13); break;
            case 14:
                message = ctx.getString(R.string.pinpad_error_14); break;
            case 15:
                message = ctx.getString(R.string.pinpad_error_15); break;
            case 16:
                message = ctx.getString(R.string.pinpad_error_16); break;
            case 17:
                message = ctx.getString(R.string.pinpad_error_17); break;
            case 18:
                message = ctx.getString(R.string.pinpad_error_18); break;
            case 19:
                message = ctx.getString(R.string.pinpad_error_19); break;
            case 20:
                message = ctx.getString(R.string.pinpad_error_20); break;
            case 21:
                message = ctx.getString(R.string.pinpad_error_21); break;
            case 22:
                message = ctx.getString(R.string.pinpad_error_22); break;
            case 23:
                message = ctx.getString(R.string.pinpad_error_23); break;
            case 24:
                message = ctx.getString(R.string.pinpad_error_24); break;
            case 25:
                message = ctx.getString(R.string.pinpad_error_25); break;
            case 26:
                message = ctx.getString(R.string.pinpad_error_26); break;
            case 27:
                message = ctx.getString(R.string.pinpad_error_27); break;
            case 28:
                message = ctx.getString(R.string.pinpad_error_28); break;
            case 29:
                message = ctx.getString(R.string.pinpad_error_29); break;
            case 30:
                message = ctx.getString(R.string.pinpad_error_30); break;
            case 31:
                message = ctx.getString(R.string.pinpad_error_31); break;
            case 32:
                message = ctx.getString(R.string.pinpad_error_32); break;
            case 33:
                message = ctx.getString(R.string.pinpad_error_33); break;
            case 34:
                message = ctx.getString(R.string.pinpad_error_34); break;
            case 35:
                message = ctx.getString(R.string.pinpad_error_35); break;
            case 36:
                message = ctx.getString(R.string.pinpad_error_36); break;
            case 37:
                message = ctx.getString(R.string.pinpad_error_37); break;
            case 38:
                message = ctx.getString(R.string.pinpad_error_38); break;
            case 39:
                message = ctx.getString(R.string.pinpad_error_39); break;
            case 40:
                message = ctx.getString(R.string.pinpad_error_40); break;
            case 41:
                message = ctx.getString(R.string.pinpad_error_41); break;
            case 42:
                message = ctx.getString(R.string.pinpad_error_42); break;
            case 43:
                message = ctx.getString(R.string.pinpad_error_43); break;
            case 44:
                message = ctx.getString(R.string.pinpad_error_44); break;
            case 45:
                message = ctx.getString(R.string.pinpad_error_45); break;
            case 46:
                message = ctx.getString(R.string.pinpad_error_46); break;
            case 47:
                message = ctx.getString(R.string.pinpad_error_47); break;
            case 48:
                message = ctx.getString(R.string.pinpad_error_48); break;
            case 49:
                message = ctx.getString(R.string.pinpad_error_49); break;
            case 50:
                message = ctx.getString(R.string.pinpad_error_50); break;
            case 51:
                message = ctx.getString(R.string.pinpad_error_51); break;
            case 52:
                message = ctx.getString(R.string.pinpad_error_52); break;
            default:
                // The 10000 threshold chooses which generic text prefixes the number: 53 gives the
                // pinpad_error_unspecified text followed by " 53", 0 and negatives also take this
                // branch, and 10012 gives the borica_error_unspecified text followed by " 10012".
                if (error_code < 10000)
                    message = ctx.getString(R.string.pinpad_error_unspecified) + " " + error_code;
                else
                    message = ctx.getString(R.string.borica_error_unspecified) + " " + error_code;
                // Placed after the if/else so that both branches leave the switch the same way.
                break;
        }

        // The returned text may include a number appended after a space, so callers should not
        // expect it to match a resource string exactly.
        return message;
    }

}
