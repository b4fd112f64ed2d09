/*
 * Reads the rows of the cursor that Database.config returns, each a parameter name with integer,
 * decimal and text columns, into Config holders. It then copies selected columns into a private
 * SharedPreferences file under the companion's keys, applying per-key defaults and boolean
 * conversions on the way. loadConfig is the entry point: it drains and closes the cursor, closes
 * the Database it was given, and calls saveToSettings, which finds each row by name through
 * getConfig. One row can feed several preference keys, one per column, and a missing row reads as
 * zero, zero and empty text. The rest of the app reads the stored values through getSettingsInt,
 * getSettingsString, getSettingsBoolean and getFreeText, which need MyApplication.appContext set
 * and return 0, empty or false for keys never written.
 */
package ro.renvifen.lemonpos.model

import android.content.Context
import android.content.SharedPreferences
import org.apache.commons.lang3.StringUtils
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.utils.Logger
import java.util.Locale

/**
 * Each instance holds one parameter row: its name and its integer, decimal and text values.
 * Instances exist only as loader output and lookup results inside this class; callers read
 * settings through the companion's static getters, not through instances.
 */
class Config {
    /**
     * Decimal column; several rows use it as a second setting, truncated with toInt, so 2.9 is
     * stored as 2.
     */
    private var floatValue: Float = 0F
    /**
     * Parameter name that getConfig compares exactly against the companion keys; it is empty when
     * the column is null, and an empty name matches no key.
     */
    private var denumire: String = ""
    /**
     * Integer column; most keys treat it as a flag where only 1 means on, while others store it
     * raw or replace 0 with a default.
     */
    private var intValue: Int = 0
    /**
     * Text column; it is stored verbatim for text keys and parsed for a few others (baud rate,
     * banknote flag, mail block list).
     */
    private var charValue: String = ""

    /**
     * Builds one Config per cursor row, then writes the derived preferences; the receiver's own
     * fields are not touched. The cursor must expose PARAMETERNAME, INTVALUE, DECVALUE and
     * CHARVALUE, since getColumnIndex gives -1 for an absent column and the typed getters then
     * fail. The Database passed in is closed here, so the caller must not use it afterwards.
     */
    fun loadConfig(db: Database) {
        val cur = db.config()
        // Column indexes are looked up once before the loop and reused for every row.
        val denumireIndex = cur.getColumnIndex("PARAMETERNAME")
        val intIndex = cur.getColumnIndex("INTVALUE")
        val floatIndex = cur.getColumnIndex("DECVALUE")
        val strIndex = cur.getColumnIndex("CHARVALUE")
        // Filled in cursor order; when a name repeats, getConfig later returns the first row with
        // it.
        val returnList = ArrayList<Config>()
        while (cur.moveToNext()) {
            val configRef = Config()

            // A null name becomes empty text, so the row stays in the list but no getConfig lookup
            // can find it.
            configRef.denumire = if (cur.isNull(denumireIndex)) "" else cur.getString(denumireIndex)
            // LOGGER_LEVEL falls back to logging unhandled exceptions when it has no value
            val defaultInt = if (configRef.denumire == LOGGER_LEVEL) Logger.Levels.UnhandledExceptions.value else 0
            // Only a LOGGER_LEVEL row with a null INTVALUE gets the non-zero default. If no
            // LOGGER_LEVEL row exists at all, getConfig returns an empty Config and 0 is stored
            // instead.
            configRef.intValue = if (cur.isNull(intIndex)) defaultInt else cur.getInt(intIndex)
            // A null decimal becomes 0F and null text becomes empty, matching a fresh Config, so a
            // null column and a missing row read the same.
            configRef.floatValue = if (cur.isNull(floatIndex)) 0F else cur.getFloat(floatIndex)
            configRef.charValue = if (cur.isNull(strIndex)) "" else cur.getString(strIndex)

            returnList.add(configRef)
        }
        // Cursor and database are both closed before any preference is written; saveToSettings
        // works only from the in-memory list.
        cur.close()
        db.close()
        // Even with an empty cursor every key below is still written, with its zero, false, empty
        // or fallback value.
        saveToSettings(returnList)
    }

    /**
     * Maps rows to preference keys in a fixed sequence. Each block fetches a row by name and
     * writes one or more keys, one per column it reads, so a single row can carry a flag in
     * INTVALUE, a number in DECVALUE and text in CHARVALUE. Three conversions recur: intValue == 1
     * is true only for exactly 1, takeIf { it != 0 } ?: N replaces only 0 with N, and
     * floatValue.toInt() truncates toward zero. A key stored here as Int must be read back with
     * getSettingsInt, and likewise for the other types.
     */
    private fun saveToSettings(lstConfig: ArrayList<Config>) {
        // This is the same private preferences file that the companion getters open;
        // MyApplication.appContext must already be set or the !! throws.
        val sharedPref: SharedPreferences =
            MyApplication.appContext!!.getSharedPreferences("com.donauinvest.bilete", Context.MODE_PRIVATE)
        // One editor is shared by every write below; each setSettings call commits it, and a final
        // apply at the end flushes it once more.
        val editor: SharedPreferences.Editor = sharedPref.edit()

        var config = getConfig(SEND_INCASARI, lstConfig)
        // A value of 0 or a missing row stores 30000, and 15000 stays 15000; a negative value such
        // as -1 is not 0 and passes through unchanged.
        setSettings(SEND_INCASARI, config.intValue.takeIf { it != 0 } ?: 30000, editor)

        config = getConfig(VANZARE_GRID_SHOW_CANTITATE, lstConfig)
        // Only exactly 1 enables this, so 2 or -1 stores false.
        setSettings(VANZARE_GRID_SHOW_CANTITATE, config.intValue == 1, editor)

        config = getConfig(CUMULARE_PRODUSE, lstConfig)
        // Stored as the raw number rather than as a flag, so readers must use getSettingsInt; a
        // missing row stores 0.
        setSettings(CUMULARE_PRODUSE, config.intValue, editor)

        config = getConfig(INCASARE_CANT_ZECIMALE, lstConfig)
        setSettings(INCASARE_CANT_ZECIMALE, config.intValue, editor)

        config = getConfig(TEXT_LEMON, lstConfig)
        // Text keys store CHARVALUE as it is, empty when the row or the column is missing.
        setSettings(TEXT_LEMON, config.charValue, editor)

        config = getConfig(TEXT_LEMON_HEADER, lstConfig)
        setSettings(TEXT_LEMON_HEADER, config.charValue, editor)

        config = getConfig(INSERT_AFTER__IF_SELECTAT, lstConfig)
        // Unlike the == 1 checks, any non-zero value enables this one, so 2 and -1 both store
        // true.
        setSettings(INSERT_AFTER__IF_SELECTAT, config.intValue != 0, editor)

        config = getConfig(DISCOUNT, lstConfig)
        setSettings(DISCOUNT, config.intValue == 1, editor)

        config = getConfig(RAPORT_TOTAL, lstConfig)
        setSettings(RAPORT_TOTAL, config.intValue == 1, editor)

        config = getConfig(AFISARE_REST, lstConfig)
        setSettings(AFISARE_REST, config.intValue == 1, editor)
        // The text match ignores case: "Bancnota" uppercases to "BANCNOTA" and stores true, as
        // does any longer text containing that word, while empty text stores false. This flag uses
        // the AFISARE_REST row's CHARVALUE and is independent of that row's INTVALUE.
        setSettings(
            AFISARE_REST_BANCNOTA,
            config.charValue.uppercase(Locale.getDefault()).contains("BANCNOTA"),
            editor,
        )

        config =
            getConfig(SCANNER, lstConfig)
        setSettings(
            SCANNER,
            config.intValue == 1,
            editor,
        )
        // SCANNER_MIRIVO comes from the SCANNER row's decimal column and is true only for exactly
        // 1.0.
        setSettings(
            SCANNER_MIRIVO,
            config.floatValue == 1F,
            editor,
        )

        config =
            getConfig(NUMAR_INCASARI_CALUP, lstConfig)
        // Batch size for receipts; 0 or a missing row stores 10.
        setSettings(
            NUMAR_INCASARI_CALUP,
            config.intValue.takeIf { it != 0 } ?: 10,
            editor,
        )

        config =
            getConfig(NUMAR_LOGURI_CALUP, lstConfig)
        // The log batch size uses the same fallback of 10.
        setSettings(
            NUMAR_LOGURI_CALUP,
            config.intValue.takeIf { it != 0 } ?: 10,
            editor,
        )

        config =
            getConfig(DIALOG_CANTAR, lstConfig)
        setSettings(
            DIALOG_CANTAR,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(BONURI_IN_ASTEPTARE, lstConfig)
        setSettings(
            BONURI_IN_ASTEPTARE,
            config.intValue == 1,
            editor,
        )
        // Reuses the BONURI_IN_ASTEPTARE row's INTVALUE, so both keys get the same value;
        // ASCUNDERE_BON_IN_ASTEPTARE has no row of its own.
        setSettings(
            ASCUNDERE_BON_IN_ASTEPTARE,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(DENUMIRE_BON_OBLIGATORIU, lstConfig)
        setSettings(
            DENUMIRE_BON_OBLIGATORIU,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(NUMAR_PRODUSE, lstConfig)
        setSettings(
            NUMAR_PRODUSE,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(SUBTOTAL, lstConfig)
        setSettings(
            SUBTOTAL,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(KITCHEN_SCREEN, lstConfig)
        setSettings(
            KITCHEN_SCREEN,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(FARA_REDENUMIRE, lstConfig)
        setSettings(
            FARA_REDENUMIRE,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(RETIPARIRE_BON, lstConfig)
        setSettings(
            RETIPARIRE_BON,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(BLOCARE_MODIFICARE_LISTA_PRET, lstConfig)
        setSettings(
            BLOCARE_MODIFICARE_LISTA_PRET,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(INCASARI_LIVE, lstConfig)
        setSettings(
            INCASARI_LIVE,
            config.intValue == 1,
            editor,
        )
        // Stored from the INCASARI_LIVE row's text column, next to that row's flag.
        setSettings(
            INCASARI_LIVE_HANDLER,
            config.charValue,
            editor,
        )

        config =
            getConfig(INTEGRARE_COMENZI, lstConfig)
        setSettings(
            INTEGRARE_COMENZI,
            config.intValue == 1,
            editor,
        )
        config =
            getConfig(INTEGRARE_COMENZI_TIP, lstConfig)
        // The integration type, interval and timeout are stored raw, so 0 stays 0 here; any
        // default for them has to come from the code that reads them.
        setSettings(
            INTEGRARE_COMENZI_TIP,
            config.intValue,
            editor,
        )
        config =
            getConfig(INTEGRARE_COMENZI_INTERVAL, lstConfig)
        setSettings(
            INTEGRARE_COMENZI_INTERVAL,
            config.intValue,
            editor,
        )
        config =
            getConfig(INTEGRARE_COMENZI_TIMEOUT, lstConfig)
        setSettings(
            INTEGRARE_COMENZI_TIMEOUT,
            config.intValue,
            editor,
        )
        config =
            getConfig(LOGGER_LEVEL, lstConfig)
        // Receives the loader's fallback: a row with a null INTVALUE arrives here as
        // Logger.Levels.UnhandledExceptions.value, while an explicit 0 stays 0.
        setSettings(
            LOGGER_LEVEL,
            config.intValue,
            editor,
        )
        config =
            getConfig(INTEGRARE_COMENZI_RETRY_HOLD, lstConfig)
        setSettings(
            INTEGRARE_COMENZI_RETRY_HOLD,
            config.intValue,
            editor,
        )
        config =
            getConfig(INTEGRARE_COMENZI_TOKEN, lstConfig)
        // The token, URL and endpoint, like the email user, password, server and SSL values below,
        // are stored as raw text and are empty when missing.
        setSettings(
            INTEGRARE_COMENZI_TOKEN,
            config.charValue,
            editor,
        )
        config =
            getConfig(INTEGRARE_COMENZI_URL, lstConfig)
        setSettings(
            INTEGRARE_COMENZI_URL,
            config.charValue,
            editor,
        )
        config =
            getConfig(INTEGRARE_COMENZI_ENDPOINT, lstConfig)
        setSettings(
            INTEGRARE_COMENZI_ENDPOINT,
            config.charValue,
            editor,
        )
        config =
            getConfig(EMAIL_SMTP_PORT, lstConfig)
        // The port is kept as text: empty text or a missing row stores "465", and any other text
        // is stored unparsed, even if it is not a number.
        setSettings(
            EMAIL_SMTP_PORT,
            if (config.charValue.isNullOrEmpty()) "465" else config.charValue,
            editor,
        )
        config =
            getConfig(EMAIL_USER, lstConfig)
        setSettings(
            EMAIL_USER,
            config.charValue,
            editor,
        )
        config =
            getConfig(EMAIL_PASSWORD, lstConfig)
        setSettings(
            EMAIL_PASSWORD,
            config.charValue,
            editor,
        )
        config =
            getConfig(EMAIL_SERVER, lstConfig)
        setSettings(
            EMAIL_SERVER,
            config.charValue,
            editor,
        )
        config =
            getConfig(EMAIL_SSL, lstConfig)
        setSettings(
            EMAIL_SSL,
            config.charValue,
            editor,
        )
        config =
            getConfig(INTEGRARE_COMENZI_ERROR_MAIL_ADDRESS, lstConfig)
        setSettings(
            INTEGRARE_COMENZI_ERROR_MAIL_ADDRESS,
            config.charValue,
            editor,
        )

        config =
            getConfig(CANTAR, lstConfig)
        setSettings(
            CANTAR,
            config.intValue == 1,
            editor,
        )

        // The CANTAR row is fetched again so CANTAR_TYPE can take its decimal column. 2.0 stores
        // 2, and a missing row stores 0.
        config =
            getConfig(CANTAR, lstConfig)
        setSettings(
            CANTAR_TYPE,
            config.floatValue.toInt(),
            editor,
        )

        config =
            getConfig(CANTAR_TIMEOUT, lstConfig)
        // The scale's timeout and wait values are stored raw, so 0 stays 0; only the reconnect
        // wait below has a fallback.
        setSettings(
            CANTAR_TIMEOUT,
            config.intValue,
            editor,
        )

        config =
            getConfig(CANTAR_WAIT, lstConfig)
        setSettings(
            CANTAR_WAIT,
            config.intValue,
            editor,
        )

        config =
            getConfig(CANTAR_WAIT_BEFORE_READ, lstConfig)
        setSettings(
            CANTAR_WAIT_BEFORE_READ,
            config.intValue,
            editor,
        )

        config =
            getConfig(CANTAR_WAIT_BEFORE_WRITE, lstConfig)
        setSettings(
            CANTAR_WAIT_BEFORE_WRITE,
            config.intValue,
            editor,
        )

        config =
            getConfig(CANTAR_WAIT_BEFORE_RECONNECT, lstConfig)
        // 0 stores 5000.
        setSettings(
            CANTAR_WAIT_BEFORE_RECONNECT,
            config.intValue.takeIf { it != 0 } ?: 5000,
            editor,
        )

        config =
            getConfig(CANTAR_IP, lstConfig)
        setSettings(
            CANTAR_IP,
            config.charValue,
            editor,
        )

        config =
            getConfig(CANTAR_PORT, lstConfig)
        setSettings(
            CANTAR_PORT,
            config.intValue,
            editor,
        )

        config =
            getConfig(SLEEP_INTRE_EXEMPLARE, lstConfig)
        // 0 stores 1000.
        setSettings(
            SLEEP_INTRE_EXEMPLARE,
            config.intValue.takeIf { it != 0 } ?: 1000,
            editor,
        )

        config =
            getConfig(NUMAR_PLAJA, lstConfig)
        // The NUMAR_PLAJA row gives the flag from INTVALUE and ORA_RESET_NUMAR from DECVALUE,
        // truncated, so 6.5 stores 6.
        setSettings(
            NUMAR_PLAJA,
            config.intValue == 1,
            editor,
        )
        setSettings(
            ORA_RESET_NUMAR,
            config.floatValue.toInt(),
            editor,
        )

        config =
            getConfig(SKIP_FPR_ERROR, lstConfig)
        setSettings(
            SKIP_FPR_ERROR,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(SKIP_CMD_ERROR, lstConfig)
        setSettings(
            SKIP_CMD_ERROR,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(TIMEOUT_FISCAL, lstConfig)
        // 0 stores 700, and 500 stays 500.
        setSettings(
            TIMEOUT_FISCAL,
            config.intValue.takeIf { it != 0 } ?: 700,
            editor,
        )

        config =
            getConfig(SLEEP_DUPA_PRODUS, lstConfig)
        setSettings(
            SLEEP_DUPA_PRODUS,
            config.intValue,
            editor,
        )

        config =
            getConfig(DELIVERY, lstConfig)
        // The DELIVERY row also gives NUMAR_EXEMPLARE_DELIVERY from its decimal column, with no
        // fallback: 0F or a missing row stores 0.
        setSettings(
            DELIVERY,
            config.intValue == 1,
            editor,
        )
        setSettings(
            NUMAR_EXEMPLARE_DELIVERY,
            config.floatValue.toInt(),
            editor,
        )

        config =
            getConfig(REMOTE_ORDERS, lstConfig)
        setSettings(
            REMOTE_ORDERS,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(RETUR, lstConfig)
        setSettings(
            RETUR,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(ROUTUNJIRE_DOUA_ZECIMALE, lstConfig)
        setSettings(
            ROUTUNJIRE_DOUA_ZECIMALE,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(REGISTRU_CASA, lstConfig)
        setSettings(
            REGISTRU_CASA,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(SCANARE_DOCUMENTE, lstConfig)
        setSettings(
            SCANARE_DOCUMENTE,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(LISTA_DOCUMENTE_FORCE_AZI, lstConfig)
        setSettings(
            LISTA_DOCUMENTE_FORCE_AZI,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(LISTA_DOCUMENTE, lstConfig)
        setSettings(
            LISTA_DOCUMENTE,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(RETIPARIRE_BON_COMANDA, lstConfig)
        setSettings(
            RETIPARIRE_BON_COMANDA,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(BON_COMANDA_TIPARIRE_VALOARE, lstConfig)
        setSettings(
            BON_COMANDA_TIPARIRE_VALOARE,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(TERMEN_VALABILITATE, lstConfig)
        setSettings(
            TERMEN_VALABILITATE,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(RAPORT_X, lstConfig)
        setSettings(
            RAPORT_X,
            config.intValue == 1,
            editor,
        )

        config = getConfig(CONFIGURARE_CASA, lstConfig)
        setSettings(CONFIGURARE_CASA, config.intValue == 1, editor)

        config =
            getConfig(DOCUMENTE_ADUGARE_TOATE, lstConfig)
        // Stored as text from CHARVALUE, not as a flag, even though the keys around it are
        // booleans.
        setSettings(
            DOCUMENTE_ADUGARE_TOATE,
            config.charValue,
            editor,
        )

        config =
            getConfig(DOCUMENTE_ADAUGARE_ZERO, lstConfig)
        setSettings(
            DOCUMENTE_ADAUGARE_ZERO,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(MESE, lstConfig)
        setSettings(
            MESE,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(FIDELIZARE, lstConfig)
        setSettings(
            FIDELIZARE,
            config.intValue == 1,
            editor,
        )
        config =
            getConfig(FIDELIZARE_TIP_INCASARE, lstConfig)
        setSettings(
            FIDELIZARE_TIP_INCASARE,
            config.intValue,
            editor,
        )
        config =
            getConfig(QR_FIDELIZARE_NECRIPTAT, lstConfig)
        setSettings(
            QR_FIDELIZARE_NECRIPTAT,
            config.intValue == 1,
            editor,
        )

        config =
            getConfig(BUTOANE_TIP_INCASARE, lstConfig)
        setSettings(
            BUTOANE_TIP_INCASARE,
            config.intValue == 1,
            editor,
        )

        config = getConfig(COMUNICARE_LOCALA_MASTER, lstConfig)
        setSettings(COMUNICARE_LOCALA_MASTER, config.intValue == 1, editor)

        config = getConfig(COMUNICARE_LOCALA_SLAVE, lstConfig)
        // The SLAVE row feeds two keys: the flag from INTVALUE and, under a literal key string
        // with no companion constant, the master IP from CHARVALUE.
        setSettings(COMUNICARE_LOCALA_SLAVE, config.intValue == 1, editor)
        // The CHARVALUE may name the master's address (e.g. 127.0.0.1); empty keeps the scan.
        setSettings("COMUNICARE_LOCALA_MASTER_IP", config.charValue, editor)

        config = getConfig(COMUNICARE_LOCALA_DHCP_START, lstConfig)
        // DHCP_START is stored raw, so 0 stays 0.
        setSettings(COMUNICARE_LOCALA_DHCP_START, config.intValue, editor)

        config = getConfig(COMUNICARE_LOCALA_DHCP_END, lstConfig)
        // 0 stores 255; DHCP_START has no such fallback.
        setSettings(
            COMUNICARE_LOCALA_DHCP_END,
            config.intValue.takeIf { it != 0 } ?: 255,
            editor,
        )

        config = getConfig(OBSERVATII_PROTOCOL, lstConfig)
        setSettings(OBSERVATII_PROTOCOL, config.intValue == 1, editor)
        // The OBSERVATII_PROTOCOL row's text is stored as the protocol email, next to its flag.
        setSettings(OBSERVATII_PROTOCOL_EMAIL, config.charValue, editor)
        config = getConfig(SLEEP_INAINTE_INCHIDERE_BON, lstConfig)
        setSettings(SLEEP_INAINTE_INCHIDERE_BON, config.intValue, editor)
        config = getConfig(TIPARIRE_NUMAR_COMANDA_BON_FISCAL, lstConfig)
        setSettings(TIPARIRE_NUMAR_COMANDA_BON_FISCAL, config.intValue == 1, editor)
        config = getConfig(BON_COMANDA_TIPARIRE_TIP_INCASARE, lstConfig)
        setSettings(BON_COMANDA_TIPARIRE_TIP_INCASARE, config.intValue == 1, editor)

        config = getConfig(BON_COMANDA_FONT, lstConfig)
        // BON_COMANDA_FONT is only a row name. Its INTVALUE becomes the line font, where 0 stores
        // 30, and its DECVALUE becomes the title font.
        setSettings(BON_COMANDA_FONT_LINIE, config.intValue.takeIf { it != 0 } ?: 30, editor)
        // takeIf runs before toInt: 0F stores 64 and 18.7 stores 18, while 0.5 passes the check
        // and truncates to 0, so 0 is stored.
        setSettings(BON_COMANDA_FONT_TITLU, config.floatValue.takeIf { it != 0F }?.toInt() ?: 64, editor)

        config = getConfig(POS_CARD, lstConfig)
        setSettings(POS_CARD, config.intValue == 1, editor)
        // The POS_CARD row gives the flag from INTVALUE, the interface number from DECVALUE and
        // the manufacturer text from CHARVALUE.
        setSettings(POS_CARD_INTERFATA, config.floatValue.toInt(), editor)
        setSettings(POS_CARD_PRODUCATOR, config.charValue, editor)

        config = getConfig(POS_CARD_SERIAL, lstConfig)
        // POS_CARD_SERIAL is read only as a row: INTVALUE gives the input, DECVALUE the output and
        // CHARVALUE the baud rate.
        setSettings(POS_CARD_INPUT, config.intValue, editor)
        setSettings(POS_CARD_OUTPUT, config.floatValue.toInt(), editor)
        // "19200" stores 19200, while empty or non-numeric text stores 9600; the value is stored
        // as Int.
        setSettings(
            POS_CARD_BAUD,
            config.charValue.toIntOrNull() ?: 9600,
            editor
        )

        config = getConfig(CUSTOM_SLEEP_AFTER_SEND, lstConfig)
        // 0 stores 100.
        setSettings(CUSTOM_SLEEP_AFTER_SEND, config.intValue.takeIf { it != 0 } ?: 100, editor)
        config = getConfig(CUSTOM_SLEEP_AFTER_ANULARE, lstConfig)
        // 0 stores 2000.
        setSettings(CUSTOM_SLEEP_AFTER_ANULARE, config.intValue.takeIf { it != 0 } ?: 2000, editor)

        config = getConfig(PRINTER_SLEEP_BETWEEN_BITMAPS, lstConfig)
        setSettings(PRINTER_SLEEP_BETWEEN_BITMAPS, config.intValue, editor)

        config = getConfig(PRINTER, lstConfig)
        // The printer selector is stored as a raw int, so 0 stays 0.
        setSettings(PRINTER, config.intValue, editor)

        config = getConfig(PRINTER_BITMAP_HEIGHT, lstConfig)
        // 0 stores 512.
        setSettings(PRINTER_BITMAP_HEIGHT, config.intValue.takeIf { it != 0 } ?: 512, editor)

        config = getConfig(PRINTER_CHARACTER_LIMIT, lstConfig)
        // 0 stores 42.
        setSettings(PRINTER_CHARACTER_LIMIT, config.intValue.takeIf { it != 0 } ?: 42, editor)

        config = getConfig(BON_COMANDA_TOATE, lstConfig)
        setSettings(BON_COMANDA_TOATE, config.intValue == 1, editor)

        config = getConfig(INCASARE_PARTIALA, lstConfig)
        setSettings(INCASARE_PARTIALA, config.intValue == 1, editor)

        config = getConfig(STERGERE_CU_COD, lstConfig)
        setSettings(STERGERE_CU_COD, config.intValue == 1, editor)
        // The deletion code is the STERGERE_CU_COD row's text, stored as plain text next to the
        // flag.
        setSettings(COD_STERGERE, config.charValue, editor)

        config = getConfig(PREGATIRE_COMENZI, lstConfig)
        setSettings(PREGATIRE_COMENZI, config.intValue == 1, editor)

        config = getConfig(PREGATIRE_COMENZI_MASTER, lstConfig)
        setSettings(PREGATIRE_COMENZI_MASTER, config.intValue == 1, editor)

        config = getConfig(PREGATIRE_COMENZI_MAIL, lstConfig)
        setSettings(PREGATIRE_COMENZI_MAIL, config.charValue, editor)
        // The text is a ';'-separated list with trailing empty pieces dropped, so "1;3;" gives
        // ["1","3"] and empty text gives no pieces.
        val mailBlocks = config.charValue.split(";").dropLastWhile { it.isEmpty() }
        mailBlocks.forEach {
            // For each numeric piece N, this reads the row named PREGATIRE_COMENZI_MAIL_N and
            // stores its text under that same name, so "1;3" writes PREGATIRE_COMENZI_MAIL_1 and
            // PREGATIRE_COMENZI_MAIL_3. Pieces such as "a", " 2" or an empty piece between
            // separators fail StringUtils.isNumeric and are skipped. The lambda reassigns config,
            // so after the loop it holds the last row looked up.
            if (StringUtils.isNumeric(it)) {
                config = getConfig(PREGATIRE_COMENZI_MAIL + "_" + it, lstConfig)
                setSettings(PREGATIRE_COMENZI_MAIL + "_" + it, config.charValue, editor)
            }
        }

        config = getConfig(PREGATIRE_DELIVERY, lstConfig)
        setSettings(PREGATIRE_DELIVERY, config.intValue == 1, editor)

        config = getConfig(VANZARE_PE_DEPARTAMENTE, lstConfig)
        setSettings(VANZARE_PE_DEPARTAMENTE, config.intValue == 1, editor)

        config = getConfig(ACCES_BRATARI, lstConfig)
        setSettings(ACCES_BRATARI, config.intValue == 1, editor)
        // The ACCES_BRATARI row's decimal column gives the product, truncated to Int.
        setSettings(ACCES_BRATARI_PRODUS, config.floatValue.toInt(), editor)

        config = getConfig(ACCES_BRATARI_MINUTE_GRATUITE, lstConfig)
        setSettings(ACCES_BRATARI_MINUTE_GRATUITE, config.intValue, editor)

        config = getConfig(ACCES_BRATARI_ROTUNJIRE, lstConfig)
        // True (minutes stay unrounded) while no rounding interval is set.
        setSettings(ACCES_BRATARI_ROTUNJIRE, config.intValue <= 0, editor)
        // The interval is stored raw, and ROTUNJIRE_TIP comes from the same row's decimal column.
        setSettings(ACCES_BRATARI_ROTUNJIRE_INTERVAL, config.intValue, editor)
        setSettings(ACCES_BRATARI_ROTUNJIRE_TIP, config.floatValue.toInt(), editor)

        config = getConfig(ACCES_BRATARI_MINIM_MINUTE, lstConfig)
        setSettings(ACCES_BRATARI_MINIM_MINUTE, config.intValue, editor)

        config = getConfig(ACCES_BRATARI_EXEMPLARE_PROCES_VERBAL, lstConfig)
        // Any value above 0 is kept, while 0, a missing row or a negative value stores 2; the
        // takeIf fallbacks elsewhere pass negatives through instead.
        setSettings(ACCES_BRATARI_EXEMPLARE_PROCES_VERBAL, if (config.intValue > 0) config.intValue else 2, editor)

        config = getConfig(ACCES_BRATARI_ACOPERIRE_TOTALA_AVANS, lstConfig)
        setSettings(ACCES_BRATARI_ACOPERIRE_TOTALA_AVANS, config.intValue == 1, editor)

        config = getConfig(ACCES_BRATARI_AVANS, lstConfig)
        setSettings(ACCES_BRATARI_AVANS, config.intValue, editor)

        config = getConfig(SINCRONIZARE_NOMENCLATOR_PARTIALA, lstConfig)
        setSettings(SINCRONIZARE_NOMENCLATOR_PARTIALA, config.intValue == 1, editor)

        config = getConfig(ACCES_BRATARI_IP_POSURI, lstConfig)
        setSettings(ACCES_BRATARI_IP_POSURI, config.charValue, editor)

        config = getConfig(TIPARIRE_BF_SERVICIU, lstConfig)
        setSettings(TIPARIRE_BF_SERVICIU, config.intValue == 1, editor)
        // The same row's text gives the service IP.
        setSettings(TIPARIRE_BF_SERVICIU_IP, config.charValue, editor)

        config = getConfig(ACCES_BRATARI_SEMNATURA, lstConfig)
        setSettings(ACCES_BRATARI_SEMNATURA, config.intValue == 1, editor)

        config = getConfig(NOTA_PLATA, lstConfig)
        setSettings(NOTA_PLATA, config.intValue == 1, editor)

        config = getConfig(MESE_OSPATAR, lstConfig)
        setSettings(MESE_OSPATAR, config.intValue == 1, editor)
        // The MESE_OSPATAR row's decimal column feeds MESE_SEF_SALA, truncated.
        setSettings(MESE_SEF_SALA, config.floatValue.toInt(), editor)

        config = getConfig(LOGOUT_AFTER_INTERVAL, lstConfig)
        setSettings(LOGOUT_AFTER_INTERVAL, config.intValue, editor)

        config = getConfig(CARDURI_VOUCHERE, lstConfig)
        setSettings(CARDURI_VOUCHERE, config.intValue == 1, editor)

        config = getConfig(BON_COMANDA_TEXT, lstConfig)
        setSettings(BON_COMANDA_TEXT, config.intValue == 1, editor)

        config = getConfig(NOTA_PLATA_LA_INCASARE, lstConfig)
        setSettings(NOTA_PLATA_LA_INCASARE, config.intValue == 1, editor)

        config = getConfig(FIDELIZARE_TIMESTAMP_OPTIONAL, lstConfig)
        setSettings(FIDELIZARE_TIMESTAMP_OPTIONAL, config.intValue == 1, editor)

        config = getConfig(FIDELIZARE_EXPIRARE, lstConfig)
        setSettings(FIDELIZARE_EXPIRARE, config.intValue, editor)

        config = getConfig(COMUNICARE_LOCALA_FISCAL_LOCAL, lstConfig)
        setSettings(COMUNICARE_LOCALA_FISCAL_LOCAL, config.intValue == 1, editor)

        config = getConfig(STERGERE_CU_COD_DOAR_COMANDATE, lstConfig)
        setSettings(STERGERE_CU_COD_DOAR_COMANDATE, config.intValue == 1, editor)

        config = getConfig(STERGERE_CU_COD_DOAR_NOTAPLATA, lstConfig)
        setSettings(STERGERE_CU_COD_DOAR_NOTAPLATA, config.intValue == 1, editor)

        config = getConfig(OBSERVATII_PRODUSE, lstConfig)
        setSettings(OBSERVATII_PRODUSE, config.intValue == 1, editor)

        config = getConfig(FACTURI, lstConfig)
        setSettings(FACTURI, config.intValue == 1, editor)

        config = getConfig(PRINTER_BITMAP_WIDTH, lstConfig)
        // 0 stores 512, the same default as the bitmap height.
        setSettings(PRINTER_BITMAP_WIDTH, config.intValue.takeIf { it != 0 } ?: 512, editor)

        config = getConfig(ACCES_BRATARI_PRODUS_PARTY, lstConfig)
        setSettings(ACCES_BRATARI_PRODUS_PARTY, config.intValue, editor)

        config = getConfig(POS_CARD_ADRESA, lstConfig)
        setSettings(POS_CARD_ADRESA, config.charValue, editor)

        config = getConfig(ETICHETA_CANTAR, lstConfig)
        setSettings(ETICHETA_CANTAR, config.intValue == 1, editor)
        // The ETICHETA_CANTAR row's decimal column gives the decimals setting, truncated.
        setSettings(ETICHETA_CANTAR_ZECIMALE, config.floatValue.toInt(), editor)

        config = getConfig(ETICHETA_CANTAR_COD, lstConfig)
        // The ETICHETA_CANTAR_COD row holds a range: INTVALUE is the start, where 0 stores 6, and
        // DECVALUE is the end, where 0 stores 12.
        setSettings(ETICHETA_CANTAR_COD_START, config.intValue.takeIf { it != 0 } ?: 6, editor)
        // Here toInt runs before takeIf, so 0.5 truncates to 0 and falls back to 12; the title
        // font above checks before truncating.
        setSettings(ETICHETA_CANTAR_COD_END, config.floatValue.toInt().takeIf { it != 0 } ?: 12, editor)

        config = getConfig(ETICHETA_CANTAR_CANTITATE, lstConfig)
        // The quantity range from the ETICHETA_CANTAR_CANTITATE row works the same way: a start of
        // 0 stores 1, an end of 0 stores 6, and the end is truncated before the check.
        setSettings(ETICHETA_CANTAR_CANTITATE_START, config.intValue.takeIf { it != 0 } ?: 1, editor)
        setSettings(ETICHETA_CANTAR_CANTITATE_END, config.floatValue.toInt().takeIf { it != 0 } ?: 6, editor)

        config = getConfig(FARA_BON_DELIVERY, lstConfig)
        setSettings(FARA_BON_DELIVERY, config.intValue == 1, editor)

        config = getConfig(DEZACTIVARE_OBSERVATII_BON, lstConfig)
        setSettings(DEZACTIVARE_OBSERVATII_BON, config.intValue == 1, editor)

        config = getConfig(SINCRONIZARE_NOMENCLATOR_JSON, lstConfig)
        setSettings(SINCRONIZARE_NOMENCLATOR_JSON, config.intValue == 1, editor)

        config = getConfig(SINCRONIZARE_NOMENCLATOR_AUTO, lstConfig)
        setSettings(SINCRONIZARE_NOMENCLATOR_AUTO, config.intValue == 1, editor)

        config = getConfig(PRINT_SERVER, lstConfig)
        setSettings(PRINT_SERVER, config.intValue == 1, editor)

        // The PRINT_CLIENT row carries three keys: the flag from INTVALUE, the client IP from
        // CHARVALUE and the server id from DECVALUE.
        config = getConfig(PRINT_CLIENT, lstConfig)
        setSettings(PRINT_CLIENT, config.intValue == 1, editor)
        setSettings(PRINT_CLIENT_IP, config.charValue, editor)
        // The id is stored as text: 3.0 becomes "3", and a missing row stores "0" rather than
        // empty text.
        setSettings(PRINT_SERVER_ID_POS, config.floatValue.toInt().toString(), editor)

        config = getConfig(BLOCARE_STOC, lstConfig)
        // One row gives two independent flags: INTVALUE 1 turns on the warning, and DECVALUE of
        // exactly 1.0 turns on blocking, so 1.5 stores false.
        setSettings(BLOCARE_STOC_AVERTIZARE, config.intValue == 1, editor)
        setSettings(BLOCARE_STOC, config.floatValue == 1F, editor)

        config = getConfig(PRINT_BITMAP_NEW, lstConfig)
        setSettings(PRINT_BITMAP_NEW, config.intValue == 1, editor)

        config = getConfig(COD_RAPOARTE, lstConfig)
        // The enabled flag comes from INTVALUE and the code itself from CHARVALUE.
        setSettings(COD_RAPOARTE_ENABLED, config.intValue == 1, editor)
        setSettings(COD_RAPOARTE, config.charValue, editor)

        config = getConfig(TCP_TIMEOUT, lstConfig)
        // The value has a floor of 5000: 0 or 3000 stores 5000, and 8000 stays 8000.
        setSettings(TCP_TIMEOUT, config.intValue.coerceAtLeast(5000), editor)

        config = getConfig(ADAUGARE_DOAR_CU_SCANARE, lstConfig)
        setSettings(ADAUGARE_DOAR_CU_SCANARE, config.intValue == 1, editor)

        // Each setSettings call has already committed its value; apply queues one more
        // asynchronous write of the editor.
        editor.apply()
    }

    /**
     * Linear search by exact, case-sensitive name, where the first matching row wins if the table
     * repeats a name. No match returns a fresh Config, so callers see 0, 0F and empty text and
     * fall into their defaults without handling null.
     */
    private fun getConfig(key: String, lstConfig: ArrayList<Config>): Config {
        for (i in lstConfig.indices) {
            if (lstConfig[i].denumire.compareTo(key) == 0) {
                return lstConfig[i]
            }
        }
        return Config()
    }

    /**
     * Each constant is both a parameter row name and a preference key. Its string value is what
     * must match PARAMETERNAME, and for SEND_INCASARI ("INCASARI_SEND"), INSERT_AFTER__IF_SELECTAT
     * and CARDURI_VOUCHERE that value differs from the constant name. Some keys exist only in
     * preferences and are filled from another row's column, for example SCANNER_MIRIVO,
     * CANTAR_TYPE and AFISARE_REST_BANCNOTA. Others, such as BON_COMANDA_FONT, POS_CARD_SERIAL,
     * ETICHETA_CANTAR_COD and ETICHETA_CANTAR_CANTITATE, are only row names and are never stored.
     */
    companion object {
        /**
         * Intervalul la care se trimit incasarile
         */
        const val SEND_INCASARI = "INCASARI_SEND"

        /**
         * Afisare cantitati in grid
         */
        const val VANZARE_GRID_SHOW_CANTITATE = "VANZARE_GRID_SHOW_CANTITATE"

        /**
         * Cumulari produse in grid
         */
        const val CUMULARE_PRODUSE = "CUMULARE_PRODUSE"
        const val INCASARE_CANT_ZECIMALE = "INCASARE_CANT_ZECIMALE"
        const val TEXT_LEMON = "TEXT_LEMON"
        const val TEXT_LEMON_HEADER = "TEXT_LEMON_HEADER"

        /**
         * La vanzare daca produsul este selectat, facem insert dupa pozitia selectatului
         */
        const val INSERT_AFTER__IF_SELECTAT = "INSERT_AFTER_IF_SELECTAT"
        const val DISCOUNT = "DISCOUNT"
        const val RAPORT_TOTAL = "RAPORT_TOTAL"
        const val AFISARE_REST = "AFISARE_REST"

        /**
         * Afisare propunere rest in bancnote
         */
        const val AFISARE_REST_BANCNOTA = "AFISARE_REST_BANCNOTA"
        const val SCANNER = "SCANNER"
        const val SCANNER_MIRIVO = "SCANNER_MIRIVO"
        const val NUMAR_INCASARI_CALUP = "NUMAR_INCASARI_CALUP"
        const val NUMAR_LOGURI_CALUP = "NUMAR_LOGURI_CALUP"
        const val DIALOG_CANTAR = "DIALOG_CANTAR"
        const val BONURI_IN_ASTEPTARE = "BONURI_IN_ASTEPTARE"
        const val ASCUNDERE_BON_IN_ASTEPTARE = "ASCUNDERE_BON_IN_ASTEPTARE"
        const val DENUMIRE_BON_OBLIGATORIU = "DENUMIRE_BON_OBLIGATORIU"

        /**
         * Afisare informatii de debug legata de procesul de tiparire al bonurilor
         */
        const val NUMAR_PRODUSE = "NUMAR_PRODUSE"

        /**
         * Afisare informatii de debug legata de subtotal
         */
        const val SUBTOTAL = "SUBTOTAL"

        /**
         * Afisare ecran bucatarie
         */
        const val KITCHEN_SCREEN = "KITCHEN_SCREEN"
        const val FARA_REDENUMIRE = "FARA_REDENUMIRE"
        const val RETIPARIRE_BON = "RETIPARIRE_BON"
        const val BLOCARE_MODIFICARE_LISTA_PRET = "BLOCARE_MODIFICARE_LISTA_PRET"
        const val INCASARI_LIVE = "INCASARI_LIVE"
        const val INCASARI_LIVE_HANDLER = "INCASARI_LIVE_HANDLER"
        const val INTEGRARE_COMENZI = "INTEGRARE_COMENZI"
        const val INTEGRARE_COMENZI_TIP = "INTEGRARE_COMENZI_TIP"
        const val INTEGRARE_COMENZI_INTERVAL = "INTEGRARE_COMENZI_INTERVAL"
        const val INTEGRARE_COMENZI_TIMEOUT = "INTEGRARE_COMENZI_TIMEOUT"
        const val LOGGER_LEVEL = "LOGGER_LEVEL"
        const val INTEGRARE_COMENZI_RETRY_HOLD = "INTEGRARE_COMENZI_RETRY_HOLD"
        const val INTEGRARE_COMENZI_TOKEN = "INTEGRARE_COMENZI_TOKEN"
        const val INTEGRARE_COMENZI_URL = "INTEGRARE_COMENZI_URL"
        const val INTEGRARE_COMENZI_ENDPOINT = "INTEGRARE_COMENZI_ENDPOINT"
        const val EMAIL_SMTP_PORT = "EMAIL_SMTP_PORT"
        const val EMAIL_USER = "EMAIL_USER"
        const val EMAIL_PASSWORD = "EMAIL_PASSWORD"
        const val EMAIL_SERVER = "EMAIL_SERVER"
        const val EMAIL_SSL = "EMAIL_SSL"
        const val INTEGRARE_COMENZI_ERROR_MAIL_ADDRESS = "INTEGRARE_COMENZI_ERROR_MAIL_ADDRESS"
        const val CANTAR = "CANTAR"
        const val CANTAR_TYPE = "CANTAR_TYPE"
        const val CANTAR_TIMEOUT = "CANTAR_TIMEOUT"
        const val CANTAR_WAIT = "CANTAR_WAIT"
        const val CANTAR_WAIT_BEFORE_READ = "CANTAR_WAIT_BEFORE_READ"
        const val CANTAR_WAIT_BEFORE_WRITE = "CANTAR_WAIT_BEFORE_WRITE"
        const val CANTAR_WAIT_BEFORE_RECONNECT = "CANTAR_WAIT_BEFORE_RECONNECT"
        const val CANTAR_IP = "CANTAR_IP"
        const val CANTAR_PORT = "CANTAR_PORT"
        const val SLEEP_INTRE_EXEMPLARE = "SLEEP_INTRE_EXEMPLARE"
        const val NUMAR_PLAJA = "NUMAR_PLAJA"
        const val SKIP_FPR_ERROR = "SKIP_FPR_ERROR"
        const val SKIP_CMD_ERROR = "SKIP_CMD_ERROR"
        const val TIMEOUT_FISCAL = "TIMEOUT_FISCAL"
        const val SLEEP_DUPA_PRODUS = "SLEEP_DUPA_PRODUS"
        const val DELIVERY = "DELIVERY"
        const val NUMAR_EXEMPLARE_DELIVERY = "NUMAR_EXEMPLARE_DELIVERY"
        const val REMOTE_ORDERS = "REMOTE_ORDERS"
        const val RETUR = "RETUR"
        const val ROUTUNJIRE_DOUA_ZECIMALE = "ROUTUNJIRE_DOUA_ZECIMALE"
        const val REGISTRU_CASA = "REGISTRU_CASA"
        const val SCANARE_DOCUMENTE = "SCANARE_DOCUMENTE"
        const val LISTA_DOCUMENTE_FORCE_AZI = "LISTA_DOCUMENTE_FORCE_AZI"
        const val LISTA_DOCUMENTE = "LISTA_DOCUMENTE"
        const val RETIPARIRE_BON_COMANDA = "RETIPARIRE_BON_COMANDA"
        const val BON_COMANDA_TIPARIRE_VALOARE = "BON_COMANDA_TIPARIRE_VALOARE"
        const val TERMEN_VALABILITATE = "TERMEN_VALABILITATE"
        const val RAPORT_X = "RAPORT_X"
        const val DOCUMENTE_ADUGARE_TOATE = "DOCUMENTE_ADUGARE_TOATE"
        const val DOCUMENTE_ADAUGARE_ZERO = "DOCUMENTE_ADAUGARE_ZERO"
        const val MESE = "MESE"
        const val FIDELIZARE = "FIDELIZARE"
        const val FIDELIZARE_TIP_INCASARE = "FIDELIZARE_TIP_INCASARE"
        const val QR_FIDELIZARE_NECRIPTAT = "QR_FIDELIZARE_NECRIPTAT"

        /**
         * Umfla butoanele de tip incasare cu tipul de plata, expandabil
         */
        const val BUTOANE_TIP_INCASARE = "BUTOANE_TIP_INCASARE"

        /**
         * Deschidem un port socket local master
         */
        const val COMUNICARE_LOCALA_MASTER = "COMUNICARE_LOCALA_MASTER"

        /**
         * Incepem sa cautam master la launch
         */
        const val COMUNICARE_LOCALA_SLAVE = "COMUNICARE_LOCALA_SLAVE"

        /**
         * Configurare casa
         */
        const val CONFIGURARE_CASA = "CONFIGURARE_CASA"
        const val COMUNICARE_LOCALA_DHCP_START = "COMUNICARE_LOCALA_DHCP_START"
        const val COMUNICARE_LOCALA_DHCP_END = "COMUNICARE_LOCALA_DHCP_END"
        const val OBSERVATII_PROTOCOL = "OBSERVATII_PROTOCOL"
        const val OBSERVATII_PROTOCOL_EMAIL = "OBSERVATII_PROTOCOL_EMAIL"
        const val SLEEP_INAINTE_INCHIDERE_BON = "SLEEP_INAINTE_INCHIDERE_BON"
        const val TIPARIRE_NUMAR_COMANDA_BON_FISCAL = "TIPARIRE_NUMAR_COMANDA_BON_FISCAL"
        const val BON_COMANDA_TIPARIRE_TIP_INCASARE = "BON_COMANDA_TIPARIRE_TIP_INCASARE"
        /**
         * Private because it is only read as a row name; its two values are stored under
         * BON_COMANDA_FONT_LINIE and BON_COMANDA_FONT_TITLU.
         */
        private const val BON_COMANDA_FONT = "BON_COMANDA_FONT"
        const val BON_COMANDA_FONT_LINIE = "BON_COMANDA_FONT_LINIE"
        const val BON_COMANDA_FONT_TITLU = "BON_COMANDA_FONT_TITLU"
        const val POS_CARD = "POS_CARD"
        const val POS_CARD_INTERFATA = "POS_CARD_INTERFATA"
        const val POS_CARD_PRODUCATOR = "POS_CARD_PRODUCATOR"
        const val POS_CARD_SERIAL = "POS_CARD_SERIAL"
        const val POS_CARD_INPUT = "POS_CARD_INPUT"
        const val POS_CARD_OUTPUT = "POS_CARD_OUTPUT"
        const val POS_CARD_BAUD = "POS_CARD_BAUD"

        /**
         * Cat sa astepte aplicatia dupa ce trimite produsele
         */
        const val CUSTOM_SLEEP_AFTER_SEND = "CUSTOM_SLEEP_AFTER_SEND"
        const val CUSTOM_SLEEP_AFTER_ANULARE = "CUSTOM_SLEEP_AFTER_ANULARE"

        /**
         * Cat sa astepte printerul intre print-uri de bitmap-uri
         */
        const val PRINTER_SLEEP_BETWEEN_BITMAPS = "PRINTER_SLEEP_BETWEEN_BITMAPS"
        const val PRINTER = "PRINTER"
        const val PRINTER_BITMAP_HEIGHT = "PRINTER_BITMAP_HEIGHT"
        const val PRINTER_CHARACTER_LIMIT = "PRINTER_CHARACTER_LIMIT"

        /**
         * Daca trebuie tiparite la bucatarie doar produsele la care e bifat 'genereaza bon comanda' sau
         * toate produsele, chiar daca nu au genereaza bon comanda
         */
        const val BON_COMANDA_TOATE = "BON_COMANDA_TOATE"
        const val INCASARE_PARTIALA = "INCASARE_PARTIALA"
        const val STERGERE_CU_COD = "STERGERE_CU_COD"
        const val COD_STERGERE = "COD_STERGERE"
        const val PREGATIRE_COMENZI = "PREGATIRE_COMENZI"
        const val PREGATIRE_COMENZI_MASTER = "PREGATIRE_COMENZI_MASTER"
        const val PREGATIRE_COMENZI_MAIL = "PREGATIRE_COMENZI_MAIL"
        const val PREGATIRE_DELIVERY = "PREGATIRE_DELIVERY"
        const val VANZARE_PE_DEPARTAMENTE = "VANZARE_PE_DEPARTAMENTE"
        const val ACCES_BRATARI = "ACCES_BRATARI"
        const val ACCES_BRATARI_PRODUS = "ACCES_BRATARI_PRODUS"
        const val ACCES_BRATARI_MINUTE_GRATUITE = "ACCES_BRATARI_MINUTE_GRATUITE"
        const val ACCES_BRATARI_ROTUNJIRE = "ACCES_BRATARI_ROTUNJIRE"
        const val ACCES_BRATARI_ROTUNJIRE_INTERVAL = "ACCES_BRATARI_ROTUNJIRE_INTERVAL"
        const val ACCES_BRATARI_ROTUNJIRE_TIP = "ACCES_BRATARI_ROTUNJIRE_TIP"
        const val ACCES_BRATARI_MINIM_MINUTE = "ACCES_BRATARI_MINIM_MINUTE"
        const val ACCES_BRATARI_EXEMPLARE_PROCES_VERBAL = "ACCES_BRATARI_EXEMPLARE_PROCES_VERBAL"
        const val ACCES_BRATARI_ACOPERIRE_TOTALA_AVANS = "ACCES_BRATARI_ACOPERIRE_TOTALA_AVANS"
        const val ACCES_BRATARI_AVANS = "ACCES_BRATARI_AVANS"
        const val SINCRONIZARE_NOMENCLATOR_PARTIALA = "SINCRONIZARE_NOMENCLATOR_PARTIALA"
        const val ACCES_BRATARI_IP_POSURI = "ACCES_BRATARI_IP_POSURI"

        /**
         * Tiparirea bonului fiscal prin BF Server
         */
        const val TIPARIRE_BF_SERVICIU = "TIPARIRE_BF_SERVICIU"
        const val TIPARIRE_BF_SERVICIU_IP = "TIPARIRE_BF_SERVICIU_IP"
        const val ACCES_BRATARI_SEMNATURA = "ACCES_BRATARI_SEMNATURA"
        const val NOTA_PLATA = "NOTA_PLATA"
        const val MESE_OSPATAR = "MESE_OSPATAR"
        const val MESE_SEF_SALA = "MESE_SEF_SALA"
        const val LOGOUT_AFTER_INTERVAL = "LOGOUT_AFTER_INTERVAL"
        const val CARDURI_VOUCHERE = "CARDURI_VOUCHER"
        const val BON_COMANDA_TEXT = "BON_COMANDA_TEXT"
        const val NOTA_PLATA_LA_INCASARE = "NOTA_PLATA_LA_INCASARE"
        const val FIDELIZARE_TIMESTAMP_OPTIONAL = "FIDELIZARE_TIMESTAMP_OPTIONAL"
        const val FIDELIZARE_EXPIRARE = "FIDELIZARE_EXPIRARE"

        /**
         * Folosim fiscalul local, nu din retea
         */
        const val COMUNICARE_LOCALA_FISCAL_LOCAL = "COMUNICARE_LOCALA_FISCAL_LOCAL"

        /**
         * Parola de stergere nota/masa apare doar daca incercam sa stergem o masa sau o nota deja comandata/platita
         */
        const val STERGERE_CU_COD_DOAR_COMANDATE = "STERGERE_CU_COD_DOAR_COMANDATE"

        /**
         * Parola de stergere nota/masa apare doar daca incercam sa stergem o nota de plata
         */
        const val STERGERE_CU_COD_DOAR_NOTAPLATA = "STERGERE_CU_COD_DOAR_NOTAPLATA"
        const val OBSERVATII_PRODUSE = "OBSERVATII_PRODUSE"
        const val FACTURI = "FACTURI"
        const val PRINTER_BITMAP_WIDTH = "PRINTER_BITMAP_WIDTH"
        const val ACCES_BRATARI_PRODUS_PARTY = "ACCES_BRATARI_PRODUS_PARTY"
        const val POS_CARD_ADRESA = "POS_CARD_ADRESA"
        const val ETICHETA_CANTAR = "ETICHETA_CANTAR"
        const val ETICHETA_CANTAR_ZECIMALE = "ETICHETA_CANTAR_ZECIMALE"
        const val ETICHETA_CANTAR_COD = "ETICHETA_CANTAR_COD"
        const val ETICHETA_CANTAR_COD_END = "ETICHETA_CANTAR_COD_END"
        const val ETICHETA_CANTAR_COD_START = "ETICHETA_CANTAR_COD_START"
        const val ETICHETA_CANTAR_CANTITATE = "ETICHETA_CANTAR_CANTITATE"
        const val ETICHETA_CANTAR_CANTITATE_END = "ETICHETA_CANTAR_CANTITATE_END"
        const val ETICHETA_CANTAR_CANTITATE_START = "ETICHETA_CANTAR_CANTITATE_START"
        const val FARA_BON_DELIVERY = "FARA_BON_DELIVERY"
        const val DEZACTIVARE_OBSERVATII_BON = "DEZACTIVARE_OBSERVATII_BON"
        const val SINCRONIZARE_NOMENCLATOR_JSON = "SINCRONIZARE_NOMENCLATOR_JSON"
        const val SINCRONIZARE_NOMENCLATOR_AUTO = "SINCRONIZARE_NOMENCLATOR_AUTO"
        const val PRINT_SERVER = "PRINT_SERVER"
        const val PRINT_CLIENT = "PRINT_CLIENT"
        const val PRINT_CLIENT_IP = "PRINT_CLIENT_IP"
        const val PRINT_SERVER_ID_POS = "PRINT_SERVER_ID_POS"
        const val BLOCARE_STOC_AVERTIZARE = "BLOCARE_STOC_AVERTIZARE"
        const val BLOCARE_STOC = "BLOCARE_STOC"
        const val PRINT_BITMAP_NEW = "PRINT_BITMAP_NEW"
        const val COD_RAPOARTE = "COD_RAPOARTE"
        const val COD_RAPOARTE_ENABLED = "COD_RAPOARTE_ENABLED"
        const val TCP_TIMEOUT = "TCP_TIMEOUT"
        const val ADAUGARE_DOAR_CU_SCANARE = "ADAUGARE_DOAR_CU_SCANARE"
        /**
         * This key has no row of its own; it is filled from the NUMAR_PLAJA row's decimal column.
         */
        const val ORA_RESET_NUMAR = "ORA_RESET_NUMAR"

        /**
         * Reads a stored text key, fills it as a format pattern with up to five arguments, then
         * splits the result into lines on "###". With the pattern "Total %s###Footer###" and arg1
         * "10", the result is ["Total 10", "Footer"]. Arguments the pattern does not use are
         * ignored, a null argument prints as "null" under %s, and a malformed pattern or
         * mismatched conversion makes String.format throw. An unset key formats to empty text and
         * returns an empty list.
         */
        fun getFreeText(type: String, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): ArrayList<String> {
            val returnList = ArrayList<String>()
            // String.format here uses the default locale, so %f and similar conversions follow the
            // device's number format.
            val value = String.format(getSettingsString(type), arg1, arg2, arg3, arg4, arg5)
            if (value.isNotEmpty()) {
                // dropLastWhile removes only trailing empty pieces, so an empty piece between two
                // "###" stays as an empty line.
                returnList.addAll(value.split("###").dropLastWhile { it.isEmpty() })
            }
            return returnList
        }

        /**
         * Returns 0 for a key never written. SharedPreferences throws ClassCastException when a
         * key was stored with another type, so use this only for keys saveToSettings writes as
         * Int, such as CANTAR_PORT, and not for flags such as SCANNER.
         */
        fun getSettingsInt(key: String): Int {
            val sharedPref: SharedPreferences =
                MyApplication.appContext!!.getSharedPreferences("com.donauinvest.bilete", Context.MODE_PRIVATE)
            return sharedPref.getInt(key, 0)
        }

        /**
         * Returns empty text for a key never written. getString also throws ClassCastException for
         * a key stored as Int or Boolean, so POS_CARD_BAUD, which is stored as Int, must be read
         * with getSettingsInt.
         */
        fun getSettingsString(key: String): String {
            val sharedPref: SharedPreferences =
                MyApplication.appContext!!.getSharedPreferences("com.donauinvest.bilete", Context.MODE_PRIVATE)
            return sharedPref.getString(key, "") ?: ""
        }

        /**
         * Returns false for a key never written. Only keys that saveToSettings writes from a ==,
         * != or <= comparison or the banknote text check are stored as booleans.
         */
        fun getSettingsBoolean(key: String): Boolean {
            val sharedPref: SharedPreferences =
                MyApplication.appContext!!.getSharedPreferences("com.donauinvest.bilete", Context.MODE_PRIVATE)
            return sharedPref.getBoolean(key, false)
        }

        /**
         * Kotlin picks the overload by the static type of value: comparisons choose this one, Int
         * expressions the next and text the last. Each put is followed by commit, which writes the
         * editor's pending changes synchronously.
         */
        private fun setSettings(
            type: String,
            value: Boolean,
            editor: SharedPreferences.Editor,
        ) {
            editor.putBoolean(type, value).commit()
        }

        /**
         * Int overload; a key written here must later be read with getSettingsInt.
         */
        private fun setSettings(
            type: String,
            value: Int,
            editor: SharedPreferences.Editor,
        ) {
            editor.putInt(type, value).commit()
        }

        /**
         * String overload, used for CHARVALUE text and for derived text such as the SMTP port and
         * the print server id.
         */
        private fun setSettings(
            type: String,
            value: String,
            editor: SharedPreferences.Editor,
        ) {
            editor.putString(type, value).commit()
        }
    }
}
