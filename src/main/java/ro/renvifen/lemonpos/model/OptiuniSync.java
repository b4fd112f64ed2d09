/*
 * Loads the option rows recorded for one sale line, identified by its incasare and POS ids, into
 * plain objects for syncing. Database runs the query, each row becomes one OptiuniSync, and the
 * cursor is closed before the list is returned.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class OptiuniSync
{
	public int incasareId;
	public int incasarePosId;
	public double cantitate;
	public int optiuneId;
	public String denumire;
	
	public static ArrayList<OptiuniSync> getOptForSync(Database db, int incasareId, int incasarePosId)
	{
		Cursor curIncOpt = db.getIncasariOpt(incasareId, incasarePosId);
		ArrayList<OptiuniSync> lstIncasariOpt = new ArrayList<OptiuniSync>();						
		
		int index_INCASAREID=curIncOpt.getColumnIndex("INCASAREID");
		int index_INCASAREPOSID=curIncOpt.getColumnIndex("INCASAREPOSID");
		int index_CANTITATE=curIncOpt.getColumnIndex("CANTITATE");
		int index_OPTIUNEID=curIncOpt.getColumnIndex("OPTIUNEID");
		int index_DENUMIRE=curIncOpt.getColumnIndex("DENUMIRE");		
		
		while(curIncOpt.moveToNext())
		{
			OptiuniSync opts=new OptiuniSync();
			opts.incasareId=curIncOpt.getInt(index_INCASAREID);
			opts.incasarePosId=curIncOpt.getInt(index_INCASAREPOSID);
			// The quantity is read as a double here, unlike the int quantity kept in Optiuni.
			opts.cantitate=curIncOpt.getDouble(index_CANTITATE);
			opts.optiuneId=curIncOpt.getInt(index_OPTIUNEID);
			opts.denumire=curIncOpt.getString(index_DENUMIRE);
			
			lstIncasariOpt.add(opts);
		}
		
		// Only the cursor is closed; unlike the print loaders, the passed Database is not closed
		// here.
		curIncOpt.close();
		
        return(lstIncasariOpt);
	}
}
