/*
 * Loads print layout entries from the OPTIUNIPRINTARE table: a name with start and end
 * coordinates, plus section, type and alignment in the filtered query. getSabloane asks Database
 * for the rows of one type, while TiparGet_OptPrintare writes its own SELECT with an optional
 * filter on section and type, ordered by ORDINE. Both map nulls to defaults, close the cursor and
 * then call close on the passed Database before returning the list.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class OptiuniPrintareClass
{
	public int optiuneid;
	public int ordine;
	public String denumire;
	public int xs;
	public int ys;
	public int xf;
	public int yf;
	public String portiune;
	public String tip;
	public String asezare;
	
	
	
	/**
	 * Fills only denumire and the four coordinates; portiune, tip and asezare stay null on these
	 * objects.
	 */
	public static ArrayList<OptiuniPrintareClass> getSabloane(Database db, String tip)
	{	
		ArrayList<OptiuniPrintareClass> sabloane=new ArrayList<OptiuniPrintareClass>();

			Cursor curSabloane=db.OPTIUNIPRINTARE_getOptiunePrintareByTipDB(tip);
			
			// Column indexes are looked up once before the loop rather than per row.
			int index_DENUMIRE=curSabloane.getColumnIndex("DENUMIRE");
			int index_XS=curSabloane.getColumnIndex("XS");
			int index_YS=curSabloane.getColumnIndex("YS");
			int index_XF=curSabloane.getColumnIndex("XF");
			int index_YF=curSabloane.getColumnIndex("YF");			

			while(curSabloane.moveToNext())
			{
				OptiuniPrintareClass optPrintare=new OptiuniPrintareClass();
				// Null text becomes an empty string and null coordinates become 0.
				optPrintare.denumire=(curSabloane.isNull(index_DENUMIRE)) ? "" : curSabloane.getString(index_DENUMIRE);						
				optPrintare.xs=(curSabloane.isNull(index_XS)) ? 0 : curSabloane.getInt(index_XS);
				optPrintare.ys=(curSabloane.isNull(index_YS)) ? 0 : curSabloane.getInt(index_YS);
				optPrintare.xf=(curSabloane.isNull(index_XF)) ? 0 : curSabloane.getInt(index_XF);
				optPrintare.yf=(curSabloane.isNull(index_YF)) ? 0 : curSabloane.getInt(index_YF);
				sabloane.add(optPrintare);
			}
			
			curSabloane.close();
			db.close();
			
			return(sabloane);		
	}

	// dubleaza apostrofurile pentru a folosi valoarea intr-un literal SQL
	private static String escapeSql(String value)
	{
		// Doubling each apostrophe keeps a value such as a'b inside the quoted literal as a''b.
		return value == null ? null : value.replace("'", "''");
	}
		
	public static ArrayList<OptiuniPrintareClass> TiparGet_OptPrintare(Database db, String pPortiune, String pTip)
	{	
		ArrayList<OptiuniPrintareClass> opt_printare=new ArrayList<OptiuniPrintareClass>();

		
		String conditieSelect="";
				
		// An empty argument leaves that column unfiltered; with both empty there is no WHERE and
		// every row is returned.
		if(!"".equals(pPortiune))
		{
			conditieSelect=conditieSelect+"PORTIUNE='"+escapeSql(pPortiune)+"'";
		}
		
		if(!"".equals(pTip))
		{
			if(conditieSelect!="")
			{
				conditieSelect=conditieSelect+"AND ";
			}
			conditieSelect=conditieSelect+"TIP='"+escapeSql(pTip)+"'";
		}
		
		if(conditieSelect!="")
		{
			conditieSelect="WHERE "+conditieSelect;
		}
		
		// For pPortiune A and an empty pTip the query ends in WHERE PORTIUNE='A' ORDER BY ORDINE.
		String sqlOptPrintare="SELECT DENUMIRE, XS, YS, XF, YF,PORTIUNE,TIP,ASEZARE  FROM OPTIUNIPRINTARE "+conditieSelect +" ORDER BY ORDINE";		
	

		Cursor curOptPrintare=db.OPTIUNIPRINTARE_TiparGet_OptPrintareDB(sqlOptPrintare);
			
		int index_DENUMIRE=curOptPrintare.getColumnIndex("DENUMIRE");
		int index_XS=curOptPrintare.getColumnIndex("XS");
		int index_YS=curOptPrintare.getColumnIndex("YS");
		int index_XF=curOptPrintare.getColumnIndex("XF");
		int index_YF=curOptPrintare.getColumnIndex("YF");
                int index_PORTIUNE=curOptPrintare.getColumnIndex("PORTIUNE");
                int index_TIP=curOptPrintare.getColumnIndex("TIP");
                int index_ASEZARE=curOptPrintare.getColumnIndex("ASEZARE");
		while(curOptPrintare.moveToNext())
		{
			OptiuniPrintareClass optPrintare=new OptiuniPrintareClass();
			optPrintare.denumire=(curOptPrintare.isNull(index_DENUMIRE)) ? "" : curOptPrintare.getString(index_DENUMIRE);						
			optPrintare.xs=(curOptPrintare.isNull(index_XS)) ? 0 : curOptPrintare.getInt(index_XS);
			optPrintare.ys=(curOptPrintare.isNull(index_YS)) ? 0 : curOptPrintare.getInt(index_YS);
			optPrintare.xf=(curOptPrintare.isNull(index_XF)) ? 0 : curOptPrintare.getInt(index_XF);
			optPrintare.yf=(curOptPrintare.isNull(index_YF)) ? 0 : curOptPrintare.getInt(index_YF);
                        optPrintare.portiune=(curOptPrintare.isNull(index_PORTIUNE)) ? "" : curOptPrintare.getString(index_PORTIUNE);
                        optPrintare.tip=(curOptPrintare.isNull(index_TIP)) ? "" : curOptPrintare.getString(index_TIP);
			// A missing alignment defaults to STANGA, while missing section and type become empty
			// strings.
			optPrintare.asezare=(curOptPrintare.isNull(index_ASEZARE)) ? "STANGA" : curOptPrintare.getString(index_ASEZARE);			
			opt_printare.add(optPrintare);
		}
			
		curOptPrintare.close();
		db.close();
			
		return(opt_printare);
	}
}
