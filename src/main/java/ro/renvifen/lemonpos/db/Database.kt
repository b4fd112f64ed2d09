package ro.renvifen.lemonpos.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The constructor is private, so instances come only from getInstance. Creating the helper does
 * not open the file. The first getReadableDatabase or getWritableDatabase call opens it, and that
 * is when onCreate or onUpgrade runs.
 */
class Database private constructor(context: Context) : SQLiteOpenHelper(context, "nomenclator", null, 77) {

    /**
     * This runs on every open, after any create or upgrade has finished, so code added here sees
     * the final schema.
     */
    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)
    }

    /**
     * Builds the whole schema when the database file does not exist yet. SQLiteOpenHelper runs
     * this inside a transaction and records version 77 only if the method returns. If any
     * statement throws, every table rolls back and the next open starts again from nothing.
     * Devices that already have the file never come here. They only reach onUpgrade when the
     * version rises, so a table added only in this method never appears on them. No statement
     * declares a foreign key, so table order does not matter; only the CLIENTI index depends on an
     * earlier statement.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Each execSQL call holds exactly one statement, because SQLiteDatabase.execSQL does not
        // run several semicolon-separated statements. IF NOT EXISTS makes a call a no-op when its
        // table is already there, so the method can run against a partly built schema without
        // failing. CONFIG has no primary key or unique constraint, so several rows may share a
        // CONFIGID or PARAMETERNAME.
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

        // SQLite ignores lengths and dialect types and keeps only an affinity. Any type containing
        // CHAR gets TEXT affinity, so a 60-character DENUMIRE is stored whole despite
        // nvarchar(50). bit gets NUMERIC affinity, and the engine does not limit it to 0 or 1.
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

        // A column declared exactly INTEGER PRIMARY KEY is an alias for the rowid. It holds only
        // integers, and a value that cannot be converted to an integer is rejected. The same rule
        // covers every later table whose single-column key is declared INTEGER. A key declared INT
        // or TEXT is an ordinary unique column instead.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"CLIENTI\" (\n" +
                    "\t\"CLIENTID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT,\n" +
                    "\t\"CODBARE\"\tTEXT,\n" +
                    "\tPRIMARY KEY(\"CLIENTID\")\n" +
                    ");\n"
        )


        // ID has no NOT NULL, but as the rowid alias it gets a new rowid when an insert omits it
        // or passes NULL. That rowid is usually one more than the largest existing one. DATETIME
        // gives NUMERIC affinity: a date written as non-numeric text stays TEXT, and a numeric
        // timestamp is stored as INTEGER or REAL.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"LICENTA\" (\n" +
                    "\t\"ID\"\tINTEGER,\n" +
                    "\t\"DATASTART\"\tDATETIME,\n" +
                    "\t\"DATAEND\"\tDATETIME,\n" +
                    "\tPRIMARY KEY(\"ID\")\n" +
                    ");\n"
        )

        // END is a reserved word, so every query that names this column must double-quote it. The
        // same holds for END in INTERVALE_ACCESS, SELECT in RAPOARTE, ORDER in TEMPLATES and
        // DEFAULT in TIPINCASARE.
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

        // There is no key, so the same RAPORTID and USERID pair can be stored more than once.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"RAPOARTE_USERI\" (\n" +
                    "\t\"ID\"\tint NOT NULL,\n" +
                    "\t\"RAPORTID\"\tint NOT NULL,\n" +
                    "\t\"USERID\"\tint NOT NULL\n" +
                    ");\n"
        )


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

        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"TVA\" (\n" +
                    "\t\"TVAID\"\tINTEGER NOT NULL,\n" +
                    "\t\"PROCENTTVA\"\tINTEGER NOT NULL,\n" +
                    "\tPRIMARY KEY(\"TVAID\")\n" +
                    ");\n"
        )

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

        // DENUMIRE has INTEGER affinity but a text default. Text that does not look like a number
        // is kept as TEXT, so the default reads back as the string 'NEDENUMIT'.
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

        // This TEXT key is NOT NULL, so each identifier appears at most once and NULL is refused.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"IDENTIFICATOARE_PREDEFINITE\" (\n" +
                    "\t\"IDENTIFICATOR\"\tTEXT NOT NULL,\n" +
                    "\tPRIMARY KEY(\"IDENTIFICATOR\")\n" +
                    ");\n"
        )

        // The key allows the same product and free-product pair under different PROMOID values,
        // but only once per promotion. Inserting the same triple again fails unless the insert
        // uses OR REPLACE or OR IGNORE.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"PRODUSE_GRATUITE\" (\n" +
                    "\t\"PRODUSID\"\tINTEGER NOT NULL,\n" +
                    "\t\"PRODUSGRATUITID\"\tINTEGER NOT NULL,\n" +
                    "\t\"PROMOID\"\tINTEGER NOT NULL,\n" +
                    "\tPRIMARY KEY(\"PRODUSID\",\"PRODUSGRATUITID\",\"PROMOID\")\n" +
                    ");\n"
        )

        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"LISTEPRET\" (\n" +
                    "\t\"LISTAPRETID\"\tINTEGER,\n" +
                    "\t\"DENUMIRE\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\tPRIMARY KEY(\"LISTAPRETID\")\n" +
                    ");\n"
        )

        // The key keeps at most one row per product per price list. Its columns are not NOT NULL,
        // and SQLite lets non-rowid key columns hold NULL. NULLs never compare equal, so rows with
        // a NULL key part are not rejected as duplicates.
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

        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"TIPPRODUS\" (\n" +
                    "\t\"TIPPRODUSID\"\tINTEGER NOT NULL,\n" +
                    "\t\"DENUMIRE\"\tTEXT NOT NULL DEFAULT '',\n" +
                    "\tPRIMARY KEY(\"TIPPRODUSID\")\n" +
                    ");\n"
        )


        // ETICHETE_DELIVERY is NOT NULL with no default, so every insert must supply it. The table
        // has no key, so PRINTERID may repeat.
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

        // FIRMAID is NOT NULL with no default, so every insert must supply it. PDA has no key, so
        // PDAID may repeat.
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

        // This single column has no key and no NOT NULL, so duplicates and NULL are both accepted.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"ISTORIC_COMENZI_REMOTE\" (\n" +
                    "\t\"IDENTIFICATOR\"\tTEXT\n" +
                    ");\n"
        )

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


        // A table inserted with only MASAID and LOCATIEID sits at 0,0 with size 10 by 10.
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

        // A promotion inserted with only PROMOID covers the whole day, '00:00:00' to '23:59:59',
        // with every weekday flag at 0. While ORA_START and ORA_END keep this zero-padded HH:MM:SS
        // form, plain string comparison orders them correctly, e.g. '09:30:00' < '18:00:00'.
        // TIP_PUNCTE has BLOB affinity, so its -1 default is stored as the integer -1.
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

        // The three-column key lets one product map to several ECOD and PROVIDER combinations,
        // each combination only once.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"PRODUSE_PROVIDERI\" (\n" +
                    "\t\"PRODUSID\"\tINTEGER,\n" +
                    "\t\"ECOD\"\tTEXT,\n" +
                    "\t\"PROVIDER\"\tTEXT,\n" +
                    "\tPRIMARY KEY(\"PRODUSID\",\"ECOD\",\"PROVIDER\")\n" +
                    ");\n"
        )

        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"TIPINCASARE_PROVIDERI\" (\n" +
                    "\t\"TIPINCASAREID\"\tINTEGER,\n" +
                    "\t\"ECOD\"\tTEXT,\n" +
                    "\t\"PROVIDER\"\tTEXT,\n" +
                    "\tPRIMARY KEY(\"TIPINCASAREID\",\"ECOD\",\"PROVIDER\")\n" +
                    ");\n"
        )
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"TIPURI_PUNCTE\" (\n" +
                    "\t\"TIP_PUNCT_ID\"\tINTEGER,\n" +
                    "\t\"DENUMIRE\"\tTEXT\n" +
                    ");\n"
        )


        // COD_TIPINCASARE has TEXT affinity, so its numeric default is stored as the string '1'.
        // EXEMPLARE has BLOB affinity, which converts nothing, so its default stays the integer 1.
        // SABLON_COMANDA is NOT NULL with no default, so every insert must supply it.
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


        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"FIRME\" (\n" +
                    "\t\"FIRMAID\"\tINTEGER,\n" +
                    "\t\"DENUMIRE\"\tTEXT\n" +
                    ");\n"
        )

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

        // UUID is a TEXT key without NOT NULL. SQLite accepts NULL there, and several rows with a
        // NULL UUID can coexist.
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

        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"EXPLICATII\" (\n" +
                    "\t\"ID\"\tINTEGER,\n" +
                    "\t\"EXPLICATIE\"\tTEXT,\n" +
                    "\t\"AUTO_NR\"\tINTEGER DEFAULT 0,\n" +
                    "\tPRIMARY KEY(\"ID\")\n" +
                    ");\n"
        )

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


        // UM has NUMERIC affinity. Text such as the 'BUC' default stays TEXT, but a unit written
        // only in digits would be stored as a number. IMAGE_NAME has BLOB affinity and keeps
        // whatever type is bound, unconverted. TIP_PUNCTE is NOT NULL with -1 as its default.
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



        // INCASAREID is the rowid alias. USERID is TEXT and PDAID is REAL, while other tables hold
        // the same ids as INT. In comparisons the TEXT side gets numeric affinity, and REAL 3.0
        // equals INTEGER 3, so joins on these columns still match. GUID, CUI and INDICATOR default
        // to '' rather than NULL.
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

        // PRODUSID is TEXT here while PRODUSE.PRODUSID is INTEGER. When the two are compared,
        // SQLite applies numeric affinity to the TEXT side first, so '5' matches 5. PARINTE and
        // PROMOID default to -1, not NULL, so rows inserted without them match = -1 and not IS
        // NULL. CANTITATE_PROMO has INTEGER affinity: 2.0 is stored as 2, while 1.5 stays REAL
        // 1.5.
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

        // The framework normally creates this table itself when it opens the database, so IF NOT
        // EXISTS usually makes this statement a no-op.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"android_metadata\" (\n" +
                    "\t\"locale\"\tTEXT\n" +
                    ");\n"
        )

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



        // This must follow the CLIENTI statement. CREATE INDEX on a missing table fails, and
        // inside the onCreate transaction that failure rolls back the whole schema. The index is
        // not UNIQUE, so several clients may share a barcode and a lookup by CODBARE may return
        // more than one row.
        db.execSQL(
            "\n" +
                    "CREATE INDEX IF NOT EXISTS \"idx_clienti_codbare\" ON \"CLIENTI\" (\n" +
                    "\t\"CODBARE\"\n" +
                    ");\n"
        )


        // One product may have several rows here. Nothing makes a CODBARE unique across products,
        // so a barcode lookup may return more than one PRODUSID.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"PRODUSE_BARCODE\" (\n" +
                "\t\"ID\"\tINTEGER,\n" +
                "\t\"PRODUSID\"\tINTEGER,\n" +
                "\t\"CODBARE\"\tTEXT,\n" +
                "\tPRIMARY KEY(\"ID\")\n" +
                ");")

        // There is no key, so more than one row per PRODUSID is possible. CANTITATE has INTEGER
        // affinity: 3.0 is stored as 3, and 2.5 stays REAL 2.5.
        db.execSQL(
            "\n" +
                    "CREATE TABLE IF NOT EXISTS \"STOC\" (\n" +
                    "\t\"PRODUSID\"\tINTEGER NOT NULL,\n" +
                    "\t\"CANTITATE\"\tINTEGER,\n" +
                    "\t\"DATAORA\"\tTEXT\n" +
                    ");\n"
        )

    }

    companion object {
        /**
         * The name and version the helper actually uses are the literals passed in the class
         * header. These constants must stay equal to those literals.
         */
        const val DATABASE_NAME = "nomenclator"
        const val DATABASE_VERSION = 77
        private lateinit var dbNoLock: SQLiteDatabase
        private var sInstance: Database? = null

        /**
         * Returns the one shared helper. The first read of sInstance takes no lock. Only a caller
         * that sees null locks the companion and checks again, so two threads that both saw null
         * still build a single Database. Only the context passed on the first call is used; later
         * calls ignore their argument.
         */
        fun getInstance(context: Context): Database {
            return sInstance ?: synchronized(this) {
                sInstance ?: Database(context).also { sInstance = it }
            }
        }
    }
}
