package fr.pcsoft.wdjava.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;

/** ContactCharge, ContactSauve and ContactSupprime below their call context, on Robolectric's contacts provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class ContactHelperTest {
	private static RoboCursor curseur(String[] colonnes, Object[]... lignes) {
		RoboCursor c = new RoboCursor();
		c.setColumnNames(java.util.Arrays.asList(colonnes));
		c.setResults(lignes);
		return c;
	}

	@Test
	public void readsAddsModifiesAndDeletesAContact() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		shadowOf(resolver).setCursor(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 5),
				curseur(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, new Object[] { 5L, "Marie Gagnon" }));
		shadowOf(resolver).setCursor(ContactsContract.RawContacts.CONTENT_URI,
				curseur(new String[] { ContactsContract.RawContacts._ID, ContactsContract.RawContacts.ACCOUNT_TYPE, ContactsContract.RawContacts.ACCOUNT_NAME },
						new Object[] { 12L, "local", "Téléphone" }));
		shadowOf(resolver).setCursor(ContactsContract.Data.CONTENT_URI, curseur(new String[] { ContactsContract.Data._ID }));

		WDContact lu = new WDContact();
		lu.setContactId(5, false);
		ContactHelper.refreshContact(lu);
		assertEquals("Marie Gagnon", lu.getProp(EWDPropriete.PROP_NOM).getString());
		assertTrue(ContactHelper.existsContact(lu));

		lu.setProp(EWDPropriete.PROP_NOM, new WDChaine("Marie Gagnon-Roy"));
		ContactHelper.commitContact(lu);
		List<ContentProviderOperation> operations = shadowOf(resolver).getContentProviderOperations(ContactsContract.AUTHORITY);
		assertEquals(1, operations.size());
		assertTrue(operations.get(0).isUpdate());
		assertEquals(ContactsContract.Data.CONTENT_URI, operations.get(0).getUri());

		WDContact nouveau = new WDContact();
		nouveau.setProp(EWDPropriete.PROP_NOM, new WDChaine("Jean Tremblay"));
		ContactHelper.commitContact(nouveau);
		operations = shadowOf(resolver).getContentProviderOperations(ContactsContract.AUTHORITY);
		assertEquals(2, operations.size());
		assertTrue(operations.get(0).isInsert());
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, operations.get(0).getUri());
		assertTrue(operations.get(1).isInsert());
		assertEquals(ContactsContract.Data.CONTENT_URI, operations.get(1).getUri());

		ContactHelper.deleteContact(lu);
		assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 5), shadowOf(resolver).getDeletedUris().get(0));
	}
}
