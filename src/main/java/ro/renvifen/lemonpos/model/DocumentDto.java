/*
 * Carries a document's id, number and type as three strings between Android components.
 * writeToParcel and the protected constructor use the same field order, and CREATOR calls that
 * constructor to rebuild instances.
 */
package ro.renvifen.lemonpos.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DocumentDto implements Parcelable{

	public String id;
	public String numar;
	public String tip;
	
	protected DocumentDto(Parcel in) {
	    id = in.readString();
	    numar = in.readString();
	    tip = in.readString();
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
	    dest.writeString(numar);
	    dest.writeString(tip);
	}

	public static final Parcelable.Creator<DocumentDto> CREATOR = new Parcelable.Creator<DocumentDto>() {
	        @Override
	        public DocumentDto createFromParcel(Parcel in) {
	            return new DocumentDto(in);
	        }

	        @Override
	        public DocumentDto[] newArray(int size) {
	            return new DocumentDto[size];
	        }
	    };
}
