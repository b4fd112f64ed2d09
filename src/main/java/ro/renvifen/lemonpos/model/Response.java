/*
 * Plain result holder; every field starts non-null: error false, strings empty, int_aux "0".
 */
package ro.renvifen.lemonpos.model;

public class Response {
    public int id=0;
    public int firmaId=0;
    public boolean error=false;
    public String error_message="";
    public String int_aux="0";
    public String string_aux="";
    public String licenta="";
    public boolean existaModificari=false;
}
