package ro.renvifen.lemonpos.model;

/**
 * Pairs an id with explanation text and an autoNr flag, and shows the text through toString.
 */
public class Explicatie {
	public int id;
	public String explicatie;
	public boolean autoNr;

	public Explicatie(int id, String explicatie, boolean auto) {
		this.id = id;
		this.explicatie = explicatie;
		this.autoNr = auto;
	}

	@Override
	public String toString() {
		return explicatie;
	}
}
