package ro.renvifen.lemonpos.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ro.renvifen.lemonpos.R;

/**
 * Adapter that also acts as a fast-scroll index: a section starts at each row whose sort key
 * begins with a different first character than the row before.
 */
public class MySimpleAdapterClass extends SimpleAdapter implements SectionIndexer
{
	ArrayList<Document> lstDocs;	
	public int selected=-1;
	private Section[] itsSections;
	private View.OnClickListener listener;

	public MySimpleAdapterClass(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
			boolean pCaseSensitive, String pSortKey, View.OnClickListener listener, ArrayList<Document> docsArr, boolean bShowImages) {
		super(context, data, resource, from, to);
				
		lstDocs=docsArr;
		this.listener=listener;
		//INSARCINARE SECTIUNI - SEPARATORI PT. SLIDE
		final ArrayList<Section> sections  = new ArrayList<Section>();
		// Starts at 0 so the first row opens a section; empty keys become ' ', which never equals
		// 0.
		char prevFirstChar = 0;
		for (int i = 0; i < data.size(); i++) {
			String sortKeyValue = (String)data.get(i).get(pSortKey);
			char firstChar  = TextUtils.isEmpty(sortKeyValue) ? ' ' : sortKeyValue.charAt(0);
			char compareChar = firstChar;
			// Case-insensitive mode compares lowercase, but the label keeps the first row's own
			// case: keys "apple", "Avocado", "berry" give sections "a" at 0 and "b" at 2.
			if (!pCaseSensitive) {
				compareChar = Character.toLowerCase(firstChar);
			}

			//daca a aparut un caracter diferit (z->s sau d->b) il salvam pe prima pozitie
			if (prevFirstChar != compareChar) {
				sections.add(new Section(Character.toString(firstChar), i));
				prevFirstChar = compareChar;
			}
		}
		itsSections = new Section[sections.size()];
		sections.toArray(itsSections);
	}

	public MySimpleAdapterClass(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to,
			boolean pCaseSensitive, String pSortKey, View.OnClickListener listener, int[] colors) {
		super(context, data, resource, from, to);

		this.listener=listener;
		//INSARCINARE SECTIUNI - SEPARATORI PT. SLIDE
		final ArrayList<Section> sections  = new ArrayList<Section>();
		char prevFirstChar = 0;
		for (int i = 0; i < data.size(); i++) {
			String sortKeyValue = (String)data.get(i).get(pSortKey);
			char firstChar  = TextUtils.isEmpty(sortKeyValue) ? ' ' : sortKeyValue.charAt(0);
			char compareChar = firstChar;
			if (!pCaseSensitive) {
				compareChar = Character.toLowerCase(firstChar);
			}

			//daca a aparut un caracter diferit (z->s sau d->b) il salvam pe prima pozitie
			if (prevFirstChar != compareChar) {
				sections.add(new Section(Character.toString(firstChar), i));
				prevFirstChar = compareChar;
			}
		}
		itsSections = new Section[sections.size()];
		sections.toArray(itsSections);
	}
	
	@Override
	public int getPositionForSection(int section) {
        // A section index past the end maps to row 0.
        return section < itsSections.length ? itsSections[section].itsPos : 0;
	}
	
	@Override
	public int getSectionForPosition(int pos) {
		// Returns the last section whose start row is at or before pos; a pos before the first
		// section start gives 0.
		for (int i = itsSections.length - 1; i >= 0; i--) {
			if (itsSections[i].itsPos <= pos) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		return itsSections;
	}
	
	private final static class Section {
		public final String itsName;
		public final int itsPos;
		public Section(String pName, int pPos) {
			itsName = pName;
			itsPos = pPos;
		}
		@Override
		public final String toString() {
			return itsName;
		}
	}
	
	/**
	 * Walks the view tree and binds the listener only on CheckedTextView leaves; the tag holds the
	 * row index so one shared listener can tell rows apart.
	 */
	public void attachClickMethod(View view, int i)
	{
		if(view instanceof ViewGroup)
		{
			if (view instanceof ViewGroup) {
				for (int idx = 0; idx < ((ViewGroup)view).getChildCount(); idx++) {
					attachClickMethod(((ViewGroup)view).getChildAt(idx),i);
				}
			}
		}
		else
		{
			if(view instanceof CheckedTextView)
			{
				if(listener!=null)
				{
					view.setOnClickListener(listener);
					view.setTag(i);					
				}
			}
		}
	}
	
	@Override
	public View getView(int i, View view, ViewGroup parent)
	{
		View v=super.getView(i, view, parent);
					
		// Rebound on every call because a recycled view may still carry the tag of another row.
		attachClickMethod(v,i);
		
		if(lstDocs==null)
		{
			if(i==selected)
			{
				v.setBackgroundResource(R.color.list_selected);
			}
			else
			{
				if(i % 2!=0)
				{
					v.setBackgroundResource(R.drawable.list_custom);
				}
				else
				{
					v.setBackgroundResource(R.drawable.list_custom_alternate);
				}
			}
		}
		else
		{
			// lstDocs is indexed by row, so it must line up with data. Selection is applied last
			// so it overrides the synced background; an unsynced row gets the alternating
			// background, as a recycled view may carry another row's.
			if(lstDocs.get(i).sincronizat)
			{
				v.setBackgroundResource(android.R.color.transparent);
			}
			else
			{
				v.setBackgroundResource(i % 2!=0 ? R.drawable.list_custom : R.drawable.list_custom_alternate);
			}
			if(i==selected)
			{
				v.setBackgroundResource(R.color.list_selected);
			}
		}
		
		return(v);
	}
	
}
