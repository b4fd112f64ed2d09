/*
 * Represents a sellable product and the queries that load it. Each static loader passes a Database
 * cursor to parseCursor, which maps every row to a Produs, fills defaults for absent columns,
 * loads option lists for products flagged with options, and closes the cursor. The same fields are
 * passed between Android components through Parcelable, where the Parcel constructor must consume
 * values in exactly the order writeToParcel emits them. As a GridEntity it exposes id, name, unit,
 * image, colour, prices and VAT, with both price getters returning pret and both VAT getters
 * returning tva truncated to int.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ro.renvifen.lemonpos.db.Database;
import ro.renvifen.lemonpos.model.grid.GridEntity;

public class Produs extends DocumentEntity implements Parcelable, GridEntity {
    public int produsId;
    public int grupaId;
    public String denumire;
    public double pret;
    public double tokens;
    public double tva;
    public int departament;
    public int cota_tva;
    public String image_name;
    public boolean bBonFiscal;
    public boolean optiuni;
    public String um;
    public boolean bonComanda;
    public String ecod;
    public int tipProdus;
    public double taraLada;
    public boolean cantaribil;
    public String prescurtare;
    public int culoare;
    public int puncte;
    public int tipPuncte;
    public int etichetePerProdus;
    public int tipVoucher;
    public int produsGarantie;
    public int durata =0 ;
    public int termenValabilitate;
    public int ordine;
    public int umid;
    public boolean pretEditabil;
    /**
     * Filled only by parseCursor when optiuni is true, otherwise null; it is not written to a
     * Parcel, so a product rebuilt from a Parcel always has opt null.
     */
    public ArrayList<Optiuni> opt;
    /**
     * Second image name, cleared together with image_name by removeImagine and carried through the
     * Parcel right after image_name.
     */
    public String _image_name_click = "";

    /**
     * Base values for a fresh product and the starting point for every row in parseCursor, which
     * overwrites most of them; getProdus also returns this object when no row matches, so a
     * missing product shows up as produsId 1 with an empty name.
     */
    public Produs(){
        produsId = 1;
        grupaId = 1;
        denumire = "";
        pret = 0;
        tokens = 0;
        tva = 9;
        departament = 1;
        cota_tva = 1;
        image_name = "";
        bBonFiscal = true;
        optiuni = false;
        um = "buc";
        bonComanda = true;
        ecod = "";
        tipProdus = 0;
        termenValabilitate = 0;
    }

    /**
     * Only id, name, an empty image and tipProdus 0 are set, so um and ecod stay null, tva is 0
     * and bBonFiscal false, unlike the no-arg constructor.
     */
    public Produs(int produsId, String denumire) {
        this.produsId = produsId;
        this.denumire = denumire;
        image_name = "";
        tipProdus = 0;
    }

    /**
     * Reads fields in the exact sequence writeToParcel writes them, for example ordine right after
     * tva and umid right after um; adding or moving a field on one side only shifts every later
     * read. Booleans travel as one byte, and any non-zero byte reads as true.
     */
    protected Produs(Parcel in) {
        produsId = in.readInt();
        grupaId = in.readInt();
        denumire = in.readString();
        pret = in.readDouble();
        tokens = in.readDouble();
        tva = in.readDouble();
        ordine = in.readInt();
        departament = in.readInt();
        cota_tva = in.readInt();
        image_name = in.readString();
        _image_name_click = in.readString();
        optiuni = in.readByte() != 0;
        bBonFiscal = in.readByte() != 0;
        um = in.readString();
        umid = in.readInt();
        bonComanda = in.readByte() != 0;
        pretEditabil = in.readByte() != 0;
        ecod = in.readString();
        taraLada = in.readDouble();
        tipProdus = in.readInt();
        cantaribil = in.readByte() != 0;
        termenValabilitate = in.readInt();
        prescurtare = in.readString();
        culoare = in.readInt();
        puncte = in.readInt();
        tipPuncte = in.readInt();
        etichetePerProdus = in.readInt();
        durata = in.readInt();
        tipVoucher = in.readInt();
        produsGarantie = in.readInt();
    }

    /**
     * Android uses this creator to rebuild Produs objects and arrays from a Parcel.
     */
    public static final Creator<Produs> CREATOR = new Creator<Produs>() {
        @Override
        public Produs createFromParcel(Parcel in) {
            return new Produs(in);
        }

        @Override
        public Produs[] newArray(int size) {
            return new Produs[size];
        }
    };

    /**
     * The first component of the ecod/cod lookup is used as the product id for getProdus. A null
     * lookup makes requireNonNull throw NullPointerException, while an id with no row yields a
     * default Produs.
     */
    public static Produs getProdusByEcod(Database database, String ecod, String cod) {
        return getProdus(database, Objects.requireNonNull(database.getIdProdusFromEcod(ecod, cod)).component1());
    }

    /**
     * Any exception from the query or parsing is swallowed and an empty list returned, so a
     * failure looks the same as a group with no products.
     */
    public static ArrayList<Produs> get(Database database, int grupaId) {
        try {
            return parseCursor(database, database.getProduse(grupaId));
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Same query as get, typed as DocumentEntity, but a failure is rethrown wrapped in
     * RuntimeException instead of giving an empty list.
     */
    public static ArrayList<DocumentEntity> getAsDocEntity(Database database, int grupaId) {
        try {
            return new ArrayList<DocumentEntity>(parseCursor(database, database.getProduse(grupaId)));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Like get, any failure yields an empty list.
     */
    public static ArrayList<DocumentEntity> getForDocument(Database database, int docid) {
        try {
            return new ArrayList<DocumentEntity>(parseCursor(database, database.getProduseForDocument(docid)));
        } catch (Exception ex) {
            return new ArrayList<>();
        }
    }

    /**
     * Column indexes are looked up once before the loop. getColumnIndex gives -1 for an absent
     * column, and only COST_PUNCTE, ETICHETE_PER_PRODUS and DURATA are checked for that, so every
     * query fed here must return all the other columns. The cursor is read to its end and closed
     * here, so callers must not reuse it.
     */
    private static ArrayList<Produs> parseCursor(Database database, Cursor cursor) {
        ArrayList<Produs> returnList = new ArrayList<>();

        int idIndex = cursor.getColumnIndex("PRODUSID");
        int denumireIndex = cursor.getColumnIndex("DENUMIRE");
        int grupaIdIndex = cursor.getColumnIndex("GRUPAID");
        int pretIndex = cursor.getColumnIndex("PRET");
        int tokensIndex = cursor.getColumnIndex("TOKENS");
        int tvaIndex = cursor.getColumnIndex("TVA");
        int afisareIndex = cursor.getColumnIndex("DEPARTAMENT");
        int cotaTva = cursor.getColumnIndex("COTA_TVA");
        int ordineIdx = cursor.getColumnIndex("ORDINE");
        int imageIndex = cursor.getColumnIndex("IMAGE_NAME");
        int optiuniIdx = cursor.getColumnIndex("OPTIUNI");
        int bFiscalIdx = cursor.getColumnIndex("BONFISCAL");
        int umIndex = cursor.getColumnIndex("UM");
        int umIdIndex = cursor.getColumnIndex("UMID");
        int bonComandaIdx = cursor.getColumnIndex("BON_COMANDA");
        int pretEditabilIdx = cursor.getColumnIndex("PRET_EDITABIL");
        int ecod = cursor.getColumnIndex("ECOD");
        int taraLada = cursor.getColumnIndex("TARA_LADA");
        int tipProdus = cursor.getColumnIndex("TIPPRODUS");
        int cantaribil = cursor.getColumnIndex("CANTARIBIL");
        int termenValabilitate = cursor.getColumnIndex("TERMEN_VALABILITATE");
        int prescurtareIndex = cursor.getColumnIndex("PRESCURTARE");
        int puncteIndex = cursor.getColumnIndex("PUNCTE");
        int costPunctIndex = cursor.getColumnIndex("COST_PUNCTE");
        int tipPuncteIndex = cursor.getColumnIndex("TIP_PUNCTE");
        int eticheteIndex = cursor.getColumnIndex("ETICHETE_PER_PRODUS");
        int durataIndex = cursor.getColumnIndex("DURATA");
        int tipVoucherIndex = cursor.getColumnIndex("TIP_VOUCHER_ID");
        int garantieIndex = cursor.getColumnIndex("PRODUS_GARANTIE");

        while (cursor.moveToNext()) {
            Produs prod = new Produs();
            prod.produsId = cursor.getInt(idIndex);
            prod.denumire = cursor.getString(denumireIndex);
            prod.grupaId = cursor.getInt(grupaIdIndex);
            // Price passes through Const.round1 with 2 before storing. Tokens and tva are read as
            // float and widened to double, so a stored 0.1 becomes about 0.10000000149.
            prod.pret = Const.round1(cursor.getDouble(pretIndex), 2);
            prod.tokens = cursor.getFloat(tokensIndex);
            prod.tva = cursor.getFloat(tvaIndex);
            prod.departament = cursor.getInt(afisareIndex);
            prod.cota_tva = cursor.getInt(cotaTva);
            prod.ordine = cursor.getInt(ordineIdx);
            // A NULL image becomes an empty string, so getImagine does not return null for a
            // loaded row.
            prod.image_name = cursor.isNull(imageIndex) ? "" : cursor.getString(imageIndex);
            // Flags are stored as integers: any positive value is true, and 0 or a negative value
            // is false.
            prod.optiuni = cursor.getInt(optiuniIdx) > 0;
            prod.bBonFiscal = cursor.getInt(bFiscalIdx) > 0;
            prod.um = cursor.getString(umIndex);
            prod.umid = cursor.getInt(umIdIndex);
            prod.bonComanda = cursor.getInt(bonComandaIdx) > 0;
            prod.pretEditabil = cursor.getInt(pretEditabilIdx) > 0;
            prod.ecod = cursor.getString(ecod);
            prod.taraLada = cursor.getDouble(taraLada);
            prod.tipProdus = cursor.getInt(tipProdus);
            prod.cantaribil = cursor.getInt(cantaribil) > 0;

            // Each flagged product runs one more Optiuni query on the same database, so a group
            // with 5 flagged products costs 5 extra queries.
            if (prod.optiuni) {
                prod.opt = Optiuni.get(database, prod.produsId);
            }

            prod.termenValabilitate = cursor.getInt(termenValabilitate);
            // Colour is not read from the row: every loaded product gets this same constant.
            prod.culoare = -15392463;
            prod.prescurtare = cursor.getString(prescurtareIndex);
            // COST_PUNCTE takes priority; PUNCTE is read only when the result set has no
            // COST_PUNCTE column.
            prod.puncte = costPunctIndex == -1 ? cursor.getInt(puncteIndex) : cursor.getInt(costPunctIndex);
            prod.tipPuncte = cursor.getInt(tipPuncteIndex);
            prod.tipVoucher = cursor.getInt(tipVoucherIndex);
            // A missing column and a stored 0 both end as 1, so the value is at least 1 unless the
            // column holds a negative number.
            prod.etichetePerProdus = eticheteIndex >= 0 ? cursor.getInt(eticheteIndex) : 1;
            if(prod.etichetePerProdus == 0)
                prod.etichetePerProdus = 1;
            // A missing DURATA column gives 0.
            prod.durata = durataIndex >= 0 ? cursor.getInt(durataIndex) : 0;
            prod.produsGarantie = cursor.getInt(garantieIndex);

            returnList.add(prod);
        }

        cursor.close();
        return returnList;
    }

    /**
     * Returns the first parsed row, or a default-constructed Produs rather than null when none
     * match.
     */
    public static Produs getProdus(Database database, int id) {
        List<Produs> returnList = parseCursor(database, database.getProdus(id));
        if (returnList.size() > 0)
            return returnList.get(0);
        return new Produs();
    }

    /**
     * Unlike getProdus, no match returns null.
     */
    public static Produs getProdusForIdFidelizare(Database database, String idFidelizare, int client) {
        List<Produs> returnList = parseCursor(database, database.getProdusForFidelizare(idFidelizare, client));
        if (returnList.size() > 0)
            return returnList.get(0);
        return null;
    }

    /**
     * The text criterion goes to the database query; the parsed rows are returned directly.
     */
    public static ArrayList<Produs> search(Database database, String searchCriteria) {
        ArrayList<Produs> returnList = new ArrayList<Produs>();
        return parseCursor(database, database.getProduse(searchCriteria));
    }

    public static ArrayList<Produs> searchByBarcode(Database database, String barcode) {
        ArrayList<Produs> returnList = new ArrayList<Produs>();
        return parseCursor(database, database.getProduseByBarcode(barcode));
    }

    /**
     * Collects COTA_TVA from each row, then closes both the cursor and the Database passed in, so
     * that instance is closed once this returns.
     */
    public static ArrayList<Integer> getCote(Database database) {
        ArrayList<Integer> cote = new ArrayList<>();
        Cursor cursor = database.getCote();

        int indexCota = cursor.getColumnIndex("COTA_TVA");

        while(cursor.moveToNext()) {
            cote.add(cursor.getInt(indexCota));
        }

        cursor.close();
        database.close();

        return cote;
    }

    public static ArrayList<Produs> getForCota(Integer cota_tva, Database database) {
        return parseCursor(database, database.getProduseForCota(cota_tva));
    }

    @Override
    public String toString() {
        return denumire;
    }

    @Override
    public int getId() {
        return produsId;
    }

    @Override
    public int getUmId() {
        return umid;
    }

    @Override
    public String getUm() {
        return um;
    }

    @Override
    public String getDenumire() {
        return denumire;
    }

    @Override
    public String getImagine() {
        return image_name;
    }

    /**
     * Clears both image names, so neither the normal nor the click image remains.
     */
    @Override
    public void removeImagine() {
        image_name = "";
        _image_name_click = "";
    }

    @Override
    public int getColor() {
        return culoare;
    }

    @Override
    public double getPretVanzare() {
        return pret;
    }

    /**
     * The acquisition price is the same pret as the selling price.
     */
    @Override
    public double getPretAchizitie() {
        return pret;
    }

    /**
     * Both VAT getters truncate tva to int: a stored 9.5 reports 9.
     */
    @Override
    public int getTvaAchizie() {
        return (int) tva;
    }

    @Override
    public int getTvaVanzare() {
        return (int) tva;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the Parcel layout that Produs(Parcel) reads back. Null strings such as prescurtare
     * or ecod can be written, because writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(produsId);
        dest.writeInt(grupaId);
        dest.writeString(denumire);
        dest.writeDouble(pret);
        dest.writeDouble(tokens);
        dest.writeDouble(tva);
        dest.writeInt(ordine);
        dest.writeInt(departament);
        dest.writeInt(cota_tva);
        dest.writeString(image_name);
        dest.writeString(_image_name_click);
        dest.writeByte((byte) (optiuni ? 1 : 0));
        dest.writeByte((byte) (bBonFiscal ? 1 : 0));
        dest.writeString(um);
        dest.writeInt(umid);
        dest.writeByte((byte) (bonComanda ? 1 : 0));
        dest.writeByte((byte) (pretEditabil ? 1 : 0));
        dest.writeString(ecod);
        dest.writeDouble(taraLada);
        dest.writeInt(tipProdus);
        dest.writeByte((byte) (cantaribil ? 1 : 0));
        dest.writeInt(termenValabilitate);
        dest.writeString(prescurtare);
        dest.writeInt(culoare);
        dest.writeInt(puncte);
        dest.writeInt(tipPuncte);
        dest.writeInt(etichetePerProdus);
        dest.writeInt(durata);
        dest.writeInt(tipVoucher);
        dest.writeInt(produsGarantie);
    }
}
