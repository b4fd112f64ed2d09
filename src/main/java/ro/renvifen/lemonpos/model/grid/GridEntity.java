package ro.renvifen.lemonpos.model.grid;

/** A tile of the product grid: a product, a product group or a material. */
public interface GridEntity {
    int getId();

    String getDenumire();

    /** The picture's file name, "" when it has none. */
    String getImagine();

    /** Forgets the picture (e.g. when its file is missing). */
    void removeImagine();

    int getColor();
}
