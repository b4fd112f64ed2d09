package ro.renvifen.lemonpos.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * SQLite helper for the app database. Name and version come from Constants, and onUpgrade brings
 * an older file up to that version step by step.
 */
class Database(
  val context: Context,
) : SQLiteOpenHelper(context, Constants.DB_NAME, null, Constants.DB_VERSION) {
  /**
   * Each block runs when the stored version is below its threshold, in file order, so a device at
   * version 1 runs every block. Version numbers without a block of their own change nothing. A
   * device at 10 starts with the `< 11` block.
   */
  override fun onUpgrade(
    db: SQLiteDatabase,
    oldVersion: Int,
    newVersion: Int,
  ) {
    // The blocks must stay in this order. Later steps alter tables that earlier steps create, such
    // as LOG_ACTIVITATE at `< 16` and `< 61`.
    if (oldVersion < 2) {
      db.execSQL(
        """CREATE TABLE IF NOT EXISTS INCASARI_POS_OPT ( INCASAREPOSID INTEGER,INCASAREID INTEGER,CANTITATE FLOAT,OPTIUNEID INTEGER,DENUMIRE TEXT)""",
      )
    }
    if (oldVersion < 3) {
      db.execSQL(
        "CREATE TABLE IF NOT EXISTS LOG (ID INTEGER PRIMARY KEY, GUID TEXT, INT PDAID, USERID INT, OBS TEXT, DATAORA DATETIME, OPID INT, PRODUSID int, CANTITATE float, PRET FLOAT, SINCRONIZAT BIT)",
      )
    }
    if (oldVersion < 4) {
      db.execSQL(
        "CREATE TABLE IF NOT EXISTS INCASARE_TIPINCASARE (INCASARETIPINCASAREID INTEGER PRIMARY KEY AUTOINCREMENT ," +
          "INCASAREID INTEGER ,TIPINCASAREID INTEGER,TOTAL FLOAT)",
      )
    }

    if (oldVersion < 5) {
      // A plain ALTER TABLE ADD COLUMN fails if the column already exists. Steps written this way
      // must run only once on a given file.
      db.execSQL("ALTER TABLE PDA ADD COLUMN FIRMAID INTEGER")
    }

    if (oldVersion < 6) {
      db.execSQL("ALTER TABLE PRODUSE ADD COLUMN PRET_EDITABIL INTEGER")
    }
    if (oldVersion < 7) {
      // Unlike most CREATE statements here, this one has no IF NOT EXISTS. It fails if PARTENERI
      // is already present.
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
      // This creates LOG_ACTIVITATE with CANTITATE, PRET, the discounts, PRODUSID, COMANDAT and
      // NOTA_PLATA already in it. A device coming from 15 therefore finds those columns when the
      // `< 70` and `< 71` blocks run, and skips them.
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
      db.execSQL("ALTER TABLE 'PDA' ADD COLUMN ECOD TEXT")
    }
    if (oldVersion < 27) {
      db.execSQL("CREATE TABLE IF NOT EXISTS `OPERATII_SERTAR` (`ID` INTEGER PRIMARY KEY,`DATAORA` TEXT,`SUMA`TEXT,`INTRARE`TEXT,`EXPLICATII`TEXT,`NUMAR_DOCUMENT` TEXT);")
      db.execSQL("CREATE TABLE IF NOT EXISTS `RAPORT_Z` (`ID` INTEGER PRIMARY KEY,`SUMA` REAL, `DATAORA` TEXT );")
    }
    if (oldVersion < 28) {
      db.execSQL("CREATE TABLE IF NOT EXISTS `EXPLICATII` (`ID` INTEGER PRIMARY KEY,`EXPLICATIE` TEXT );")
      // From here on, most column additions go through the existence check. Running a step again
      // on a table that already has the column is then a no-op, not an error.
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
      // The column is new, so every existing row would read NULL. This sets those rows to 0.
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
      // On a table created by the `< 16` block, GUID_INCASARE already exists as TEXT, so this INT
      // declaration is skipped. Only a table without that column gets it as INT.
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
      // These columns are part of the `< 16` CREATE. The check matters only for LOG_ACTIVITATE
      // tables built before that statement included them.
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
    }
  }

  /**
   * table is wrapped in backticks, but column and type are pasted in unquoted. All three come
   * straight into the SQL, so callers pass only fixed literals.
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
    // The first row is read right after moveToFirst, so the table is expected to exist and have at
    // least one column.
    cursor.moveToFirst()
    do {
      val name = cursor.getString(1)
      if (name == columnName) {
        // The cursor is closed on both exits, the match and the end of the rows.
        cursor.close()
        return true
      }
    } while (cursor.moveToNext())
    cursor.close()
    return false
  }

  /**
   * Returns the template rows whose TIP and PORTIUNE contain the given strings anywhere. For
   * example, tip "A" matches "A", "XA" and "AB". The caller owns the returned cursor and must
   * close it.
   */
  fun SABLONPRINTARE_getSablonByTipDB(
    tip: String,
    portiune: String,
  ): Cursor {
    // dbNoLock must be set before this is called. `!!` throws NullPointerException while it is
    // null.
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
   * Returns every row and column of the named table. The caller owns the cursor and must close it.
   */
  fun UTILS_create_tableDB(tableName: String): Cursor {
    val db = dbNoLock!!
    // tableName is concatenated into the SQL, so only known table names may be passed.
    val cursor: Cursor = db.rawQuery("SELECT * FROM $tableName", null)
    return cursor
  }

  companion object {
    /**
     * Held in the companion object, so one value is shared by every Database instance.
     */
    private var dbNoLock: SQLiteDatabase? = null
  }
}
