/*
 * Holds the web URL, description, mobile URL and name of one log image, and lets Android pass it
 * between components as a Parcel. writeToParcel writes the four strings in a fixed order, and the
 * private Parcel constructor, reached through CREATOR, reads them back in that same order. The two
 * field lists must therefore change together.
 */
package com.selvavel.LiveGeocachingAPILibrary.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data Container for the Log Images
 */
public class LogImages implements Parcelable {
    private String URL;
    private String describtion;
    private String mobileURL;
    private String name;


    public LogImages(){}

    public LogImages(String URL, String describtion, String mobileURL) {
        this.URL = URL;
        this.describtion = describtion;
        this.mobileURL=mobileURL;
        this.name=name;
    }

    public String getURL() {
        return URL;
    }
    public void SetURL(String URL) {
        this.URL = URL;
    }
    public void SetName(String Name) {
        this.name = Name;
    }
    public String getName() {
        return name;
    }
    public String getDescribtion() {
        return describtion;
    }
    public void SetDescribtion(String describtion) {
        this.describtion = describtion;
    }
    public String getMobileURL() {
        return mobileURL;
    }
    public void SetMobileURL(String mobileURL) {
        this.mobileURL = mobileURL;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    //Parcelable
    public static final Parcelable.Creator<LogImages> CREATOR = new Parcelable.Creator<LogImages>() {
        @Override
        public LogImages createFromParcel(Parcel in) {
            // Android's Parcel machinery looks up this static CREATOR field to rebuild instances
            // and delegates to the private constructor.
            return new LogImages(in);
        }

        @Override
        public LogImages[] newArray(int size) {
            return new LogImages[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(URL);
        dest.writeString(describtion);
        dest.writeString(mobileURL);
        dest.writeString(name);

    }
    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would silently put
     * values into the wrong fields.
     */
    private LogImages(Parcel in) {
        URL=in.readString();
        describtion=in.readString();
        mobileURL=in.readString();
        name=in.readString();

    }
}
