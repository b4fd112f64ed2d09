/*
 * Tabular query result as text; the constructor sets empty arrays, so unfilled results hold no
 * null fields.
 */
package ro.renvifen.lemonpos.model;

import java.lang.reflect.Array;

public class ResultClass {
    public ResultClass() {
        columnsName=new String[0];
        dataResult= (String[][]) Array.newInstance(String.class, 0, 0);
    }
    public String[] columnsName;
    public String[][] dataResult;
}
