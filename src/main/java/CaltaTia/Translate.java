/*
 * Turns numeric host and pinpad error codes into localized message text read from the
 * ErrorMessages resource bundle. Each call builds a locale from a CodeLocale constant, makes it
 * the JVM default, and loads the bundle for it; a switch then picks the message key for the code.
 * Host codes 0–99 map to two-digit keys, and any other host code maps to one fixed key. Pinpad
 * codes 1–52 and 255 have their own keys, while other codes get a generic message with the number
 * appended. No state is kept between calls apart from the default locale each call sets.
 */
package CaltaTia;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Both methods are static and share no fields; each call redoes the locale and bundle steps on its
 * own, so the only effect that carries across calls is the JVM default locale.
 */
public class Translate {
    /**
     * The constant names are used twice when building a Locale: upper-cased as the language and
     * as-is as the country, so each constant must be a lowercase code that works in both roles.
     */
    public enum CodeLocale {
        en,     /* English */
        bg,     /* Bulgarian */
        /**
         * ro yields the locale ro_RO, so getBundle tries ErrorMessages_ro_RO, then
         * ErrorMessages_ro, then ErrorMessages.
         */
        ro      /* Romanian */
    }

    /**
     * Returns the localized message for a host error code. codeLocale must be non-null, since its
     * name() is read first. Codes 0 to 99 each pick their own key; any other value, negatives
     * included, goes to the default branch. Every lookup goes through getString, which throws
     * MissingResourceException when no bundle in the candidate chain holds the key, so a missing
     * translation surfaces as an exception rather than a null or empty result.
     */
    public static String getHostError(int hostErrorCode, CodeLocale codeLocale) {
        // Needs no initial value because every branch below, default included, assigns it; Java's
        // definite-assignment check accepts the return and will reject any new case that forgets
        // to set it.
        String retString;
        // The default locale is still set for callers that read it, but getBundle is given the
        // locale directly. Locale normalises case, so bg gives bg_BG and en gives en_EN. Lookup
        // then falls back to ErrorMessages_en, then to the base bundle.
        Locale locale = new Locale(codeLocale.name().toUpperCase(Locale.ENGLISH), codeLocale.name());
        // Locale.setDefault changes the default for the whole JVM, not just this call, so code
        // elsewhere that formats or loads bundles with the default locale sees this value until
        // something sets it again; calls from two threads with different CodeLocale values each
        // overwrite it.
        Locale.setDefault(locale);
        // With the no-fallback control, getBundle tries only the candidates derived from locale
        // and never retries with the JVM default, so the default set above plays no part in this
        // lookup. FORMAT_DEFAULT lets ErrorMessages come from either a ResourceBundle class or a
        // .properties file. If no candidate bundle exists at all, getBundle throws
        // MissingResourceException before the switch runs.
        ResourceBundle permsRes = ResourceBundle.getBundle("ErrorMessages", locale,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));

        // A plain int switch: only exact matches of the listed values select a key, and each key
        // is written out per case rather than computed from the code.
        switch(hostErrorCode)
        {
            // 00 through 07 are octal literals in Java; for single digits they equal their decimal
            // value, so code 0 selects the key ending in _00.
            case 00:{
                retString = permsRes.getString("borica_error_00");
                break;
            }
            case 01:{
                retString = permsRes.getString("borica_error_01");
                break;
            }
            case 02:{
                retString = permsRes.getString("borica_error_02");
                break;
            }
            case 03:{
                retString = permsRes.getString("borica_error_03");
                break;
            }
            case 04:{
                retString = permsRes.getString("borica_error_04");
                break;
            }
            case 05:{
                retString = permsRes.getString("borica_error_05");
                break;
            }
            case 06:{
                retString = permsRes.getString("borica_error_06");
                break;
            }
            // 07 is the last of the leading-zero labels: 08 and 09 are not valid octal literals
            // and would not compile, which is why the next two cases are written 8 and 9.
            case 07:{
                retString = permsRes.getString("borica_error_07");
                break;
            }
            // From here on the labels carry no leading zero, but the key keeps its two-digit form,
            // so code 8 reads the key ending in _08.
            case 8:{
                retString = permsRes.getString("borica_error_08");
                break;
            }
            case 9:{
                retString = permsRes.getString("borica_error_09");
                break;
            }
            // From 10 upward the decimal label and the key suffix are the same digits; for
            // example, code 42 reads the key ending in _42.
            case 10:{
                retString = permsRes.getString("borica_error_10");
                break;
            }
            case 11:{
                retString = permsRes.getString("borica_error_11");
                break;
            }
            case 12:{
                retString = permsRes.getString("borica_error_12");
                break;
            }
            case 13:{
                retString = permsRes.getString("borica_error_13");
                break;
            }
            case 14:{
                retString = permsRes.getString("borica_error_14");
                break;
            }
            case 15:{
                retString = permsRes.getString("borica_error_15");
                break;
            }
            case 16:{
                retString = permsRes.getString("borica_error_16");
                break;
            }
            case 17:{
                retString = permsRes.getString("borica_error_17");
                break;
            }
            case 18:{
                retString = permsRes.getString("borica_error_18");
                break;
            }
            case 19:{
                retString = permsRes.getString("borica_error_19");
                break;
            }
            case 20:{
                retString = permsRes.getString("borica_error_20");
                break;
            }
            case 21:{
                retString = permsRes.getString("borica_error_21");
                break;
            }
            case 22:{
                retString = permsRes.getString("borica_error_22");
                break;
            }
            case 23:{
                retString = permsRes.getString("borica_error_23");
                break;
            }
            case 24:{
                retString = permsRes.getString("borica_error_24");
                break;
            }
            case 25:{
                retString = permsRes.getString("borica_error_25");
                break;
            }
            case 26:{
                retString = permsRes.getString("borica_error_26");
                break;
            }
            case 27:{
                retString = permsRes.getString("borica_error_27");
                break;
            }
            case 28:{
                retString = permsRes.getString("borica_error_28");
                break;
            }
            case 29:{
                retString = permsRes.getString("borica_error_29");
                break;
            }
            case 30:{
                retString = permsRes.getString("borica_error_30");
                break;
            }
            case 31:{
                retString = permsRes.getString("borica_error_31");
                break;
            }
            case 32:{
                retString = permsRes.getString("borica_error_32");
                break;
            }
            case 33:{
                retString = permsRes.getString("borica_error_33");
                break;
            }
            case 34:{
                retString = permsRes.getString("borica_error_34");
                break;
            }
            case 35:{
                retString = permsRes.getString("borica_error_35");
                break;
            }
            case 36:{
                retString = permsRes.getString("borica_error_36");
                break;
            }
            case 37:{
                retString = permsRes.getString("borica_error_37");
                break;
            }
            case 38:{
                retString = permsRes.getString("borica_error_38");
                break;
            }
            case 39:{
                retString = permsRes.getString("borica_error_39");
                break;
            }
            case 40:{
                retString = permsRes.getString("borica_error_40");
                break;
            }
            case 41:{
                retString = permsRes.getString("borica_error_41");
                break;
            }
            case 42:{
                retString = permsRes.getString("borica_error_42");
                break;
            }
            case 43:{
                retString = permsRes.getString("borica_error_43");
                break;
            }
            case 44:{
                retString = permsRes.getString("borica_error_44");
                break;
            }
            case 45:{
                retString = permsRes.getString("borica_error_45");
                break;
            }
            case 46:{
                retString = permsRes.getString("borica_error_46");
                break;
            }
            case 47:{
                retString = permsRes.getString("borica_error_47");
                break;
            }
            case 48:{
                retString = permsRes.getString("borica_error_48");
                break;
            }
            case 49:{
                retString = permsRes.getString("borica_error_49");
                break;
            }
            case 50:{
                retString = permsRes.getString("borica_error_50");
                break;
            }
            case 51:{
                retString = permsRes.getString("borica_error_51");
                break;
            }
            case 52:{
                retString = permsRes.getString("borica_error_52");
                break;
            }
            case 53:{
                retString = permsRes.getString("borica_error_53");
                break;
            }
            case 54:{
                retString = permsRes.getString("borica_error_54");
                break;
            }
            case 55:{
                retString = permsRes.getString("borica_error_55");
                break;
            }
            case 56:{
                retString = permsRes.getString("borica_error_56");
                break;
            }
            case 57:{
                retString = permsRes.getString("borica_error_57");
                break;
            }
            case 58:{
                retString = permsRes.getString("borica_error_58");
                break;
            }
            case 59:{
                retString = permsRes.getString("borica_error_59");
                break;
            }
            case 60:{
                retString = permsRes.getString("borica_error_60");
                break;
            }
            case 61:{
                retString = permsRes.getString("borica_error_61");
                break;
            }
            case 62:{
                retString = permsRes.getString("borica_error_62");
                break;
            }
            case 63:{
                retString = permsRes.getString("borica_error_63");
                break;
            }
            case 64:{
                retString = permsRes.getString("borica_error_64");
                break;
            }
            case 65:{
                retString = permsRes.getString("borica_error_65");
                break;
            }
            case 66:{
                retString = permsRes.getString("borica_error_66");
                break;
            }
            case 67:{
                retString = permsRes.getString("borica_error_67");
                break;
            }
            case 68:{
                retString = permsRes.getString("borica_error_68");
                break;
            }
        	case 69:{
        		retString = permsRes.getString("borica_error_69");
        		break;
        	}
        	case 70:{
        		retString = permsRes.getString("borica_error_70");
        		break;
        	}
        	case 71:{
        		retString = permsRes.getString("borica_error_71");
        		break;
        	}
        	case 72:{
        		retString = permsRes.getString("borica_error_72");
        		break;
        	}
        	case 73:{
        		retString = permsRes.getString("borica_error_73");
        		break;
        	}
        	case 74:{
        		retString = permsRes.getString("borica_error_74");
        		break;
        	}
        	case 75:{
        		retString = permsRes.getString("borica_error_75");
        		break;
        	}
        	case 76:{
        		retString = permsRes.getString("borica_error_76");
        		break;
        	}
        	case 77:{
        		retString = permsRes.getString("borica_error_77");
        		break;
        	}
        	case 78:{
        		retString = permsRes.getString("borica_error_78");
        		break;
        	}
        	case 79:{
        		retString = permsRes.getString("borica_error_79");
        		break;
        	}
        	case 80:{
        		retString = permsRes.getString("borica_error_80");
        		break;
        	}
        	case 81:{
        		retString = permsRes.getString("borica_error_81");
        		break;
        	}
        	case 82:{
        		retString = permsRes.getString("borica_error_82");
        		break;
        	}
        	case 83:{
        		retString = permsRes.getString("borica_error_83");
        		break;
        	}
        	case 84:{
        		retString = permsRes.getString("borica_error_84");
        		break;
        	}
        	case 85:{
        		retString = permsRes.getString("borica_error_85");
        		break;
        	}
        	case 86:{
        		retString = permsRes.getString("borica_error_86");
        		break;
        	}
        	case 87:{
        		retString = permsRes.getString("borica_error_87");
        		break;
        	}
        	case 88:{
        		retString = permsRes.getString("borica_error_88");
        		break;
        	}
        	case 89:{
        		retString = permsRes.getString("borica_error_89");
        		break;
        	}
        	case 90:{
        		retString = permsRes.getString("borica_error_90");
        		break;
        	}
        	case 91:{
        		retString = permsRes.getString("borica_error_91");
        		break;
        	}
        	case 92:{
        		retString = permsRes.getString("borica_error_92");
        		break;
        	}
        	case 93:{
        		retString = permsRes.getString("borica_error_93");
        		break;
        	}
        	case 94:{
        		retString = permsRes.getString("borica_error_94");
        		break;
        	}
        	case 95:{
        		retString = permsRes.getString("borica_error_95");
        		break;
        	}
        	case 96:{
        		retString = permsRes.getString("borica_error_96");
        		break;
        	}
        	case 97:{
        		retString = permsRes.getString("borica_error_97");
        		break;
        	}
        	case 98:{
        		retString = permsRes.getString("borica_error_98");
        		break;
        	}
        	// 99 is the highest host code with its own key; 100 and above go to default.
        	case 99:{
        		retString = permsRes.getString("borica_error_99");
        		break;
        	}

            // Reached by negative codes and any code above 99.
            default:{
                // The literal text Unrecognized code. is used as the key itself, so the bundle
                // must define an entry under exactly that name, period included, or getString
                // throws MissingResourceException. The result is that entry's value, not the key
                // text.
                retString = permsRes.getString("Unrecognized code.");
                break;
            }
        }
        // Never null: getString either finds a string or throws.
        return retString;

    }

    /**
     * Returns the localized message for a pinpad error code, following the same locale and bundle
     * steps as getHostError. Codes 1 to 52 and 255 have fixed keys. Every other code builds a
     * message at run time from a generic text plus the number, choosing between a pinpad-side and
     * a host-side generic text by the code's size. codeLocale must be non-null.
     */
    public static String getPinpadError(int pinpadErrorCode, CodeLocale codeLocale) {
        // Definite assignment holds here too: each fixed case and both arms of the default if/else
        // assign it.
        String retString;
        // The locale is set and passed to getBundle the same way as in getHostError.
        Locale locale = new Locale(codeLocale.name().toUpperCase(Locale.ENGLISH), codeLocale.name());
        // This again replaces the JVM-wide default locale, so calling either method changes it for
        // all other code.
        Locale.setDefault(locale);
        ResourceBundle permsRes = ResourceBundle.getBundle("ErrorMessages", locale,
                ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
        // Code 0 has no case of its own, so a zero status reaches default and comes back as the
        // generic pinpad message followed by 0.
        switch(pinpadErrorCode) {
            case 1: {
                retString = permsRes.getString("pinpad_error_01");
                break;
            }
            case 2: {
                retString = permsRes.getString("pinpad_error_02");
                break;
            }
            case 3: {
                retString = permsRes.getString("pinpad_error_03");
                break;
            }
            case 4: {
                retString = permsRes.getString("pinpad_error_04");
                break;
            }
            case 5: {
                retString = permsRes.getString("pinpad_error_05");
                break;
            }
            case 6: {
                retString = permsRes.getString("pinpad_error_06");
                break;
            }
            case 7: {
                retString = permsRes.getString("pinpad_error_07");
                break;
            }
            case 8: {
                retString = permsRes.getString("pinpad_error_08");
                break;
            }
            case 9: {
                retString = permsRes.getString("pinpad_error_09");
                break;
            }
            // As in getHostError, labels from 10 up match the key suffix directly, while labels 1
            // to 9 above are written without a leading zero and their keys pad them to _01 through
            // _09.
            case 10: {
                retString = permsRes.getString("pinpad_error_10");
                break;
            }
            case 11: {
                retString = permsRes.getString("pinpad_error_11");
                break;
            }
            case 12: {
                retString = permsRes.getString("pinpad_error_12");
                break;
            }
            case 13: {
                retString = permsRes.getString("pinpad_error_13");
                break;
            }
            case 14: {
                retString = permsRes.getString("pinpad_error_14");
                break;
            }
            case 15: {
                retString = permsRes.getString("pinpad_error_15");
                break;
            }
            case 16: {
                retString = permsRes.getString("pinpad_error_16");
                break;
            }
            case 17: {
                retString = permsRes.getString("pinpad_error_17");
                break;
            }
            case 18: {
                retString = permsRes.getString("pinpad_error_18");
                break;
            }
            case 19: {
                retString = permsRes.getString("pinpad_error_19");
                break;
            }
            case 20: {
                retString = permsRes.getString("pinpad_error_20");
                break;
            }
            case 21: {
                retString = permsRes.getString("pinpad_error_21");
                break;
            }
            case 22: {
                retString = permsRes.getString("pinpad_error_22");
                break;
            }
            case 23: {
                retString = permsRes.getString("pinpad_error_23");
                break;
            }
            case 24: {
                retString = permsRes.getString("pinpad_error_24");
                break;
            }
            case 25: {
                retString = permsRes.getString("pinpad_error_25");
                break;
            }
            case 26: {
                retString = permsRes.getString("pinpad_error_26");
                break;
            }
            case 27: {
                retString = permsRes.getString("pinpad_error_27");
                break;
            }
            case 28: {
                retString = permsRes.getString("pinpad_error_28");
                break;
            }
            case 29: {
                retString = permsRes.getString("pinpad_error_29");
                break;
            }
            case 30: {
                retString = permsRes.getString("pinpad_error_30");
                break;
            }
            case 31: {
                retString = permsRes.getString("pinpad_error_31");
                break;
            }
            case 32: {
                retString = permsRes.getString("pinpad_error_32");
                break;
            }
            case 33: {
                retString = permsRes.getString("pinpad_error_33");
                break;
            }
            case 34: {
                retString = permsRes.getString("pinpad_error_34");
                break;
            }
            case 35: {
                retString = permsRes.getString("pinpad_error_35");
                break;
            }
            case 36: {
                retString = permsRes.getString("pinpad_error_36");
                break;
            }
            case 37: {
                retString = permsRes.getString("pinpad_error_37");
                break;
            }
            case 38: {
                retString = permsRes.getString("pinpad_error_38");
                break;
            }
            case 39: {
                retString = permsRes.getString("pinpad_error_39");
                break;
            }
            case 40: {
                retString = permsRes.getString("pinpad_error_40");
                break;
            }
            case 41: {
                retString = permsRes.getString("pinpad_error_41");
                break;
            }
            case 42: {
                retString = permsRes.getString("pinpad_error_42");
                break;
            }
            case 43: {
                retString = permsRes.getString("pinpad_error_43");
                break;
            }
            case 44: {
                retString = permsRes.getString("pinpad_error_44");
                break;
            }
            case 45: {
                retString = permsRes.getString("pinpad_error_45");
                break;
            }
            case 46: {
                retString = permsRes.getString("pinpad_error_46");
                break;
            }
            case 47: {
                retString = permsRes.getString("pinpad_error_47");
                break;
            }
            case 48: {
                retString = permsRes.getString("pinpad_error_48");
                break;
            }
            case 49: {
                retString = permsRes.getString("pinpad_error_49");
                break;
            }
            case 50: {
                retString = permsRes.getString("pinpad_error_50");
                break;
            }
            case 51: {
                retString = permsRes.getString("pinpad_error_51");
                break;
            }
            case 52: {
                retString = permsRes.getString("pinpad_error_52");
                // 52 ends the contiguous range; codes 53 through 254 are not listed and get the
                // generic text.
                break;
            }

            // 255 is the only listed code outside 1–52, and its key uses three digits.
            case 255: {
                retString = permsRes.getString("pinpad_error_255");
                break;
            }
            // Covers 0, 53–254, 256 and above, and negatives. The number is appended after a
            // single space so the caller sees which code was unmatched.
            default: {
                // 10000 splits the unmatched codes: below it, negatives included, the pinpad
                // generic text is used; at or above it, the host generic text is used. Worked
                // cases: code 300 gives the pinpad generic text followed by " 300", and code 10051
                // gives the host generic text followed by " 10051".
                if (pinpadErrorCode < 10000)
                    retString = permsRes.getString("pinpad_error_unspecified") + " " + pinpadErrorCode;
                else
                    retString = permsRes.getString("borica_error_unspecified") + " " + pinpadErrorCode;

            }
        }

        // Same non-null result as getHostError when no exception is thrown.
        return retString;
    }

}
