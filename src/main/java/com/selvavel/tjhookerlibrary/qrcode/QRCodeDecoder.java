package com.selvavel.tjhookerlibrary.qrcode;

import com.selvavel.tjhookerlibrary.types.Contacts;

public class QRCodeDecoder {
	// MECARD-Codes sehen so aus: MECARD:N:Name,Vorname;NICKNAME:Spitzname;EMAIL:eMailadresse;TEL:Telefonnummer;;
	
	
	public Contacts decodeMECARD(String mecard)
	{
		Contacts con = new Contacts();
		try
		{
			// TODO mögliche Probleme gibt es, wenn im Name oder Vorname bzw. im NICKNAME oder der eMailadresse ; oder , steht
			// Slash => \ wird akzeptiert; Komma => \, wird auch akzeptiert; Semikolon => \; wird auch akzeptiert
			
			String name = mecard.substring(9, mecard.indexOf("NICKNAME:")-1);
			String[] nameParts = name.split(",", 2);
			String nickname = mecard.substring(mecard.indexOf("NICKNAME:")+9, mecard.indexOf("EMAIL:")-1);
			String email = mecard.substring(mecard.indexOf("EMAIL:")+6, mecard.indexOf("TEL:")-1);
			String tel = mecard.substring(mecard.indexOf("TEL:")+4);
			tel = tel.substring(0,tel.length()-2);
			con.setDisplayName(unEscapeMECARD(name));
			con.setEMail(unEscapeMECARD(email));
			con.setGCName(unEscapeMECARD(nickname));
			con.setFirstName(nameParts.length > 1 ? unEscapeMECARD(nameParts[1]) : "");
			con.setLastName(unEscapeMECARD(nameParts[0]));
			con.setPhoneNumber(tel);
		}catch(Exception e)
		{
			// Fehler beim Decodieren des MECARD-Strings
		}
		return con;
	}
	
	private String unEscapeMECARD(String text)
	{
		final StringBuilder result = new StringBuilder();
	    final int length = text.length();
	    char ch = '\u0000';

	    for (int i = 0; i < length; i++) {
	        ch = text.charAt(i);
	        // backslash escapes the next character, \n or \N becomes a line break
	        if (ch == '\\' && i < length - 1) {
	            char next_ch = text.charAt(++i);
	            if (next_ch == 'n' || next_ch == 'N') {
	                result.append("\r\n");
	            } else {
	                result.append(next_ch);
	            }
	        } else {
	            result.append(ch);
	        }
	    }
		
		
		
		return result.toString();
	}
}
