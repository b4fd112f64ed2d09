/*
 * Keeps the app's whole local SQLite store behind one shared helper. onCreate builds every table
 * at its current shape, and onUpgrade walks an older file forward one version step at a time,
 * using createColumnIfNotExists so a column is never added twice. getInstance opens the writable
 * connection once and stores it in the companion field dbNoLock, so getInstance must run before
 * any query method, and closeForSync clears both again. Most readers return a raw Cursor or map
 * rows into model objects, and writers build ContentValues from those objects. Two conventions run
 * through the SQL: STARE values 0, 1000 and 2 mark open receipts, and SINCRONIZAT and READY flags
 * start at 0 and are set to 1 by the sync and finalise methods.
 */
package ro.renvifen.lemonpos.db

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.dialog.MasaWrapper
import ro.renvifen.lemonpos.integrari.model.DeliveryDetails
import ro.renvifen.lemonpos.model.Bracelet
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.DataCurenta
import ro.renvifen.lemonpos.model.DateContact
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Document
import ro.renvifen.lemonpos.model.Explicatie
import ro.renvifen.lemonpos.model.GrupaProdus
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.IncasareTipIncasare
import ro.renvifen.lemonpos.model.InfoPret
import ro.renvifen.lemonpos.model.Integrare
import ro.renvifen.lemonpos.model.LogActivitate
import ro.renvifen.lemonpos.model.LogComunicare
import ro.renvifen.lemonpos.model.OperatieSertar
import ro.renvifen.lemonpos.model.Optiuni
import ro.renvifen.lemonpos.model.PozitieDocument
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.Tva
import ro.renvifen.lemonpos.utils.Logger

/**
 * The constructor is private, so instances come only from getInstance. Creating the helper does
 * not open the file. The first getReadableDatabase or getWritableDatabase call opens it, and that
 * is when onCreate or onUpgrade runs. Name and version come from Constants, and onUpgrade brings
 * an older file up to that version step by step.
 *
 * Every Cursor returned by this class must be closed by the caller, except in getDateContact,
 * where use closes it.
 */
class Database private constructor(context: Context) : SQLiteOpenHelper(context, Constants.DB_NAME, null, Constants.DB_VERSION) {

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
    }

    /**
     * Runs only when the file has no schema yet, so a new install gets every table here and never
     * goes through onUpgrade. Every table or column change must therefore be made both here and as
     * a new version step in onUpgrade, or new and upgraded installs end up with different tables.
     * Each statement uses IF NOT EXISTS, so running it over existing tables changes nothing.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Settings as name/value rows. A row keeps its value in one of INTVALUE, DECVALUE or
        // CHARVALUE, and config() reads all four columns for every row.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"CONFIG\" (\n" +
                    "\t\"CONFIGID\"\tINTEGER NOT NULL,\n" +
                    "\t\"PARAMETERNAME\"\tTEXT,\n" +
                    "\t\"INTVALUE\"\tINTEGER,\n" +
                    "\t\"DECVALUE\"\tFLOAT,\n" +
                    "\t\"CHARVALUE\"\tTEXT\n" +
                    ");\n"
        )

        // Read by GESTIUNE_GestiuneGetDB, which selects every column here except TIPPRODUSID.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"GESTIUNI\" (\n" +
                    "\t\"GESTIUNEID\"\tint NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tnvarchar(50),\n" +
                    "\t\"DEPASIRE\"\tbit NOT NULL DEFAULT 1,\n" +
                    "\t\"DEPARTAMENT\"\tint NOT NULL DEFAULT 1,\n" +
                    "\t\"TIPPRET\"\tint NOT NULL DEFAULT 1,\n" +
                    "\t\"TIPPRODUSID\"\tint,\n" +
                    "\t\"SALVARE\"\tbit,\n" +
                    "\t\"INCHIDERE\"\tbit\n" +
                    ");\n"
        )
        // Print layout rows. OPTIUNIPRINTARE_getOptiunePrintareByTipDB reads only rows whose
        // PORTIUNE is 'H'.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"OPTIUNIPRINTARE\" (\n" +
                    "\t\"OPTIUNEID\"\tint NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tnvarchar(50),\n" +
                    "\t\"XS\"\tint,\n" +
                    "\t\"YS\"\tint,\n" +
                    "\t\"XF\"\tint,\n" +
                    "\t\"YF\"\tint,\n" +
                    "\t\"ORDINE\"\tint,\n" +
                    "\t\"PORTIUNE\"\tnchar(5),\n" +
                    "\t\"TIP\"\tnvarchar(100),\n" +
                    "\t\"ASEZARE\"\tNVARCHAR(100)\n" +
                    ");\n"
        )

        // Matched by SABLONPRINTARE_getSablonByTipDB with substring LIKE filters on TIP and
        // PORTIUNE.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"SABLONPRINTARE\" (\n" +
                    "\t\"OPTIUNEID\"\tint NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tnvarchar(100),\n" +
                    "\t\"XS\"\tint,\n" +
                    "\t\"YS\"\tint,\n" +
                    "\t\"ORDINE\"\tint,\n" +
                    "\t\"TIP\"\tnvarchar(100),\n" +
                    "\t\"PORTIUNE\"\tnvarchar(1)\n" +
                    ");\n"
        )



        // Read whole by getUseri. LOGOUT_AFTER_INCASARE and GESTIONAR default to 0 when an insert
        // leaves them out.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"USERI\" (\n" +
                    "\t\"USERID\"\tINTEGER NOT NULL,\n" +
                    "\t\"NUME\"\tTEXT,\n" +
                    "\t\"PAROLA\"\tTEXT,\n" +
                    "\t\"ACTIV\"\tBIT,\n" +
                    "\t\"GESTIONAR\"\tBIT DEFAULT 0,\n" +
                    "\t\"LOGOUT_AFTER_INCASARE\"\tbit DEFAULT 0\n" +
                    ");\n"
        )

        // getClient looks clients up by exact CODBARE; the idx_clienti_codbare index created
        // further down serves that lookup.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"CLIENTI\" (\n" +
                    "\t\"CLIENTID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"CODBARE\"\tTEXT,\n" +
                    "\tPRIMARY KEY(\"CLIENTID\")\n" +
                    ");\n"
        )


        // getLicenta compares DATASTART and DATAEND as text with a date-time string, so stored
        // values must use the same format for text order to match time order. updateLicenta
        // rewrites DATAEND on every row.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"LICENTA\" (\n" +
                    "\t\"ID\"\tINTEGER,\n" +
                    "\t\"DATASTART\"\tDATETIME,\n" +
                    "\t\"DATAEND\"\tDATETIME,\n" +
                    "\tPRIMARY KEY(\"ID\")\n" +
                    ");\n"
        )

        // One row per number range. NUMAR_CURENT moves through update_NUMAR_DOCUMENT (any value)
        // or update_IF_NUMAR_DOCUMENT (only upward, and only for the matching SERIE).
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"NUMAR_DOCUMENT\" (\n" +
                    "\t\"PLAJAID\"\tINTEGER NOT NULL,\n" +
                    "\t\"START\"\tINTEGER NOT NULL,\n" +
                    "\t\"END\"\tINTEGER NOT NULL,\n" +
                    "\t\"SERIE\"\tTEXT NOT NULL,\n" +
                    "\t\"NUMAR_CURENT\"\tINTEGER NOT NULL,\n" +
                    "\tPRIMARY KEY(\"PLAJAID\")\n" +
                    ");\n"
        )

        // Links a SABLON and an AGENTID to a range in NUMAR_DOCUMENT. get_NUMAR_DOCUMENT joins on
        // PLAJAID, and an AGENTID of -1 makes the range apply to every user.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"PLAJA_NUMERE\" (\n" +
                    "\t\"ID\"\tINTEGER NOT NULL,\n" +
                    "\t\"SABLON\"\tTEXT NOT NULL,\n" +
                    "\t\"AGENTID\"\tINTEGER NOT NULL,\n" +
                    "\t\"PLAJAID\"\tTEXT NOT NULL,\n" +
                    "\tPRIMARY KEY(\"ID\")\n" +
                    ");\n"
        )

        // Product-to-option links. getOptiuniByProdusId orders options by ORDINE here,
        // getProduseOptiuni returns the link's own columns, and produsCuOptiuni counts rows per
        // product.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"PRODUSE_OPTIUNI\" (\n" +
                    "\t\"PRODUSID\"\tINTEGER,\n" +
                    "\t\"OPTIUNEID\"\tINTEGER,\n" +
                    "\t\"CHECKED\"\tbit,\n" +
                    "\t\"CANTITATE\"\tFLOAT,\n" +
                    "\t\"OPTGRUPA\"\tINTEGER,\n" +
                    "\t\"OPTCANTGRUPA\"\tFLOAT,\n" +
                    "\t\"OBLIGATORIU\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"ORDINE\"\tINT\n" +
                    ");\n"
        )

        // Product groups. The name search getProduse(String) inner joins this table, so a product
        // whose GRUPAID has no row here is never found by name.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"GRUPEPRODUSE\" (\n" +
                    "\t\"GRUPAID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"ACTIV\"\tBIT,\n" +
                    "\t\"ORDINE\"\tINT,\n" +
                    "\t\"IMAGE_NAME\"\tTEXT,\n" +
                    "\t\"COLOR\"\tTEXT,\n" +
                    "\t\"PRODUS_MULTIPLU\"\tfloat NOT NULL DEFAULT 0,\n" +
                    "\t\"DISCOUNT_PROCENTUAL\"\tfloat NOT NULL DEFAULT 0,\n" +
                    "\t\"DISCOUNT_VALORIC\"\tfloat NOT NULL DEFAULT 0\n" +
                    ");\n"
        )


        // The column names SELECT and HEADER are SQL keywords or clash with them, so Rapoarte_get
        // writes them in brackets. Each row holds the SQL text of a report, which callers can run
        // through execSelect.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"RAPOARTE\" (\n" +
                    "\t\"RAPORTID\"\tint NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT NOT NULL,\n" +
                    "\t\"SELECT\"\tTEXT NOT NULL,\n" +
                    "\t\"HEADER\"\tTEXT NOT NULL,\n" +
                    "\t\"ORDINE\"\tinteger NOT NULL\n" +
                    ");\n"
        )

        // Report access rows. Rapoarte_get treats a USERID of -1 as a grant to every user.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"RAPOARTE_USERI\" (\n" +
                    "\t\"ID\"\tint NOT NULL,\n" +
                    "\t\"RAPORTID\"\tint NOT NULL,\n" +
                    "\t\"USERID\"\tint NOT NULL\n" +
                    ");\n"
        )


        // Marked synced by syncLog or by the attached-database variant of incasariSincronizate,
        // and cleared by deleteSyncLog once synced.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"LOG\" (\n" +
                    "\t\"ID\"\tINTEGER,\n" +
                    "\t\"GUID\"\tTEXT,\n" +
                    "\t\"PDAID\"\tINT,\n" +
                    "\t\"OPID\"\tINT,\n" +
                    "\t\"OBS\"\tTEXT,\n" +
                    "\t\"USERID\"\tINT,\n" +
                    "\t\"USER_NAME\"\tTEXT,\n" +
                    "\t\"DATAORA\"\tDATETIME,\n" +
                    "\t\"OP\"\tTEXT,\n" +
                    "\t\"PRODUSID\"\tint,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"CANTITATE\"\tfloat,\n" +
                    "\t\"PRET\"\tFLOAT,\n" +
                    "\t\"TOKENS\"\tFLOAT,\n" +
                    "\t\"SINCRONIZAT\"\tBIT,\n" +
                    "\tPRIMARY KEY(\"ID\")\n" +
                    ");\n"
        )
        // getParteneri selects PARTENERID, DENUMIRE, ADRESA, CUI and J from this table.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"PARTENERI\" (\n" +
                    "\t\"PARTENERID\"\tINTEGER,\n" +
                    "\t\"DENUMIRE\"\tINTEGER,\n" +
                    "\t\"ADRESA\"\tINTEGER,\n" +
                    "\t\"CUI\"\tINTEGER,\n" +
                    "\t\"J\"\tINTEGER,\n" +
                    "\t\"FIRMAID\"\tINTEGER\n" +
                    ");\n"
        )

        // Read whole by getTVA as TVAID and PROCENTTVA pairs.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"TVA\" (\n" +
                    "\t\"TVAID\"\tINTEGER NOT NULL,\n" +
                    "\t\"PROCENTTVA\"\tINTEGER NOT NULL,\n" +
                    "\tPRIMARY KEY(\"TVAID\")\n" +
                    ");\n"
        )

        // Read whole by getBancnote. SIMBOL defaults to 'RON' and FACTOR to 1 when an insert
        // leaves them out.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"BANCNOTE\" (\n" +
                    "\t\"BANCNOTAID\"\tINTEGER NOT NULL,\n" +
                    "\t\"SUMA\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"SIMBOL\"\tTEXT NOT NULL DEFAULT 'RON',\n" +
                    "\t\"FACTOR\"\tREAL NOT NULL DEFAULT 1,\n" +
                    "\tPRIMARY KEY(\"BANCNOTAID\")\n" +
                    ");\n"
        )

        // Returned whole by getCaseFiscale.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"CASE_FISCALE\" (\n" +
                    "\t\"CASAID\"\tINTEGER,\n" +
                    "\t\"DENUMIRE\"\tINTEGER NOT NULL DEFAULT 'NEDENUMIT',\n" +
                    "\t\"PRINTER_TYPE\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"SERIE\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\tPRIMARY KEY(\"CASAID\")\n" +
                    ");\n"
        )

        // The primary key keeps each IDENTIFICATOR unique; getIdentificatoarePredefinite returns
        // them all.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"IDENTIFICATOARE_PREDEFINITE\" (\n" +
                    "\t\"IDENTIFICATOR\"\tTEXT NOT NULL,\n" +
                    "\tPRIMARY KEY(\"IDENTIFICATOR\")\n" +
                    ");\n"
        )

        // The three-column key allows one row per product, free product and promotion.
        // getProduseGratuiteForProdus reads it joined with PRODUSE.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"PRODUSE_GRATUITE\" (\n" +
                    "\t\"PRODUSID\"\tINTEGER NOT NULL,\n" +
                    "\t\"PRODUSGRATUITID\"\tINTEGER NOT NULL,\n" +
                    "\t\"PROMOID\"\tINTEGER NOT NULL,\n" +
                    "\tPRIMARY KEY(\"PRODUSID\",\"PRODUSGRATUITID\",\"PROMOID\")\n" +
                    ");\n"
        )

        // Price list names. getListePret returns all of them, and the list id is what
        // getPretProdus and updateListaPret use.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"LISTEPRET\" (\n" +
                    "\t\"LISTAPRETID\"\tINTEGER,\n" +
                    "\t\"DENUMIRE\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\tPRIMARY KEY(\"LISTAPRETID\")\n" +
                    ");\n"
        )

        // Per-list overrides of price, VAT group, VAT percent and department. The key
        // (LISTAPRETID, PRODUSID) allows at most one override per product in each list, and
        // getPretProdus reads it.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"LISTEPRET_PRODUSE\" (\n" +
                    "\t\"LISTAPRETID\"\tINTEGER,\n" +
                    "\t\"PRODUSID\"\tINTEGER,\n" +
                    "\t\"PRET\"\tREAL,\n" +
                    "\t\"COTATVA\"\tINTEGER,\n" +
                    "\t\"PROCENT\"\tREAL,\n" +
                    "\t\"DEPARTAMENT\"\tINTEGER,\n" +
                    "\tPRIMARY KEY(\"LISTAPRETID\",\"PRODUSID\")\n" +
                    ");\n"
        )

        // getDenumireTipProdus reads DENUMIRE by id.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"TIPPRODUS\" (\n" +
                    "\t\"TIPPRODUSID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\tPRIMARY KEY(\"TIPPRODUSID\")\n" +
                    ");\n"
        )


        // Printers. getPrinterNotaPlata and getPrinterEticheteDelivery select rows whose flag
        // equals 1. ETICHETE_DELIVERY is NOT NULL with no default, so every insert must give it a
        // value.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"IMPRIMANTE\" (\n" +
                    "\t\"PRINTERID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"ADRESA\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"TIPCONEXIUNE\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"TIPPRODUS\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"NOTA_PLATA\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"ETICHETE_DELIVERY\"\tINTEGER NOT NULL\n" +
                    ");\n"
        )

        // Read by getPda and partly rewritten by updatePda. PAROLA_TESTE_CASA defaults to '1234'
        // when an insert leaves it out.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"PDA\" (\n" +
                    "\t\"PDAID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"MAC\"\tTEXT,\n" +
                    "\t\"CFCOD\"\tNUMERIC,\n" +
                    "\t\"PAROLA_CASA\"\tTEXT,\n" +
                    "\t\"NRCASA\"\tTEXT,\n" +
                    "\t\"WEBSERVICE\"\tTEXT,\n" +
                    "\t\"PRINTER_TYPE\"\tINT DEFAULT 0,\n" +
                    "\t\"MAC_COMANDA\"\tTEXT,\n" +
                    "\t\"FIRMAID\"\tINTEGER NOT NULL,\n" +
                    "\t\"PAROLA_TESTE_CASA\"\tTEXT NOT NULL DEFAULT '1234',\n" +
                    "\t\"ECOD\"\tTEXT NOT NULL DEFAULT ''\n" +
                    ");\n"
        )

        // Identifiers of remote orders recorded through insertIstoricComenzi. checkIncasareByEcod
        // and checkIncasareByOrderId treat any match here as an order already known.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"ISTORIC_COMENZI_REMOTE\" (\n" +
                    "\t\"IDENTIFICATOR\"\tTEXT\n" +
                    ");\n"
        )

        // Options attached to a receipt line, found by INCASAREPOSID and INCASAREID. There is no
        // key, so nothing stops duplicate rows. deleteIncasarePos, deleteContinutIncasare and
        // deleteIncasare remove these rows together with their lines.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"INCASARI_POS_OPT\" (\n" +
                    "\t\"INCASAREPOSID\"\tINTEGER,\n" +
                    "\t\"INCASAREID\"\tINTEGER,\n" +
                    "\t\"CANTITATE\"\tFLOAT,\n" +
                    "\t\"OPTIUNEID\"\tINTEGER,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"PRET\"\tINTEGER,\n" +
                    "\t\"PROCENT_TVA\"\tINTEGER,\n" +
                    "\t\"COTA_TVA\"\tINTEGER,\n" +
                    "\t\"DEPARTAMENT\"\tINTEGER,\n" +
                    "\t\"UM\"\tTEXT,\n" +
                    "\t\"IMAGE_NAME\"\tINTEGER,\n" +
                    "\t\"COLOR\"\tTEXT\n" +
                    ");\n"
        )

        // Z report rows. insertRaportZ can add a row with READY 0, and updateRaportZ later fills
        // SUMA and sets READY to 1. The sync readers only take READY 1 rows that still have
        // SINCRONIZAT 0.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"RAPORT_Z\" (\n" +
                    "\t\"ID\"\tINTEGER,\n" +
                    "\t\"SUMA\"\tREAL,\n" +
                    "\t\"DATAORA\"\tTEXT,\n" +
                    "\t\"READY\"\tINTEGER,\n" +
                    "\t\"SINCRONIZAT\"\tINTEGER,\n" +
                    "\tPRIMARY KEY(\"ID\")\n" +
                    ");\n"
        )

        // Written by insertOperatieSertar with INTRARE stored as 1 or 0 and SINCRONIZAT as 0.
        // setOperatiiSertarSyncronizate flips the flag by ID.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"OPERATII_SERTAR\" (\n" +
                    "\t\"ID\"\tINTEGER,\n" +
                    "\t\"DATAORA\"\tTEXT,\n" +
                    "\t\"SUMA\"\tTEXT,\n" +
                    "\t\"INTRARE\"\tTEXT,\n" +
                    "\t\"EXPLICATII\"\tTEXT,\n" +
                    "\t\"NUMAR_DOCUMENT\"\tTEXT,\n" +
                    "\t\"SINCRONIZAT\"\tINTEGER,\n" +
                    "\tPRIMARY KEY(\"ID\")\n" +
                    ");\n"
        )

        // getMateriale and searchMateriale skip rows whose ACTIV is not 1. The document lookups
        // match CODBARE and DENUMIRE here.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"MATERIALE\" (\n" +
                    "\t\"MATERIALID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"UMID\"\tINT,\n" +
                    "\t\"UM\"\tTEXT,\n" +
                    "\t\"ORDINE\"\tINTEGER DEFAULT 0,\n" +
                    "\t\"ACTIV\"\tBIT DEFAULT 1,\n" +
                    "\t\"PRETACHIZITIE\"\tREAL DEFAULT 0,\n" +
                    "\t\"PRET_EDITABIL\"\tBIT DEFAULT 0,\n" +
                    "\t\"PRETVANZARE\"\tREAL DEFAULT 0,\n" +
                    "\t\"CODBARE\"\tTEXT DEFAULT '',\n" +
                    "\t\"TVA_ACHIZITIE\"\tREAL,\n" +
                    "\t\"TVA_VANZARE\"\tREAL\n" +
                    ");\n"
        )

        // Option catalogue, read by getOptiuni, getOptiuniByProdusId and getOptiuneById. PRET is
        // NOT NULL and defaults to 0.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"OPTIUNI\" (\n" +
                    "\t\"OPTIUNEID\"\tINTEGER,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"UM\"\tTEXT,\n" +
                    "\t\"IMAGE_NAME\"\tTEXT,\n" +
                    "\t\"PRET\"\tREAL NOT NULL DEFAULT 0,\n" +
                    "\t\"CANTITATE\"\tINTEGER,\n" +
                    "\t\"COTA_TVA\"\tINTEGER,\n" +
                    "\t\"PROCENT_TVA\"\tINTEGER,\n" +
                    "\t\"DEPARTAMENT\"\tINTEGER,\n" +
                    "\t\"ECOD\"\tTEXT,\n" +
                    "\t\"COLOR\"\tTEXT DEFAULT '126,145,175',\n" +
                    "\tPRIMARY KEY(\"OPTIUNEID\")\n" +
                    ");\n"
        )

        // Document types. The PRODUS flag decides, in getIdFromCodBare and getIdFromSearch by
        // type, whether a document holds products or materials. Only the value 1 means products.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"TIPDOC\" (\n" +
                    "\t\"TIPDOCID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"GESTIN\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"GESTOUT\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"PARTENER\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"FACTURA\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"PRODUS\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"VANZARE\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"ACHIZITIE\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"INVENTAR\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"LIST\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"NUMAR_DOCUMENT\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\tPRIMARY KEY(\"TIPDOCID\")\n" +
                    ");\n"
        )

        // Read by getLocatii in ORDINE order and joined to MESE for table names.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"LOCATII\" (\n" +
                    "\t\"LOCATIEID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"CULOARE\"\tTEXT NOT NULL DEFAULT '128,128,128',\n" +
                    "\t\"ORDINE\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\tPRIMARY KEY(\"LOCATIEID\")\n" +
                    ");\n"
        )


        // Each table belongs to one LOCATIEID. getMese, getMeseDiferiteDe and getDenumireMasa read
        // it together with LOCATII.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"MESE\" (\n" +
                    "\t\"MASAID\"\tINTEGER NOT NULL,\n" +
                    "\t\"LOCATIEID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"X\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"Y\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"LATIME\"\tINTEGER NOT NULL DEFAULT 10,\n" +
                    "\t\"INALTIME\"\tINTEGER NOT NULL DEFAULT 10,\n" +
                    "\t\"CULOARE\"\tTEXT NOT NULL DEFAULT '123,123,123',\n" +
                    "\tPRIMARY KEY(\"MASAID\")\n" +
                    ");\n"
        )

        // Promotion-to-product links. PUNCTE is the points cost, which getPromotie and
        // getProdusForFidelizare turn negative.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"PROMO_PRODUSE\" (\n" +
                    "\t\"PROMOID\"\tINTEGER NOT NULL,\n" +
                    "\t\"PRODUSID\"\tINTEGER NOT NULL,\n" +
                    "\t\"VALOARE\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"PUNCTE\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\tPRIMARY KEY(\"PROMOID\",\"PRODUSID\")\n" +
                    ");\n"
        )

        // ORA_START and ORA_END are 'HH:mm:ss' text. The promotion queries compare them as strings
        // with the current time in the same zero-padded format, which orders correctly: '09:30:00'
        // falls between '08:00:00' and '12:00:00'. When all seven weekday flags are 0, a promotion
        // applies on every day. PROCENTUAL picks a percentage or a fixed VALOARE.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"PROMO\" (\n" +
                    "\t\"PROMOID\"\tINTEGER NOT NULL,\n" +
                    "\t\"CANT_MINIM\"\tREAL NOT NULL DEFAULT 1,\n" +
                    "\t\"PRODUSE_GRATUITE\"\tREAL NOT NULL DEFAULT 0,\n" +
                    "\t\"PRET_MAXIMAL\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"PROCENTUAL\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"ORA_START\"\tTEXT NOT NULL DEFAULT '00:00:00',\n" +
                    "\t\"ORA_END\"\tTEXT NOT NULL DEFAULT '23:59:59',\n" +
                    "\t\"VALOARE\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"AUTOMAT\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"TOT_BONUL\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"DENUMIRE\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"MULTIPLU\"\tREAL NOT NULL DEFAULT 0,\n" +
                    "\t\"LUNI\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"MARTI\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"MIERCURI\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"JOI\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"VINERI\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"SAMBATA\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"DUMINICA\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"ID_FIDELIZARE\"\tREAL NOT NULL DEFAULT '',\n" +
                    "\t\"TIP_PUNCTE\"\tBLOB DEFAULT -1,\n" +
                    "\tPRIMARY KEY(\"PROMOID\")\n" +
                    ");\n"
        )

        // Maps an external ECOD from a named PROVIDER to a local PRODUSID. The key allows the same
        // ECOD to map to several products, which checkProdusByEcod then reports as false.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"PRODUSE_PROVIDERI\" (\n" +
                    "\t\"PRODUSID\"\tINTEGER,\n" +
                    "\t\"ECOD\"\tTEXT,\n" +
                    "\t\"PROVIDER\"\tTEXT,\n" +
                    "\tPRIMARY KEY(\"PRODUSID\",\"ECOD\",\"PROVIDER\")\n" +
                    ");\n"
        )

        // Same mapping for payment types, read by checkTipIncasareByEcod and
        // getIdTipIncasareFromEcod.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"TIPINCASARE_PROVIDERI\" (\n" +
                    "\t\"TIPINCASAREID\"\tINTEGER,\n" +
                    "\t\"ECOD\"\tTEXT,\n" +
                    "\t\"PROVIDER\"\tTEXT,\n" +
                    "\tPRIMARY KEY(\"TIPINCASAREID\",\"ECOD\",\"PROVIDER\")\n" +
                    ");\n"
        )
        // getTipPuncteId finds an id by exact DENUMIRE and returns -1 when no row matches.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"TIPURI_PUNCTE\" (\n" +
                    "\t\"TIP_PUNCT_ID\"\tINTEGER,\n" +
                    "\t\"DENUMIRE\"\tTEXT\n" +
                    ");\n"
        )


        // Payment types. DEFAULT is a keyword, so the queries write it as [DEFAULT].
        // SABLON_COMANDA is NOT NULL with no default, so every insert must give it.
        // INCASARE_MULTIPLA = 1 rows are what getIncasareMultipla returns.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"TIPINCASARE\" (\n" +
                    "\t\"TIPINCASAREID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT NOT NULL,\n" +
                    "\t\"BONFISCAL\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"COD_TIPINCASARE\"\tTEXT NOT NULL DEFAULT 1,\n" +
                    "\t\"INTREBARE\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"DEFAULT\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"TOKEN\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"CODBARE\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"DISCOUNT\"\tFLOAT NOT NULL DEFAULT 0,\n" +
                    "\t\"CHITANTA\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"SERIE\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"NUMAR\"\tINT NOT NULL DEFAULT 1,\n" +
                    "\t\"BON_COMANDA\"\tBIT NOT NULL DEFAULT 0,\n" +
                    "\t\"SABLON_COMANDA\"\tTEXT NOT NULL,\n" +
                    "\t\"TIPARIRE_SERIE_NUMAR_BONFISCAL\"\tBIT NOT NULL DEFAULT 1,\n" +
                    "\t\"INCASARE_MULTIPLA\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"EXEMPLARE\"\tBLOB NOT NULL DEFAULT 1,\n" +
                    "\t\"BON_CANTAR\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"VOUCHER_TIP_PRODUS\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"NOTA_PLATA\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"ECOD\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"POS_CARD\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\tPRIMARY KEY(\"TIPINCASAREID\")\n" +
                    ");\n"
        )


        // getDenumireFirma reads DENUMIRE by FIRMAID.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"FIRME\" (\n" +
                    "\t\"FIRMAID\"\tINTEGER,\n" +
                    "\t\"DENUMIRE\"\tTEXT\n" +
                    ");\n"
        )

        // ORDER is a keyword, so getTemplateLines writes [ORDER]. Each row is one COMMAND line of
        // a named TEMPLATE.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"TEMPLATES\" (\n" +
                    "\t\"ID\"\tINTEGER,\n" +
                    "\t\"TEMPLATE\"\tTEXT,\n" +
                    "\t\"COMMAND\"\tINTEGER,\n" +
                    "\t\"ORDER\"\tINTEGER,\n" +
                    "\tPRIMARY KEY(\"ID\")\n" +
                    ");\n"
        )

        // Delivery labels keyed by UUID. SCANNED goes from 0 to 1 through setLabelScanned, and
        // getStatusDelivery and getIncasarePosIdFromLabel both depend on it.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"LABELS\" (\n" +
                    "\t\"UUID\"\tTEXT,\n" +
                    "\t\"CONTENT\"\tTEXT NOT NULL,\n" +
                    "\t\"INCASAREPOSID\"\tNUMERIC,\n" +
                    "\t\"INCASAREID\"\tINTEGER,\n" +
                    "\t\"SCANNED\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\tPRIMARY KEY(\"UUID\")\n" +
                    ");\n"
        )

        // Read by explicatiiOperatiiSertar, where an AUTO_NR of 1 becomes true and any other value
        // false.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"EXPLICATII\" (\n" +
                    "\t\"ID\"\tINTEGER,\n" +
                    "\t\"EXPLICATIE\"\tTEXT,\n" +
                    "\t\"AUTO_NR\"\tINTEGER DEFAULT 0,\n" +
                    "\tPRIMARY KEY(\"ID\")\n" +
                    ");\n"
        )

        // END is a keyword, so getIntervale writes it as [END].
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"INTERVALE_ACCESS\" (\n" +
                    "\t\"ID\"\tINTEGER NOT NULL,\n" +
                    "\t\"START\"\tINTEGER NOT NULL,\n" +
                    "\t\"END\"\tINTEGER NOT NULL,\n" +
                    "\t\"PRODUSID\"\tINTEGER NOT NULL,\n" +
                    "\tPRIMARY KEY(\"ID\")\n" +
                    ");\n"
        )


        // Contact rows linked to a receipt by INCASAREID. ID is an INTEGER PRIMARY KEY, so SQLite
        // assigns it when an insert leaves it out, as insertDateContact does.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"DATE_CONTACT\" (\n" +
                    "\t\"ID\"\tINTEGER,\n" +
                    "\t\"NUME\"\tTEXT,\n" +
                    "\t\"CI\"\tTEXT,\n" +
                    "\t\"EMAIL\"\tTEXT,\n" +
                    "\t\"NUME_COPIL\"\tTEXT,\n" +
                    "\t\"INCASAREID\"\tINT,\n" +
                    "\t\"ALERGENI\"\tTEXT,\n" +
                    "\t\"TELEFON\"\tTEXT,\n" +
                    "\t\"DATA_NASTERE_COPIL\"\tINT,\n" +
                    "\tPRIMARY KEY(\"ID\" )\n" +
                    ");\n"
        )


        // Product catalogue. Many columns are NOT NULL with defaults (COD_BARE '-', ECOD '',
        // TIP_PUNCTE -1), so inserts that leave them out still succeed.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"PRODUSE\" (\n" +
                    "\t\"PRODUSID\"\tINTEGER NOT NULL,\n" +
                    "\t\"GRUPAID\"\tINTEGER,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"PRET\"\tFLOAT,\n" +
                    "\t\"TVA\"\tFLOAT,\n" +
                    "\t\"ORDINE\"\tNUMERIC,\n" +
                    "\t\"ACTIV\"\tBIT,\n" +
                    "\t\"TOKENS\"\tFLOAT DEFAULT 0,\n" +
                    "\t\"DEPARTAMENT\"\tNUMERIC DEFAULT 1,\n" +
                    "\t\"COTA_TVA\"\tNUMERIC DEFAULT 1,\n" +
                    "\t\"IMAGE_NAME\"\tBLOB,\n" +
                    "\t\"OPTIUNI\"\tbit,\n" +
                    "\t\"BONFISCAL\"\tbit NOT NULL DEFAULT 1,\n" +
                    "\t\"UM\"\tNUMERIC NOT NULL DEFAULT 'BUC',\n" +
                    "\t\"BON_COMANDA\"\tbit NOT NULL DEFAULT 1,\n" +
                    "\t\"DIALOG_CANTITATE\"\tbit NOT NULL DEFAULT 0,\n" +
                    "\t\"PRET_EDITABIL\"\tbit NOT NULL DEFAULT 0,\n" +
                    "\t\"UMID\"\tINTEGER NOT NULL DEFAULT 15,\n" +
                    "\t\"COD_BARE\"\tTEXT NOT NULL DEFAULT '-',\n" +
                    "\t\"ECOD\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"TARA_LADA\"\tREAL NOT NULL DEFAULT 0,\n" +
                    "\t\"TIPPRODUS\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"CANTARIBIL\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"TERMEN_VALABILITATE\"\tINTEGER DEFAULT 0,\n" +
                    "\t\"PRESCURTARE\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"PUNCTE\"\tINTEGER DEFAULT 0,\n" +
                    "\t\"ID_FIDELIZARE\"\tTEXT DEFAULT '',\n" +
                    "\t\"TIP_PUNCTE\"\tINTEGER NOT NULL DEFAULT -1,\n" +
                    "\t\"FIRMAID\"\tINTEGER,\n" +
                    "\t\"ETICHETE_PER_PRODUS\"\tINTEGER,\n" +
                    "\t\"DURATA\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"TIP_VOUCHER_ID\"\tINTEGER,\n" +
                    "\t\"PRODUS_GARANTIE\"\tINTEGER,\n" +
                    "\tPRIMARY KEY(\"PRODUSID\")\n" +
                    ");\n"
        )


        // Read by getIntegrari as TIP, BASE_URL and TOKEN.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"INTEGRARI\" (\n" +
                    "\t\"ID\"\tINTEGER,\n" +
                    "\t\"TIP\"\tINTEGER,\n" +
                    "\t\"BASE_URL\"\tTEXT,\n" +
                    "\t\"TOKEN\"\tTEXT,\n" +
                    "\tPRIMARY KEY(\"ID\")\n" +
                    ");\n"
        )



        // Receipt headers. INCASAREID is an INTEGER PRIMARY KEY, so the row id returned by
        // insertOrThrow in incasareInsert is the new receipt id. STARE 0, 1000 and 2 are treated
        // as open receipts by the table, bracelet and waiting-receipt queries.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"INCASARI\" (\n" +
                    "\t\"INCASAREID\"\tINTEGER,\n" +
                    "\t\"DATAORA\"\tDATETIME,\n" +
                    "\t\"USERID\"\tTEXT,\n" +
                    "\t\"PDAID\"\tREAL,\n" +
                    "\t\"TOTAL\"\tFLOAT,\n" +
                    "\t\"DISCOUNT\"\tFLOAT,\n" +
                    "\t\"SINCRONIZAT\"\tBIT,\n" +
                    "\t\"READY\"\tBIT DEFAULT 0,\n" +
                    "\t\"TIPINCASAREID\"\tINT,\n" +
                    "\t\"TOTALTOKENS\"\tFLOAT,\n" +
                    "\t\"CODBARE\"\tTEXT,\n" +
                    "\t\"SERIE\"\tTEXT,\n" +
                    "\t\"NUMAR\"\tINT,\n" +
                    "\t\"GUID\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"CUI\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"STARE\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"INDICATOR\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"LISTAPRETID\"\tINTEGER,\n" +
                    "\t\"OBSERVATII\"\tTEXT,\n" +
                    "\t\"NUME\"\tTEXT,\n" +
                    "\t\"NR_TELEFON\"\tTEXT,\n" +
                    "\t\"ADRESA\"\tTEXT,\n" +
                    "\t\"MASAID\"\tINTEGER,\n" +
                    "\t\"USER_FIDELIZARE\"\tTEXT,\n" +
                    "\t\"CONSUM_PUNCTE\"\tINTEGER DEFAULT 0,\n" +
                    "\t\"TRANZACTIE_FIDELIZARE\"\tTEXT,\n" +
                    "\t\"LOCATIE_FIDELIZARE\"\tTEXT,\n" +
                    "\t\"LAST_MODIFIED\"\tTEXT,\n" +
                    "\t\"SYNC_TIME\"\tTEXT,\n" +
                    "\t\"PUNCTE_UTILIZATOR\"\tTEXT,\n" +
                    "\t\"DETALII_POS\"\tTEXT DEFAULT '',\n" +
                    "\t\"REMOTE_ID\"\tINTEGER,\n" +
                    "\t\"DATAORA_START\"\tTEXT,\n" +
                    "\t\"DATAORA_END\"\tTEXT,\n" +
                    "\t\"COD_BRATARA\"\tTEXT,\n" +
                    "\t\"NUMAR_PERSOANE\"\tINTEGER,\n" +
                    "\t\"PARTY\"\tINTEGER,\n" +
                    "\t\"AVANS\"\tREAL,\n" +
                    "\t\"AVANS_ID\"\tINTEGER,\n" +
                    "\t\"SEMNATURA\"\tTEXT,\n" +
                    "\t\"VOUCHER_ID\"\tINTEGER,\n" +
                    "\t\"TIP_INCASARE_VOUCHER\"\tINTEGER,\n" +
                    "\t\"DENUMIRE_VOUCHER\"\tINTEGER,\n" +
                    "\t\"DISCOUNT_VOUCHER\"\tINTEGER,\n" +
                    "\t\"DISCOUNT_PROCENTUAL_VOUCHER\"\tINTEGER,\n" +
                    "\t\"DURATA_RAMASA\"\tINTEGER,\n" +
                    "\t\"SUMA_RAMASA\"\tINTEGER,\n" +
                    "\t\"COD_VOUCHER\"\tINTEGER,\n" +
                    "\t\"SERIE_CARD\"\tTEXT,\n" +
                    "\t\"QR_FIDELIZARE\"\tTEXT,\n" +
                    "\"TRANZACTIE_POS\" TEXT,\n" +
                    "\tPRIMARY KEY(\"INCASAREID\")\n" +
                    ");\n"
        )

        // Receipt lines. PARINTE and PROMOID default to -1 and STARE to 0, so a line inserted
        // without them counts as having no parent, no promotion and an open state.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"INCASARI_POS\" (\n" +
                    "\t\"INCASAREPOSID\"\tINTEGER NOT NULL,\n" +
                    "\t\"INCASAREID\"\tINTEGER,\n" +
                    "\t\"CANTITATE\"\tFLOAT,\n" +
                    "\t\"PRODUSID\"\tTEXT,\n" +
                    "\t\"PRET\"\tFLOAT,\n" +
                    "\t\"TOKENS\"\tFLOAT,\n" +
                    "\t\"CODBARE\"\tBLOB,\n" +
                    "\t\"DISCOUNT_PROCENTUAL\"\tFLOAT,\n" +
                    "\t\"DISCOUNT_VALORIC\"\tFLOAT,\n" +
                    "\t\"COTA_TVA\"\tINT,\n" +
                    "\t\"PROCENT_TVA\"\tFLOAT,\n" +
                    "\t\"DEPARTAMENT\"\tINT,\n" +
                    "\t\"STARE\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"CANTITATE_BRUTA\"\tREAL NOT NULL DEFAULT 0,\n" +
                    "\t\"BON_COMANDA\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"UM\"\tTEXT NOT NULL DEFAULT 'buc',\n" +
                    "\t\"ECOD\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\t\"TARA_LADA\"\tREAL DEFAULT 0,\n" +
                    "\t\"NUMAR_LAZI\"\tINTEGER DEFAULT 1,\n" +
                    "\t\"TIPPRODUS\"\tINTEGER,\n" +
                    "\t\"CANTITATE_PROMO\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"PARINTE\"\tINTEGER NOT NULL DEFAULT -1,\n" +
                    "\t\"OBSERVATII\"\tTEXT,\n" +
                    "\t\"PROMOID\"\tINTEGER NOT NULL DEFAULT -1,\n" +
                    "\t\"TERMEN_VALABILITATE\"\tINTEGER DEFAULT 0,\n" +
                    "\t\"PUNCTE\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"TIP_PUNCTE\"\tINTEGER,\n" +
                    "\t\"COMANDAT\"\tINTEGER DEFAULT 0,\n" +
                    "\t\"CANTITATE_COMANDATA\"\tREAL NOT NULL DEFAULT 0,\n" +
                    "\t\"INCASAT\"\tINTEGER NOT NULL DEFAULT 0,\n" +
                    "\t\"TIP_VOUCHER_ID\"\tINTEGER,\n" +
                    "\t\"NOTA_PLATA\"\tINTEGER,\n" +
                    "\t\"POS_GARANTIE\"\tINT,\n" +
                    "    \"POS_PARINTE\" INTEGER,\n" +
                    "\tPRIMARY KEY(\"INCASAREPOSID\" )\n" +
                    ");\n"
        )

        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"OPTIUNI_PROVIDERI\" (\n" +
                    "\t\"OPTIUNEID\"\tINTEGER,\n" +
                    "\t\"ECOD\"\tTEXT,\n" +
                    "\t\"PROVIDER\"\tTEXT,\n" +
                    "\tPRIMARY KEY(\"OPTIUNEID\",\"ECOD\",\"PROVIDER\")\n" +
                    ");\n"
        )

        // Android normally creates this table itself, in which case IF NOT EXISTS makes the
        // statement do nothing.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"android_metadata\" (\n" +
                    "\t\"locale\"\tTEXT\n" +
                    ");\n"
        )

        // One row per payment type share of a receipt, written by incasareTipIncasareInsert and
        // removed by deleteTipuriIncasare and the receipt delete methods.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"INCASARE_TIPINCASARE\" (\n" +
                    "\t\"INCASARETIPINCASAREID\"\tINTEGER,\n" +
                    "\t\"INCASAREID\"\tINT,\n" +
                    "\t\"TIPINCASAREID\"\tINT,\n" +
                    "\t\"TOTAL\"\tFLOAT,\n" +
                    "\tPRIMARY KEY(\"INCASARETIPINCASAREID\" )\n" +
                    ");\n"
        )


        // Stock documents. insertDoc starts each row with READY 0 and SINCRONIZAT 0. updateDoc
        // sets READY, and documenteSincronizate sets SINCRONIZAT.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"DOC\" (\n" +
                    "\t\"DOCID\"\tINTEGER,\n" +
                    "\t\"PDAID\"\tINT,\n" +
                    "\t\"NUMAR\"\tINT,\n" +
                    "\t\"TIPDOCID\"\tINT,\n" +
                    "\t\"TIPDOCNAME\"\tTEXT,\n" +
                    "\t\"DATA\"\tDATETIME,\n" +
                    "\t\"GESTOUTID\"\tINT,\n" +
                    "\t\"GESTOUT\"\tTEXT,\n" +
                    "\t\"GESTINID\"\tINT,\n" +
                    "\t\"REMOTEID\"\tINT,\n" +
                    "\t\"GESTIN\"\tTEXT,\n" +
                    "\t\"SINCRONIZAT\"\tBIT,\n" +
                    "\t\"FIRMAID\"\tINT,\n" +
                    "\t\"PARTENERID\"\tINT,\n" +
                    "\t\"FACTURA\"\tTEXT,\n" +
                    "\t\"DATA_FACTURA\"\tTEXT,\n" +
                    "\t\"READY\"\tBIT,\n" +
                    "\t\"VALIDARE\"\tBIT,\n" +
                    "\tPRIMARY KEY(\"DOCID\")\n" +
                    ");\n"
        )

        // Document lines. A line refers to either MATERIALID or PRODUSID, and the "not yet on this
        // document" queries anti-join against this table by DOCID.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"DOCPOS\" (\n" +
                    "\t\"DOCPOSID\"\tINTEGER,\n" +
                    "\t\"DOCID\"\tINT,\n" +
                    "\t\"MATERIALID\"\tINT,\n" +
                    "\t\"PRODUSID\"\tINT,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"CANTITATE\"\tFLOAT,\n" +
                    "\t\"PRET\"\tFLOAT,\n" +
                    "\t\"UMID\"\tINT,\n" +
                    "\t\"UM\"\tTEXT,\n" +
                    "\t\"PRET_EDITABIL\"\tBIT,\n" +
                    "\t\"PRETVANZARE\"\tFLOAT,\n" +
                    "\t\"PRETACHIZITIE\"\tFLOAT,\n" +
                    "\t\"TVAVANZARE\"\tINT,\n" +
                    "\t\"CANTITATE_VALIDATA\"\tINT,\n" +
                    "\t\"TVAACHIZITIE\"\tINT,\n" +
                    "\tPRIMARY KEY(\"DOCPOSID\")\n" +
                    ");\n"
        )

        // Communication log, inserted with SINCRONIZAT 0 and sent in batches by getLogComunicare.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"LOG_COMUNICARE\" (\n" +
                    "\t\"LOGID\"\tINTEGER,\n" +
                    "\t\"PDAID\"\tINT,\n" +
                    "\t\"TAG\"\tTEXT,\n" +
                    "\t\"MESSAGE\"\tTEXT,\n" +
                    "\t\"TIMESTAMP\"\tTEXT,\n" +
                    "\t\"SINCRONIZAT\"\tBIT,\n" +
                    "\tPRIMARY KEY(\"LOGID\")\n" +
                    ");\n"
        )


        // Activity log with the same sync flag pattern as LOG_COMUNICARE, written by
        // insertLoguriActivitate.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"LOG_ACTIVITATE\" (\n" +
                    "\t\"LOGID\"\tINTEGER,\n" +
                    "\t\"PDAID\"\tINT,\n" +
                    "\t\"USERID\"\tTEXT,\n" +
                    "\t\"MESSAGE\"\tTEXT,\n" +
                    "\t\"GUID_INCASARE\"\tTEXT,\n" +
                    "\t\"ACTIVITY\"\tTEXT,\n" +
                    "\t\"TIMESTAMP\"\tTEXT,\n" +
                    "\t\"SINCRONIZAT\"\tBIT,\n" +
                    "\t\"CANTITATE\"\tREAL,\n" +
                    "\t\"PRET\"\tREAL,\n" +
                    "\t\"DISCOUNT_PROCENTUAL\"\tREAL,\n" +
                    "\t\"DISCOUNT_VALORIC\"\tREAL,\n" +
                    "\t\"MASAID\"\tINT,\n" +
                    "\t\"COMANDAT\"\tINT,\n" +
                    "\t\"NOTA_PLATA\"\tINT,\n" +
                    "\t\"PRODUSID\"\tINT,\n" +
                    "\tPRIMARY KEY(\"LOGID\")\n" +
                    ");\n"
        )



        // Serves the exact CODBARE lookup in getClient.
        db.execSQL(
            "\n" +
                    "CREATE INDEX IF NOT EXISTS \"idx_clienti_codbare\" ON \"CLIENTI\" (\n" +
                    "\t\"CODBARE\"\n" +
                    ");\n"
        )


        // Extra barcodes per product. getProduseByBarcode matches them besides PRODUSE.COD_BARE.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"PRODUSE_BARCODE\" (\n" +
                "\t\"ID\"\tINTEGER,\n" +
                "\t\"PRODUSID\"\tINTEGER,\n" +
                "\t\"CODBARE\"\tTEXT,\n" +
                "\tPRIMARY KEY(\"ID\")\n" +
                ");")

        // Stock snapshot per product taken at DATAORA. hasStocFor subtracts later sales from it,
        // and checkSyncStoc checks how old the snapshots are.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"STOC\" (\n" +
                    "\t\"PRODUSID\"\tINTEGER NOT NULL,\n" +
                    "\t\"CANTITATE\"\tINTEGER,\n" +
                    "\t\"DATAORA\"\tTEXT\n" +
                    ");\n"
        )

    }

  /**
   * oldVersion is the version stored in the file. Every block whose threshold is above it runs, in
   * file order, so a file at version 60 runs the steps for 61 up to 77 once each. Versions with no
   * block added nothing. A schema change needs a new block at the end with the new version as
   * threshold, a raised Constants.DB_VERSION, and the same change in onCreate.
   */
  override fun onUpgrade(
    db: SQLiteDatabase,
    oldVersion: Int,
    newVersion: Int,
  ) {
    // Creates the table with the column set of that step. COLOR is added later, by the step below
    // 40.
    if (oldVersion < 2) {
      db.execSQL(
        """CREATE TABLE IF NOT EXISTS INCASARI_POS_OPT ( INCASAREPOSID INTEGER,INCASAREID INTEGER,CANTITATE FLOAT,OPTIUNEID INTEGER,DENUMIRE TEXT,PRET INTEGER,PROCENT_TVA INTEGER,COTA_TVA INTEGER,DEPARTAMENT INTEGER,UM TEXT)""",
      )
    }
    // IF NOT EXISTS leaves an existing LOG table as it is.
    if (oldVersion < 3) {
      db.execSQL(
        "CREATE TABLE IF NOT EXISTS LOG (ID INTEGER PRIMARY KEY, GUID TEXT, PDAID INT, USERID INT, OBS TEXT, DATAORA DATETIME, OPID INT, PRODUSID int, CANTITATE float, PRET FLOAT, SINCRONIZAT BIT)",
      )
    }
    // Creates the payments table if it is missing; a file that already has it is left unchanged.
    if (oldVersion < 4) {
      db.execSQL(
        "CREATE TABLE IF NOT EXISTS INCASARE_TIPINCASARE (INCASARETIPINCASAREID INTEGER PRIMARY KEY AUTOINCREMENT ," +
          "INCASAREID INTEGER ,TIPINCASAREID INTEGER,TOTAL FLOAT)",
      )
    }

    // A plain ALTER TABLE throws when the column already exists. An exception here aborts
    // onUpgrade, and SQLiteOpenHelper runs the upgrade in a transaction, so the file stays at its
    // old version. Later steps use createColumnIfNotExists to avoid that.
    if (oldVersion < 5) {
      db.execSQL("ALTER TABLE PDA ADD COLUMN FIRMAID INTEGER")
    }

    if (oldVersion < 6) {
      db.execSQL("ALTER TABLE PRODUSE ADD COLUMN PRET_EDITABIL INTEGER")
    }
    // The CREATE TABLE here has no IF NOT EXISTS, so this step expects PARTENERI to be absent in
    // files below version 7.
    if (oldVersion < 7) {
      db.execSQL("CREATE TABLE `PARTENERI` (`PARTENERID`INTEGER,`DENUMIRE`INTEGER,`ADRESA`INTEGER,`CUI`INTEGER,`J`INTEGER);")
      db.execSQL("ALTER TABLE `TIPDOC` ADD COLUMN FACTURA BIT")
      db.execSQL("ALTER TABLE `TIPDOC` ADD COLUMN PARTENER BIT")
      db.execSQL("ALTER TABLE `DOC` ADD COLUMN PARTENERID INT")
      db.execSQL("ALTER TABLE `DOC` ADD COLUMN FACTURA TEXT")
    }
    if (oldVersion < 8) {
      db.execSQL("ALTER TABLE `DOC` ADD COLUMN READY BIT")
    }
    if (oldVersion < 9) {
      db.execSQL("ALTER TABLE `TIPDOC` ADD COLUMN PRODUS BIT")
      db.execSQL("ALTER TABLE `DOC` ADD COLUMN PRODUSID INT")
    }
    // There is no step for version 10, so a file at 9 goes straight from the step below 9 to this
    // one.
    if (oldVersion < 11) {
      db.execSQL("CREATE TABLE IF NOT EXISTS TVA (TVAID INTEGER PRIMARY KEY , PROCENTTVA INTEGER NOT NULL )")
    }
    if (oldVersion < 12) {
      db.execSQL("ALTER TABLE `DOCPOS` ADD COLUMN PRETVANZARE FLOAT")
      db.execSQL("ALTER TABLE `DOCPOS` ADD COLUMN PRETACHIZITIE FLOAT")
      db.execSQL("ALTER TABLE `DOCPOS` ADD COLUMN TVAVANZARE INT")
      db.execSQL("ALTER TABLE `DOCPOS` ADD COLUMN TVAACHIZITIE INT")
    }
    if (oldVersion < 13) {
      db.execSQL("ALTER TABLE `TIPDOC` ADD COLUMN ACHIZITIE BIT")
      db.execSQL("ALTER TABLE `TIPDOC` ADD COLUMN VANZARE BIT")
    }
    if (oldVersion < 14) {
      db.execSQL("ALTER TABLE `DOC` ADD COLUMN DATA_FACTURA BIT")
    }
    if (oldVersion < 15) {
      db.execSQL("CREATE TABLE IF NOT EXISTS `LOG_COMUNICARE` (`LOGID`INTEGER PRIMARY KEY,`PDAID` INT,`TAG`TEXT,`MESSAGE`TEXT,`TIMESTAMP`TEXT,`SINCRONIZAT`BIT);")
    }
    if (oldVersion < 16) {
      db.execSQL("CREATE TABLE IF NOT EXISTS `LOG_ACTIVITATE` (`LOGID`INTEGER PRIMARY KEY,`PDAID` INT,`USERID`TEXT,`MESSAGE`TEXT,`GUID_INCASARE` TEXT,`ACTIVITY`TEXT,`TIMESTAMP`TEXT,`SINCRONIZAT`BIT,`CANTITATE` REAL,`PRET` REAL,`DISCOUNT_PROCENTUAL` REAL,`DISCOUNT_VALORIC` REAL,`PRODUSID` INT,`COMANDAT` INT,`NOTA_PLATA` INT);")
    }
    if (oldVersion < 18) {
      db.execSQL("ALTER TABLE `INCASARI_POS` ADD COLUMN COTA_TVA INT")
      db.execSQL("ALTER TABLE `INCASARI_POS` ADD COLUMN PROCENT_TVA FLOAT")
      db.execSQL("ALTER TABLE `INCASARI_POS` ADD COLUMN DEPARTAMENT INT")
    }
    if (oldVersion < 19) {
      db.execSQL("ALTER TABLE `PDA` ADD COLUMN PAROLA_TESTE_CASA TEXT")
    }
    if (oldVersion < 20) {
      db.execSQL("ALTER TABLE `PRODUSE` ADD COLUMN ECOD TEXT")
    }
    // INDICATOR is added without a declared type, which SQLite accepts; the column then stores
    // values as given.
    if (oldVersion < 23) {
      db.execSQL("ALTER TABLE `INCASARI_POS` ADD COLUMN STARE INT")
      db.execSQL("ALTER TABLE `INCASARI` ADD COLUMN STARE INT")
      db.execSQL("ALTER TABLE `INCASARI` ADD COLUMN INDICATOR")
    }
    if (oldVersion < 24) {
      db.execSQL("ALTER TABLE `INCASARI_POS` ADD COLUMN CANTITATE_BRUTA REAL")
      db.execSQL("ALTER TABLE `INCASARI_POS` ADD COLUMN BON_COMANDA BIT")
    }
    if (oldVersion < 26) {
      // The table name is written as a quoted string; SQLite accepts that as a table name in this
      // position.
      db.execSQL("ALTER TABLE 'PDA' ADD COLUMN ECOD TEXT")
    }
    if (oldVersion < 27) {
      db.execSQL("CREATE TABLE IF NOT EXISTS `OPERATII_SERTAR` (`ID` INTEGER PRIMARY KEY,`DATAORA` TEXT,`SUMA`TEXT,`INTRARE`TEXT,`EXPLICATII`TEXT,`NUMAR_DOCUMENT` TEXT);")
      db.execSQL("CREATE TABLE IF NOT EXISTS `RAPORT_Z` (`ID` INTEGER PRIMARY KEY,`SUMA` REAL, `DATAORA` TEXT );")
    }
    if (oldVersion < 28) {
      db.execSQL("CREATE TABLE IF NOT EXISTS `EXPLICATII` (`ID` INTEGER PRIMARY KEY,`EXPLICATIE` TEXT );")
      // From here on, columns go through createColumnIfNotExists, so a step that meets a column
      // already present skips it instead of failing.
      createColumnIfNotExists(db, "RAPORT_Z", "SINCRONIZAT", "BIT")
      createColumnIfNotExists(db, "RAPORT_Z", "READY", "BIT")
    }
    if (oldVersion < 29) {
      createColumnIfNotExists(db, "OPERATII_SERTAR", "SINCRONIZAT", "BIT")
    }
    if (oldVersion < 30) {
      createColumnIfNotExists(db, "INCASARI", "LUNI", "BIT")
      createColumnIfNotExists(db, "INCASARI", "MARTI", "BIT")
      createColumnIfNotExists(db, "INCASARI", "MIERCURI", "BIT")
      createColumnIfNotExists(db, "INCASARI", "JOI", "BIT")
      createColumnIfNotExists(db, "INCASARI", "VINERI", "BIT")
      createColumnIfNotExists(db, "INCASARI", "SAMBATA", "BIT")
      createColumnIfNotExists(db, "INCASARI", "DUMINICA", "BIT")
    }

    if (oldVersion < 31) {
      createColumnIfNotExists(db, "INCASARI", "NUME", "TEXT")
      createColumnIfNotExists(db, "INCASARI", "NR_TELEFON", "TEXT")
      createColumnIfNotExists(db, "INCASARI", "ADRESA", "TEXT")
    }

    if (oldVersion < 32) {
      createColumnIfNotExists(db, "DOC", "VALIDARE", "BIT")
    }

    if (oldVersion < 35) {
      createColumnIfNotExists(db, "DOCPOS", "CANTITATE_VALIDATA", "REAL")
    }

    if (oldVersion < 36) {
      createColumnIfNotExists(db, "DOC", "REMOTEID", "INT")
    }
    if (oldVersion < 37) {
      createColumnIfNotExists(db, "MATERIALE", "TVA_ACHIZITIE", "INT")
      createColumnIfNotExists(db, "MATERIALE", "TVA_VANZARE", "INT")
    }
    if (oldVersion < 38) {
      createColumnIfNotExists(db, "TIPDOC", "INVENTAR", "INT")
    }
    if (oldVersion < 39) {
      createColumnIfNotExists(db, "INCASARI_POS", "TERMEN_VALABILITATE", "INT")
      createColumnIfNotExists(db, "PRODUSE", "TERMEN_VALABILITATE", "INT")
    }
    if (oldVersion < 40) {
      createColumnIfNotExists(db, "OPTIUNI", "COLOR", "TEXT")
      createColumnIfNotExists(db, "INCASARI_POS_OPT", "COLOR", "TEXT")
    }

    if (oldVersion < 41) {
      createColumnIfNotExists(db, "TIPDOC", "LIST", "INT")
    }
    if (oldVersion < 42) {
      createColumnIfNotExists(db, "TIPDOC", "NUMAR_DOCUMENT", "INT")
    }
    if (oldVersion < 43) {
      createColumnIfNotExists(db, "PRODUSE", "PRESCURTARE", "TEXT")
    }
    if (oldVersion < 44) {
      db.execSQL("CREATE TABLE IF NOT EXISTS  \"LOCATII\" (\n\t\"LOCATIEID\"\tINTEGER NOT NULL,\n\t\"DENUMIRE\"\tTEXT NOT NULL DEFAULT '',\n\t\"CULOARE\"\tTEXT NOT NULL DEFAULT '128,128,128',\n\t\"ORDINE\"\tINTEGER NOT NULL DEFAULT 0,\n\tPRIMARY KEY(\"LOCATIEID\")\n)")
      db.execSQL("CREATE TABLE IF NOT EXISTS \"MESE\" (\n\t\"MASAID\"\tINTEGER NOT NULL,\n\t\"DENUMIRE\"\tTEXT NOT NULL DEFAULT '',\n\t\"LOCATIEID\"\tINTEGER NOT NULL,\n\t\"X\"\tINTEGER NOT NULL DEFAULT 0,\n\t\"Y\"\tINTEGER NOT NULL DEFAULT 0,\n\t\"LATIME\"\tINTEGER NOT NULL DEFAULT 10,\n\t\"INALTIME\"\tINTEGER NOT NULL DEFAULT 10,\n\t\"CULOARE\"\tTEXT NOT NULL DEFAULT '123,123,123',\n\tPRIMARY KEY(\"MASAID\")\n)")
    }
    if (oldVersion < 52) {
      createColumnIfNotExists(db, "INCASARI", "MASAID", "INT")
      createColumnIfNotExists(db, "INCASARI", "USER_FIDELIZARE", "TEXT")
      createColumnIfNotExists(db, "INCASARI", "CONSUM_PUNCTE", "INT")

      createColumnIfNotExists(db, "INCASARI_POS", "PUNCTE", "INT")

      createColumnIfNotExists(db, "PRODUSE", "PUNCTE", "INT")
      createColumnIfNotExists(db, "PRODUSE", "ID_FIDELIZARE", "INT")
      createColumnIfNotExists(db, "PROMO", "ID_FIDELIZARE", "INT")
      createColumnIfNotExists(db, "PRODUSE", "TIP_PUNCTE", "INT")
      createColumnIfNotExists(db, "PROMO", "TIP_PUNCTE", "INT")
      createColumnIfNotExists(db, "INCASARI_POS", "TIP_PUNCTE", "INT")
      createColumnIfNotExists(db, "INCASARI", "TRANZACTIE_FIDELIZARE", "TEXT")
      createColumnIfNotExists(db, "INCASARI", "LOCATIE_FIDELIZARE", "TEXT")
      createColumnIfNotExists(db, "INCASARI", "LAST_MODIFIED", "TEXT")
    }
    if (oldVersion < 53) {
      createColumnIfNotExists(db, "INCASARI", "SYNC_TIME", "TEXT")
    }
    if (oldVersion < 54) {
      createColumnIfNotExists(db, "INCASARI", "PUNCTE_UTILIZATOR", "TEXT")
    }
    if (oldVersion < 55) {
      createColumnIfNotExists(db, "TIPINCASARE", "POS_CARD", "INT")
      // ALTER TABLE leaves the new column NULL on existing rows, so this UPDATE gives every
      // existing payment type an explicit 0.
      db.execSQL("UPDATE TIPINCASARE SET POS_CARD = 0")
    }
    if (oldVersion < 56) {
      createColumnIfNotExists(db, "INCASARI", "DETALII_POS", "INT")
    }
    if (oldVersion < 57) {
      createColumnIfNotExists(db, "INCASARI_POS", "COMANDAT", "INT")
    }
    if (oldVersion < 58) {
      createColumnIfNotExists(db, "INCASARI_POS", "CANTITATE_COMANDATA", "REAL")
      createColumnIfNotExists(db, "PRODUSE", "FIRMAID", "INT")

    }
    if (oldVersion < 59) {
      db.execSQL("CREATE TABLE IF NOT EXISTS  \"LABELS\" (\n\t\"UUID\"\tTEXT,\n\t\"CONTENT\"\tTEXT NOT NULL,\n\t\"INCASAREPOSID\"\tNUMERIC,\n\t\"INCASAREID\"\tINTEGER,\n\t\"SCANNED\"\tINTEGER NOT NULL DEFAULT 0,\n\tPRIMARY KEY(\"UUID\")\n);")
    }
    if (oldVersion < 60) {
      createColumnIfNotExists(db, "PRODUSE", "ETICHETE_PER_PRODUS", "INT")
      createColumnIfNotExists(db, "INCASARI", "REMOTE_ID", "INT")
    }
    if (oldVersion < 61) {
      createColumnIfNotExists(db, "LOG_ACTIVITATE", "GUID_INCASARE", "INT")
      createColumnIfNotExists(db, "EXPLICATII", "AUTO_NR", "INT")
    }
    if (oldVersion < 62) {
      createColumnIfNotExists(db, "INCASARI", "DATAORA_START", "TEXT")
      createColumnIfNotExists(db, "INCASARI", "DATAORA_END", "TEXT")
      createColumnIfNotExists(db, "INCASARI", "COD_BRATARA", "TEXT")
      createColumnIfNotExists(db, "INCASARI", "NUMAR_PERSOANE", "INT")
    }
    if (oldVersion < 63) {
      db.execSQL("CREATE TABLE IF NOT EXISTS `DATE_CONTACT` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT , `NUME` TEXT, `CI` TEXT, `EMAIL` TEXT, `NUME_COPIL` TEXT, `INCASAREID` INT, `ALERGENI` TEXT, `TELEFON` TEXT, `DATA_NASTERE_COPIL` INT );")
    }
    if (oldVersion < 64) {
      db.execSQL("CREATE TABLE IF NOT EXISTS `INTERVALE_ACCESS` (\t`ID`\tINTEGER NOT NULL,\t`START`\tINTEGER NOT NULL,\t`END`\tINTEGER NOT NULL,\t`PRODUSID`\tINTEGER NOT NULL,\tPRIMARY KEY(`ID`))")
      createColumnIfNotExists(db, "INCASARI_POS", "INCASAT", "INT")
    }
    if (oldVersion < 65) {
      createColumnIfNotExists(db, "INCASARI", "PARTY", "INT")
      createColumnIfNotExists(db, "INCASARI", "AVANS", "REAL")
      createColumnIfNotExists(db, "INCASARI", "AVANS_ID", "AVANS_ID")
    }

    // Version 66
    if (oldVersion < 66) {
      createColumnIfNotExists(db, "INCASARI", "SEMNATURA", "TEXT")
    }

    if (oldVersion < 67) {
      db.execSQL("CREATE TABLE IF NOT EXISTS \"INTEGRARI\" (\n\t\"ID\"\tINTEGER,\n\t\"TIP\"\tINTEGER,\n\t\"BASE_URL\"\tTEXT,\n\t\"TOKEN\"\tTEXT,\n\tPRIMARY KEY(\"ID\")\n);")
    }

    if (oldVersion < 68) {
      createColumnIfNotExists(db, "INCASARI", "VOUCHER_ID", "INT")
      createColumnIfNotExists(db, "INCASARI", "TIP_INCASARE_VOUCHER", "INT")
      createColumnIfNotExists(db, "INCASARI", "DENUMIRE_VOUCHER", "TEXT")
      createColumnIfNotExists(db, "INCASARI", "DISCOUNT_VOUCHER", "BIT")
      createColumnIfNotExists(db, "INCASARI", "DISCOUNT_PROCENTUAL_VOUCHER", "REAL")
      createColumnIfNotExists(db, "INCASARI", "DURATA_RAMASA", "BIT")
      createColumnIfNotExists(db, "INCASARI", "SUMA_RAMASA", "BIT")
      createColumnIfNotExists(db, "INCASARI", "COD_VOUCHER", "TEXT")
      createColumnIfNotExists(db, "INCASARI", "SERIE_CARD", "TEXT")
      createColumnIfNotExists(db, "PRODUSE", "TIP_VOUCHER_ID", "INT")
    }

    if (oldVersion < 69) {
      createColumnIfNotExists(db, "INCASARI", "QR_FIDELIZARE", "TEXT")
    }

    if (oldVersion < 70) {
      createColumnIfNotExists(db, "LOG_ACTIVITATE", "CANTITATE", "REAL")
      createColumnIfNotExists(db, "LOG_ACTIVITATE", "PRET", "REAL")
      createColumnIfNotExists(db, "LOG_ACTIVITATE", "DISCOUNT_PROCENTUAL", "REAL")
      createColumnIfNotExists(db, "LOG_ACTIVITATE", "DISCOUNT_VALORIC", "REAL")
      createColumnIfNotExists(db, "LOG_ACTIVITATE", "PRODUSID", "INT")
      createColumnIfNotExists(db, "LOG_ACTIVITATE", "MASAID", "INT")
      createColumnIfNotExists(db, "LOG_ACTIVITATE", "COMANDAT", "INT")
    }

    if (oldVersion < 71) {
      createColumnIfNotExists(db, "LOG_ACTIVITATE", "NOTA_PLATA", "INT")
      createColumnIfNotExists(db, "INCASARI_POS", "NOTA_PLATA", "INT")
    }

    if (oldVersion < 74) {
      createColumnIfNotExists(db, "PRODUSE", "PRODUS_GARANTIE", "INT")
      createColumnIfNotExists(db, "INCASARI_POS", "POS_GARANTIE", "INT")
    }

    if (oldVersion < 75) {
      db.execSQL("CREATE TABLE IF NOT EXISTS \"PRODUSE_BARCODE\" (\n\t\"ID\"\tINTEGER,\n\t\"PRODUSID\"\tINTEGER,\n\t\"CODBARE\"\tTEXT,\n\tPRIMARY KEY(\"ID\")\n);")
    }

    if (oldVersion < 76) {
      createColumnIfNotExists(db, "INCASARI", "TRANZACTIE_POS", "TEXT")
    }

    if (oldVersion < 77) {
      db.execSQL(
        "\nCREATE TABLE IF NOT EXISTS \"STOC\" (\n\t\"PRODUSID\"\tINTEGER NOT NULL,\n\t\"CANTITATE\"\tINTEGER,\n\t\"DATAORA\"\tTEXT\n);\n",
      )
      // The last step. The next schema change goes after this block with threshold 78.
      createColumnIfNotExists(db, "INCASARI_POS", "POS_PARINTE", "INTEGER")
    }
  }

  /**
   * Adds a column only when columnExists does not find it. The type text is pasted as given, and
   * the table name is wrapped in backquotes. Calling it twice with the same arguments changes the
   * file once.
   */
  private fun createColumnIfNotExists(
    db: SQLiteDatabase,
    table: String,
    column: String,
    type: String,
  ) {
    if (!columnExists(db, table, column)) {
      db.execSQL("ALTER TABLE `$table` ADD COLUMN $column $type")
    }
  }

  fun columnExists(
    db: SQLiteDatabase,
    tableName: String,
    columnName: String,
  ): Boolean {
    val cursor =
      db.rawQuery("PRAGMA table_info($tableName)", null)
    cursor.moveToFirst()
    do {
      val name = cursor.getString(1)
      if (name == columnName) {
        cursor.close()
        return true
      }
    } while (cursor.moveToNext())
    cursor.close()
    return false
  }

  /**
   * Both arguments are wrapped in % and bound as arguments, so each one is a substring match. A
   * tip of "BON" also matches a TIP such as "BON_X".
   */
  fun SABLONPRINTARE_getSablonByTipDB(
    tip: String,
    portiune: String,
  ): Cursor {
    val db = dbNoLock!!
    val cursor: Cursor =
      db.rawQuery(
        "SELECT DENUMIRE, XS, YS,PORTIUNE FROM SABLONPRINTARE WHERE TIP LIKE ? " +
          "AND PORTIUNE LIKE ?",
        arrayOf("%$tip%", "%$portiune%"),
      )
    return cursor
  }

  /**
   * Returns every column of the named table. The name is pasted into the SQL, so it must be an
   * existing table name.
   */
  fun UTILS_create_tableDB(tableName: String): Cursor {
    val db = dbNoLock!!
    val cursor: Cursor = db.rawQuery("SELECT * FROM $tableName", null)
    return cursor
  }


    /**
     * One row per column of the named table, with the name at index 1 and the declared type at
     * index 2.
     */
    fun UTILS_create_tablePragmaDB(tableName: String): Cursor = dbNoLock!!.rawQuery("PRAGMA table_info ($tableName)", null)

    // grupaId -1 returns the products of all groups
    fun getProduse(grupaId: Int): Cursor {
        // The id is pasted on both sides of the OR. For grupaId 5 the filter reads "5=-1 OR
        // GRUPAID=5" and keeps group 5; for -1 the first half is true for every row. Rows are
        // sorted by ORDINE, then DENUMIRE.
        return dbNoLock!!.rawQuery(" SELECT *  FROM PRODUSE  WHERE $grupaId=-1 OR GRUPAID=$grupaId ORDER BY ORDINE,DENUMIRE ", null)
    }

    fun getProduseForDocument(docId: Int): Cursor {
        // Anti-join: the LEFT JOIN matches only DOCPOS rows of this document, and the IS NULL
        // filter keeps products with no such row, which leaves the products not yet on the
        // document.
        return dbNoLock!!.rawQuery(" SELECT  PRODUSE.* FROM PRODUSE  LEFT JOIN DOCPOS ON PRODUSE.PRODUSID = DOCPOS.PRODUSID AND DOCPOS.DOCID = $docId WHERE DOCPOS.DOCPOSID IS NULL  ORDER BY ORDINE,DENUMIRE ", null)
    }

    /**
     * This overload takes the search text, the other takes a group id. Single quotes, % signs and
     * newlines are removed before the text is pasted into LIKE, so "50% o'ff" searches for "50
     * off". An underscore stays and matches any one character. The inner join with GRUPEPRODUSE
     * drops products that have no group row.
     */
    fun getProduse(search: String): Cursor {
        var search = search
        search = search.replace("'".toRegex(), "")
        search = search.replace("%".toRegex(), "")
        search = search.replace("\n", "")
        return dbNoLock!!.rawQuery(" SELECT  PRODUSE.*  FROM  GRUPEPRODUSE " +
                "          INNER JOIN PRODUSE ON GRUPEPRODUSE.GRUPAID = PRODUSE.GRUPAID WHERE PRODUSE.DENUMIRE LIKE '%$search%' " +
                " ORDER BY PRODUSE.ORDINE, PRODUSE.DENUMIRE ", null)
    }

    /**
     * Uses the same stripping as the name search, then looks for an exact match on the product's
     * own COD_BARE or on any PRODUSE_BARCODE row. The LEFT JOIN keeps products without extra
     * barcodes. DISTINCT collapses a product that matches on several joined rows into one row.
     */
    fun getProduseByBarcode(search: String): Cursor {
        var search = search
        search = search.replace("'".toRegex(), "")
        search = search.replace("%".toRegex(), "")
        search = search.replace("\n", "")
        return dbNoLock!!.rawQuery(" SELECT  DISTINCT PRODUSE.*  FROM PRODUSE " +
                "LEFT JOIN PRODUSE_BARCODE ON PRODUSE.PRODUSID = PRODUSE_BARCODE.PRODUSID " +
                " WHERE PRODUSE.COD_BARE = '$search' OR PRODUSE_BARCODE.CODBARE = '$search' " +
                " ORDER BY PRODUSE.ORDINE, PRODUSE.DENUMIRE ", null)
    }

    /**
     * The cursor holds one row, or none when the id is unknown.
     */
    fun getProdus(produsId: Int): Cursor {
        return dbNoLock!!.rawQuery(" SELECT  *  FROM PRODUSE  WHERE PRODUSID=$produsId", null)
    }

    /**
     * Only rows with ACTIV = 1; a NULL ACTIV is left out too.
     */
    fun getMateriale(): Cursor {
        return dbNoLock!!.rawQuery(" SELECT * FROM MATERIALE  WHERE ACTIV=1  ORDER BY ORDINE ", null)
    }

    /**
     * No ACTIV filter, so this also finds inactive materials by id.
     */
    fun getMaterial(id: Int): Cursor {
        return dbNoLock!!.rawQuery(" SELECT *  FROM MATERIALE  WHERE MATERIALID = $id ORDER BY ORDINE ", null)
    }

    fun getMaterialeForDocument(docId: Int): Cursor {
        // Same anti-join as getProduseForDocument: lists the materials that have no DOCPOS row in
        // this document.
        return dbNoLock!!.rawQuery("SELECT MATERIALE.*  FROM MATERIALE LEFT JOIN DOCPOS ON MATERIALE.MATERIALID = DOCPOS.MATERIALID AND DOCPOS.DOCID = $docId WHERE DOCPOS.DOCPOSID IS NULL  ORDER BY ORDINE,DENUMIRE ", null)
    }

    fun getGrupaProduse(grupaId: Int): Cursor {
        // A grupaId of -1 returns every group, using the same pasted "-1 OR" trick as getProduse.
        return dbNoLock!!.rawQuery(" SELECT  DENUMIRE,GRUPAID,ORDINE,IMAGE_NAME,COLOR,PRODUS_MULTIPLU,DISCOUNT_PROCENTUAL,DISCOUNT_VALORIC " +
                " FROM GRUPEPRODUSE  WHERE $grupaId=-1 OR GRUPAID=$grupaId ORDER BY ORDINE, DENUMIRE ", null)

    }

    // userId -1 returns all users
    fun getUseri(userId: Int): Cursor {
        // No ORDER BY, so rows come back in whatever order SQLite reads them.
        return dbNoLock!!.rawQuery(" SELECT *  FROM USERI  WHERE USERID=$userId OR -1=$userId", null)
    }

    fun getPda(): Cursor {
        // Returns the PDA rows with a fixed list of columns.
        return dbNoLock!!.rawQuery(" SELECT PDAID,FIRMAID, DENUMIRE, MAC, CFCOD, PAROLA_CASA, NRCASA, WEBSERVICE, PRINTER_TYPE, MAC_COMANDA,PAROLA_TESTE_CASA,ECOD  FROM  PDA ", null)
    }

    /**
     * Writes a new receipt header. TOTAL and TOTALTOKENS are rounded to 2 decimals through
     * Const.round1, and SINCRONIZAT always starts at 0. READY is left out, so it takes the column
     * default 0 until incasareReady runs. DISCOUNT and REMOTE_ID are put twice; ContentValues
     * keeps one value per key, so the later put wins.
     */
    fun incasareInsert(incasare: Incasare): Long {
        val cv = ContentValues()
        cv.put("TIPINCASAREID", incasare.tipIncasareId)
        cv.put("DATAORA", incasare.dataora)
        cv.put("TOTAL", Const.round1(incasare.total, 2))
        cv.put("TOTALTOKENS", Const.round1(incasare.totaltokens, 2))
        cv.put("USERID", incasare.userId)
        cv.put("PDAID", incasare.pdaId)
        cv.put("DISCOUNT", incasare.discount)
        cv.put("LAST_MODIFIED", incasare.lastModified)
        cv.put("SYNC_TIME", incasare.syncTime)
        cv.put("DISCOUNT", incasare.discount)
        cv.put("SINCRONIZAT", 0)
        cv.put("CODBARE", incasare.codbareclient)
        cv.put("SERIE", incasare.serie)
        cv.put("NUMAR", incasare.numar)
        cv.put("GUID", incasare.guid)
        cv.put("CUI", incasare.cui)
        cv.put("STARE", incasare.stare)
        cv.put("OBSERVATII", incasare.observatii)
        cv.put("MASAID", incasare.masaId)
        cv.put("USER_FIDELIZARE", incasare.userFidelizare)
        cv.put("TRANZACTIE_FIDELIZARE", incasare.tranzactieFidelizare)
        cv.put("LOCATIE_FIDELIZARE", incasare.locatieFidelizare)
        cv.put("REMOTE_ID", incasare.orderId)
        cv.put("CONSUM_PUNCTE", incasare.consumPuncte)
        cv.put("PUNCTE_UTILIZATOR", incasare.puncteUtilizatorForSql())
        cv.put("SEMNATURA", incasare.semnatura);
        // The three delivery columns are written only when delivery details exist; otherwise they
        // stay NULL.
        if (incasare.detaliiLivrare != null) {
            cv.put("ADRESA", incasare.detaliiLivrare!!.address)
            cv.put("NUME", incasare.detaliiLivrare!!.name)
            cv.put("NR_TELEFON", incasare.detaliiLivrare!!.phone)
        }
        cv.put("COD_BRATARA", incasare.codBratara);
        cv.put("DATAORA_START", incasare.dataOraStart);
        cv.put("REMOTE_ID", incasare.orderId)
        cv.put("NUMAR_PERSOANE", incasare.numarPersoane)
        cv.put("PARTY", incasare.party)
        cv.put("AVANS", incasare.avans)
        cv.put("AVANS_ID", incasare.idAvans)
        cv.put("VOUCHER_ID", incasare.voucherId)
        cv.put("TIP_INCASARE_VOUCHER", incasare.tipIncasareVoucher)
        cv.put("DENUMIRE_VOUCHER", incasare.denumireVoucher)
        cv.put("DISCOUNT_VOUCHER", incasare.discountVoucher)
        cv.put("DISCOUNT_PROCENTUAL_VOUCHER", incasare.discountProcentualVoucher)
        cv.put("DURATA_RAMASA", incasare.durataRamasaVoucher)
        cv.put("SUMA_RAMASA", incasare.sumaRamasaVoucher)
        cv.put("COD_VOUCHER", incasare.codVoucher)
        cv.put("SERIE_CARD", incasare.serieCard)

        // insertOrThrow throws an SQLException on failure instead of returning -1, so the contact
        // row below is never written for a header that failed.
        val id = dbNoLock!!.insertOrThrow("INCASARI", null, cv).toInt()

        // The contact row takes the new receipt id. Header and contact are separate statements, so
        // they are atomic only inside a caller's transaction, as insertIncasariBulk provides.
        if (incasare.dateContact != null)
            insertDateContact(id, incasare.dateContact)

        return id.toLong()
    }

    /**
     * dateContact is nullable in the signature, but the !! on the first use throws
     * NullPointerException for null; incasareInsert calls this only after its own null check.
     */
    fun insertDateContact(incasareId: Int, dateContact: DateContact?) {
        val cv = ContentValues()
        cv.put("NUME", dateContact!!.nume)
        cv.put("CI", dateContact.buletin)
        cv.put("EMAIL", dateContact.email)
        cv.put("NUME_COPIL", dateContact.numeCopil)
        cv.put("INCASAREID", incasareId)
        cv.put("ALERGENI", dateContact.alergeni)
        cv.put("TELEFON", dateContact.telefon)
        cv.put("DATA_NASTERE_COPIL", dateContact.dataNastereCopil)

        dbNoLock!!.insertOrThrow("DATE_CONTACT", null, cv)
    }

    /**
     * Updates every contact row that carries this INCASAREID. When none exists the update changes
     * 0 rows and nothing is inserted.
     */
    fun updateDateContact(incasareId: Int, dateContact: DateContact) {
        val cv = ContentValues()
        cv.put("NUME", dateContact.nume)
        cv.put("CI", dateContact.buletin)
        cv.put("EMAIL", dateContact.email)
        cv.put("NUME_COPIL", dateContact.numeCopil)
        cv.put("ALERGENI", dateContact.alergeni)
        cv.put("TELEFON", dateContact.telefon)
        cv.put("DATA_NASTERE_COPIL", dateContact.dataNastereCopil)
        dbNoLock!!.update("DATE_CONTACT", cv, "INCASAREID = $incasareId", null)
    }

    /**
     * When a receipt has several contact rows, only the first row read is returned; with none, the
     * result is null.
     */
    fun getDateContact(incasareId: Int): DateContact? =
            dbNoLock!!
                    .rawQuery("SELECT * FROM DATE_CONTACT WHERE INCASAREID = $incasareId", null)
                    .use { cursor ->
                        val items = parseCursorDateContact(cursor)
                        if (items.isEmpty()) null else items[0]
                    }

    /**
     * Finds past contacts whose name or phone contains the text, with single quotes stripped
     * first. DISTINCT over the selected columns makes repeated identical contacts one entry, and
     * ORDER BY ID DESC lists newer entries first.
     */
    fun getDateContact(nume: String): ArrayList<DateContact> =
            dbNoLock!!
                    .rawQuery("SELECT DISTINCT NUME,NUME_COPIL,DATA_NASTERE_COPIL," +
                            "CI,EMAIL,TELEFON,ALERGENI FROM DATE_CONTACT " +
                            "WHERE NUME LIKE '%${nume.replace("'", "")}%' OR " +
                            "TELEFON LIKE '%${nume.replace("'", "")}%' " +
                            "ORDER BY ID DESC ", null)
                    .use { cursor ->
                        parseCursorDateContact(cursor)
                    }

    /**
     * Advances with moveToNext from the cursor's current position, so a fresh cursor yields every
     * row and one already moved past its end yields none. Columns are found by name, so the query
     * must select all seven; the last constructor argument is always false here.
     */
    private fun parseCursorDateContact(c: Cursor): ArrayList<DateContact> {
        val list = arrayListOf<DateContact>();
        while (c.moveToNext()) {
            val item = DateContact(
                    c.getString(c.getColumnIndex("NUME")),
                    c.getString(c.getColumnIndex("NUME_COPIL")),
                    c.getString(c.getColumnIndex("DATA_NASTERE_COPIL")),
                    c.getString(c.getColumnIndex("CI")),
                    c.getString(c.getColumnIndex("EMAIL")),
                    c.getString(c.getColumnIndex("TELEFON")),
                    c.getString(c.getColumnIndex("ALERGENI")),
                    false
            )
            list.add(item)
        }
        return list
    }

    /**
     * Returns the new row id, and throws on failure because insertOrThrow is used.
     */
    fun incasareTipIncasareInsert(inc: IncasareTipIncasare): Long {
        val cv = ContentValues()
        cv.put("TIPINCASAREID", inc.TipIncasareId)
        cv.put("INCASAREID", inc.IncasareId)
        cv.put("TOTAL", inc.suma)
        return dbNoLock!!.insertOrThrow("INCASARE_TIPINCASARE", null, cv)
    }

    /**
     * Returns the number of rows changed: 1 for an existing receipt, 0 when the id is unknown.
     */
    fun incasareReady(incasareId: Int): Long {
        val cv = ContentValues()
        cv.put("READY", 1)
        return dbNoLock!!.update("INCASARI", cv, "INCASAREID=$incasareId", null).toLong()
    }


    /**
     * Quantities are rounded to 3 decimals and prices and tokens to 2 through Const.round2. ECOD
     * falls back to "" because the column is NOT NULL. SQLiteDatabase.insert returns -1 on failure
     * instead of throwing, so callers must check the returned id.
     */
    fun incasarePosInsert (pos: IncasarePos): Long {

        val db = dbNoLock!!


        val values = ContentValues()

        values.put("INCASAREID", pos.incasareId)
        values.put("CANTITATE", Const.round2(pos.cantitate, 3))
        values.put("CANTITATE_BRUTA", Const.round2(pos.cantitateBruta, 3))
        values.put("BON_COMANDA", pos.bonComanda)
        values.put("PRET", Const.round2(pos.pret, 2))
        values.put("TOKENS", Const.round2(pos.tokens, 2))
        values.put("PRODUSID", pos.produsId)
        values.put("CODBARE", pos.codbare)
        values.put("UM", pos.um)
        values.put("DISCOUNT_PROCENTUAL", pos.discount_procentual)
        values.put("DISCOUNT_VALORIC", pos.discount_valoric)
        values.put("PROCENT_TVA", pos.procentTva)
        values.put("COTA_TVA", pos.cotaTva)
        values.put("DEPARTAMENT", pos.departament)
        values.put("STARE", pos.stare)
        values.put("ECOD", pos.ecod ?: "")
        values.put("TARA_LADA", pos.taraLada)
        values.put("TIPPRODUS", pos.tipProdus)
        values.put("NUMAR_LAZI", pos.numarLazi)
        values.put("CANTITATE_PROMO", pos.cantitatePromo)
        values.put("PARINTE", pos.parinteId)
        values.put("OBSERVATII", pos.observatii)
        values.put("PROMOID", pos.promoId)
        values.put("TERMEN_VALABILITATE", pos.termenValabilitate)
        values.put("PUNCTE", pos.puncte)
        values.put("TIP_PUNCTE", pos.tipPuncte)
        values.put("CANTITATE_COMANDATA", pos.cantitateComandata)
        values.put("OBSERVATII", pos.observatii)
        // The Boolean is stored as 1 or 0 because ContentValues has no Boolean mapping that the
        // sync queries would compare with integers.
        values.put("INCASAT", if(pos.incasat) 1 else 0)
        values.put("POS_GARANTIE", pos.incasarePosGarantie)
        values.put("POS_PARINTE", pos.incasarePosParinteGarantie)





        return db.insert("INCASARI_POS", null, values)
    }


    /**
     * pos.incasarePosId must already hold the id of a line that has been inserted, or the option
     * row points to no line. Option quantity is rounded to 2 decimals; IMAGE_NAME and COLOR are
     * not written.
     */
    fun incasarePosOptInsert (pos: IncasarePos, opt: Optiuni): Long {

        val db = dbNoLock!!
        val values1 = ContentValues()
        values1.put("INCASAREID", pos.incasareId)
        values1.put("INCASAREPOSID", pos.incasarePosId)
        values1.put("CANTITATE", Const.round2(opt.cantitate.toDouble(), 2))
        values1.put("OPTIUNEID", opt.optiuneId)
        values1.put("DENUMIRE", opt.denumire)
        values1.put("COTA_TVA", opt.cotaTva)
        values1.put("PROCENT_TVA", opt.procentTva)
        values1.put("DEPARTAMENT", opt.departament)
        values1.put("PRET", opt.pret)
        values1.put("UM", opt.um)

        return db.insert("INCASARI_POS_OPT", null, values1)
    }




    /**
     * A single-row cursor whose TOTAL column counts receipts that are ready, unsynced and in STARE
     * 1.
     */
    fun incasareNrNesincronizate():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL" +
                " FROM  INCASARI" +
                "  WHERE SINCRONIZAT = 0 AND READY = 1 AND STARE = 1 "

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    /**
     * Counts finished documents not yet synced, in a TOTAL column.
     */
    fun docNrNesincronizate():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL" +
                " FROM  DOC" +
                "  WHERE SINCRONIZAT = 0 AND READY = 1  "

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    /**
     * Counts Z reports that are ready and unsynced; the name does not say so, but the result is a
     * single TOTAL row.
     */
    fun RAPOARTE_Z():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL" +
                " FROM  RAPORT_Z" +
                "  WHERE SINCRONIZAT = 0 AND READY = 1  "

        var cursor = db.rawQuery(query,null)

        return cursor
    }


    /**
     * Counts unfinished documents. A NULL READY does not equal 0 in SQL, so rows whose READY was
     * never set are not counted.
     */
    fun docNrNefinalizate():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL" +
                " FROM  DOC" +
                "  WHERE READY = 0  "

        var cursor = db.rawQuery(query,null)

        return cursor
    }


    /**
     * Counts LOG rows not yet synced.
     */
    fun logNrNesincronizate():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL" +
                " FROM  LOG" +
                "  WHERE SINCRONIZAT = 0"

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    /**
     * Like incasareNrNesincronizate but without the STARE filter, so ready receipts in any state
     * are counted.
     */
    fun incasareNrNesincronizateSincro():Cursor{

        val db = dbNoLock!!

        var query=" SELECT COUNT(*) AS TOTAL " +
                " FROM  INCASARI" +
                "  WHERE SINCRONIZAT = 0 AND READY = 1 "

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    // Marks as synchronized the receipts and log entries listed in the attached export database
    fun incasariSincronizate(db:SQLiteDatabase) {

        // TEMP_INCASARI and TEMP_LOG are named without a schema. SQLite looks in temp, then main,
        // then attached files, so these names must not exist in the main file or the wrong table
        // would be read. Only db.path is used from the argument, and tempDb is detached again at
        // the end.
        val mainDb = dbNoLock!!

        mainDb.execSQL("ATTACH DATABASE '" + db.path + "' as tempDb;")

        var query="UPDATE INCASARI SET SINCRONIZAT = 1 WHERE "+
                  "INCASAREID IN (SELECT INCASAREID"+
                  " FROM TEMP_INCASARI)"

        mainDb.execSQL(query)


        query="UPDATE LOG SET SINCRONIZAT = 1 WHERE "+
                 "LOG.ID IN (SELECT ID"+
                 " FROM TEMP_LOG)"

        mainDb.execSQL(query)
        mainDb.execSQL("DETACH DATABASE tempDb;")
    }

    /**
     * Builds "3,7," from [3, 7] and drops the trailing comma with subSequence. The list must not
     * be empty: with no ids the end index is -1 and subSequence throws.
     */
    fun incasariSincronizate(ids:ArrayList<Int>) {

        val db = dbNoLock!!
        var idSincro=StringBuilder()
        for(id in ids)
            idSincro.append(id).append(",")


        var query="UPDATE INCASARI SET SINCRONIZAT = 1 WHERE "+
                  "INCASAREID IN ("+idSincro.subSequence(0,idSincro.length-1)+")"
        db.execSQL(query)


    }

    /**
     * Same list building and non-empty precondition as incasariSincronizate; the lowercase table
     * name works because SQLite table names ignore case.
     */
    fun documenteSincronizate(ids:ArrayList<Int>) {

        val db = dbNoLock!!
        var idSincro=StringBuilder()
        for(id in ids)
            idSincro.append(id).append(",")


        var query="UPDATE doc SET SINCRONIZAT = 1 WHERE "+
                "DOCID IN ("+idSincro.subSequence(0,idSincro.length-1)+")"
        db.execSQL(query)


    }

    /**
     * Every CONFIG row with its four value columns; which column holds a setting is up to the
     * reader.
     */
    fun config( ):Cursor{

        val db = dbNoLock!!

        var query=" SELECT " +
                "PARAMETERNAME," +
                "INTVALUE," +
                "DECVALUE," +
                "CHARVALUE" +
                " FROM  CONFIG "

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    /**
     * Only header rows (PORTIUNE 'H') of the given TIP; the TIP match is exact and bound as an
     * argument.
     */
    fun OPTIUNIPRINTARE_getOptiunePrintareByTipDB(tip: String):Cursor{

        val db = dbNoLock!!

        var query=  "SELECT "+
                "DENUMIRE"+
                ", XS"+
                ", YS"+
                ", XF"+
                ", YF"+
                " FROM OPTIUNIPRINTARE"+
                " WHERE PORTIUNE = 'H' AND TIP=?"

        var cursor = db.rawQuery(query, arrayOf(tip))

        return cursor
    }

    fun getTipIncasare(tipIncasareId:Int):Cursor {

        val db = dbNoLock!!

        // A tipIncasareId of -1 returns every payment type. ORDER BY [DEFAULT] DESC puts the
        // flagged default first, so the first row read is the default when one exists.
        var query = " SELECT " +
                "*" +
                "  FROM TIPINCASARE" +
                "  WHERE " + tipIncasareId + "=-1 OR TIPINCASAREID=" + tipIncasareId+" ORDER BY [DEFAULT] DESC "

        var cursor = db.rawQuery(query, null)

        return cursor

    }

    fun GESTIUNE_GestiuneGetDB(gestiuneId: Int):Cursor{

        val db = dbNoLock!!

        // A gestiuneId of -1 returns every row, sorted by DENUMIRE.
        var query=" SELECT GESTIUNEID, DENUMIRE, DEPASIRE, DEPARTAMENT, SALVARE, INCHIDERE, TIPPRET " +
                " FROM GESTIUNI"+
                "  WHERE GESTIUNEID = "+gestiuneId+" OR -1="+gestiuneId+" ORDER BY DENUMIRE"
        var cursor = db.rawQuery(query,null)

        return cursor
    }

    fun getTipDoc(tipDocId:Int):Cursor{
        val db = dbNoLock!!

        // A tipDocId of -1 returns every document type.
        var query=" SELECT " +
                "*" +
                "  FROM TIPDOC" +
                "  WHERE -1="+tipDocId +" OR TIPDOCID=" + tipDocId

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    /**
     * Runs whatever SELECT text the caller passes, such as a report query.
     */
    fun OPTIUNIPRINTARE_TiparGet_OptPrintareDB(select: String):Cursor{

        val db = dbNoLock!!

        val cursor = db.rawQuery(select,null)

        return cursor
    }

    /**
     * Returns every option with only five columns; use getOptiuneById for every column.
     */
    fun getOptiuni():Cursor{

        val db = dbNoLock!!

        var query=  " SELECT "+
                "OPTIUNEID"+
                ",DENUMIRE"+
                ",UM"+
                ",CANTITATE"+
                ",IMAGE_NAME"+
                "  FROM OPTIUNI "

        var cursor = db.rawQuery(query,null)

        return cursor
    }
    fun getOptiuniByProdusId(produsId:Int):Cursor{

        val db = dbNoLock!!

        // Only option columns are returned, in the order of the link's ORDINE. The link's CHECKED
        // and CANTITATE come from getProduseOptiuni.
        var query=  " SELECT "+
                "OPTIUNI.*" +
                " FROM OPTIUNI"+
                "        INNER JOIN  PRODUSE_OPTIUNI ON OPTIUNI.OPTIUNEID=PRODUSE_OPTIUNI.OPTIUNEID"+
                "  WHERE PRODUSE_OPTIUNI.PRODUSID ="+produsId+" ORDER BY PRODUSE_OPTIUNI.ORDINE"

        var cursor = db.rawQuery(query,null)

        return cursor
    }

    /**
     * Link rows for one product, with no ordering.
     */
    fun getProduseOptiuni(produsId:Int):Cursor{

        val db = dbNoLock!!

        var query=" SELECT  "+
                "PRODUSID"+
                ",OPTIUNEID"+
                ",CHECKED"+
                ",CANTITATE"+
                ",OPTGRUPA"+
                ",OPTCANTGRUPA"+
                ",OBLIGATORIU"+
                "  FROM PRODUSE_OPTIUNI"+
                "  WHERE PRODUSID = "+produsId

        var cursor = db.rawQuery(query,null)

        return cursor
    }


    /**
     * Exact CODBARE match, bound as an argument and served by idx_clienti_codbare.
     */
    fun getClient(codbare: String):Cursor{

        val db = dbNoLock!!

        var query=" SELECT  CLIENTID,DENUMIRE,CODBARE  FROM CLIENTI  WHERE "+
                "CODBARE=?"
        var cursor = db.rawQuery(query, arrayOf(codbare))

        return cursor
    }

    fun getLicenta(datetime:String):Cursor{

        val db = dbNoLock!!

        // The same string is bound to both placeholders, so rows come back when the given time
        // lies within DATASTART and DATAEND inclusive, compared as text.
        val query=" SELECT  " +
                  "ID"+
                ",DATASTART"+
                ",DATAEND"+
                "  FROM LICENTA" +
                "  WHERE ?>=DATASTART AND ?<=DATAEND "

        return db.rawQuery(query, arrayOf(datetime, datetime))
    }

    fun getNumar(serie:String):Cursor{

        val db = dbNoLock!!

        // One row with the highest NUMAR for the series. When the series has no receipts the value
        // is NULL, which Android's getInt reads as 0.
        val query=" SELECT MAX(NUMAR)"+
                  "  FROM INCASARI"+
                  "  WHERE  SERIE =?"

        return db.rawQuery(query, arrayOf(serie));
    }

    /**
     * Sets NUMAR_CURENT unconditionally, so it can also move the counter back;
     * update_IF_NUMAR_DOCUMENT only raises it.
     */
    fun update_NUMAR_DOCUMENT(plajaId:Int,numar:Int){
        val db = dbNoLock!!
        var query="UPDATE NUMAR_DOCUMENT"+
                " SET NUMAR_CURENT = "+numar+
                " WHERE PLAJAID="+plajaId


            db.execSQL(query)
    }

    fun get_NUMAR_DOCUMENT(userId:Int,sablon:String): Cursor{

        val db = dbNoLock!!

        // Ranges for this template that belong to the user or to every agent (-1). Both kinds can
        // match, so the cursor may hold more than one range.
        var query=" SELECT " +
                "START"+
                ",END"+
                ",SERIE"+
                ",NUMAR_CURENT"+
                ",PLAJA_NUMERE.PLAJAID"+
                "  FROM PLAJA_NUMERE" +
                "       INNER JOIN NUMAR_DOCUMENT ON PLAJA_NUMERE.PLAJAID=NUMAR_DOCUMENT.PLAJAID"+
                "   WHERE  SABLON=? AND (AGENTID="+userId+" OR AGENTID=-1)"
        var cursor = db.rawQuery(query, arrayOf(sablon))
        return cursor
    }

    fun get_NUMAR_DOCUMENT(plajaId: Int): Cursor{

        val db = dbNoLock!!

        // START and END are bracketed because END is a keyword. A plajaId of -1 returns every
        // range.
        var query=" SELECT [START]" +
                ",[END]" +
                ",SERIE"+
                ",NUMAR_CURENT"+
                ",PLAJAID"+
                "  FROM NUMAR_DOCUMENT" +
                "  WHERE  (PLAJAID="+plajaId+" OR "+plajaId+"=-1)"
        var cursor = db.rawQuery(query,null)
        return cursor
    }

    fun update_IF_NUMAR_DOCUMENT(plajaId:Int,numar:Int,serie:String){

        val db = dbNoLock!!
        // Raises the counter only for the matching series and only upward. With NUMAR_CURENT 120,
        // numar 118 changes nothing and numar 125 stores 125.
        var query="UPDATE NUMAR_DOCUMENT"+
                " SET NUMAR_CURENT = "+numar+
                " WHERE PLAJAID="+plajaId+
                " AND SERIE=?" +
                " AND NUMAR_CURENT<"+numar


            db.execSQL(query, arrayOf<Any>(serie))
    }


    /**
     * Each read runs a new query for the oldest closed (STARE 1), unsynced receipts, as many as
     * the NUMAR_INCASARI_CALUP setting allows. In SQLite a LIMIT of 0 returns no rows and a
     * negative LIMIT returns all of them.
     */
    val incasari: Cursor get() {

        val  limit=Config.getSettingsInt("NUMAR_INCASARI_CALUP")

        val db = dbNoLock!!

        var query= " SELECT *" +
                " FROM INCASARI" +
                "  WHERE INCASARI.SINCRONIZAT=0 AND STARE = 1 ORDER BY INCASAREID ASC LIMIT "+limit

        var cursor = db.rawQuery(query,null)

        return cursor

    }
    /**
     * Both ends are inclusive, to pair with a batch from incasari by its first and last ids.
     * Receipts whose ids fall in that range but are outside the batch have their payment rows
     * returned as well.
     */
    fun getIncasareTipIncasare(start_incasareId:Int,end_incasareid:Int):Cursor{
        val db = dbNoLock!!

        var query= " SELECT " +
                "  " +
                "INCASAREID"+
                ",TIPINCASAREID"+
                ",TOTAL"+
                " FROM INCASARE_TIPINCASARE"+
                " WHERE INCASARE_TIPINCASARE.INCASAREID >= "+start_incasareId+ " AND INCASARE_TIPINCASARE.INCASAREID <= "+end_incasareid;
        var cursor = db.rawQuery(query,null)

        return cursor
    }

    fun getIncasariPos(start_incasareId:Int,end_incasareid:Int):Cursor{

        val db = dbNoLock!!

        // Inclusive id range that leaves out lines still in the open states 0, 1000 and 2;
        // updateBonStareByFisClose moves closed receipts' lines out of those states.
        var query=" SELECT " +
                "*" +
                "  FROM INCASARI_POS"+
                "  WHERE INCASARI_POS.INCASAREID >=  " + start_incasareId  +" AND STARE NOT IN (0,1000,2) AND INCASARI_POS.INCASAREID" +
                " <= " + end_incasareid
        var cursor = db.rawQuery(query,null)

        return cursor
    }

    fun getIncasariOpt(start_incasareId:Int,end_incasareid:Int):Cursor{

        val db = dbNoLock!!

        // Option rows for an inclusive receipt id range, without price or VAT columns.
        var query=" SELECT " +
                "INCASAREPOSID ,"+
                "        INCASAREID ,"+
                "        CANTITATE ,"+
                "        OPTIUNEID ,"+
                "        DENUMIRE"+
                " FROM INCASARI_POS_OPT"+
                "  WHERE INCASARI_POS_OPT.INCASAREID >= "+start_incasareId+
                " AND INCASARI_POS_OPT.INCASAREID <= "+end_incasareid
        var cursor = db.rawQuery(query,null)

        return cursor
    }

    /**
     * Runs the caller's SQL text as given, with no arguments bound.
     */
    fun execSelect(script: String): Cursor {
        val db = dbNoLock!!
        var query = script
        var cursor = db.rawQuery(query, null)
        return cursor
    }


    fun Rapoarte_get(userId: Int) : Cursor{
        // DISTINCT keeps a report linked both to this user and to -1 from appearing twice. The
        // report's SQL comes back in the SELECT column, written [SELECT] because it is a keyword.
        return dbNoLock!!.rawQuery(
            " SELECT DISTINCT RAPOARTE.RAPORTID ,        RAPOARTE.DENUMIRE ,        RAPOARTE.[SELECT] ," +
                    "        RAPOARTE.[HEADER]  FROM RAPOARTE INNER JOIN          RAPOARTE_USERI ON RAPOARTE.RAPORTID = RAPOARTE_USERI.RAPORTID " +
                    " WHERE RAPOARTE_USERI.USERID = $userId OR RAPOARTE_USERI.USERID = -1 " +
                    " ORDER BY ORDINE ASC,DENUMIRE ASC", null
        )
    }


/// DOCS


    fun syncLog(maxId: Int): Long {
        // Marks every LOG row with ID up to maxId, inclusive, and returns how many rows changed.
        val res = ContentValues()
        res.put("SINCRONIZAT", 1)
        return dbNoLock!!.update(
            "LOG",
            res,
            "ID <=" + maxId, null
        ).toLong()
    }

    /**
     * Deletes the LOG rows already marked synced and returns how many went.
     */
    fun deleteSyncLog() =
        dbNoLock!!.delete("LOG", "SINCRONIZAT = 1", null).toLong()


    fun getDoc(): Cursor {
        // Unfinished documents, newest first: ORDER BY 1 sorts on the first selected column,
        // DOCID.
        return dbNoLock!!.rawQuery(
            " SELECT DOCID,VALIDARE,PDAID,TIPDOCID,TIPDOCNAME,DATA," +
                    "GESTOUTID,GESTOUT,GESTINID,GESTIN,SINCRONIZAT," +
                    "NUMAR,FIRMAID,FACTURA,PARTENERID,DATA_FACTURA,REMOTEID " +
                    " FROM DOC WHERE READY = 0 " +
                    " ORDER BY 1 DESC ", null
        )
    }

    fun getDoc(id: Int): Cursor {
        // The READY = 0 filter means a finished document comes back as an empty cursor even when
        // the id exists.
        return dbNoLock!!.rawQuery(
            " SELECT DOCID,VALIDARE, PDAID,TIPDOCID,TIPDOCNAME,DATA," +
                    "GESTOUTID,GESTOUT,GESTINID,GESTIN,SINCRONIZAT," +
                    "NUMAR,FIRMAID,FACTURA,PARTENERID,DATA_FACTURA,REMOTEID " +
                    " FROM DOC WHERE READY = 0 AND DOCID = $id" +
                    " ORDER BY 1 DESC ", null
        )
    }

    fun getDocPos(docId: Int): Cursor {
        // Lines of one document sorted by name; PRET is selected but no DOCPOS writer here sets
        // it.
        return dbNoLock!!.rawQuery(
            " SELECT DOCPOSID,DOCID," +
                    "MATERIALID,PRODUSID," +
                    "DENUMIRE,CANTITATE,PRET," +
                    "UMID,UM,PRETVANZARE, " +
                    "PRETACHIZITIE, TVAVANZARE, TVAACHIZITIE," +
                    "CANTITATE_VALIDATA " +
                    "FROM DOCPOS WHERE DOCID=$docId ORDER BY DENUMIRE ASC",
            null
        )
    }


    /**
     * Removes only the DOC row; its DOCPOS rows stay unless deleteDocPos runs for each of them.
     */
    fun deleteDoc(doc: Document) {
        dbNoLock!!.delete(
            "DOC",
            "DOCID=" + doc.docId, null
        )
    }

    /**
     * Deletes one line by DOCPOSID.
     */
    fun deleteDocPos(docpos: PozitieDocument) {
        dbNoLock!!.delete(
            "DOCPOS",
            "DOCPOSID=" + docpos.docPosId, null
        )
    }


    /**
     * New documents always start with SINCRONIZAT 0 and READY 0, and VALIDARE is stored as 1 or 0.
     * insert returns -1 on failure rather than throwing.
     */
    fun insertDoc(doc: Document): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val res = ContentValues()
        res.put("PDAID", doc.pdaId)
        res.put("NUMAR", doc.numar)
        res.put("TIPDOCID", doc.tipDocId)
        res.put("TIPDOCNAME", doc.tipDocName)
        res.put("DATA", doc.data)
        res.put("GESTOUTID", doc.gestOutId)
        res.put("GESTOUT", doc.gestOut)
        res.put("GESTINID", doc.gestInId)
        res.put("GESTIN", doc.gestIn)
        res.put("SINCRONIZAT", 0)
        res.put("READY", 0)
        res.put("VALIDARE", if (doc.validare) 1 else 0)
        res.put("FACTURA", doc.factura)
        res.put("PARTENERID", doc.partenerId)
        res.put("REMOTEID",doc.remoteId)
        res.put("FIRMAID", doc.firmaid)
        res.put("DATA_FACTURA", doc.dataFactura)
        return dbNoLock!!.insert("DOC", null, res)
    }

    /**
     * DOCID links the line to its document; PRET is not written.
     */
    fun insertDocPos(pos: PozitieDocument): Long {
        val res = ContentValues()
        res.put("DOCID", pos.docId)
        res.put("MATERIALID", pos.materialId)
        res.put("PRODUSID", pos.produsId)
        res.put("DENUMIRE", pos.denumire)
        res.put("CANTITATE", pos.cantitate)
        res.put("CANTITATE_VALIDATA", pos.cantitateValidata)
        res.put("PRETACHIZITIE", pos.pretAchizitie)
        res.put("PRETVANZARE", pos.pretVanzare)
        res.put("TVAACHIZITIE", pos.tvaAchizitie)
        res.put("TVAVANZARE", pos.tvaVanzare)
        res.put("UMID", pos.umid)
        res.put("UM", pos.um)
        return dbNoLock!!.insert(
            "DOCPOS",
            null, res
        )
    }

    /**
     * Leaves DOCID, UMID and UM as inserted; returns the number of rows changed.
     */
    fun updateDocPos(pos: PozitieDocument): Int {
        val res = ContentValues()
        res.put("MATERIALID", pos.materialId)
        res.put("PRODUSID", pos.produsId)
        res.put("DENUMIRE", pos.denumire)
        res.put("CANTITATE", pos.cantitate)
        res.put("PRETACHIZITIE", pos.pretAchizitie)
        res.put("PRETVANZARE", pos.pretVanzare)
        res.put("TVAACHIZITIE", pos.tvaAchizitie)
        res.put("TVAVANZARE", pos.tvaVanzare)
        res.put("CANTITATE_VALIDATA", pos.cantitateValidata)

        return dbNoLock!!.update(
            "DOCPOS",
            res,
            "DOCPOSID=" + pos.docPosId,
            null
        )
    }

    fun getNrDoc(): Cursor {
        // The highest NUMAR over all documents, or NULL when DOC is empty.
        return dbNoLock!!.rawQuery(" SELECT MAX(NUMAR) AS NUMAR FROM  DOC ", null)
    }


    /**
     * READY follows doc.finalizat and SINCRONIZAT follows doc.sincronizat. VALIDARE, REMOTEID,
     * FIRMAID and DATA_FACTURA keep their inserted values.
     */
    fun updateDoc(doc: Document): Int {
        val res = ContentValues()
        res.put("PDAID", doc.pdaId)
        res.put("NUMAR", doc.numar)
        res.put("TIPDOCID", doc.tipDocId)
        res.put("TIPDOCNAME", doc.tipDocName)
        res.put("DATA", doc.data)
        res.put("GESTOUTID", doc.gestOutId)
        res.put("GESTOUT", doc.gestOut)
        res.put("GESTINID", doc.gestInId)
        res.put("GESTIN", doc.gestIn)
        res.put("SINCRONIZAT", if (doc.sincronizat) 1 else 0)
        res.put("FACTURA", doc.factura)
        res.put("PARTENERID", doc.partenerId)
        res.put("READY", if (doc.finalizat) 1 else 0)
        return dbNoLock!!.update(
            "DOC",
            res,
            "DOCID=" + doc.docId,
            null
        )
    }


    fun getDocNesinc(): Cursor {
        // Finished, unsynced documents newest first. Unlike getDoc, TIPDOCNAME is not selected.
        return dbNoLock!!.rawQuery(
            " SELECT DOCID,PDAID,VALIDARE,TIPDOCID,DATA," +
                    "GESTOUTID,GESTOUT,GESTINID,GESTIN,SINCRONIZAT," +
                    "NUMAR,FIRMAID,FACTURA,PARTENERID,DATA_FACTURA,REMOTEID " +
                    " FROM DOC " +
                    " WHERE SINCRONIZAT = 0 AND READY = 1 ORDER BY 1 DESC ", null
        )
    }




    /**
     * Returns every partner row with five columns.
     */
    fun getParteneri(partener: Int): Cursor {
        val partenerQuery = " SELECT PARTENERID,DENUMIRE, ADRESA, CUI, J FROM PARTENERI "
        return dbNoLock!!.rawQuery(partenerQuery, null)

    }


/// TVA


    fun getTVA(): Cursor {
        // Every VAT row as TVAID and PROCENTTVA.
        return dbNoLock!!.rawQuery(
            " SELECT TVAID,PROCENTTVA " +
                    " FROM TVA ", null
        )
    }


    fun getBancnote(): Cursor {
        // Every row of BANCNOTE with its four columns.
        return dbNoLock!!.rawQuery(
            "SELECT BANCNOTAID,SUMA,SIMBOL,FACTOR" +
                    " FROM BANCNOTE", null
        )
    }


    fun countLoguriNesinc(): Cursor {
        // One row with the unsynced communication log count in TOTAL.
        return dbNoLock!!.rawQuery("SELECT COUNT(*) as TOTAL FROM LOG_COMUNICARE WHERE SINCRONIZAT=0", null)
    }


    /**
     * Same trailing-comma list as incasariSincronizate, so the ids list must not be empty.
     */
    fun loguriSincronizate(ids: ArrayList<Int>) {
        val sb = StringBuilder()
        for(id in  ids){
            sb.append(id).append(",")
        }
        dbNoLock!!.execSQL("UPDATE LOG_COMUNICARE SET SINCRONIZAT = 1 WHERE LOGID IN (${sb.substring(0,sb.length - 1)})")
    }


    /**
     * Every new row starts unsynced; LOGID is assigned by SQLite.
     */
    fun insertLogComunicare(log: LogComunicare) {
        val res = ContentValues()
        res.put("MESSAGE", log.msg)
        res.put("TAG", log.tag)
        res.put("PDAID", log.pdaid)
        res.put("TIMESTAMP", log.timestamp)
        res.put("SINCRONIZAT", 0)
        dbNoLock!!.insert("LOG_COMUNICARE", null, res)
    }

    fun getLogComunicare(): Cursor {
        // The oldest unsynced rows, up to the NUMAR_LOGURI_CALUP setting.
        val num = Config.getSettingsInt("NUMAR_LOGURI_CALUP")
        return dbNoLock!!.rawQuery(
            "SELECT * FROM LOG_COMUNICARE WHERE SINCRONIZAT = 0" +
                    " ORDER BY LOGID ASC LIMIT $num",
            null
        )
    }

    fun  getLogComunicareNesincCount(): Cursor {
        // The count is in the only column, at index 0; it has no alias.
        return dbNoLock!!.rawQuery(
            "SELECT count(*) FROM LOG_COMUNICARE WHERE SINCRONIZAT = 0",
            null
        )
    }



    fun getDefaultTipIncasare(): Cursor {
        // One row at most: a flagged default when there is one, otherwise whichever payment type
        // SQLite reads first. An empty table gives an empty cursor.
        return dbNoLock!!.rawQuery(
            " SELECT *  FROM TIPINCASARE ORDER BY [DEFAULT] DESC LIMIT 1", null
        )
    }

    fun getCote(): Cursor {
        // Each distinct (COTA_TVA, TVA) pair used by the products.
        return dbNoLock!!.rawQuery(" SELECT COTA_TVA,TVA FROM PRODUSE " +
                "GROUP BY COTA_TVA,TVA", null)
    }

    fun getProduseForCota(cota: Int): Cursor {
        // Products of one VAT group in ORDINE order.
        return dbNoLock!!.rawQuery(
            "SELECT *  FROM PRODUSE " +
                    " WHERE COTA_TVA = $cota " +
                    " ORDER BY ORDINE ", null
        )
    }


    /**
     * Changes only MAC, NRCASA, PRINTER_TYPE and WEBSERVICE of the matching PDA.
     */
    fun updatePda(pda: DetaliiPda) {
        val res = ContentValues()
        res.put("MAC", pda.mac)
        res.put("NRCASA", pda.nrcasa)
        res.put("PRINTER_TYPE", pda.printer_Type)
        res.put("WEBSERVICE", pda.webService)
        dbNoLock!!.update(
            "PDA",
            res,
            "PDAID = " + pda.pdaId,
            null
        )
    }

    fun getCaseFiscale(): Cursor {
        // Every CASE_FISCALE row with all its columns.
        return dbNoLock!!.rawQuery("SELECT * FROM CASE_FISCALE", null)
    }


    /**
     * Same non-empty precondition as the other id-list methods: an empty list makes substring
     * throw.
     */
    fun setLoguriActivitateSincronizate(ids: ArrayList<Int>) {
        val log_ids = StringBuilder()
        for (id in ids) {
            log_ids.append(id).append(",")
        }
        dbNoLock!!.execSQL(
            "UPDATE LOG_ACTIVITATE SET SINCRONIZAT = 1 WHERE LOGID IN (" + log_ids.substring(
                0,
                log_ids.length - 1
            ) + ")"
        )
    }

    /**
     * Booleans are stored as 1 or 0 and every new row starts unsynced.
     */
    fun insertLoguriActivitate(log: LogActivitate) {
        val res = ContentValues()
        res.put("MESSAGE", log.msg)
        res.put("USERID", log.userid)
        res.put("PDAID", log.pdaid)
        res.put("TIMESTAMP", log.timestamp)
        res.put("ACTIVITY", log.activity)
        res.put("GUID_INCASARE", log.guidIncasare)
        res.put("PRODUSID", log.produsid)
        res.put("CANTITATE", log.cantitate)
        res.put("PRET", log.pret)
        res.put("DISCOUNT_PROCENTUAL", log.discount_procentual)
        res.put("DISCOUNT_VALORIC", log.discount_valoric)
        res.put("MASAID", log.masaid)
        res.put(
            "COMANDAT",
            if (log.comandat) 1 else 0
        )
        res.put("SINCRONIZAT", 0)
        res.put("NOTA_PLATA", if (log.notaPlata) 1 else 0)
        dbNoLock!!.insert(
            "LOG_ACTIVITATE", null, res
        )
    }

    fun getLogActivitateNesincCount(): Cursor {
        // The count is in the only column, at index 0.
        return dbNoLock!!.rawQuery(
            "SELECT count(*) FROM LOG_ACTIVITATE WHERE SINCRONIZAT = 0",
            null
        )
    }


    fun getLogActivitate(): Cursor {
        // The oldest unsynced activity rows, limited by the same NUMAR_LOGURI_CALUP setting as the
        // communication log.
        val num = Config.getSettingsInt("NUMAR_LOGURI_CALUP")
        return dbNoLock!!.rawQuery(
            "SELECT * FROM LOG_ACTIVITATE WHERE SINCRONIZAT = 0 ORDER BY LOGID ASC LIMIT $num",
            null
        )
    }



    /**
     * Sets the same STARE on every line and on the header, lines first, as two separate
     * statements.
     */
    fun updateStareIncasari(incasareId: Int, stare: Int) {
        dbNoLock!!.execSQL("UPDATE INCASARI_POS SET STARE = $stare WHERE INCASAREID = $incasareId")
        dbNoLock!!.execSQL("UPDATE INCASARI SET STARE = $stare WHERE INCASAREID = $incasareId")
    }

    /**
     * simpleQueryForLong throws SQLiteDoneException when no receipt has this GUID, so the receipt
     * must exist.
     */
    fun updateStareIncasari(guid: String, stare: Int) {
        val sql = "SELECT INCASAREID FROM INCASARI WHERE GUID = ?"
        val sqlStatement = dbNoLock!!.compileStatement(sql)
        // the guid is bound as a parameter instead of being pasted into the SQL text
        sqlStatement.bindString(1, guid)
        updateStareIncasari(sqlStatement.simpleQueryForLong().toInt(), stare)
    }

    /**
     * Once a fiscal receipt closes, its INCASARI row carries the final state (1), but lines can
     * still hold an open state (0, 1000 or 2): a receipt closed through Incasare.update (print on
     * the master till) keeps its lines' STARE, and lines moved by a table's partial payment keep
     * theirs. Sync leaves such lines out (getIncasariPos), so the lines of every receipt already
     * in the given state get that state too. Open receipts are not touched.
     */
    fun updateBonStareByFisClose(stare: Int) {
        dbNoLock!!.execSQL(
            "UPDATE INCASARI_POS SET STARE = ? WHERE STARE IN (0,1000,2)" +
                    " AND INCASAREID IN (SELECT INCASAREID FROM INCASARI WHERE STARE = ?)",
            arrayOf<Any>(stare, stare)
        )
    }



    /**
     * Rewrites the line's editable fields. INCASAREID, UM, ECOD, CODBARE, BON_COMANDA and
     * TIPPRODUS keep their inserted values; CANTITATE_BRUTA is rounded to 3 decimals as on insert.
     */
    fun updateIncasarePos(pos: IncasarePos){
        val values = ContentValues()
        values.put("CANTITATE", pos.cantitate)
        values.put("CANTITATE_BRUTA", Const.round2(pos.cantitateBruta, 3))
        values.put("PRODUSID", pos.produsId)
        values.put("PRET", pos.pret)
        values.put("TOKENS", pos.tokens)
        values.put("COTA_TVA", pos.cotaTva)
        values.put("PROCENT_TVA", pos.procentTva)
        values.put("COMANDAT", pos.comandat)
        values.put("DEPARTAMENT", pos.departament)
        values.put("DISCOUNT_VALORIC", pos.discount_valoric)
        values.put("DISCOUNT_PROCENTUAL", pos.discount_procentual)
        values.put("STARE", pos.stare)
        values.put("TARA_LADA", pos.taraLada)
        values.put("NUMAR_LAZI", pos.numarLazi)
        values.put("CANTITATE_PROMO", pos.cantitatePromo)
        values.put("PARINTE", pos.parinteId)
        values.put("PROMOID", pos.promoId)
        values.put("TERMEN_VALABILITATE", pos.termenValabilitate)
        values.put("PUNCTE", pos.puncte)
        values.put("OBSERVATII", pos.observatii)
        values.put("TIP_PUNCTE", pos.tipPuncte)
        values.put("CANTITATE_COMANDATA", pos.cantitateComandata)
        values.put("INCASAT", if (pos.incasat) 1 else 0)
        values.put("OBSERVATII", pos.observatii)
        values.put("POS_GARANTIE",pos.incasarePosGarantie)
        values.put("POS_PARINTE",pos.incasarePosParinteGarantie)
        dbNoLock!!.update("INCASARI_POS", values, "INCASAREPOSID = " + pos.incasarePosId, null)
    }

    /**
     * Rewrites the header's working fields, rounding totals as incasareInsert does. GUID,
     * SINCRONIZAT, READY, INDICATOR, OBSERVATII, MASAID, LISTAPRETID, delivery and contact data
     * are not touched here; they change through incasareReady, updateIdentificatorBon,
     * updateListaPret and updateDetaliiLivrare. A null QR code is stored as "".
     */
    fun updateIncasare(incasare: Incasare){
        val values = ContentValues()
        values.put("TIPINCASAREID", incasare.tipIncasareId)
        values.put("LAST_MODIFIED", incasare.lastModified)
        values.put("SYNC_TIME", incasare.syncTime)
        values.put("DATAORA", incasare.dataora)
        values.put("TOTAL", Const.round1(incasare.total,2))
        values.put("TOTALTOKENS", Const.round1(incasare.totaltokens,2))
        values.put("USERID", incasare.userId)
        values.put("PDAID", incasare.pdaId)
        values.put("DISCOUNT", incasare.discount)
        values.put("CODBARE", incasare.codbareclient)
        values.put("SERIE", incasare.serie)
        values.put("NUMAR", incasare.numar)
        values.put("CUI", incasare.cui)
        values.put("STARE", incasare.stare)
        values.put("USER_FIDELIZARE", incasare.userFidelizare)
        values.put("TRANZACTIE_FIDELIZARE", incasare.tranzactieFidelizare)
        values.put("LOCATIE_FIDELIZARE", incasare.locatieFidelizare)
        values.put("CONSUM_PUNCTE", incasare.consumPuncte)
        values.put("PUNCTE_UTILIZATOR", incasare.puncteUtilizatorForSql())
        values.put("DETALII_POS", incasare.detaliiPos)
        values.put("TRANZACTIE_POS", incasare.tranzactiePos)
        values.put("DATAORA_END", incasare.dataOraEnd)
        values.put("NUMAR_PERSOANE", incasare.numarPersoane)
        values.put("PARTY", incasare.party)
        values.put("AVANS", incasare.avans)
        values.put("AVANS_ID", incasare.idAvans)
        values.put("VOUCHER_ID",incasare.voucherId)
        values.put("TIP_INCASARE_VOUCHER",incasare.tipIncasareVoucher)
        values.put("DENUMIRE_VOUCHER",incasare.denumireVoucher)
        values.put("DISCOUNT_VOUCHER",incasare.discountVoucher)
        values.put("DISCOUNT_PROCENTUAL_VOUCHER",incasare.discountProcentualVoucher)
        values.put("DURATA_RAMASA",incasare.durataRamasaVoucher)
        values.put("SUMA_RAMASA", incasare.sumaRamasaVoucher)
        values.put("COD_VOUCHER",incasare.codVoucher)
        values.put("SERIE_CARD", incasare.serieCard)
        values.put("QR_FIDELIZARE", incasare.codQrFidelizare ?: "")
        dbNoLock!!.update("INCASARI", values, "INCASAREID = " + incasare.incasareId, null)
    }

    /**
     * Sets the three delivery columns of one receipt.
     */
    fun updateDetaliiLivrare(details: DeliveryDetails, incasareId: Int){
        val values = ContentValues()
        values.put("ADRESA", details.address)
        values.put("NUME", details.name)
        values.put("NR_TELEFON", details.phone)

        dbNoLock!!.update("INCASARI", values, "INCASAREID = " + incasareId, null)
    }

    /**
     * Deletes the line and the option rows that hang on it.
     */
    fun deleteIncasarePos(incasarePosId: Int){
        dbNoLock!!.delete("INCASARI_POS", "INCASAREPOSID = "+incasarePosId, null)
        dbNoLock!!.delete("INCASARI_POS_OPT", "INCASAREPOSID = "+incasarePosId, null)
    }

    /**
     * Clears payments, lines, options and contact data but keeps the INCASARI row, so the same
     * receipt id can be filled again.
     */
    fun deleteContinutIncasare(incasareId: Int){
        dbNoLock!!.delete("INCASARE_TIPINCASARE", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("INCASARI_POS", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("INCASARI_POS_OPT", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("DATE_CONTACT", "INCASAREID = "+incasareId, null)
    }

    /**
     * Same as deleteContinutIncasare plus the header row itself.
     */
    fun deleteIncasare(incasareId: Int){
        dbNoLock!!.delete("INCASARE_TIPINCASARE", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("INCASARI", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("INCASARI_POS", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("INCASARI_POS_OPT", "INCASAREID = "+incasareId, null)
        dbNoLock!!.delete("DATE_CONTACT", "INCASAREID = "+incasareId, null)
    }

    /**
     * Counts without the bracelet-only filter.
     */
    fun getNumarBonuriInAsteptare(incasareId: Int,masaId: Int) : Int {
        return getNumarBonuriInAsteptare(incasareId,masaId,false);
    }
    /**
     * Counts open receipts (STARE 0, 1000 or 2) other than incasareId, on table masaId or any
     * table for -1. The LEFT JOIN repeats a receipt once per line, hence COUNT(DISTINCT). Example:
     * masaId 4, incasareId 10, faraBratara false counts the open receipts on table 4, except
     * receipt 10, that have a start time or at least one line.
     */
    fun getNumarBonuriInAsteptare(incasareId: Int, masaId: Int, faraBratara: Boolean) : Int {
        var query="SELECT COUNT(DISTINCT INCASARI.INCASAREID) as NUMARBONURI  ";
        query+=" FROM INCASARI ";
        query+=" LEFT JOIN INCASARI_POS ON INCASARI.INCASAREID = INCASARI_POS.INCASAREID ";
        query+=" WHERE (INCASARI.STARE IN (0,1000,2))";
        query+=" AND((";
        // The Boolean is pasted as a literal 1 or 0, so only one branch can hold. With 1, a
        // receipt needs a line and no DATAORA_START; with 0, either a start time or a line is
        // enough.
        query+=if(faraBratara) 1 else 0; query+=" = 1 AND INCASAREPOSID IS NOT NULL AND DATAORA_START IS NULL)";
        query+=" OR ("; query+=if(faraBratara) 1 else 0; query+=" = 0 AND (DATAORA_START IS NOT NULL OR INCASAREPOSID IS NOT NULL) ))";
        query+=" AND ("; query+=masaId; query+=" = -1 OR MASAID = ";query+=masaId; query+=")";
        query+=" AND INCASARI.INCASAREID != "; query+=incasareId;

        val cursor = dbNoLock!!.rawQuery(query, null)
        // The COUNT query always returns exactly one row, so moveToFirst cannot land on an empty
        // cursor.
        cursor.moveToFirst()
        val count = cursor!!.getInt(cursor!!.getColumnIndex("NUMARBONURI"))
        cursor!!.close()
        return count
    }

    /**
     * The inner join keeps only receipts with at least one line, and DISTINCT reduces them to one
     * row each. With the PREGATIRE_COMENZI setting on, the state list becomes (0,2), so 1000
     * receipts are left out; otherwise it is (0,1000,2). Receipts with a DATAORA_START are
     * excluded.
     */
    fun getBonurInAsteptare(masaId: Int): Cursor{
        var query = "SELECT ";
        query += " DISTINCT INCASARI.INCASAREID,TOTAL,INDICATOR ";
        query += " FROM INCASARI ";
        query += " INNER JOIN INCASARI_POS ON INCASARI.INCASAREID = INCASARI_POS.INCASAREID  ";
        query += " WHERE ";
        query += " INCASARI.STARE IN (0" + (if (Config.getSettingsBoolean("PREGATIRE_COMENZI")) "" else ",1000") + ",2)";
        query += " AND DATAORA_START IS NULL";
        query += " AND (" + masaId + " = -1 OR "; query += "MASAID = " + masaId + ")";
        var cursor = dbNoLock!!.rawQuery(query, null)

        return cursor
    }

    fun getIncasare(incasareid: Int): Cursor{
        // Only open receipts are returned: a closed receipt gives an empty cursor even for its own
        // id. An id of -1 returns every open receipt.
        var query = " SELECT * FROM INCASARI";
        query += " WHERE INCASARI.STARE IN (0,1000,2) ";
        query += " AND (INCASAREID = " + incasareid + " OR -1 = "+incasareid+")";
        var cursor = dbNoLock!!.rawQuery(query, null)
        return cursor
    }

    /**
     * Every line of one receipt, newest first, with no state filter, unlike the id-range overload
     * used by sync.
     */
    fun getIncasariPos(incasareid: Int): Cursor{
        var query = " SELECT * FROM INCASARI_POS ";
        query += " WHERE INCASARI_POS.INCASAREID = " + incasareid+" ORDER BY INCASAREPOSID DESC";
        return dbNoLock!!.rawQuery(query, null)
    }

    fun getGrupaidForPordusid(produsId: Int): Int{
        // simpleQueryForLong throws SQLiteDoneException when the product does not exist.
        val st = dbNoLock!!.compileStatement("SELECT GRUPAID FROM PRODUSE WHERE PRODUSID=" + produsId)
        return st.simpleQueryForLong().toInt()
    }

    fun updateIdentificatorBon(text: String, incasareId: Int){
        // The text is bound as an argument; the id is pasted.
        dbNoLock!!.execSQL("UPDATE INCASARI SET INDICATOR=? WHERE INCASAREID = "+incasareId, arrayOf<Any>(text))
    }

    /**
     * In print server or client mode the identifier is the PRINT_SERVER_ID_POS setting followed by
     * NUMAR padded to 6 digits, so a prefix "A" and NUMAR 42 give "A000042". Otherwise the stored
     * INDICATOR is returned. A missing receipt throws SQLiteDoneException.
     */
    fun getIdentificatorBon(incasareId: Int): String{
        if(Config.getSettingsBoolean("PRINT_SERVER") || Config.getSettingsBoolean("PRINT_CLIENT")) {
            val st = dbNoLock!!.compileStatement("SELECT NUMAR FROM INCASARI WHERE INCASAREID = " + incasareId)
            val bonNumber = st.simpleQueryForString()
            return Config.getSettingsString("PRINT_SERVER_ID_POS") + bonNumber.padStart(6, '0')
        }else {
            val st = dbNoLock!!.compileStatement("SELECT INDICATOR FROM INCASARI WHERE INCASAREID = " + incasareId)
            return st.simpleQueryForString()
        }
    }

    /**
     * Starts from the product's own price, VAT and department. It first checks whether any
     * automatic promotion is active now, then applies a price list override if one exists, then
     * reads the promotion's type and value. An editable price always keeps the product's own
     * price, even under a list. The result puts a promotion value into the percent slot or the
     * fixed-value slot.
     */
    fun getPretProdus(produs: Produs, listaPret: Int): InfoPret {
        var pret = produs.pret
        var cota_tva = produs.cota_tva
        var departament = produs.departament
        var tva = produs.tva
        // HH:mm:ss is zero padded, so the text comparisons with ORA_START and ORA_END in the
        // promotion queries order correctly.
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        val oraCurenta = sdf.format(Date())
        val dataCurenta = DataCurenta()
        val produsId = produs.produsId
        //check promo automatica
        var cursor: Cursor? = null
        var setarePreturi = false
        // The day condition is the SQL text produced by DataCurenta's string form, combined with
        // OR with the all-weekdays-off case. Any matching row is enough to turn on the promotion
        // lookup below.
        cursor = dbNoLock!!.rawQuery(("SELECT P.PROMOID FROM PROMO_PRODUSE PP INNER JOIN PROMO P ON P.PROMOID = PP.PROMOID "
                + "WHERE ORA_START  <= '" + oraCurenta + "' AND ORA_END >= '" + oraCurenta + "' AND AUTOMAT = 1 "
                + "AND (( P.LUNI = 0 AND P.MARTI = 0 AND  P.MIERCURI = 0 AND P.JOI = 0 AND  P.VINERI = 0 AND P.SAMBATA = 0 AND P.DUMINICA = 0) OR " + dataCurenta + ")"
                + " AND PP.PRODUSID = " + produsId),
                null)
        if (cursor!!.count > 0){
            setarePreturi=true
        }
        cursor!!.close()
        // -1 means no price list. When the list has no row for the product, the product's own
        // values stay.
        if (listaPret != -1){
            val sql = "SELECT PRET,COTATVA,DEPARTAMENT,PROCENT FROM LISTEPRET_PRODUSE WHERE LISTAPRETID= " + listaPret + " AND PRODUSID = " + produs.produsId
            cursor = dbNoLock!!.rawQuery(sql, null)
            if (cursor!!.count > 0){
                cursor!!.moveToFirst()
                pret = cursor!!.getDouble(0)
                cota_tva = cursor!!.getInt(1)
                departament = cursor!!.getInt(2)
                tva = cursor!!.getInt(3).toDouble()
            }
            cursor!!.close()
        }
        var daPromo = false
        var proc_prom = 0.0
        if(setarePreturi) {
            // When several automatic promotions match, only the first row read is used.
            cursor = dbNoLock!!.rawQuery("SELECT PROCENTUAL,PR.VALOARE FROM PROMO_PRODUSE PP " +
                    " INNER JOIN PROMO PR ON PP.PROMOID = PR.PROMOID " +
                    " INNER JOIN PRODUSE P ON  P.PRODUSID = PP.PRODUSID " +
                    " WHERE   " +
                    "  ORA_START  <= '" + oraCurenta + "'" +
                    "    AND ORA_END >= '" + oraCurenta + "'" +
                    "     AND AUTOMAT = 1 AND (( PR.LUNI = 0 AND PR.MARTI = 0 AND  PR.MIERCURI = 0 AND PR.JOI = 0 AND  PR.VINERI = 0 AND PR.SAMBATA = 0 AND PR.DUMINICA = 0) OR " + dataCurenta + ")" +
                    " AND P.PRODUSID = " + produsId, null)
            cursor!!.moveToFirst()
            daPromo = cursor!!.getInt(0) == 1
            proc_prom = cursor!!.getDouble(1)
            cursor!!.close()
        }
        // pretEditabil wins over the price list: an editable product keeps produs.pret even when
        // the list gave another price.
        var pr = pret
        if(produs.pretEditabil) pr = produs.pret
        val tvaProdus = Tva(cota_tva, tva, departament)
        // the promo value is a percentage when PROCENTUAL = 1, otherwise a fixed amount
        val infoPret = InfoPret(tvaProdus, if (daPromo) proc_prom else 0.0, if (daPromo) 0.0 else proc_prom, pr)
        return infoPret
    }

    fun getIdentificatoarePredefinite() : Cursor{
        // Every IDENTIFICATOR in IDENTIFICATOARE_PREDEFINITE.
        return dbNoLock!!.rawQuery("SELECT IDENTIFICATOR FROM IDENTIFICATOARE_PREDEFINITE",null)
    }

    fun getPrinters() : Cursor{
        // Every printer row with all its columns.
        return dbNoLock!!.rawQuery("SELECT * FROM IMPRIMANTE",null)
    }

    fun getIncasareByNumar(numar: String): Cursor{
        // The number comes in as text; NUMAR has integer affinity, so SQLite converts a numeric
        // argument such as "42" before comparing.
        return dbNoLock!!.rawQuery("SELECT * FROM INCASARI WHERE NUMAR = ?", arrayOf(numar))
    }

    /**
     * Manual promotions (AUTOMAT = 0) active at this time of day and on today, using the same time
     * and weekday rules as the automatic check in getPretProdus.
     */
    fun getPromotii(): Cursor {
        val sdf: SimpleDateFormat
        sdf = SimpleDateFormat("HH:mm:ss")
        val oraCurenta = sdf.format(Date())
        val zi = DataCurenta()
        var cursor = dbNoLock!!.rawQuery(("SELECT * FROM PROMO P WHERE (( P.LUNI = 0 AND P.MARTI = 0 " + "AND  P.MIERCURI = 0 AND P.JOI = 0 AND  P.VINERI = 0 " + "AND P.SAMBATA = 0 AND P.DUMINICA = 0) OR " + zi + ") AND AUTOMAT = 0 AND " + "ORA_START  <= '" + oraCurenta + "' AND ORA_END >= '" + oraCurenta + "'"),
                null)
        return cursor
    }
    fun getProduseForPromotie(id: Int) : Cursor {
        // Every product linked to the promotion, with all product columns.
        var cursor = dbNoLock!!.rawQuery(("SELECT PRODUSE.* FROM PROMO_PRODUSE INNER JOIN PRODUSE ON PRODUSE.PRODUSID = PROMO_PRODUSE.PRODUSID WHERE PROMOID = "+id),

            null)
        return cursor
    }

    fun getProduseGratuiteForProdus(promoid:Int,produsid:Int): Cursor {
        // Free product ids for a product within one promotion, each with its ID_FIDELIZARE from
        // PRODUSE.
        val query = "SELECT PRODUSGRATUITID,ID_FIDELIZARE FROM PRODUSE_GRATUITE INNER JOIN PRODUSE ON PRODUSE_GRATUITE.PRODUSGRATUITID = PRODUSE.PRODUSID WHERE PROMOID = $promoid and PRODUSE_GRATUITE.PRODUSID = $produsid"
        val c = dbNoLock!!.rawQuery(query, null)
        return c
    }
    fun getDenumireProdus(produsid: Int): String {
        // simpleQueryForString throws SQLiteDoneException when the product does not exist.
        val query = "SELECT DENUMIRE FROM PRODUSE WHERE PRODUSID = $produsid"
        return dbNoLock!!.compileStatement(query).simpleQueryForString()

    }

    fun searchMateriale(str: String): Cursor {
        // The text is wrapped in % and bound, so % or _ typed by the user still act as LIKE
        // wildcards.
        val c =dbNoLock!!.rawQuery(
            " SELECT *  FROM MATERIALE  WHERE ACTIV=1 and DENUMIRE like ? ORDER BY ORDINE ", arrayOf("%$str%")
        )

        return c
    }

    fun getListePret(): Cursor {
        // Every price list as id and name.
        val c =dbNoLock!!.rawQuery(
            "SELECT LISTAPRETID, DENUMIRE FROM LISTEPRET", null
        )

        return c
    }



    fun getDenumireTipProdus(tipProdusId: Int): String {
        // Throws SQLiteDoneException for an unknown type id.
        val query = "SELECT DENUMIRE FROM TIPPRODUS WHERE TIPPRODUSID = $tipProdusId"
        return dbNoLock!!.compileStatement(query).simpleQueryForString()

    }

    fun getPrinterNotaPlata(): Cursor {
        // Printers with NOTA_PLATA = 1; there can be none or several.
        return dbNoLock!!.rawQuery("SELECT * FROM IMPRIMANTE WHERE NOTA_PLATA = 1", null)
    }

    fun getPrinterEticheteDelivery(): Cursor {
        // Printers with ETICHETE_DELIVERY = 1; there can be none or several.
        return dbNoLock!!.rawQuery("SELECT * FROM IMPRIMANTE WHERE ETICHETE_DELIVERY = 1", null)
    }


    /**
     * All receipts go in one transaction through Incasare.insert with this helper. Any exception,
     * including the one !! throws for a null element, is logged, and the transaction ends without
     * setTransactionSuccessful, which rolls back every receipt of the list before the exception is
     * rethrown. An empty list commits nothing.
     */
    @Throws(Exception::class)
    fun insertIncasariBulk(incasari: List<Incasare?>) {
        dbNoLock!!.beginTransaction()
        try {
            for (incasare in incasari) {
                Incasare.insert(this, incasare!!)
            }
            dbNoLock!!.setTransactionSuccessful()
            dbNoLock!!.endTransaction()
        } catch (e: Exception) {
            MyApplication.logger.write("ERROR", if(e.message != null) e.message!! else e.javaClass.name, Logger.Levels.CaughtExceptions)
            dbNoLock!!.endTransaction()
            throw  e
        }
    }

    /**
     * Returns the number of headers changed, 0 for an unknown id.
     */
    fun updateListaPret(incasareId: Int, listapretid :Int):Int{
        val values = ContentValues()
        values.put("LISTAPRETID", listapretid)

        return dbNoLock!!.update("INCASARI", values, "INCASAREID=" + incasareId, null)
    }

    /**
     * Changes only the two discount columns of one line.
     */
    fun updateDiscount(pos : IncasarePos):Int{
        val values = ContentValues()
        values.put("DISCOUNT_PROCENTUAL", pos.discount_procentual)
        values.put("DISCOUNT_VALORIC", pos.discount_valoric)
        return dbNoLock!!.update("INCASARI_POS", values, "INCASAREPOSID=" + pos.incasarePosId, null)
    }

    /**
     * Applies one percentage to every line of the receipt and clears value discounts: valoare 10
     * leaves each line at 10 percent and 0 value.
     */
    fun updateDiscount(incasareId: Int,valoare:Double ): Int {

                    val values = ContentValues()
                    values.put("DISCOUNT_PROCENTUAL", valoare)
                    values.put("DISCOUNT_VALORIC", 0)

                    return dbNoLock!!.update("INCASARI_POS", values, "INCASAREID=" + incasareId, null)
    }

    /**
     * True only when the identifier is found neither as an INDICATOR of a receipt nor in
     * ISTORIC_COMENZI_REMOTE, meaning the order has not been seen.
     */
    fun checkIncasareByEcod(ecod: String): Boolean{
        var r = DatabaseUtils.longForQuery(dbNoLock!!, "SELECT COUNT(*) FROM INCASARI WHERE INDICATOR = ?", arrayOf(ecod))
        r += DatabaseUtils.longForQuery(dbNoLock!!, "SELECT COUNT(*) FROM ISTORIC_COMENZI_REMOTE WHERE IDENTIFICATOR = ?", arrayOf(ecod))
        return r == 0L
    }

    /**
     * No uniqueness is enforced, so calling it twice stores two rows.
     */
    fun insertIstoricComenzi(identitificator: String?){
        val values = ContentValues()
        values.put("IDENTIFICATOR", identitificator)
        dbNoLock!!.insert("ISTORIC_COMENZI_REMOTE", null, values)
    }

    /**
     * True only for exactly one mapping; 0 matches and 2 or more (the same ECOD linked to several
     * products) both give false.
     */
    fun checkProdusByEcod(ecod: String,providerName: String): Boolean{
        val r = DatabaseUtils.longForQuery(dbNoLock!!, "SELECT COUNT(*) FROM PRODUSE_PROVIDERI WHERE ECOD = ? AND PROVIDER = ?", arrayOf(ecod, providerName))
        return r == 1L
    }

    /**
     * Same exactly-one rule for payment type mappings.
     */
    fun checkTipIncasareByEcod(ecod: String,providerName: String): Boolean{
        val r = DatabaseUtils.longForQuery(dbNoLock!!, "SELECT COUNT(*) FROM TIPINCASARE_PROVIDERI WHERE ECOD = ? AND PROVIDER = ?", arrayOf(ecod, providerName))
        return r == 1L
    }

    /**
     * Same exactly-one rule for option mappings.
     */
    fun checkOptiuneByEcod(ecod: String,providerName: String): Boolean{
        val r = DatabaseUtils.longForQuery(dbNoLock!!, "SELECT COUNT(*) FROM OPTIUNI_PROVIDERI  WHERE ECOD = ? AND PROVIDER = ?", arrayOf(ecod, providerName)).toInt()
        return r == 1
    }

    /**
     * The return inside use is a non-local return from the inline lambda, and use still closes the
     * cursor. The result is the first match or null.
     */
    fun getIdOptiuneFromEcod(ecod: String,providerName: String): Int? = dbNoLock!!.rawQuery("SELECT OPTIUNEID FROM OPTIUNI_PROVIDERI WHERE ECOD = ? AND PROVIDER = ?",  arrayOf(ecod,providerName)).use{
        return if(it.moveToNext()) it.getInt(0) else null
    }



    /**
     * First matching payment type id, or null.
     */
    fun getIdTipIncasareFromEcod(ecod: String,providerName: String): Int? = dbNoLock!!.rawQuery("SELECT TIPINCASAREID FROM TIPINCASARE_PROVIDERI WHERE ECOD = ? AND PROVIDER = ?",  arrayOf(ecod,providerName)).use{
        return if(it.moveToNext()) it.getInt(0) else null
    }

    /**
     * Returns (PRODUSID, FIRMAID) of the first match, or null. A NULL FIRMAID reads as 0.
     */
    fun getIdProdusFromEcod(ecod: String,providerName: String): Pair<Int,Int>? = dbNoLock!!.rawQuery("SELECT P.PRODUSID,P.FIRMAID FROM PRODUSE_PROVIDERI PP INNER JOIN PRODUSE P ON PP.PRODUSID = P.PRODUSID  WHERE PP.ECOD = ? AND PROVIDER = ?", arrayOf(ecod,providerName)).use{
        return if(it.moveToFirst()) Pair(it.getInt(0),it.getInt(1)) else null
    }
    fun getIncasareMultipla():Cursor{
        // Payment types flagged INCASARE_MULTIPLA = 1.
        val c = dbNoLock!!.rawQuery(" SELECT *  FROM TIPINCASARE  WHERE INCASARE_MULTIPLA=1", null)
        return  c
    }

    fun getIncasareTipIncasare(incasareId:Int):Cursor{
        // Payment rows of one receipt.
        val c = dbNoLock!!.rawQuery(
            " SELECT   INCASAREID,TIPINCASAREID,TOTAL FROM INCASARE_TIPINCASARE WHERE INCASARE_TIPINCASARE.INCASAREID = "+incasareId, null)
        return  c
    }

    fun getIncasareByEcod(ecod: String):Cursor{
        // Receipts whose INDICATOR equals the identifier exactly, in any state.
        val c = dbNoLock!!.rawQuery(" SELECT * FROM INCASARI  WHERE (INDICATOR = ?)", arrayOf(ecod))
        return  c
    }


    fun produsCuOptiuni(produsId: Int):Boolean{
        // Locale.ENGLISH keeps %d as ASCII digits whatever the device locale, so the SQL stays
        // valid.
        val sql = String.format(Locale.ENGLISH, "SELECT COUNT(*) FROM PRODUSE_OPTIUNI WHERE PRODUSID = %d", produsId)
        return dbNoLock!!.compileStatement(sql).simpleQueryForLong() > 0
    }


    /**
     * Same columns as incasarePosOptInsert, but the ids come as arguments and the quantity is
     * stored unrounded.
     */
    fun insertOptiuneForIncasarePos(incasareId: Int,incasarePosId: Int,opt:Optiuni){
        val values = ContentValues()
        values.put("INCASAREID", incasareId)
        values.put("INCASAREPOSID", incasarePosId)
        values.put("CANTITATE", opt.cantitate)
        values.put("OPTIUNEID", opt.optiuneId)
        values.put("DENUMIRE", opt.denumire)
        values.put("PRET", opt.pret)
        values.put("COTA_TVA", opt.cotaTva)
        values.put("DEPARTAMENT", opt.departament)
        values.put("PROCENT_TVA", opt.procentTva)
        values.put("UM", opt.um)
        dbNoLock!!.insert("INCASARI_POS_OPT", null, values);
    }

    /**
     * Changes only the quantity of the option row matching receipt, line and option id.
     */
    fun updateOptiuneForIncasarePos(incasareId: Int,incasarePosId: Int,opt:Optiuni){
        val values = ContentValues()

        values.put("CANTITATE", opt.cantitate)
        dbNoLock!!.update("INCASARI_POS_OPT",values,"INCASAREID = $incasareId AND INCASAREPOSID = $incasarePosId AND OPTIUNEID = ${opt.optiuneId}",null)
    }


    fun getOptiuniForPos(incasarePosId: Int):Cursor{
        // Every option row attached to one line.
        val c = dbNoLock!!.rawQuery(
            "SELECT INCASARI_POS_OPT.* FROM INCASARI_POS_OPT WHERE INCASAREPOSID = $incasarePosId", null)
        return  c
    }

    fun getOptiuneById(id: Int):Cursor{
        // The full option row for one id.
        val c = dbNoLock!!.rawQuery(
            " SELECT OPTIUNI.* FROM OPTIUNI WHERE OPTIUNI.OPTIUNEID =" + id, null)
        return  c
    }

    /**
     * The "1 = 1" filter updates DATAEND on every LICENTA row.
     */
    fun updateLicenta(licenta: String?) {
        val values = ContentValues()
        values.put("DATAEND", licenta)

        dbNoLock!!.update("LICENTA", values, "1 = 1", null)
    }

    /**
     * INTRARE is stored as 1 or 0, and every new operation starts unsynced.
     */
    fun insertOperatieSertar(o : OperatieSertar){
        dbNoLock = dbNoLock
        val values = ContentValues()
        values.put("DATAORA", o.dataOra)
        values.put("SUMA", o.suma)
        values.put("INTRARE", if(o.intrare) 1 else 0)
        values.put("EXPLICATII", o.explicatii)
        values.put("NUMAR_DOCUMENT", o.numarDocument)
        values.put("SINCRONIZAT", 0)
        dbNoLock!!.insert("OPERATII_SERTAR", null, values)
    }

    /**
     * Returns the new row id. A row created with ready false gets its SUMA and READY later from
     * updateRaportZ.
     */
    fun insertRaportZ(data : String? , ready: Boolean): Int {
        dbNoLock = dbNoLock
        val values = ContentValues()
        values.put("READY", if (ready) 1 else 0)
        values.put("SINCRONIZAT", 0)
        values.put("DATAORA", data)
        return dbNoLock!!.insert("RAPORT_Z", null, values).toInt()
    }

    /**
     * Sets the sum and marks the report ready in one update.
     */
    fun updateRaportZ(id: Int, suma: Double){
        val values = ContentValues()
        values.put("SUMA", suma)
        values.put("READY", 1)
        dbNoLock!!.update("RAPORT_Z",values,"ID = $id",null)
    }

    /**
     * Each read queries the table again. AUTO_NR becomes true only when it equals 1; NULL reads as
     * 0 and gives false.
     */
    val explicatiiOperatiiSertar: List<Explicatie> get() {
        val c = dbNoLock!!.rawQuery("SELECT ID,EXPLICATIE,AUTO_NR FROM EXPLICATII", null)
        val idIndex = c.getColumnIndex("ID");
        val explicatieIndex = c.getColumnIndex("EXPLICATIE")
        val autoIndex = c.getColumnIndex("AUTO_NR")
        var explications = mutableListOf<Explicatie>()
        while(c.moveToNext()){
            explications.add(Explicatie(c.getInt(idIndex),c.getString(explicatieIndex),c.getInt(autoIndex) == 1))
        }
        c.close()

        return explications
    }

    fun getRapoarteZForSync(force: Boolean,primaIncasare: String): Cursor {

        // With an empty primaIncasare the date filter is off and every ready, unsynced report
        // comes back. Otherwise only reports whose DATAORA sorts as text before it are returned.
        val c = dbNoLock!!.rawQuery(
            "SELECT * FROM RAPORT_Z WHERE (READY = 1 ) AND SINCRONIZAT = 0 AND ( LENGTH(?) == 0 OR DATAORA < ?) ", arrayOf(primaIncasare, primaIncasare))
        return  c
    }


    /**
     * Finds a promotion for this product that costs no more than the given points and builds a
     * one-unit line for it, or returns null when none qualifies. With several matches only the
     * first row read is used.
     */
    fun getPromotie(produsId: Int, puncte: Int): IncasarePos? {
        val db = dbNoLock
        val sDo =  ("SELECT PROMO.PROMOID,PROMO.VALOARE,PROMO.PROCENTUAL, PUNCTE FROM PROMO"
                + " INNER JOIN PROMO_PRODUSE ON PROMO.PROMOID = PROMO_PRODUSE.PROMOID"
                +" WHERE PUNCTE <= $puncte"
                +" AND PRODUSID = $produsId")

        var dataCursor = db!!.rawQuery(sDo, null)
        val list: List<GrupaProdus>
        var ip: IncasarePos? = null
        var g: GrupaProdus?=null
        if (dataCursor.moveToNext()) {
            val produs = Produs.getProdus(this, produsId)
            list = GrupaProdus.get(this, produs.grupaId)
            if (list.size > 0) {
                g = list[0]
            }
            // The product and its group come from Produs.getProdus and GrupaProdus.get with this
            // helper; with no group the line gets a null group.
            ip = IncasarePos(1.0, produs, g, "")
            // promotion points are stored as a cost, so they are subtracted
            ip.puncte = dataCursor.getInt(3) * -1

            ip.promoId = dataCursor.getInt(0)
            ip.cantitatePromo = 1.0
            // PROCENTUAL picks the slot: PROCENTUAL 1 with VALOARE 10 gives a 10 percent discount,
            // PROCENTUAL 0 with VALOARE 5 gives a fixed discount of 5.
            ip.discount_procentual = if (dataCursor.getInt(2) == 1) dataCursor.getDouble(1) else 0.0
            ip.discount_valoric = if (dataCursor.getInt(2) == 0) dataCursor.getDouble(1) else 0.0
        }
        dataCursor.close()
        return ip
    }

    /**
     * Returns the first product or material by name whose name contains the text and that is not
     * yet on the document, or -1. The docId is pasted, the text is bound.
     */
    fun getIdFromSearch(textSearch: String, materiale: Boolean, docId: Int): Int {
        val cursor: Cursor
        if (!materiale) {
            val db = dbNoLock
            cursor = db!!.rawQuery(
                ("SELECT P.PRODUSID FROM PRODUSE p"
                        + " LEFT JOIN DOCPOS DP ON DP.PRODUSID = P.PRODUSID and DP.docId = " + docId
                        + " WHERE "
                        + " DP.DOCPOSID IS NULL AND"
                        + " P.DENUMIRE LIKE '%' || ? || '%'"
                        + " ORDER BY P.DENUMIRE"
                        )
                , arrayOf(textSearch))
        } else {
            val db = dbNoLock
            cursor = db!!.rawQuery(
                ("SELECT M.MATERIALID FROM MATERIALE M"
                        + " LEFT JOIN DOCPOS P ON M.MATERIALID = P.MATERIALID and p.docId = " + docId
                        + " WHERE P.DOCPOSID IS NULL AND "
                        + "M.DENUMIRE LIKE '%' || ? || '%'"
                        + " ORDER BY M.DENUMIRE"
                        )
                , arrayOf(textSearch))
        }
        var result = -1
        if (cursor.moveToNext()) {
            result = cursor.getInt(0)
        }
        cursor.close()

        return result
    }

    /**
     * Barcode match by substring, so "123" also matches "991234"; among matches not yet on the
     * document the first by name wins, or -1.
     */
    fun getIdFromCodBare(textSearch: String, materiale: Boolean, docId: Int): Int {
        val cursor: Cursor
        if (!materiale) {
            val db = dbNoLock
            cursor = db!!.rawQuery(
                ("SELECT P.PRODUSID FROM PRODUSE p"
                        + " LEFT JOIN DOCPOS DP ON DP.PRODUSID = P.PRODUSID and DP.docId = " + docId
                        + " WHERE "
                        + " DP.DOCPOSID IS NULL AND"
                        + " P.COD_BARE LIKE '%' || ? || '%'"
                        + " ORDER BY P.DENUMIRE"
                        )
                , arrayOf(textSearch))
        } else
            {
                val db = dbNoLock
                cursor = db!!.rawQuery(
                    ("SELECT M.MATERIALID FROM MATERIALE M"
                            + " left JOIN DOCPOS P ON M.MATERIALID = P.MATERIALID and p.docId = " + docId
                            + " WHERE P.DOCPOSID IS NULL AND M.CODBARE LIKE '%' || ? || '%'"
                            + " ORDER BY M.DENUMIRE"
                            )
                    , arrayOf(textSearch))
        }
        var result = -1
        if (cursor.moveToNext()) {
            result = cursor.getInt(0)
        }
        cursor.close()
        return result
    }

    /**
     * Counts receipts that are closed (not in 0, 1000 or 2) and unsynced.
     */
    val incasariNesync: Int get() {
        val db = dbNoLock
        val c = db!!.compileStatement("SELECT COUNT(*) FROM INCASARI " +
                " WHERE INCASARI.SINCRONIZAT=0 AND INCASARI.STARE NOT IN (0,1000,2)").simpleQueryForLong().toInt()
        return c
    }

    /**
     * Counts joined rows, which means lines of unsynced receipts in any state: two receipts with 3
     * and 4 lines give 7.
     */
    fun getIncasariNesyncAll(): Int {
        val db = dbNoLock
        val c = db!!.compileStatement("SELECT COUNT(*) FROM INCASARI I " +
                "INNER JOIN INCASARI_POS IP ON I.INCASAREID = IP.INCASAREID " +
                " WHERE I.SINCRONIZAT=0 ").simpleQueryForLong().toInt()
        return c
    }

    /**
     * The total of pending items over six tables. The Z report count here has no READY filter,
     * unlike rapoarteZNesincronizate.
     */
    val count: Int
        get() {
            val db = dbNoLock

            val c = db!!.compileStatement("SELECT COUNT(*) FROM INCASARI " +
                    " WHERE INCASARI.SINCRONIZAT=0 AND INCASARI.STARE NOT IN (0,1000,2)").simpleQueryForLong().toInt()
            val d = db.compileStatement("SELECT COUNT(*) FROM DOC " +
                    " WHERE SINCRONIZAT = 0 AND READY = 1 ORDER BY 1 DESC").simpleQueryForLong().toInt()
            val f = db.compileStatement("SELECT COUNT(*) FROM RAPORT_Z " +
                    " WHERE SINCRONIZAT = 0 ORDER BY 1 DESC").simpleQueryForLong().toInt()
            val s = db.compileStatement("SELECT COUNT(*) FROM OPERATII_SERTAR " +
                    " WHERE SINCRONIZAT = 0 ORDER BY 1 DESC").simpleQueryForLong().toInt()
            val l = db.compileStatement("SELECT COUNT(*) FROM LOG_COMUNICARE " +
                    " WHERE SINCRONIZAT = 0 ORDER BY 1 DESC").simpleQueryForLong().toInt()
            val a = db.compileStatement("SELECT COUNT(*) FROM LOG_ACTIVITATE " +
                    " WHERE SINCRONIZAT = 0 ORDER BY 1 DESC").simpleQueryForLong().toInt()

            return c + d + f + s + l + a
        }

    /**
     * An empty array returns true without a query; otherwise every listed id is flagged and the
     * result is always true.
     */
    fun setRapoarteZSyncronizate(ids: Array<Int>): Boolean {
        if (ids.isEmpty() ) return true
        val db = dbNoLock
        val updatedValues = ContentValues()
        updatedValues.put("SINCRONIZAT", 1)
        db!!.update("RAPORT_Z", updatedValues, "ID IN (${ids.joinToString(",")})", null)
        return true
    }

    fun rapoarteZNesincronizate(force: Boolean): Int {
        val db = dbNoLock
        // Only ready, unsynced reports are counted.
        val c = db!!.compileStatement("SELECT COUNT(*) E FROM RAPORT_Z WHERE (READY = 1 AND SINCRONIZAT = 0)").simpleQueryForLong().toInt()
        return c
    }

    fun opeartiiSertarNesincronizate(): Int {
        val db = dbNoLock
        // Unsynced drawer operations in any state.
        val c = db!!.compileStatement("SELECT COUNT(*) FROM OPERATII_SERTAR WHERE SINCRONIZAT = 0  ").simpleQueryForLong().toInt()
        return c
    }

    fun getOperatiiSertarForSync(): Cursor {
        val db = dbNoLock
        // Every unsynced drawer operation, with no batch limit.
        return db!!.rawQuery("SELECT * FROM OPERATII_SERTAR WHERE SINCRONIZAT = 0", null)
    }

    /**
     * Same pattern as setRapoarteZSyncronizate: an empty array returns true at once.
     */
    fun setOperatiiSertarSyncronizate(ids: Array<Int>): Boolean {
        if (ids.isEmpty() ) return true
        val db = dbNoLock
        val updatedValues = ContentValues()
        updatedValues.put("SINCRONIZAT", 1)
        db!!.update("OPERATII_SERTAR", updatedValues, "ID IN (${ids.joinToString(",")})", null)
        return true
    }

    /**
     * Returns the count rather than a Boolean; callers test it for being greater than 0.
     */
    fun hasPromotii(): Int {
        val db = dbNoLock
        return db!!.compileStatement("SELECT COUNT(*) FROM PROMO").simpleQueryForLong().toInt()
    }

    // TIPDOC.PRODUS tells whether the document type holds products or materials
    fun getIdFromCodBare(textSearch: String, tipDocId: Int): Int {

        val db = dbNoLock
        // simpleQueryForLong throws SQLiteDoneException for an unknown tipDocId. Only PRODUS = 1
        // picks products.
        if (db!!.compileStatement("SELECT PRODUS FROM TIPDOC WHERE TIPDOCID = $tipDocId").simpleQueryForLong() == 1L) {
            return getProdusIdFromCodBare(textSearch)
        } else {
            return getMaterialIdFromCodBare(textSearch)
        }
    }

    /**
     * Returns an id only when exactly one product has the barcode. With none, COUNT is 0; with
     * two, COUNT is 2; both give -1.
     */
    private fun getProdusIdFromCodBare(textSearch: String): Int {
        val db = dbNoLock
        val cursor = db!!.rawQuery("SELECT MIN(PRODUSID),COUNT(*) FROM PRODUSE WHERE COD_BARE = ?", arrayOf(textSearch))
        var result = -1
        if (cursor.moveToNext()) {
            if (cursor.getInt(1) == 1) {
                result = cursor.getInt(0)
            }
        }
        cursor.close()

        return result
    }

    /**
     * Same exactly-one rule for materials.
     */
    private fun getMaterialIdFromCodBare(textSearch: String): Int {
        val db = dbNoLock
        val cursor = db!!.rawQuery("SELECT MIN(MATERIALID),COUNT(*) FROM MATERIALE WHERE CODBARE = ?", arrayOf(textSearch))
        var result = -1
        if (cursor.moveToNext()) {
            if (cursor.getInt(1) == 1) {
                result = cursor.getInt(0)
            }
        }
        cursor.close()

        return result
    }

    /**
     * Picks products or materials by TIPDOC.PRODUS, as the barcode version does, and throws the
     * same way for an unknown type.
     */
    fun getIdFromSearch(textSearch: String, tipDocId: Int, document: Int): Int {
        val db = dbNoLock
        if (db!!.compileStatement("SELECT PRODUS FROM TIPDOC WHERE TIPDOCID = $tipDocId").simpleQueryForLong() == 1L) {
            return getProdusIdFromSearch(textSearch, document)
        } else {
            return getMaterialIdFromSearch(textSearch, document)
        }
    }

    private fun getProdusIdFromSearch(textSearch: String, document: Int): Int {
        // The document id is bound as a string; DOCID's integer affinity converts it before
        // comparing.
        val db = dbNoLock
        // The inner join keeps only products that appear in a DOCPOS row of this document.
        // Several positions repeat the id, but only the first row is read.
        val cursor = db!!.rawQuery("SELECT P.PRODUSID FROM PRODUSE p "
                + "INNER JOIN DOCPOS DP ON DP.PRODUSID = P.PRODUSID AND DP.DOCID = ?"
                + " WHERE P.DENUMIRE LIKE '%' || ? || '%'"
                + " ORDER BY P.DENUMIRE", arrayOf(document.toString(), textSearch))
        var result = -1
        if (cursor.moveToNext()) {
            result = cursor.getInt(0)
        }
        cursor.close()

        return result
    }

    private fun getMaterialIdFromSearch(textSearch: String, document: Int): Int {
        val db = dbNoLock
        // Only materials that appear in a DOCPOS row of this document are kept, and the first one
        // by name wins.
        val cursor = db!!.rawQuery(("SELECT M.MATERIALID FROM MATERIALE M"
                + " INNER JOIN DOCPOS P ON M.MATERIALID = P.MATERIALID AND P.DOCID = ?"
                + " WHERE M.DENUMIRE LIKE '%' || ? || '%'"
                + " ORDER BY M.DENUMIRE"), arrayOf(document.toString(), textSearch))
        var result = -1
        if (cursor.moveToNext()) {
            result = cursor.getInt(0)
        }
        cursor.close()

        return result
    }

    /**
     * Every location in ORDINE order.
     */
    fun getLocatii(): Cursor {
        val db = dbNoLock
        return db!!.rawQuery("SELECT * FROM LOCATII ORDER BY ORDINE ASC", null)
    }

    fun getMese(locatie: Int): Cursor {
        val db = dbNoLock
        // Every table of the location with DESCHIS 1 when it has an open receipt, and that
        // receipt's USERID as USER. A table with two open receipts appears twice.
        return db!!.rawQuery("SELECT M.*, CASE WHEN I.INCASAREID IS NULL THEN 0 ELSE 1 END DESCHIS,I.USERID USER"
                + " FROM MESE M"
                + " LEFT JOIN INCASARI I ON M.MASAID = I.MASAID AND (STARE  IN (0,1000,2) ) "
                + " WHERE LOCATIEID = $locatie", null)
    }

    /**
     * The first open receipt found on the table, or -1.
     */
    fun getIncasareMasa(masaId: Int): Int {
        val db = dbNoLock
        val cursor = db!!.rawQuery(("SELECT INCASAREID FROM INCASARI WHERE MASAID = $masaId"
                + " AND (STARE  IN (0,1000,2) ) "), null)
        if (cursor.moveToNext()) {
            val result = cursor.getInt(0)
            cursor.close()
            return result
        } else {
            cursor.close()
            return -1
        }
    }

    fun getPromo(promo: String): Cursor {
        val db = dbNoLock
        // Promotions whose ID_FIDELIZARE equals the text exactly.
        return db!!.rawQuery("SELECT * FROM PROMO WHERE ID_FIDELIZARE = ?", arrayOf(promo))
    }

    fun getProdusForFidelizare(id: String, promoId: Int): Cursor {
        val db = dbNoLock
        // COST_PUNCTE is the stored points negated, so 50 points becomes -50, the same sign rule
        // getPromotie uses.
        return db!!.rawQuery(
            "SELECT P.*, -1 * PP.PUNCTE AS COST_PUNCTE" +
                    " FROM PROMO_PRODUSE PP" +
                    " INNER JOIN PRODUSE P ON P.PRODUSID = PP.PRODUSID" +
                    " WHERE P.ID_FIDELIZARE = ? AND PP.PROMOID = ?",
            arrayOf(id,promoId.toString())
        )
    }

    fun getIncasareByGuid(guid: String): Cursor {
        val db = dbNoLock
        // Receipts with this GUID, in any state.
        return db!!.rawQuery("SELECT * FROM INCASARI WHERE GUID = ?", arrayOf(guid))
    }

    fun getIncasariActive(): Cursor {
        val db = dbNoLock
        // Every receipt in states 0, 1000 or 2.
        return db!!.rawQuery("SELECT * FROM INCASARI WHERE (STARE IN (0,1000,2) )", null)
    }

    /**
     * Marks STARE -1 on receipts in state 0 whose GUID is not in the list, with one placeholder
     * per GUID. SQLite accepts an empty IN (), so an empty list marks every state 0 receipt.
     * Errors are logged and not passed on.
     */
    fun deleteIncasariExcept(guids: ArrayList<String>) {
        try {
            val db = dbNoLock
            db!!.execSQL(("UPDATE INCASARI SET STARE = -1 WHERE GUID NOT IN (" + TextUtils.join(
                ",",
                List(guids.size) { "?" }
            ) + ") AND STARE = 0 "), guids.toTypedArray())
        } catch (er: Exception) {
            MyApplication.logger.write("COMMS", "Nu am putut marca incasarile sterse", Logger.Levels.CaughtExceptions)
        }

    }

    /**
     * Exact name match; -1 when no row matches.
     */
    fun getTipPuncteId(part: String): Int {
        val db = dbNoLock
        var tipPuncte = -1
        val cursorTipPuncte = db!!.rawQuery("SELECT TIP_PUNCT_ID FROM TIPURI_PUNCTE WHERE DENUMIRE = ?", arrayOf(part))
        if (cursorTipPuncte.moveToNext()) {
            tipPuncte = cursorTipPuncte.getInt(0)
        }
        cursorTipPuncte.close()
        return tipPuncte
    }

    fun getTipPuncte(): Cursor {
        val db = dbNoLock
        // Every points type row.
        return db!!.rawQuery(
            "SELECT * FROM TIPURI_PUNCTE", null
        )
    }


    /**
     * Every table except the current one, with its location name. The inner join leaves out tables
     * whose LOCATIEID has no location row.
     */
    fun getMeseDiferiteDe(masaCurenta: Int): ArrayList<MasaWrapper> {
        val cursor = dbNoLock!!.rawQuery(
            "SELECT MESE.MASAID, LOCATII.DENUMIRE LOCATIE, MESE.DENUMIRE MASA " +
                    "   FROM MESE " +
                    "   INNER JOIN LOCATII ON LOCATII.LOCATIEID = MESE.LOCATIEID " +
                    "   WHERE MASAID <> $masaCurenta", null
        )

        val result: ArrayList<MasaWrapper> = arrayListOf()

        cursor.use { c ->

            val masaIdColumnIndex = c.getColumnIndex("MASAID")
            val locatieColumnIndex = c.getColumnIndex("LOCATIE")
            val masaColumnIndex = c.getColumnIndex("MASA")


            while (c.moveToNext()) {
                val locatie = c.getString(locatieColumnIndex)
                val masa = c.getString(masaColumnIndex)
                val masaId = c.getInt(masaIdColumnIndex)
                result.add(MasaWrapper(locatie, masa, masaId))
            }
        }

        return result
    }


    /**
     * The ids are joined and pasted as they are, so each must be a numeric line id; an empty array
     * gives IN (), which matches no line.
     */
    fun movePos(toUpdate: Array<String>, incasareId: Int) {
        val ids = toUpdate.joinToString(",")
        dbNoLock!!.execSQL("UPDATE INCASARI_POS SET INCASAREID = $incasareId WHERE INCASAREPOSID IN ($ids)")
    }

    fun getMasaById(masaId: Int): Cursor {
        // Every column of one table row.
        return dbNoLock!!.rawQuery("SELECT * FROM MESE WHERE MASAID = ?", arrayOf(masaId.toString()))
    }

    /**
     * Sets COMANDAT to 1 or 0 on every line of the receipt at once.
     */
    fun setPozitiiComandate(incasareId: Int, b: Boolean) {
        dbNoLock!!.execSQL("UPDATE INCASARI_POS SET COMANDAT = ${if (b) 1 else 0} WHERE INCASAREID = $incasareId")
    }

    /**
     * Returns "" when the connection is null, the company is unknown, or the query fails.
     */
    fun getDenumireFirma(key: Int): String {
        return try {
            dbNoLock?.compileStatement("SELECT DENUMIRE FROM FIRME WHERE FIRMAID = $key")?.simpleQueryForString() ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The template's commands in [ORDER] order; an unknown template gives an empty array.
     */
    fun getTemplateLines(name: String): Array<String> {
        return dbNoLock!!.rawQuery(
            "SELECT COMMAND FROM TEMPLATES WHERE TEMPLATE=? ORDER BY [ORDER] ASC",
            arrayOf(name)
        ).use {
            buildList {
                while (it.moveToNext()) {
                    add(it.getString(0))
                }
            }.toTypedArray()
        }
    }

    /**
     * The label parts are stored joined with single spaces. UUID is the primary key, and insert
     * returns -1 instead of throwing on a repeated UUID.
     */
    fun insertEticheta(incasarePosId: Int?, incasareId: Int?, label: ArrayList<String>, uuid: String) {
        val database = dbNoLock!!
        val values = ContentValues()
        values.put("INCASAREPOSID", incasarePosId)
        values.put("INCASAREID", incasareId)
        values.put("CONTENT", label.joinToString(" "))
        values.put("UUID", uuid)
        values.put("SCANNED", 0)
        database.insert("LABELS", null, values)
    }

    fun getStatusDelivery(incasareId: Int): String {
        // Returns "Tiparita" while no label of the receipt is scanned, and "Inceputa" once at
        // least one is.
        return if (dbNoLock!!.compileStatement("SELECT COUNT(*) FROM INCASARI I INNER JOIN INCASARI_POS IP ON I.INCASAREID = IP.INCASAREID INNER JOIN LABELS L ON L.INCASAREPOSID = IP.INCASAREPOSID WHERE I.INCASAREID = $incasareId AND L.SCANNED = 1").simpleQueryForLong() == 0L) "Tiparita" else "Inceputa"
    }

    fun getIncasarePosIdFromLabel(uuid: String): Int {
        // Only unscanned labels match, so an unknown or already scanned UUID throws
        // SQLiteDoneException.
        val statement = dbNoLock!!.compileStatement("SELECT INCASAREPOSID FROM LABELS L WHERE L.UUID = ? AND L.SCANNED = 0")
        statement.bindString(1, uuid)
        return statement.simpleQueryForLong()
            .toInt()
    }

    fun getLablesForPozitie(incasarePosId: Int): Cursor {
        // Every label row of one line.
        return dbNoLock!!.rawQuery("SELECT * FROM LABELS WHERE INCASAREPOSID = $incasarePosId", null)
    }

    fun setLabelScanned(uuid: String) {
        // Marks one label by UUID; an unknown UUID changes nothing.
        dbNoLock!!.execSQL("UPDATE LABELS SET SCANNED = 1 WHERE UUID = ?", arrayOf<Any>(uuid))
    }

    // True when the remote order is not known locally yet
    fun checkIncasareByOrderId(remoteId: String): Boolean {
        // UNION ALL returns two count rows, one per table. A count of 3 in INCASARI and 0 in the
        // history makes the loop return false on the first row; true comes only when both are 0.
        return dbNoLock!!.rawQuery(
            "SELECT COUNT(*) FROM INCASARI WHERE REMOTE_ID = ? UNION ALL SELECT COUNT(*) FROM ISTORIC_COMENZI_REMOTE WHERE IDENTIFICATOR = ? ",
            arrayOf(remoteId, remoteId)
        ).use {
            while (it.moveToNext()) {
                if (it.getInt(0) > 0) {
                    return false
                }
            }
            true
        }
    }

    /**
     * Returns the input ids that have no TIPINCASARE row, keeping the input order. Each found id
     * is removed once by value, so input [3, 3] with 3 present returns [3]. An empty input returns
     * an empty list without a query.
     */
    fun checkTipuriIncasare(ids: IntArray): ArrayList<Int> {
        val allIds = StringBuilder()
        val missing = ArrayList<Int>()
        for (id in ids) {
            allIds.append(",").append(id)
            missing.add(id)
        }
        if (allIds.isEmpty()) {
            return missing
        }
        val idList = allIds.substring(1)
        dbNoLock!!.rawQuery("SELECT TIPINCASAREID FROM TIPINCASARE WHERE TIPINCASAREID IN ($idList)", null).use { cursor ->
            while (cursor.moveToNext()) {
                missing.remove(cursor.getInt(0))
            }
        }
        return missing
    }

    /**
     * Same missing-id check against PRODUSE.
     */
    fun checkProduse(ids: IntArray): ArrayList<Int> {
        val allIds = StringBuilder()
        val missing = ArrayList<Int>()
        for (id in ids) {
            allIds.append(",").append(id)
            missing.add(id)
        }
        if (allIds.isEmpty()) {
            return missing
        }
        val idList = allIds.substring(1)
        dbNoLock!!.rawQuery("SELECT PRODUSID FROM PRODUSE WHERE PRODUSID IN ($idList)", null).use { cursor ->
            while (cursor.moveToNext()) {
                missing.remove(cursor.getInt(0))
            }
        }
        return missing
    }

    /**
     * Same missing-id check against OPTIUNI. This one strips the leading comma with delete(0, 1)
     * instead of substring.
     */
    fun checkOptiuni(ids: IntArray): ArrayList<Int> {
        val allIds = StringBuilder()
        val missing = ArrayList<Int>()
        for (id in ids) {
            allIds.append(",").append(id)
            missing.add(id)
        }
        if (allIds.isEmpty()) {
            return missing
        }
        allIds.delete(0, 1)
        dbNoLock!!.rawQuery("SELECT OPTIUNEID FROM OPTIUNI WHERE OPTIUNEID IN ($allIds) ", null).use { cursor ->
            while (cursor.moveToNext()) {
                missing.remove(cursor.getInt(0))
            }
        }
        return missing
    }

    /**
     * Open receipts with a bracelet code, joined with their contact rows, so a receipt with two
     * contact rows gives two bracelets. A DATAORA_START that fails to parse is logged, and that
     * row is skipped.
     */
    fun getBracelets(): ArrayList<Bracelet> {
        val bracelets = ArrayList<Bracelet>()
        dbNoLock!!.rawQuery(
            "SELECT I.INCASAREID,DC.NUME,COD_BRATARA,DATAORA_START FROM INCASARI I INNER JOIN DATE_CONTACT DC ON I.INCASAREID = DC.INCASAREID WHERE  COD_BRATARA IS NOT NULL  AND STARE IN(0,2,1000) ",
            null
        ).use { cursor ->
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            while (cursor.moveToNext()) {
                try {
                    bracelets.add(
                        Bracelet(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            format.parse(cursor.getString(3)),
                            null
                        )
                    )
                } catch (e: ParseException) {
                    MyApplication.logger.write("ERR", e.message, Logger.Levels.CaughtExceptions)
                }
            }
        }
        return bracelets
    }

    /**
     * The first open receipt with this bracelet code, or null.
     */
    fun getIncasareForBracelet(txt: String): Int? {
        return dbNoLock!!.rawQuery(
            "SELECT INCASAREID FROM INCASARI WHERE COD_BRATARA = ? AND STARE IN(0,2,1000)",
            arrayOf(txt)
        ).use {
            if (it.moveToNext()) {
                it.getInt(0)
            } else {
                null
            }
        }
    }

    /**
     * Uses the device's default time zone and the pattern yyyy-MM-dd HH:mm:ss, the same one
     * getBracelets parses.
     */
    @SuppressLint("SimpleDateFormat")
    fun updateIncasareDataOraEnd(id: Int) {
        val dateString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        dbNoLock!!.execSQL("UPDATE INCASARI SET DATAORA_END = '$dateString' WHERE INCASAREID = $id")
    }

    fun getPrinterByName(name: String): Cursor {
        // Substring match on the printer name.
        return dbNoLock!!.rawQuery("SELECT * FROM IMPRIMANTE WHERE DENUMIRE LIKE ?", arrayOf("%$name%"))
    }

    /**
     * Returns the location name, two spaces and the table name, or null for a null id, an unknown
     * table, or a failed query.
     */
    fun getDenumireMasa(masa: Int?): String? {
        if (masa == null) return null
        return try {
            dbNoLock!!.compileStatement("SELECT L.DENUMIRE || '  ' ||  M.DENUMIRE FROM MESE M INNER JOIN LOCATII L ON L.LOCATIEID = M.LOCATIEID WHERE M.MASAID = $masa").simpleQueryForString()
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /**
     * Sets NOTA_PLATA to 1 or 0 on every line of the receipt.
     */
    fun setPozitiiNotaPlata(incasareId: Int, b: Boolean) {
        dbNoLock!!.execSQL("UPDATE INCASARI_POS SET NOTA_PLATA = ${if (b) 1 else 0} WHERE INCASAREID = $incasareId")
    }

    fun deleteTipuriIncasare(incasareId: Int) {
        // Removes every payment row of the receipt and keeps its lines.
        dbNoLock!!.execSQL("DELETE FROM INCASARE_TIPINCASARE WHERE INCASAREID = $incasareId")
    }

    /**
     * Either setting turns the check on, and both run the same query here. With both off every
     * request passes without reading the database.
     */
    fun hasStocFor(produsId: Int, cantitate: Double): Boolean {
        val avertizare = Config.getSettingsBoolean("BLOCARE_STOC_AVERTIZARE")
        if (!avertizare && !Config.getSettingsBoolean("BLOCARE_STOC")) return true
        // The result is remaining stock: the snapshot quantity minus everything sold on receipts
        // dated after the snapshot, so with 10 in stock and 7.5 sold, 2.5 remains and a request
        // for 2.5 passes. With no STOC row the stock counts as 0.
        return dbNoLock!!.rawQuery(
            "SELECT S.CANTITATE - SUM(ifnull(IP.CANTITATE,0)) FROM STOC S\n" +
                    "LEFT JOIN INCASARI I ON I.DATAORA > S.DATAORA\n" +
                    "LEFT JOIN INCASARI_POS IP ON I.INCASAREID = IP.INCASAREID AND S.PRODUSID = IP.PRODUSID\n" +
                    "WHERE S.PRODUSID = ?\n" +
                    "GROUP BY S.CANTITATE,S.PRODUSID", arrayOf(produsId.toString())
        ).use { cursor ->
            val has = if (cursor.moveToNext()) cursor.getDouble(0) else 0.0
            // Receipts in any STARE dated after the snapshot count as sold, and dates are compared
            // as text.
            has >= cantitate
        }
    }

    /**
     * True when no STOC row is older than one day in local time; an empty table also gives true.
     */
    fun checkSyncStoc(): Boolean {
        return dbNoLock!!.compileStatement("SELECT count(*) FROM STOC WHERE DATAORA < DATETIME('now','-1 day','localtime')")
            .simpleQueryForLong() == 0L
    }

    /**
     * Sums NUMAR_PERSOANE over open bracelet receipts joined with contacts, so a receipt with two
     * contact rows is counted twice.
     */
    val numarPersoaneActive: Long get() {
        return dbNoLock!!.compileStatement("SELECT sum(NUMAR_PERSOANE) FROM INCASARI I INNER JOIN DATE_CONTACT DC ON I.INCASAREID = DC.INCASAREID WHERE  COD_BRATARA IS NOT NULL  AND STARE IN(0,2,1000) ")
            .simpleQueryForLong()
    }

    fun getIntervale(): Cursor {
        // START and END of each access interval with its product, earliest start first.
        return dbNoLock!!.rawQuery(
            "SELECT START,[END],PRODUSID FROM INTERVALE_ACCESS ORDER BY START ASC",
            null
        )
    }

    /**
     * One Integrare per row, built from TIP, BASE_URL and TOKEN.
     */
    fun getIntegrari(): ArrayList<Integrare> {
        val integrari = ArrayList<Integrare>()
        dbNoLock!!.rawQuery("SELECT TIP,BASE_URL,TOKEN FROM INTEGRARI", null).use {
            while (it.moveToNext()) {
                integrari.add(Integrare(it.getInt(0), it.getString(1), it.getString(2)))
            }
        }
        return integrari
    }

    // The shared connection stays open; closeForSync closes it explicitly
    override fun close() {}

    /**
     * Holds the single helper and its open connection, shared by every caller in the process.
     */
    companion object {
        /**
         * The name and version the helper actually uses are Constants.DB_NAME and
         * Constants.DB_VERSION, passed in the class header; these two repeat them.
         */
        const val DATABASE_NAME = Constants.DB_NAME
        const val DATABASE_VERSION = Constants.DB_VERSION
        /**
         * Set only by getInstance and cleared by closeForSync.
         */
        var sInstance: Database? = null

        /**
         * Held in the companion object, so one connection is shared by every Database instance.
         * Every method dereferences it with !!, so a call made before getInstance has set it (or
         * after closeForSync has cleared it) throws NullPointerException. Kotlin reads it as
         * Database.dbNoLock or Database.getDbNoLock(), Java as Database.dbNoLock or
         * Database.getDbNoLock().
         */
        @JvmField
        var dbNoLock: SQLiteDatabase? = null

        @JvmStatic
        fun getDbNoLock(): SQLiteDatabase? = dbNoLock

        /**
         * Returns the one shared helper. Only the context passed on the first call is used; later
         * calls ignore their argument. getWritableDatabase opens the file right away, running
         * onCreate or onUpgrade first when the schema needs it.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Database {
            // @Synchronized on the companion means two threads calling this at once still create
            // only one helper.
            if (sInstance == null) {
                sInstance = Database(context.applicationContext)
                // Shared connection used by every query helper of this class
                dbNoLock = sInstance?.writableDatabase
            }
            return sInstance!!
        }

        /**
         * Both methods lock the same companion object, so this cannot run in the middle of
         * getInstance. The helper's close is empty, so closing dbNoLock is what actually closes
         * the file. The next getInstance builds a new helper and opens the file again.
         */
        @JvmStatic
        @Synchronized
        fun closeForSync() {
            if (sInstance != null) {
                sInstance!!.close()
                if (dbNoLock != null) {
                    dbNoLock!!.close()
                }
            }
            dbNoLock = null
            sInstance = null
        }
    }
}
