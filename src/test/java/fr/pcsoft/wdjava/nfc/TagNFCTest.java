/*
 * Builds NFC tags in memory with Tag.createMockTag carrying a prepared NDEF message, and checks
 * how WDNFCManager.TagNFC and WDNFCTag turn them into nfcTag properties and nfcDonnée elements. A
 * text record and a MIME record are read. The message built from the read tag is then put on a new
 * tag and parsed again, which shows the records survive the round trip. Smaller tests cover an
 * intent with no action, a new nfcDonnée and an absolute-URI record.
 */
package fr.pcsoft.wdjava.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * NFCLitTag / NFCEcritTag below the NFC activity: a tag's NDEF records read into an nfcTag (type, size, read-only,
 * its nfcDonnée), and the NDEF message that writing that nfcTag puts on a tag, read back; a new nfcDonnée's empty
 * content; an absolute-URI record's URI; a new intent that is no tag's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class TagNFCTest {
	private static Tag tag(NdefMessage message) {
		// These are the extras keys android.nfc.tech.Ndef reads for a tag: the message, a capacity
		// of 144 bytes, a card state, and an ndeftype of 2, which reads back as NFC_FORUM_TYPE_2.
		Bundle ndef = new Bundle();
		ndef.putParcelable("ndefmsg", message);
		ndef.putInt("ndefmaxlength", 144);
		ndef.putInt("ndefcardstate", 2);
		ndef.putInt("ndeftype", 2);
		// The tech list has a single entry whose extras are this bundle; the identifier bytes come
		// back unchanged through PROP_IDENTIFIANT.
		return Tag.createMockTag(new byte[] { 4, 17, 42, 7 }, new int[] { 6 }, new Bundle[] { ndef }, 0);
	}

	@Test
	public void readsTheTagsRecordsAndReadsBackWhatWritingTheTagWouldPutOnIt() throws Exception {
		byte[] carte = "BEGIN:VCARD".getBytes(StandardCharsets.UTF_8);
		NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("fr", "Bienvenue à Québec"), NdefRecord.createMime("text/vcard", carte));

		// fromTag parses the NDEF message from the tag's extras, and WDNFCTag exposes the result
		// as properties.
		WDNFCTag lu = new WDNFCTag(WDNFCManager.TagNFC.fromTag(tag(message)));
		assertEquals(Ndef.NFC_FORUM_TYPE_2, lu.getTagNfc().getTechType());
		// PROP_TAILLEMAX comes from the ndefmaxlength extra, 144.
		assertEquals(144, lu.getProp(EWDPropriete.PROP_TAILLEMAX).getInt());
		assertArrayEquals(new byte[] { 4, 17, 42, 7 }, lu.getProp(EWDPropriete.PROP_IDENTIFIANT).getDonneeBinaire());
		WDObjet donnees = lu.getProp(EWDPropriete.PROP_DONNEE);
		// PROP_DONNEE holds one element per record in message order: the text first, then the
		// vcard.
		assertEquals(2, ((TagDataCollection) donnees).getNbElements());
		WDNFCDonnee texte = (WDNFCDonnee) ((TagDataCollection) donnees).getElementAt(0);
		// For a text record the content is the text alone, without the fr language code stored in
		// the payload.
		assertEquals("Bienvenue à Québec", texte.getProp(EWDPropriete.PROP_CONTENU).getString());
		WDNFCDonnee media = (WDNFCDonnee) ((TagDataCollection) donnees).getElementAt(1);
		assertEquals("text/vcard", media.getProp(EWDPropriete.PROP_TYPEMIME).getString());
		// A MIME record keeps its payload as bytes and its type in PROP_TYPEMIME.
		assertArrayEquals(carte, media.getProp(EWDPropriete.PROP_CONTENU).getDonneeBinaire());

		// toNdefMessage builds what writing this nfcTag would put on a tag; wrapping it in a new
		// tag reads it back without a device.
		NdefMessage ecrit = lu.getTagNfc().toNdefMessage();
		WDNFCManager.TagNFC relu = WDNFCManager.TagNFC.fromTag(tag(ecrit));
		assertEquals(2, relu.getRecords().size());
		// The text survives as a TagRecordText, and the vcard as a TagRecordMedia with the same
		// bytes.
		assertEquals("Bienvenue à Québec", ((WDNFCManager.TagRecordText) relu.getRecords().get(0)).getText());
		assertTrue(relu.getRecords().get(1) instanceof WDNFCManager.TagRecordMedia);
		assertArrayEquals(carte, ((WDNFCManager.TagRecordMedia) relu.getRecords().get(1)).getPayload());
	}

	@Test
	public void aNewIntentWithoutActionIsNoTagAndLeavesTheWindowRunning() {
		Activity fenetre = Robolectric.buildActivity(Activity.class).setup().get();
		// The intent has no action, so it is not a tag discovery; the test passes if onNewIntent
		// returns without an exception, with a null listener argument.
		new NfcActivityListener(null).onNewIntent(fenetre, new Intent(fenetre, Activity.class));
	}

	@Test
	public void aNewNfcDataReadsAnEmptyContent() {
		// A fresh nfcDonnée's content reads as an empty string.
		assertEquals("", new WDNFCDonnee().getProp(EWDPropriete.PROP_CONTENU).getString());
	}

	@Test
	public void readsTheUriOfAnAbsoluteUriRecordFromItsType() throws Exception {
		byte[] uri = "https://www.quebec.ca/".getBytes(StandardCharsets.US_ASCII);
		// For TNF_ABSOLUTE_URI the URI is in the type field and the id and payload are empty, so
		// the content can only come from the type.
		NdefRecord absolu = new NdefRecord(NdefRecord.TNF_ABSOLUTE_URI, uri, new byte[0], new byte[0]);
		WDNFCTag lu = new WDNFCTag(WDNFCManager.TagNFC.fromTag(tag(new NdefMessage(absolu))));
		WDNFCDonnee donnee = (WDNFCDonnee) ((TagDataCollection) lu.getProp(EWDPropriete.PROP_DONNEE)).getElementAt(0);
		assertEquals("https://www.quebec.ca/", donnee.getProp(EWDPropriete.PROP_CONTENU).getString());
	}
}
