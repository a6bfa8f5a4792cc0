/*
 * Maps an integer type ID to an Android drawable resource ID through one static switch, with no
 * state kept between calls.
 */
package com.selvavel.tjhookerlibrary.types;

import com.selvavel.tjhookerlibrary.R;

public class CacheType {
		
	/**
	 * Any ID not listed, including zero or negative values, falls to the default branch and gets
	 * the same drawable as ID 2, so a caller can't tell an unknown ID from 2 by the result.
	 */
	public static int getCacheType(int gcTypeID) {
		switch (gcTypeID) {
			case 2:
				 return R.drawable.type_traditional;
			
			case 3: 	
				return R.drawable.type_multi;
			
			case 4:
				return R.drawable.type_virtual;
			
			case 5:
				return R.drawable.type_letterbox;
				
			case 6:
				return R.drawable.type_event;
				
			case 11:
				return R.drawable.type_webcam;

			case 8: 	
				return R.drawable.type_mystery;		
				
			case 137: 	
				return R.drawable.type_earth;					

			case 1858: 	
				return R.drawable.type_wherigo;

			case 13: 	
				return R.drawable.type_cito;

			case 9: 	
				return R.drawable.type_ape;

			case 12: 	
				return R.drawable.type_reverse;

			case 1304: 	
				return R.drawable.type_maze;			

			case 7005: 	
				return R.drawable.type_giga;			
				
			case 3773: 	
				return R.drawable.type_hq;					
				
			default: 
				return R.drawable.type_traditional;
		}
	
	}
	
}
