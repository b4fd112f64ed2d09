package ro.renvifen.lemonpos.model;

/**
 * What is left of a voucher while it is spread over a receipt's lines: an amount (sumaRamasa) or,
 * for time vouchers, minutes (durataRamas). Each line takes its share and lowers what is left.
 */
public class WrapperDiscountVoucher {
    private double sumaRamasa;
    private int durataRamas;

    public WrapperDiscountVoucher(double sumaRamasa, int durataRamas) {
        this.sumaRamasa = sumaRamasa;
        this.durataRamas = durataRamas;
    }

    public double getSumaRamasa() {
        return sumaRamasa;
    }

    public void setSumaRamasa(double sumaRamasa) {
        this.sumaRamasa = sumaRamasa;
    }

    public int getDurataRamas() {
        return durataRamas;
    }

    public void setDurataRamas(int durataRamas) {
        this.durataRamas = durataRamas;
    }
}
