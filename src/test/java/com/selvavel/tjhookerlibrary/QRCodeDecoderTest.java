/*
 * Checks MECARD decoding into a contact. The N field splits at the comma into last and first name,
 * and a name without a comma gives an empty first name. An escaped semicolon inside NICKNAME stays
 * a literal semicolon. A card without EMAIL and TEL gives null fields, even for values the card
 * holds.
 */
package com.selvavel.tjhookerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selvavel.tjhookerlibrary.qrcode.QRCodeDecoder;
import com.selvavel.tjhookerlibrary.types.Contacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeDecoderTest {

	@Test
	public void fullMecardGivesEveryField() {
		// In the Java literal, "\\;" is a backslash followed by a semicolon, which the decoder
		// turns back into a plain ";".
		Contacts c = new QRCodeDecoder().decodeMECARD(
				"MECARD:N:Berg,Anna;NICKNAME:Hooker\\;1;EMAIL:anna@example.org;TEL:0171234567;;");
		assertEquals("Berg", c.getLastName());
		assertEquals("Anna", c.getFirstName());
		assertEquals("Hooker;1", c.getGCName());
		assertEquals("anna@example.org", c.getEMail());
		assertEquals("0171234567", c.getPhoneNumber());
	}

	@Test
	public void nameWithoutCommaIsTheLastName() {
		Contacts c = new QRCodeDecoder().decodeMECARD("MECARD:N:Berg;NICKNAME:Hooker1;EMAIL:anna@example.org;TEL:0171234567;;");
		assertEquals("Berg", c.getLastName());
		assertEquals("", c.getFirstName());
		assertEquals("0171234567", c.getPhoneNumber());
	}

	@Test
	public void mecardWithMissingFieldsGivesAnEmptyContact() {
		Contacts c = new QRCodeDecoder().decodeMECARD("MECARD:N:Berg,Anna;NICKNAME:Hooker1;;");
		assertNull(c.getLastName());
		assertNull(c.getGCName());
		assertNull(c.getPhoneNumber());
	}
}
