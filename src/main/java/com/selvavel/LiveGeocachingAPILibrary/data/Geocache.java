package com.selvavel.LiveGeocachingAPILibrary.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one geocache as plain values and can pass through a Parcel. Coordinates, ratings and
 * yes/no flags are kept as text. String fields stay null until they are set, and the two long
 * fields stay 0.
 */
public class Geocache implements Parcelable {
	private String gccode;
	private String gctype;
	private String ownerName;
	private String latitude;
	private String longitude;
	private long cacheCreated;
	private String cachename;
	private String size;
	private String memberTypeName;
	private String terrain;
	private String difficulty;
	private String country;
	private String state;
	private String isPremium;
	private String isLocked;
	private String isActive;
	private String canCacheBeFavorited;
	private long favoritePoints;
	private String shortDescriptionIsHtml;
	private String shortDescription;

	public Geocache() {
	}

	/**
	 * Sets only these six fields. Size, coordinates, ratings, location, flags, favorite points and
	 * description stay null or 0 until their setters are called.
	 */
	public Geocache(String cachename, String memberTypeName, String ownerName, long cacheCreated, String gccode,
			String gctype) {
		this.cachename = cachename;
		this.memberTypeName = memberTypeName;
		this.ownerName = ownerName;
		this.cacheCreated = cacheCreated;
		this.gccode = gccode;
		this.gctype = gctype;
	}

	/**
	 * Rebuilds a cache from a parcel. The fields must be read in exactly the order and with the
	 * same types that writeToParcel writes them: 18 strings and 2 longs. Reading one out of place
	 * shifts every later field.
	 */
	private Geocache(Parcel in) {
		cachename = in.readString();
		gccode = in.readString();
		gctype = in.readString();
		size = in.readString();
		ownerName = in.readString();
		latitude = in.readString();
		longitude = in.readString();
		cacheCreated = in.readLong();
		terrain = in.readString();
		difficulty = in.readString();
		country = in.readString();
		state = in.readString();
		isPremium = in.readString();
		isLocked = in.readString();
		isActive = in.readString();
		canCacheBeFavorited = in.readString();
		favoritePoints = in.readLong();
		shortDescriptionIsHtml = in.readString();
		shortDescription = in.readString();
		// The member type comes last in the parcel, even though it is one of the public
		// constructor's arguments.
		memberTypeName = in.readString();
	}

	// GETTER FUNCTIONS
	/**
	 * Returns the date when the geocache was created.
	 * 
	 * @return long - Date (or 0 if not set)
	 */
	public long GetCacheCreated() {
		return cacheCreated;
	}

	/**
	 * Returns the name of the geocache / cache
	 * 
	 * @return String (or null if not set)
	 */
	public String GetCacheName() {
		return cachename;
	}

	/**
	 * Returns the type of the geocache
	 * 
	 * @return String - (or null if not set)
	 */
	public String GetCacheType() {
		return gctype;
	}

	/**
	 * Returns the size of the geocache
	 * 
	 * @return String - (or null if not set)
	 */
	public String GetSize() {
		return size;
	}

	/**
	 * Returns the Member type of the Owner - This information describes the
	 * kind of user this geocache owner is
	 * 
	 * @return String - (or null if not set)
	 */
	public String GetMemberTypeName() {
		return memberTypeName;
	}

	/**
	 * Returns the owner name of this geocache
	 * 
	 * @return String (or null if not set)
	 */
	public String GetOwnerName() {
		return ownerName;
	}

	/**
	 * Returns the GC Code of the geocache
	 * 
	 * @return String (or null if not set)
	 */
	public String GetGCCode() {
		return gccode;
	}

	/**
	 * Returns the terrain of the geocache
	 * 
	 * @return String (or null if not set)
	 */
	public String GetTerrain() {
		return terrain;
	}

	/**
	 * Returns the difficulty of the geocache
	 * 
	 * @return String (or null if not set)
	 */
	public String GetDifficulty() {
		return difficulty;
	}

	/**
	 * Returns the country where the geocache was placed
	 * 
	 * @return String (or null if not set)
	 */
	public String GetCountry() {
		return country;
	}

	/**
	 * Returns the state where the geocache was placed
	 * 
	 * @return String (or null if not set)
	 */
	public String GetState() {
		return state;
	}

	/**
	 * Returns the latitude GpsCoordinate where the geocache was placed
	 * 
	 * @return String (or null if not set)
	 */
	public String GetLatitude() {
		return latitude;
	}

	/**
	 * Returns the longitude GpsCoordinate where the geocache was placed
	 * 
	 * @return String (or null if not set)
	 */
	public String GetLongitude() {
		return longitude;
	}

	/**
	 * Returns the status if the geocache is a premium geocache
	 * 
	 * @return String (or null if not set)
	 */
	public String GetIsPremium() {
		return isPremium;
	}

	/**
	 * Returns the status if the geocache is a locked geocache
	 * 
	 * @return String (or null if not set)
	 */
	public String GetIsLocked() {
		return isLocked;
	}

	/**
	 * Returns the status if the geocache is active
	 * 
	 * @return String (or null if not set)
	 */
	public String GetIsActive() {
		return isActive;
	}

	/**
	 * Returns the status, if the geocache can be favorited
	 * 
	 * @return String (or null if not set)
	 */
	public String GetCanCacheBeFavorited() {
		return canCacheBeFavorited;
	}

	/**
	 * Returns the numbers of favorite points for the Geocache
	 * 
	 * @return long (or 0 if not set)
	 */
	public long GetFavoritePoints() {
		return favoritePoints;
	}

	/**
	 * Returns whether the short description contains html
	 * 
	 * @return String (or null if not set)
	 */
	public String GetShortDescriptionIsHtml() {
		return shortDescriptionIsHtml;
	}

	/**
	 * Returns the short description of the geocache
	 * 
	 * @return String (or null if not set)
	 */
	public String GetShortDescription() {
		return shortDescription;
	}

	// SETTER FUNCTIONS

	public void SetGCCode(String gccode) {
		this.gccode = gccode;
	}

	public void SetCacheType(String gctype) {
		this.gctype = gctype;
	}

	public void SetCacheCreated(long date) {
		this.cacheCreated = date;
	}

	public void SetCacheName(String name) {
		this.cachename = name;
	}

	public void SetSize(String Size) {
		this.size = Size;
	}

	public void SetMemberTypeName(String memberTypeName) {
		this.memberTypeName = memberTypeName;
	}

	public void SetOwnerName(String OwnerName) {
		this.ownerName = OwnerName;
	}

	public void SetTerrain(String Terrain) {
		this.terrain = Terrain;
	}

	public void SetLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void SetLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void SetDifficulty(String Difficulty) {
		this.difficulty = Difficulty;
	}

	public void SetCountry(String Country) {
		this.country = Country;
	}

	public void SetState(String State) {
		this.state = State;
	}

	public void SetIsPremium(String IsPremium) {
		this.isPremium = IsPremium;
	}

	public void SetIsLocked(String IsLocked) {
		this.isLocked = IsLocked;
	}

	public void SetIsActive(String IsActive) {
		this.isActive = IsActive;
	}

	public void SetCanCacheBeFavorited(String CanCacheBeFavorited) {
		this.canCacheBeFavorited = CanCacheBeFavorited;
	}

	public void SetFavoritePoints(long FavoritePoints) {
		this.favoritePoints = FavoritePoints;
	}

	public void SetShortDescriptionIsHtml(String ShortDescriptionIsHtml) {
		this.shortDescriptionIsHtml = ShortDescriptionIsHtml;
	}

	public void SetShortDescription(String ShortDescription) {
		this.shortDescription = ShortDescription;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// ####################################
	// ########### PARCEBLES XD ###########
	// ####################################
	/**
	 * Write the data from this object to a parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cachename);
		dest.writeString(gccode);
		dest.writeString(gctype);
		dest.writeString(size);
		dest.writeString(ownerName);
		dest.writeString(latitude);
		dest.writeString(longitude);
		// Written as a long, not a string. The readers must use readLong at this same position.
		dest.writeLong(cacheCreated);
		dest.writeString(terrain);
		dest.writeString(difficulty);
		dest.writeString(country);
		dest.writeString(state);
		dest.writeString(isPremium);
		dest.writeString(isLocked);
		dest.writeString(isActive);
		dest.writeString(canCacheBeFavorited);
		// Also a long. Together with cacheCreated, these are the only two non-string slots in the
		// parcel.
		dest.writeLong(favoritePoints);
		dest.writeString(shortDescriptionIsHtml);
		dest.writeString(shortDescription);
		dest.writeString(memberTypeName);
	}

	/**
	 * Read the data from a parcel and assign it to this object.
	 * 
	 * @param in
	 *            The parcel containing the data.
	 */
	public void readFromParcel(Parcel in) {
		cachename = in.readString();
		gccode = in.readString();
		gctype = in.readString();
		size = in.readString();
		ownerName = in.readString();
		latitude = in.readString();
		longitude = in.readString();
		cacheCreated = in.readLong();
		terrain = in.readString();
		difficulty = in.readString();
		country = in.readString();
		state = in.readString();
		isPremium = in.readString();
		isLocked = in.readString();
		isActive = in.readString();
		canCacheBeFavorited = in.readString();
		favoritePoints = in.readLong();
		shortDescriptionIsHtml = in.readString();
		shortDescription = in.readString();
		memberTypeName = in.readString();
	}

	/**
	 * Android finds this by reflection, so it must stay public, static and final, and be named
	 * CREATOR.
	 */
	public static final Parcelable.Creator<Geocache> CREATOR = new Parcelable.Creator<Geocache>() {
		public Geocache createFromParcel(Parcel in) {
			return new Geocache(in);
		}

		// The array's slots all start as null. The framework fills them using createFromParcel.
		public Geocache[] newArray(int size) {
			return new Geocache[size];
		}
	};
}
