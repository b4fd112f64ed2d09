/*
 * Loads report definitions, each holding a SQL select with @START, @END and @USERID placeholders,
 * and runs them. execute substitutes BlocajParams values into the select through replace, runs it,
 * and copies every cell as text into a ResultClass along with the column names.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.lang.reflect.Array;
import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class RaportClass {
    public int raportId;
    public String select;
    public String denumire;
    public String header;

    public static ArrayList<RaportClass> get(Database db, int raportId) {
        ArrayList<RaportClass> myList=new ArrayList<RaportClass>();
        Cursor cursor=db.Rapoarte_get(raportId);
        while(cursor.moveToNext()){
            RaportClass rc=new RaportClass();
            rc.raportId=cursor.getInt(cursor.getColumnIndex("RAPORTID"));
            rc.select=cursor.getString(cursor.getColumnIndex("SELECT"));
            rc.denumire=cursor.getString(cursor.getColumnIndex("DENUMIRE"));
            rc.header=cursor.getString(cursor.getColumnIndex("HEADER"));
            myList.add(rc);
        }
        cursor.close();
        return myList;
    }

    /**
     * Returns the select texts in list order, so index i matches list.get(i).
     */
    public static String[] get(ArrayList<RaportClass> list) {
        String[] _lista=new String[list.size()];
        for (int i=0;i<list.size();i++)
            _lista[i]=list.get(i).select;
        return _lista;
    }

    public static String replace(String _sqlQuery, BlocajParams params) {
        if (_sqlQuery==null || params==null)
            return _sqlQuery;
        _sqlQuery=_sqlQuery.trim().replace("@START", params.data_start).replace("@END", params.data_end).replace("@USERID", params.userid);
        return _sqlQuery;
    }

    public static ResultClass execute(Database db, String _select, BlocajParams _params) {
        ResultClass result=new ResultClass();

        Cursor cursor=db.execSelect(replace(_select, _params));
        String[] columnNames=new String[cursor.getColumnCount()];
        for (int i=0;i<cursor.getColumnCount();i++)
            columnNames[i]=cursor.getColumnName(i);

        int iCount=0;
        // The array is sized from getCount before reading. NULL cells become an empty string, and
        // an empty result gives a 0-row array while the column names are still filled.
        String[][] dataResult= (String[][]) Array.newInstance(String.class, cursor.getCount(), cursor.getColumnCount());
        while (cursor.moveToNext()) {
            for (int i=0;i<cursor.getColumnCount();i++)
                dataResult[iCount][i]=cursor.isNull(i) ? "" : cursor.getString(i);
            iCount++;
        }
        cursor.close();

        result.columnsName=columnNames;
        result.dataResult=dataResult;

        return result;
    }

    /**
     * The empty-string defaults make replace remove a placeholder whose value was not set.
     */
    public static class BlocajParams {
        public String data_start="";
        public String data_end="";
        public String userid="";
    }
}
