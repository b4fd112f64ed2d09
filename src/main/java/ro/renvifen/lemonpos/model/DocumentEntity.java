package ro.renvifen.lemonpos.model;

/**
 * Lists the accessors that an item placed on a document must provide, plus a highlighted flag for
 * marking it.
 */
public abstract class DocumentEntity {
	public boolean highlighted;

	public abstract int getId();

	public abstract int getUmId();

	public abstract String getUm();

	public abstract String getDenumire();

	public abstract int getTvaAchizie();

	public abstract int getTvaVanzare();

	public abstract double getPretAchizitie();

	public abstract double getPretVanzare();
}
