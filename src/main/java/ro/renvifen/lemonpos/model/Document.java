/*
 * Maps rows of document headers from Database cursors into Document objects, each with its lines
 * (PozitieDocument) loaded by a separate query per document. The loaders, counters and nextNr each
 * read a cursor and close it, and all except getNesincronizare also call close on the Database
 * when they finish. The instance methods insert, update and delete write the header, and for
 * insert and delete also the lines, through the same Database.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.UUID;

import ro.renvifen.lemonpos.db.Database;

public class Document {
	public int docId;
	public int pdaId;
	public String numar;
	public int tipDocId;
	public String data;
	public String gestOut;
	public String tipDocName;
	public Integer gestOutId;
	public String gestIn;
	public Integer gestInId;
	public int firmaid;
	public int partenerId;
	public String factura;
	/**
	 * Lines are filled in by the loaders; delete walks this list, so it must not be null when
	 * delete is called.
	 */
	public ArrayList<PozitieDocument> docPos;
	public boolean validare = false;
	public boolean finalizat;
	public int remoteId;
	public String guid;
	public boolean sincronizat;
	public String dataFactura;

	public static ArrayList<Document> get(Database db, int masina) {
		Document doc;
		ArrayList<Document> vector = new ArrayList<>();

		Cursor cursor = db.getDoc();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		// Each row becomes one Document, and its lines are queried while this cursor is still
		// open.
		while (cursor.moveToNext()) {
			doc = new Document();

			doc.docId = cursor.getInt(cursor.getColumnIndex("DOCID"));

			doc.pdaId = cursor.getInt(cursor.getColumnIndex("PDAID"));

			doc.numar = cursor.getString(cursor.getColumnIndex("NUMAR"));

			doc.tipDocId = cursor.getInt(cursor.getColumnIndex("TIPDOCID"));
			doc.tipDocName = cursor.getString(cursor
					.getColumnIndex("TIPDOCNAME"));

			doc.data = cursor.getString(cursor.getColumnIndex("DATA"));

			doc.gestOut = cursor.getString(cursor.getColumnIndex("GESTOUT"));
			doc.gestOutId = cursor.getInt(cursor.getColumnIndex("GESTOUTID"));

			doc.gestIn = cursor.getString(cursor.getColumnIndex("GESTIN"));
			doc.gestInId = cursor.getInt(cursor.getColumnIndex("GESTINID"));

			int sinc = cursor.getInt(cursor.getColumnIndex("SINCRONIZAT"));
			doc.sincronizat = sinc > 0 ? true : false;

			doc.firmaid = cursor.getInt(cursor.getColumnIndex("FIRMAID"));

			doc.factura = cursor.getString(cursor.getColumnIndex("FACTURA"));
			doc.partenerId = cursor.getInt(cursor.getColumnIndex("PARTENERID"));
			doc.remoteId = cursor.getInt(cursor.getColumnIndex("REMOTEID"));

			// Only a stored 1 counts as validated, whereas SINCRONIZAT treats any positive value
			// as synchronized.
			doc.validare = cursor.getInt(cursor.getColumnIndex("VALIDARE")) == 1 ? true
					: false;

			doc.dataFactura = cursor.getString(cursor
					.getColumnIndex("DATA_FACTURA"));
			doc.docPos = new ArrayList<PozitieDocument>();
			doc.docPos = PozitieDocument.get(db, doc.docId);

			// A null invoice number is normalized to an empty string here and in
			// getNesincronizare, but not in getDocument.
			if (doc.factura == null)
				doc.factura = "";

			vector.add(doc);
		}

		cursor.close();
		db.close();

		return vector;
	}

	/**
	 * Returns a list even though a single id is passed; it is empty when no row matches.
	 */
	public static ArrayList<Document> getDocument(Database db, int docid) {
		Document doc;
		ArrayList<Document> vector = new ArrayList<>();

		Cursor cursor = db.getDoc(docid);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		while (cursor.moveToNext()) {
			doc = new Document();

			doc.docId = cursor.getInt(cursor.getColumnIndex("DOCID"));

			doc.pdaId = cursor.getInt(cursor.getColumnIndex("PDAID"));

			doc.numar = cursor.getString(cursor.getColumnIndex("NUMAR"));

			doc.tipDocId = cursor.getInt(cursor.getColumnIndex("TIPDOCID"));
			doc.tipDocName = cursor.getString(cursor
					.getColumnIndex("TIPDOCNAME"));

			doc.data = cursor.getString(cursor.getColumnIndex("DATA"));

			doc.gestOut = cursor.getString(cursor.getColumnIndex("GESTOUT"));
			doc.gestOutId = cursor.getInt(cursor.getColumnIndex("GESTOUTID"));

			doc.gestIn = cursor.getString(cursor.getColumnIndex("GESTIN"));
			doc.gestInId = cursor.getInt(cursor.getColumnIndex("GESTINID"));

			int sinc = cursor.getInt(cursor.getColumnIndex("SINCRONIZAT"));
			doc.sincronizat = sinc > 0 ? true : false;

			doc.firmaid = cursor.getInt(cursor.getColumnIndex("FIRMAID"));

			doc.factura = cursor.getString(cursor.getColumnIndex("FACTURA"));
			doc.partenerId = cursor.getInt(cursor.getColumnIndex("PARTENERID"));

			doc.dataFactura = cursor.getString(cursor
					.getColumnIndex("DATA_FACTURA"));

			doc.validare = cursor.getInt(cursor.getColumnIndex("VALIDARE")) == 1 ? true
					: false;
			doc.remoteId = cursor.getInt(cursor.getColumnIndex("REMOTEID"));

			doc.docPos = new ArrayList<PozitieDocument>();
			doc.docPos = PozitieDocument.get(db, doc.docId);

			vector.add(doc);
		}

		cursor.close();
		db.close();

		return vector;
	}

	public static int documenteNefinalizate(Database db) {
		Cursor cursor = db.docNrNefinalizate();
		// Assumes the count query returns one row with a TOTAL column.
		cursor.moveToFirst();

		int nr = cursor.getInt(cursor.getColumnIndex("TOTAL"));

		cursor.close();
		db.close();

		return nr;
	}

	public static int documenteNesincronizate(Database dabac) {
		Cursor cursor = dabac.docNrNesincronizate();
		cursor.moveToFirst();

		int nr = cursor.getInt(cursor.getColumnIndex("TOTAL"));

		cursor.close();
		dabac.close();

		return nr;
	}

	public static ArrayList<Document> getNesincronizare(Database db,
			DetaliiPda pda) {
		Document doc;
		ArrayList<Document> vector = new ArrayList<>();

		Cursor cursor = db.getDocNesinc();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		// Unlike get and getDocument, this loader does not read TIPDOCNAME, so tipDocName stays
		// null on these objects.
		while (cursor.moveToNext()) {
			doc = new Document();

			doc.docId = cursor.getInt(cursor.getColumnIndex("DOCID"));

			doc.pdaId = cursor.getInt(cursor.getColumnIndex("PDAID"));

			doc.numar = cursor.getString(cursor.getColumnIndex("NUMAR"));

			doc.tipDocId = cursor.getInt(cursor.getColumnIndex("TIPDOCID"));

			doc.data = cursor.getString(cursor.getColumnIndex("DATA"));

			doc.gestOut = cursor.getString(cursor.getColumnIndex("GESTOUT"));
			doc.gestOutId = cursor.getInt(cursor.getColumnIndex("GESTOUTID"));

			doc.gestIn = cursor.getString(cursor.getColumnIndex("GESTIN"));
			doc.gestInId = cursor.getInt(cursor.getColumnIndex("GESTINID"));

			int sinc = cursor.getInt(cursor.getColumnIndex("SINCRONIZAT"));
			doc.sincronizat = sinc > 0 ? true : false;

			doc.firmaid = cursor.getInt(cursor.getColumnIndex("FIRMAID"));

			doc.factura = cursor.getString(cursor.getColumnIndex("FACTURA"));
			doc.partenerId = cursor.getInt(cursor.getColumnIndex("PARTENERID"));

			doc.dataFactura = cursor.getString(cursor
					.getColumnIndex("DATA_FACTURA"));

			doc.validare = cursor.getInt(cursor.getColumnIndex("VALIDARE")) == 1 ? true
					: false;
			doc.remoteId = cursor.getInt(cursor.getColumnIndex("REMOTEID"));

			doc.docPos = new ArrayList<PozitieDocument>();
			doc.docPos = PozitieDocument.get(db, doc.docId);

			if (doc.factura == null)
				doc.factura = "";

			vector.add(doc);
		}

		// Only the cursor is closed here, and the Database is left open.
		cursor.close();

		return vector;
	}

	public static int nextNr(Database dabac) {
		int next = 0;

		Cursor cursor = dabac.getNrDoc();

		// An empty result or a null value in the first column leaves next at 0, so the first
		// number issued is 1. Otherwise the stored value plus one is returned, for example 41
		// becomes 42.
		if (cursor.moveToFirst() && !cursor.isNull(0))
			next = cursor.getInt(0);

		next++;

		cursor.close();
		dabac.close();

		return next;
	}

	/**
	 * The header is inserted before any line, and a failed header insert throws before any line is
	 * written. This overload neither assigns a guid nor replaces a null factura.
	 */
	public void insert(Database dabac, ArrayList<PozitieDocument> vector)
			throws Exception {
		docId = (int) dabac.insertDoc(this);

		if (docId == -1)
			throw new Exception("Eroare inserare document!");

		for (int i = 0; i < vector.size(); i++) {
			vector.get(i).insert(dabac);
		}

	}

	public void insert(Database dabac) throws Exception {
		if (this.factura == null)
			this.factura = "";

		// A fresh random UUID is set before the insert, so each call gives the document a new
		// guid.
		guid = UUID.randomUUID().toString();
		docId = (int) dabac.insertDoc(this);

		if (docId == -1)
			throw new Exception("Eroare inserare document!");
	}

	public boolean delete(Database dabac) {
		// Lines are deleted before the header, and the method returns true whatever the Database
		// calls do.
		for (PozitieDocument pd : docPos)
			dabac.deleteDocPos(pd);

		dabac.deleteDoc(this);

		return true;
	}

	public void update(Database dabac) throws Exception {
		// Only a -1 result from updateDoc is treated as a failure.
		if (dabac.updateDoc(this) == -1)
			throw new Exception("Eroare update  document!");
	}
}
