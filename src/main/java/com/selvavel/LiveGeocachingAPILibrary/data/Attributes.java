/*
 * Holds one attribute of a geocache, a numeric type id and an on flag stored as a string, and
 * implements Parcelable so it can be passed between Android components. The CREATOR rebuilds an
 * instance through the private Parcel constructor.
 */
package com.selvavel.LiveGeocachingAPILibrary.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data Container for the Attributes of a Geocache
 */
public class Attributes implements Parcelable {
    private int attributeTypeID;
    /**
     * Kept as a String rather than a boolean, so a null value passes through writeString and
     * readString unchanged.
     */
    private String isOn;

    public Attributes(){}

    public void setAttributeTypeID(int attributeTypeID) {
        this.attributeTypeID = attributeTypeID;
    }
    public void setIsOn(String isOn) {
        this.isOn = isOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //Parcelable
    public static final Parcelable.Creator<Attributes> CREATOR = new Parcelable.Creator<Attributes>() {
        @Override
        public Attributes createFromParcel(Parcel in) {
            return new Attributes(in);
        }

        @Override
        public Attributes[] newArray(int size) {
            return new Attributes[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeInt(attributeTypeID);
        dest.writeString(isOn);
    }
    /**
     * Reads the fields in exactly the order writeToParcel writes them, the int first and then the
     * string; changing one order without the other misreads the parcel.
     */
    private Attributes(Parcel in) {
        attributeTypeID = in.readInt();
        isOn = in.readString();
    }
}
