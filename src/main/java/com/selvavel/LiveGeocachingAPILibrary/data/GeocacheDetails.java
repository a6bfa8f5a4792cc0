/*
 * Holds the details of one geocache as mutable fields that callers fill through the setters and
 * read through the getters. It also travels between Android components as a Parcelable.
 * writeToParcel flattens the fields in one fixed sequence. The private Parcel constructor, reached
 * through CREATOR, and readFromParcel read them back in that same sequence. Because a Parcel
 * carries no field names, a field added or moved must be written and read at the same position in
 * all three methods. Otherwise every value after it lands in the wrong field.
 */
package com.selvavel.LiveGeocachingAPILibrary.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A plain data holder with no validation: each setter stores its argument as given, and each
 * getter hands back the stored field.
 */
public class GeocacheDetails implements Parcelable {

	private String cachename;		//GeocacheDetails Informations
	private String  gccode;
	private String gctype;  		//Cache Type
	private long cacheCreated;		// Creation Date of the Cache
	private String ownerName;		//Name of the Cache Owner
	private String memberTypeName;  //User Type


	/**
	 * Coordinates, terrain, difficulty and the yes/no style flags are all kept as Strings, so no
	 * parsing or range check happens here. Callers that need numbers or booleans must convert them
	 * themselves. A null String survives the parcel round trip, because Parcel.writeString and
	 * readString both handle null.
	 */
	private String latitude;
	private String longitude;
	private String terrain;
	private String difficulty;
	private String country;
	private String state;
	private String isPremium;
	private String isLocked;
	private String  isActive;
	private String  isCategorizedByOwner;
	private String canCacheBeFavorited;
	/**
	 * Favorite points is a long and amazerating a double; on the parcel they use writeLong and
	 * writeDouble, so their readers must use the matching typed calls.
	 */
	private long favoritePoints;
	private double amazerating;
	private String longDescriptionIsHtml;
	private String longDescription;
	private String hasbeenFavoritedbyUser;
	private String hasbeenFoundbyUser;
	private String GUID;
	private String Url;
	private String URLName;
	private String isArchived;
	private String ownerUserId;
	private String size;
	private String hint;
	private String tag;

	/**
	 * This second block of Strings and ints is parcelled directly after tag, in the order declared
	 * here except for the rating fields below.
	 */
	private String MainAttribute;
	private String Klettercache;
	private String Nachtcache;
	private String Erlebniscache;
	private String Wandercache;
	private int WandercacheZusatz;
	private String LostPlace;
	private String PowerTrail;
	private int PowerTrailZusatz;
	private String Cachetogo;
	private String Familienfreundlich;

	/**
	 * The counts are ints and the totals are doubles, stored exactly as set; this class never
	 * computes an average from a count.
	 */
	private int AnzahlUserKategorien;
	private int UserBewertungUmgebung;
	private int UserBewertungVerarbeitung;
	private int UserBewertungRaetsel;
	private int UserBewertungStationen;
	private int UserBewertungFinal;
	private int AnzahlUserBewertungen;
	private double GesamtBewertungUmgebung;
	private double GesamtBewertungVerarbeitung;
	private double GesamtBewertungRaetsel;
	private double GesamtBewertungStationen;
	private double GesamtBewertungFinale;
	private double GesamtAmazeBewertung;
	private int AnzahlGCVoteBewertungen;
	private double GCVoteBewertungen;
	private int AnzahlGesamtBewertungen;
	private double GesamtBewertungen;


	private String  isOnMerkListe;

	/**
	 * Stays null until SetWaypoints is called or a parcel read replaces it with a fresh list, so
	 * code reading it on a new instance must expect null.
	 */
	private ArrayList<WayPoint> waypoint;

	private ArrayList<Attributes> attribute;

	/**
	 * All references start null and all numbers start at zero; a caller builds the object up
	 * through the setters.
	 */
	public GeocacheDetails() {
	}

	// Only name, member type and owner are taken over; the remaining arguments are ignored
	public GeocacheDetails(String Cachename, String MemberTypeName, String OwnerName,
						   long CacheCreated, String GCCode, String GCName) {
		this.cachename = Cachename;
		this.memberTypeName = MemberTypeName;
		this.ownerName = OwnerName;
	}

	//Getter
	public long GetCacheCreated() {return cacheCreated;}
	/**
	 * Each getter returns its field directly, so the two list getters hand out the live lists.
	 * Adding to or removing from them changes this object, and the change is included the next
	 * time it is written to a Parcel.
	 */
	public String GetCacheName() {return cachename;}
	public String GetCacheType(){return gctype;}
	public String GetMemberTypeName() {
		return memberTypeName;
	}
	public String GetOwnerName(){
		return ownerName;
	}
	public String GetGCCode(){return gccode;}
	public String GetTerrain(){return terrain;}
	public String GetDifficulty(){return difficulty;}
	public String GetCountry(){return country;}
	public String GetState(){return state;}
	public String GetLatitude(){return latitude;}
	public String GetLongitude(){return longitude;}
	public String GetIsPremium(){return isPremium;}
	public String GetIsLocked(){return isLocked;}
	public String GetIsActive(){return isActive;}
	public String GetIsCategorizedByOwner(){return isCategorizedByOwner;}
	public String GetCanCacheBeFavorited(){return canCacheBeFavorited;}
	public long GetFavoritePoints(){return favoritePoints;}
	public double GetAmazerating(){return amazerating;}
	public String GetLongDescriptionIsHtml(){return longDescriptionIsHtml;}
	public String GetLongDescription(){return longDescription;}
	public String GetHasbeenFavoritedbyUser(){return hasbeenFavoritedbyUser;}
	public String GetHasbeenFoundbyUser(){return hasbeenFoundbyUser;}
	public String GetGUID(){return GUID;}
	public String GetUrl(){return Url;}
	public String GetURLName(){return URLName;}
	public String GetIsArchived(){return isArchived;}
	public String GetOwnerUserId(){return ownerUserId;}
	public String GetSize(){return size;}
	public String GetHint(){return hint;}
	public String GetTag(){return tag;}
	public String GetKlettercache(){return Klettercache;}
	public String GetNachtcache(){return Nachtcache;}
	public String GetErlebniscache(){return Erlebniscache;}
	public String GetWandercache(){return Wandercache;}
	public int GetWandercacheZusatz(){return WandercacheZusatz;}
	public String GetLostPlace(){return LostPlace;}
	public String GetPowerTrail(){return PowerTrail;}
	public int GetPowerTrailZusatz(){return PowerTrailZusatz;}
	public String GetCachetogo(){return Cachetogo;}
	public String GetFamilienfreundlich(){return Familienfreundlich;}
	public String GetMainAttribute(){return MainAttribute;}
	public int GetAnzahlUserKategorien(){return AnzahlUserKategorien;}
	public int GetUserBewertungUmgebung(){return UserBewertungUmgebung;}
	public int GetUserBewertungVerarbeitung(){return UserBewertungVerarbeitung;}
	public int GetUserBewertungRaetsel(){return UserBewertungRaetsel;}
	public int GetUserBewertungStationen(){return UserBewertungStationen;}
	public int GetUserBewertungFinal(){return UserBewertungFinal;}
	public int GetAnzahlUserBewertungen(){return AnzahlUserBewertungen;}
	public double GetGesamtBewertungUmgebung(){return GesamtBewertungUmgebung;}
	public double GetGesamtBewertungVerarbeitung(){return GesamtBewertungVerarbeitung;}
	public double GetGesamtBewertungStationen(){return GesamtBewertungStationen;}
	public double GetGesamtBewertungFinale(){return GesamtBewertungFinale;}
	public double GetGesamtBewertungRaetsel(){return GesamtBewertungRaetsel;}
	public int GetAnzahlGCVoteBewertungen(){return AnzahlGCVoteBewertungen;}
	public double GetGCVoteBewertungen(){return GCVoteBewertungen;}
	public int GetAnzahlGesamtBewertungen(){return AnzahlGesamtBewertungen;}
	public double GetGesamtBewertungen(){return GesamtBewertungen;}
	public String GetIsOnMerkListe(){return    isOnMerkListe;}
	/**
	 * Returns the same ArrayList instance held here, not a copy.
	 */
	public ArrayList<WayPoint> GetWayPoints(){return waypoint;}
	public ArrayList<Attributes> GetAttributes(){return attribute;}


	//Setter
	public void SetGCCode(String gccode){this.gccode=gccode;}
	/**
	 * SetCacheType writes the gctype field, the one GetCacheType reads, even though the setter's
	 * name differs from the field.
	 */
	public void SetCacheType(String cacheType){this.gctype=cacheType;}
	public void SetCacheCreated(long cacheCreated){this.cacheCreated = cacheCreated;}
	public void SetCacheName(String cacheName){this.cachename=cacheName;}
	public void SetMemberTypeName(String memberTypeName){this.memberTypeName=memberTypeName;}
	public void SetOwnerName(String ownerName){this.ownerName=ownerName;}
	public void SetTerrain(String terrain){this.terrain=terrain;}
	public void SetLatitude(String Latitude){this.latitude=Latitude;}
	public void SetLongitude(String Longitude){this.longitude=Longitude;}
	public void SetDifficulty(String Difficulty){this.difficulty=Difficulty;}
	public void SetCountry(String Country){this.country=Country;}
	public void SetState(String State){this.state=State;}
	public void SetIsPremium(String IsPremium){this.isPremium=IsPremium;}
	public void SetIsLocked(String IsLocked){this.isLocked=IsLocked;}
	public void SetIsActive(String IsActive){this.isActive=IsActive;}
	public void SetIsCategorizedByOwner(String IsCategorizedByOwner){this.isCategorizedByOwner=IsCategorizedByOwner;}
	public void SetCanCacheBeFavorited(String CanCacheBeFavorited){this.canCacheBeFavorited=CanCacheBeFavorited;}
	/**
	 * Takes a long to match the field's parcel encoding; an int argument widens automatically.
	 */
	public void SetFavoritePoints(long FavoritePoints){this.favoritePoints=FavoritePoints;}
	public void SetAmazerating(double amazeRating){this.amazerating=amazeRating;}
	public void SetLongDescriptionIsHtml(String LongDescriptionIsHtml){this.longDescriptionIsHtml=LongDescriptionIsHtml;}
	public void SetLongDescription(String LongDescription){this.longDescription=LongDescription;}
	public void SetHasbeenFavoritedbyUser(String HasbeenFavoritedbyUser){this.hasbeenFavoritedbyUser=HasbeenFavoritedbyUser;}
	public void SetHasbeenFoundbyUser(String HasbeenFoundbyUser){this.hasbeenFoundbyUser=HasbeenFoundbyUser;}
	public void SetGUID(String GUIDtoSet){this.GUID=GUIDtoSet;}
	public void SetUrl(String URL){this.Url= URL;}
	public void SetURLName(String URLName){this.URLName=URLName;}
	public void SetIsArchived(String IsArchived){this.isArchived= IsArchived;}
	public void SetOwnerUserId(String OwnerUserId){this.ownerUserId= OwnerUserId;}
	public void SetSize(String Size){this.size= Size;}
	public void SetHint(String Hint){this.hint= Hint;}
	public void SetTag(String Tag){this.tag= Tag;}
	public void SetKlettercache(String Klettercache){this.Klettercache=Klettercache;}
	public void SetNachtcache(String Nachtcache){this.Nachtcache=Nachtcache;}
	public void SetErlebniscache(String Erlebniscache){this.Erlebniscache=Erlebniscache;}
	public void SetWandercache(String Wandercache){this.Wandercache=Wandercache;}
	public void SetWandercacheZusatz(int WandercacheZusatz){this.WandercacheZusatz=WandercacheZusatz;}
	public void SetLostPlace(String LostPlace){this.LostPlace=LostPlace;}
	public void SetPowerTrail(String PowerTrail){this.PowerTrail=PowerTrail;}
	public void SetPowerTrailZusatz(int PowerTrailZusatz){this.PowerTrailZusatz=PowerTrailZusatz;}
	public void SetCachetogo(String Cachetogo){this.Cachetogo=Cachetogo;}
	public void SetFamilienfreundlich(String Familienfreundlich){this.Familienfreundlich=Familienfreundlich;}
	public void SetMainAttribute(String MainAttribute){this.MainAttribute=MainAttribute;}
	public void SetAnzahlUserKategorien(int AnzahlUserKategorien){this.AnzahlUserKategorien=AnzahlUserKategorien;}
	public void SetUserBewertungUmgebung(int UserBewertungUmgebung){this.UserBewertungUmgebung=UserBewertungUmgebung;}
	public void SetUserBewertungVerarbeitung(int UserBewertungVerarbeitung){this.UserBewertungVerarbeitung=UserBewertungVerarbeitung;}
	public void SetUserBewertungRaetsel(int UserBewertungRaetsel){this.UserBewertungRaetsel=UserBewertungRaetsel;}
	public void SetUserBewertungStationen(int UserBewertungStationen){this.UserBewertungStationen=UserBewertungStationen;}
	public void SetUserBewertungFinal(int UserBewertungFinal){this.UserBewertungFinal=UserBewertungFinal;}
	public void SetAnzahlUserBewertungen(int AnzahlUserBewertungen){this.AnzahlUserBewertungen=AnzahlUserBewertungen;}
	public void SetGesamtBewertungUmgebung(double GesamtBewertungUmgebung){this.GesamtBewertungUmgebung=GesamtBewertungUmgebung;}
	public void SetGesamtBewertungVerarbeitung(double GesamtBewertungVerarbeitung){this.GesamtBewertungVerarbeitung=GesamtBewertungVerarbeitung;}
	public void SetGesamtBewertungStationen(double GesamtBewertungStationen){this.GesamtBewertungStationen=GesamtBewertungStationen;}
	public void SetGesamtBewertungFinale(double GesamtBewertungFinale){this.GesamtBewertungFinale=GesamtBewertungFinale;}
	public void SetGesamtBewertungRaetsel(double GesamtBewertungRaetsel){this.GesamtBewertungRaetsel=GesamtBewertungRaetsel;}
	public void SetAnzahlGCVoteBewertungen(int AnzahlGCVoteBewertungen){this.AnzahlGCVoteBewertungen=AnzahlGCVoteBewertungen;}
	public void SetGCVoteBewertungen(double GCVoteBewertungen){this.GCVoteBewertungen=GCVoteBewertungen;}
	public void SetAnzahlGesamtBewertungen(int AnzahlGesamtBewertungen){this.AnzahlGesamtBewertungen=AnzahlGesamtBewertungen;}
	public void SetGesamtBewertungen(double GesamtBewertungen){this.GesamtBewertungen=GesamtBewertungen;}
	public void SetIsOnMerkListe(String isOnMerkListe){this.isOnMerkListe= isOnMerkListe;}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes the caller makes to that
	 * list show up here too.
	 */
	public void SetWaypoints(ArrayList<WayPoint> waypoints){this.waypoint=waypoints;}
	public void SetAttribute(ArrayList<Attributes> attribute){this.attribute=attribute;}


	/**
	 * Returning 0 declares that the parcel holds no file descriptors, which is true because every
	 * field is a String, a number or a list.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

//Parcelable
	public static final Creator<GeocacheDetails> CREATOR = new Creator<GeocacheDetails>() {
		// Android locates this static CREATOR by name when it unparcels the class.
		// createFromParcel simply hands the Parcel to the private constructor, which does the
		// actual reading.
		@Override
		public GeocacheDetails createFromParcel(Parcel in) {
			return new GeocacheDetails(in);
		}

		// Supplies an array of the requested length, with every slot null, for Parcel code that
		// reads arrays of this type.
		@Override
		public GeocacheDetails[] newArray(int size) {
			return new GeocacheDetails[size];
		}
	};

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Each typed read consumes a
	 * fixed kind of value from the stream, so a readString where a readLong belongs would shift
	 * every later field. For example, ownerName is read fourth, right after gctype, and
	 * memberTypeName is read between the two lists, matching where each is written.
	 */
	private GeocacheDetails(Parcel in) {
		cachename=in.readString();
		gccode=in.readString();
		gctype=in.readString();
		ownerName=in.readString();
		latitude=in.readString();
		longitude=in.readString();
		// The creation value is the first long in the stream, after the two coordinate Strings;
		// swapping it with a neighbouring read would misalign everything after it.
		cacheCreated=in.readLong();
		terrain=in.readString();
		difficulty=in.readString();
		country=in.readString();
		state=in.readString();
		isPremium=in.readString();
		isLocked=in.readString();
		isActive=in.readString();
		isCategorizedByOwner=in.readString();
		canCacheBeFavorited=in.readString();
		favoritePoints=in.readLong();
		amazerating=in.readDouble();
		longDescriptionIsHtml=in.readString();
		longDescription=in.readString();
		hasbeenFavoritedbyUser=in.readString();
		hasbeenFoundbyUser=in.readString();
		GUID=in.readString();
		Url=in.readString();
		URLName=in.readString();
		isArchived=in.readString();
		ownerUserId=in.readString();
		size=in.readString();
		hint=in.readString();
		tag=in.readString();

		// The second block starts here, immediately after tag, mirroring the write side field for
		// field.
		MainAttribute=in.readString();
		Klettercache=in.readString();
		Nachtcache=in.readString();
		Erlebniscache=in.readString();
		Wandercache=in.readString();
		WandercacheZusatz=in.readInt();
		LostPlace=in.readString();
		PowerTrail=in.readString();
		PowerTrailZusatz=in.readInt();
		Cachetogo=in.readString();
		Familienfreundlich=in.readString();
		// The ints and doubles alternate in the same pattern as on the write side, so the Anzahl
		// counts are read with readInt and the totals with readDouble.
		AnzahlUserKategorien=in.readInt();
		UserBewertungUmgebung=in.readInt();
		UserBewertungVerarbeitung=in.readInt();
		UserBewertungRaetsel=in.readInt();
		UserBewertungStationen=in.readInt();
		UserBewertungFinal=in.readInt();
		AnzahlUserBewertungen=in.readInt();
		GesamtBewertungUmgebung=in.readDouble();
		GesamtBewertungVerarbeitung=in.readDouble();
		GesamtBewertungRaetsel=in.readDouble();
		GesamtBewertungStationen=in.readDouble();
		GesamtBewertungFinale=in.readDouble();
		GesamtAmazeBewertung=in.readDouble();
		AnzahlGCVoteBewertungen=in.readInt();
		GCVoteBewertungen=in.readDouble();
		AnzahlGesamtBewertungen=in.readInt();
		GesamtBewertungen=in.readDouble();
		isOnMerkListe=in.readString();
		// Parcel.readList appends into the list it is given, so a fresh empty list is needed
		// first. The class loader of this class is used to resolve the element classes. If the
		// writer stored two waypoints, readList reads the count 2 and then adds the two elements
		// to the new list.
		attribute= new ArrayList<>();
		in.readList(attribute, getClass().getClassLoader());
		// memberTypeName sits between the attribute list and the waypoint list on both sides, not
		// with the other owner fields near the top.
		memberTypeName=in.readString();
		waypoint= new ArrayList<>();
		in.readList(waypoint, getClass().getClassLoader());
	}

	/**
	 * Flattens every field, one typed write per field, and ignores flags. The sequence here
	 * defines the layout that both reading methods depend on.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(cachename);
		dest.writeString(gccode);
		dest.writeString(gctype);

		// ownerName is written fourth, straight after the cache type, while memberTypeName is left
		// until near the end.
		dest.writeString(ownerName);
		dest.writeString(latitude);
		dest.writeString(longitude);
		// This is the first long in the stream, so it must be read back with readLong at this same
		// position.
		dest.writeLong(cacheCreated);
		dest.writeString(terrain);
		dest.writeString(difficulty);
		dest.writeString(country);
		dest.writeString(state);
		dest.writeString(isPremium);
		dest.writeString(isLocked);
		dest.writeString(isActive);
		dest.writeString(isCategorizedByOwner);
		dest.writeString(canCacheBeFavorited);
		dest.writeLong(favoritePoints);
		dest.writeDouble(amazerating);
		dest.writeString(longDescriptionIsHtml);
		dest.writeString(longDescription);
		dest.writeString(hasbeenFavoritedbyUser);
		dest.writeString(hasbeenFoundbyUser);
		dest.writeString(GUID);
		dest.writeString(Url);
		dest.writeString(URLName);
		dest.writeString(isArchived);
		dest.writeString(ownerUserId);
		dest.writeString(size);
		dest.writeString(hint);
		dest.writeString(tag);

		// The second block follows tag directly; its ints and doubles must keep their exact types,
		// because readInt and readDouble consume different amounts of data.
		dest.writeString(MainAttribute);
		dest.writeString(Klettercache);
		dest.writeString(Nachtcache);
		dest.writeString(Erlebniscache);
		dest.writeString(Wandercache);
		dest.writeInt(WandercacheZusatz);
		dest.writeString(LostPlace);
		dest.writeString(PowerTrail);
		dest.writeInt(PowerTrailZusatz);
		dest.writeString(Cachetogo);
		dest.writeString(Familienfreundlich);
		dest.writeInt(AnzahlUserKategorien);
		dest.writeInt(UserBewertungUmgebung);
		dest.writeInt(UserBewertungVerarbeitung);
		dest.writeInt(UserBewertungRaetsel);
		dest.writeInt(UserBewertungStationen);
		dest.writeInt(UserBewertungFinal);
		dest.writeInt(AnzahlUserBewertungen);
		dest.writeDouble(GesamtBewertungUmgebung);
		dest.writeDouble(GesamtBewertungVerarbeitung);
		dest.writeDouble(GesamtBewertungRaetsel);
		dest.writeDouble(GesamtBewertungStationen);
		dest.writeDouble(GesamtBewertungFinale);
		dest.writeDouble(GesamtAmazeBewertung);
		dest.writeInt(AnzahlGCVoteBewertungen);
		dest.writeDouble(GCVoteBewertungen);
		dest.writeInt(AnzahlGesamtBewertungen);
		dest.writeDouble(GesamtBewertungen);
		dest.writeString(isOnMerkListe);


		// writeList writes the element count and then each element with its type information. Each
		// element must therefore be a value Parcel knows how to write, or the call fails at
		// runtime with an exception.
		dest.writeList(attribute);
		// Written between the two lists so that it lines up with the reading methods, which read
		// it at this same point.
		dest.writeString(memberTypeName);
		dest.writeList(waypoint);

	}

	

	/**
	 * Refills an existing instance using the same sequence as the Parcel constructor, overwriting
	 * every field. Both lists are replaced by new ones. A list obtained earlier through
	 * GetWayPoints or GetAttributes is therefore no longer attached to this object after the call.
	 * The Parcel must be positioned at the start of data produced by writeToParcel.
	 */
	public void readFromParcel(Parcel in) {
		cachename=in.readString();
		gccode=in.readString();
		gctype=in.readString();
		ownerName=in.readString();
		latitude=in.readString();
		longitude=in.readString();
		cacheCreated=in.readLong();
		terrain=in.readString();
		difficulty=in.readString();
		country=in.readString();
		state=in.readString();
		isPremium=in.readString();
		isLocked=in.readString();
		isActive=in.readString();
		isCategorizedByOwner=in.readString();
		canCacheBeFavorited=in.readString();
		favoritePoints=in.readLong();
		amazerating=in.readDouble();
		longDescriptionIsHtml=in.readString();
		longDescription=in.readString();
		hasbeenFavoritedbyUser=in.readString();
		hasbeenFoundbyUser=in.readString();
		GUID=in.readString();
		Url=in.readString();
		URLName=in.readString();
		isArchived=in.readString();
		ownerUserId=in.readString();
		size=in.readString();
		hint=in.readString();
		tag=in.readString();

		// The read order must stay identical to the constructor and to writeToParcel; editing only
		// one of the three breaks the round trip.
		MainAttribute=in.readString();
		Klettercache=in.readString();
		Nachtcache=in.readString();
		Erlebniscache=in.readString();
		Wandercache=in.readString();
		WandercacheZusatz=in.readInt();
		LostPlace=in.readString();
		PowerTrail=in.readString();
		PowerTrailZusatz=in.readInt();
		Cachetogo=in.readString();
		Familienfreundlich=in.readString();
		AnzahlUserKategorien=in.readInt();
		UserBewertungUmgebung=in.readInt();
		UserBewertungVerarbeitung=in.readInt();
		UserBewertungRaetsel=in.readInt();
		UserBewertungStationen=in.readInt();
		UserBewertungFinal=in.readInt();
		AnzahlUserBewertungen=in.readInt();
		GesamtBewertungUmgebung=in.readDouble();
		GesamtBewertungVerarbeitung=in.readDouble();
		GesamtBewertungRaetsel=in.readDouble();
		GesamtBewertungStationen=in.readDouble();
		GesamtBewertungFinale=in.readDouble();
		GesamtAmazeBewertung=in.readDouble();
		AnzahlGCVoteBewertungen=in.readInt();
		GCVoteBewertungen=in.readDouble();
		AnzahlGesamtBewertungen=in.readInt();
		GesamtBewertungen=in.readDouble();
		isOnMerkListe=in.readString();
		// A new list is needed because readList adds to what it is given; reusing the old list
		// would append the parcelled attributes after the existing ones.
		attribute= new ArrayList<>();
		in.readList(attribute, getClass().getClassLoader());
		memberTypeName=in.readString();
		// Same pattern for waypoints: the old list is dropped and the parcelled elements fill a
		// new empty one, in the order they were written.
		waypoint= new ArrayList<>();
		in.readList(waypoint, getClass().getClassLoader());


	}

}
