/*
 * Reads, searches, creates, updates and deletes device contacts through the Android
 * ContentResolver, copying data between provider rows and the static fields of WDStructContact.
 * Browsing uses one shared cursor over the people table, held in static state with filterActive
 * and requeryPending. FIRST and LAST moves reopen or requery that cursor, and NEXT and PREVIOUS
 * moves step it. Each row reached is copied into the struct by fillContact, which queries phones,
 * addresses, emails and organization separately. Saving and creating write the main name and notes
 * row first, then delete and re-insert or add the child rows built from the struct. Each public
 * method first requests runtime permissions and turns an ApplicationException into a
 * ContactException with code 101791.
 */
package fr.pcsoft.wdjava.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.Contacts;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Every member is static, so all callers share one navigation cursor and one cached group id.
 */
public class ContactProvider extends ContactProviderBase {
	/**
	 * navigate compares the direction against the literals 1 to 4, so these constants must keep
	 * those values.
	 */
	public static final int FIRST = 1;

	public static final int NEXT = 2;

	public static final int PREVIOUS = 3;

	public static final int LAST = 4;

	/**
	 * Chosen with supportsContactsApi: selectContact, displayContact and findNextContact parse
	 * this URI on API level 5 and later, and use the People URI otherwise.
	 */
	protected static final String modernContactsUri;
	/**
	 * Queried by lookupId and lookupRawId to map between the two id spaces used on newer API
	 * levels.
	 */
	protected static final String rawContactsUri;
	/**
	 * This is the only column that lookupRawId projects and reads back as the resolved id.
	 */
	protected static final String rawContactIdColumn;
	/**
	 * The sort order for both people queries in getCursor, so it fixes the order FIRST, NEXT,
	 * PREVIOUS and LAST walk through.
	 */
	private static final String sortOrder;
	/**
	 * Column names, selections, permission names and message keys, all addressed by index
	 * throughout the class. The entries are filled once in the static initializer, so changing
	 * their order breaks every lookup.
	 */
	private static final String[] strings;

	/**
	 * Columns fetched for the navigation cursor; fillContact reads the id, name and notes columns
	 * from it by name.
	 */
	private static final String[] personProjection;
	private static final String[] phoneProjection;
	private static final String[] methodProjection;
	private static final String[] emailProjection;
	private static final String[] orgProjection;
	/**
	 * The id column used in id selections and in the IN-style filters that findContacts and
	 * getCursor build. Its value is fixed at class load from the API level.
	 */
	private static final String idSelection;

	/**
	 * The shared browsing cursor, owned by this class. getCursor replaces or requeries it, and
	 * closeCursor closes it and sets it to null.
	 */
	private static Cursor cachedCursor;
	/**
	 * navigate reads this flag only on NEXT and PREVIOUS moves that found a row, and clears it in
	 * a finally block after every move.
	 */
	private static boolean requeryPending;
	/**
	 * A value of -1 means not looked up yet, 0 means the lookup found no row, and a positive value
	 * is the group that createContact adds new contacts to.
	 */
	private static long cachedGroupId;
	/**
	 * Records whether cachedCursor was opened with an id filter. A later unfiltered FIRST or LAST
	 * then reopens the cursor instead of requerying it, so the old filter does not carry over.
	 */
	private static boolean filterActive;

	/**
	 * Joins the non-empty AdresseBureau, EtatBureau, VilleBureau and PaysBureau values in that
	 * order with single spaces. The values are packed into slots 0 to count-1, so a separator is
	 * placed only before the second and later parts. For example, AdresseBureau "1 A" and
	 * PaysBureau "B" with the other two empty give "1 A B". The result is "" when all four are
	 * empty, and insertContacts then skips the office row.
	 */
	private static final String getOfficeAddress() {
		String[] fields = new String[4];
		int count = 0;
		try {
			if (!WDStructContact.AdresseBureau.getString().equals("")) {
				fields[count++] = WDStructContact.AdresseBureau.getString();
			}

			if (!WDStructContact.EtatBureau.getString().equals("")) {
				fields[count++] = WDStructContact.EtatBureau.getString();
			}

			if (!WDStructContact.VilleBureau.getString().equals("")) {
				fields[count++] = WDStructContact.VilleBureau.getString();
			}

			if (!WDStructContact.PaysBureau.getString().equals("")) {
				fields[count++] = WDStructContact.PaysBureau.getString();
			}

			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < count) {
				String str = fields[i];
				if (str != null) {
					if (i > 0) {
						sb.append(" ");
					}
					sb.append(str);
				}
				i++;
			}

			return sb.toString();
		} catch (SQLiteException ex) {
			throw ex;
		}
	}

	/**
	 * Builds the home counterpart of getOfficeAddress from the Domicile fields, in the same order
	 * and with the same spacing. For example, VilleDomicile "C" alone gives "C". An empty result
	 * stops insertContacts from writing a home address row.
	 */
	private static final String getHomeAddress() {
		String[] fields = new String[4];
		int count = 0;
		try {
			if (!WDStructContact.AdresseDomicile.getString().equals("")) {
				fields[count++] = WDStructContact.AdresseDomicile.getString();
			}

			if (!WDStructContact.EtatDomicile.getString().equals("")) {
				fields[count++] = WDStructContact.EtatDomicile.getString();
			}

			if (!WDStructContact.VilleDomicile.getString().equals("")) {
				fields[count++] = WDStructContact.VilleDomicile.getString();
			}

			if (!WDStructContact.PaysDomicile.getString().equals("")) {
				fields[count++] = WDStructContact.PaysDomicile.getString();
			}

			StringBuffer sb = new StringBuffer();
			int i = 0;
			while (i < count) {
				String str = fields[i];
				if (str != null) {
					if (i > 0) {
						sb.append(" ");
					}
					sb.append(str);
				}
				i++;
			}

			return sb.toString();
		} catch (SQLiteException ex) {
			throw ex;
		}
	}

	/**
	 * Gives "Prenom Nom" when both are set, otherwise whichever one is non-empty, otherwise "".
	 * For example, Prenom "X" and Nom "Y" give "X Y", and Nom "Y" alone gives "Y". createContact
	 * and saveContact store this as the contact's name.
	 */
	private static final String getDisplayName() {
		String val = "";
		try {
			if (!WDStructContact.Nom.getString().equals("")
					&& !WDStructContact.Prenom.getString().equals("")) {
				val = WDStructContact.Prenom.getString()
						+ " " + WDStructContact.Nom.getString();
			} else if (!WDStructContact.Prenom.getString().equals("")) {
				val = WDStructContact.Prenom.getString();
			} else if (!WDStructContact.Nom.getString().equals("")) {
				val = WDStructContact.Nom.getString();
			}
		} catch (SQLiteException ex) {
			throw ex;
		}

		return val;
	}

	/**
	 * Looks up the group lazily with the selection in strings[10] and caches the first row's id,
	 * or 0 when there is no row. A null cursor leaves the cache at -1, so the next call queries
	 * again.
	 */
	private static final long getGroupId() {
		if (cachedGroupId < 0L) {
			ContentResolver cr = ApplicationRuntime2.getInstance()
					.getContentResolver();
			Cursor cur = cr.query(android.provider.Contacts.Groups.CONTENT_URI,
					new String[] { strings[2] }, strings[10], null, null);
			if (cur != null) {
				try {
					if (cur.moveToFirst()) {
						cachedGroupId = cur.getLong(0);
					} else {
						cachedGroupId = 0L;
					}
				} finally {
					cur.close();
				}
			}
		}

		return cachedGroupId;
	}

	/**
	 * After this call the field is null, so the next FIRST or LAST move reopens the cursor in
	 * getCursor. A NEXT or PREVIOUS move before that gets a null cursor, and navigate then throws
	 * the strings[31] message.
	 */
	static void closeCursor() {
		if (cachedCursor != null && !cachedCursor.isClosed()) {
			cachedCursor.close();
		}

		cachedCursor = null;
	}

	/**
	 * Clears the struct, fetches the shared cursor and moves it in the requested direction, then
	 * fills the struct from the row it lands on. EnDehors is set to !found before any exception,
	 * so callers can read the out-of-range state even when the move throws. Running past either
	 * end on NEXT or PREVIOUS throws a ContactException with an empty message. An empty result on
	 * FIRST or LAST throws the strings[30] message.
	 */
	public static final void navigate(int direction, String[] filterIds,
			int fieldFlags) throws ContactException {
		try {
			ApplicationRuntime2.getInstance().requestPermissions(
					new String[] { strings[3] });
		} catch (ApplicationException ex) {
			throw new ContactException(101791, ex.getMessage());
		}

		WDStructContact.reset();
		// Only FIRST (1) and LAST (4) rebuild or requery the cursor; NEXT and PREVIOUS step on
		// from wherever the shared cursor currently is.
		boolean refresh = direction == 1 || direction == 4;

		Cursor cursor = getCursor(refresh, filterIds);
		if (cursor != null) {
			boolean found = false;
			switch (direction) {
			case 1:
				found = cursor.moveToFirst();
				break;
			case 2:
				found = cursor.moveToNext();
				break;
			case 3:
				found = cursor.moveToPrevious();
				break;
			case 4:
				found = cursor.moveToLast();
				break;
			default:
				// An unknown direction leaves found false. Because it is neither 1 nor 4, it ends
				// in the empty-message ContactException below.
				DebugLog.error(strings[32]);
				break;
			}

			try {
				// requery reloads the rows and loses the position, so the index is saved and
				// restored. If rows were added or removed in the meantime, that index may now
				// point at a different contact, or moveToPosition may fail and report not found.
				if (requeryPending && found && direction != 1
						&& direction != 4) {
					int currentPosition = cursor.getPosition();
					cursor.requery();
					found = cursor.moveToPosition(currentPosition);
				}
			} finally {
				// The flag is cleared even if requery throws, so a failed requery is not retried
				// on the next move.
				requeryPending = false;
			}

			WDStructContact.EnDehors.setValeur(!found);
			if (found) {
				try {
					fillContact(cursor, fieldFlags);
				} catch (SQLiteException ex) {
					throw new ContactException(
							MessageFormatter.format(strings[12], new String[0]),
							ex.getMessage());
				}
			} else if (direction != 1 && direction != 4) {
				// An empty message separates stepping past the end on NEXT or PREVIOUS from an
				// empty result on FIRST or LAST.
				throw new ContactException("");
			} else {
				throw new ContactException(
						MessageFormatter.format(strings[30], new String[0]));
			}
		} else {
			throw new ContactException(
					MessageFormatter.format(strings[31], new String[0]));
		}
	}

	// fieldFlags: 1 name and notes, 2 phones, 4 emails, 8 addresses,
	// 16 organization; 0 loads everything
	private static final void fillContact(Cursor cursor, int fieldFlags) throws SQLiteException {
		// The id is read and stored whatever the flags say. When the id column is absent, personId
		// stays 0 and every loader below returns without querying, because each one requires an id
		// greater than 0.
		int columnIndex = cursor.getColumnIndex(strings[2]);
		long personId = 0L;

		try {
			if (columnIndex >= 0) {
				personId = cursor.getLong(columnIndex);
			}

			WDStructContact.ID.setValeur(personId);
		} catch (SQLiteException ex) {
			throw ex;
		}

		// For example, fieldFlags 6 (2|4) runs only loadPhones and loadEmails, so the name and
		// notes keep the values navigate cleared them to.
		if (fieldFlags == 0 || (fieldFlags & 1) == 1) {
			int nameIdx = cursor.getColumnIndex(strings[22]);
			try {
				WDStructContact.Nom
						.setValeur(nameIdx >= 0 ? cursor.getString(nameIdx)
								: "");
			} catch (SQLiteException ex) {
				throw ex;
			}

			int notesIdx = cursor.getColumnIndex(strings[27]);
			try {
				WDStructContact.Notes
						.setValeur(notesIdx >= 0 ? cursor.getString(notesIdx)
								: "");
			} catch (SQLiteException ex) {
				throw ex;
			}
		}

		if (fieldFlags == 0 || (fieldFlags & 2) == 2) {
			try {
				loadPhones(personId);
			} catch (SQLiteException ex) {
				throw ex;
			}
		}

		if (fieldFlags == 0 || (fieldFlags & 8) == 8) {
			try {
				loadAddresses(personId);
			} catch (SQLiteException ex) {
				throw ex;
			}
		}

		if (fieldFlags == 0 || (fieldFlags & 4) == 4) {
			try {
				loadEmails(personId);
			} catch (SQLiteException ex) {
				throw ex;
			}
		}

		if (fieldFlags == 0 || (fieldFlags & 16) == 16) {
			try {
				loadOrganization(personId);
			} catch (SQLiteException ex) {
				throw ex;
			}
		}
	}

	/**
	 * Reads the person's phone rows from the sub-path strings[44] under the People URI. It maps
	 * type 2 to mobile, 3 to TelephoneBureau, 4 to FaxBureau, 5 to FaxDomicile, 6 to pager and 7
	 * to TelephoneMobileBureau. Any other type, including 1 and the -1 used when the type column
	 * is absent, goes to TelephoneDomicile. When several rows share a type, the last row read
	 * wins, and rows without a number column are skipped.
	 */
	private static final void loadPhones(long contactId) throws SQLiteException {
		if (contactId > 0L) {
			Uri baseUri = ContentUris.withAppendedId(
					android.provider.Contacts.People.CONTENT_URI, contactId);
			Uri uri = Uri.withAppendedPath(baseUri, strings[44]);
			ContentResolver cr = ApplicationRuntime2.getInstance()
					.getContentResolver();
			Cursor cursor = cr.query(uri, phoneProjection, null, null, null);
			if (cursor != null) {
				try {
					while (cursor.moveToNext()) {
						int numberIndex = cursor.getColumnIndex(strings[34]);
						if (numberIndex >= 0) {
							String number = cursor.getString(numberIndex);
							int type = -1;
							int typeIdx = cursor.getColumnIndex(strings[7]);
							if (typeIdx >= 0) {
								try {
									type = cursor.getInt(typeIdx);
								} catch (SQLiteException ex) {
									throw ex;
								}
							}

							// These codes are the same ones insertItems writes, so a save followed
							// by a load returns each number to the same field.
							switch (type) {
							case 2:
								WDStructContact.TelephoneMobile
										.setValeur(number);
								break;
							case 3:
								WDStructContact.TelephoneBureau
										.setValeur(number);
								break;
							case 4:
								WDStructContact.FaxBureau.setValeur(number);
								break;
							case 5:
								WDStructContact.FaxDomicile.setValeur(number);
								break;
							case 6:
								WDStructContact.TelephonePager
										.setValeur(number);
								break;
							case 7:
								WDStructContact.TelephoneMobileBureau
										.setValeur(number);
								break;
							default:
								try {
									WDStructContact.TelephoneDomicile
											.setValeur(number);
								} catch (SQLiteException ex) {
									throw ex;
								}
							}
						}
					}
				} finally {
					cursor.close();
				}
			}

		}
	}

	/**
	 * Replaces WDStructContact.Email with a new one-based array sized to the matching row count,
	 * releasing the old array first, and sets NbEmail to that count. For example, three rows fill
	 * indices 1 to 3. If the data column is missing, the array keeps its size but its entries stay
	 * unset.
	 */
	private static final void loadEmails(long contactId) throws SQLiteException {
		if (contactId > 0L) {
			ContentResolver cr = ApplicationRuntime2.getInstance()
					.getContentResolver();
			Cursor cursor = cr.query(
					android.provider.Contacts.ContactMethods.CONTENT_EMAIL_URI,
					emailProjection,
					strings[42],
					new String[] { String.valueOf(contactId) }, null);
			if (cursor != null) {
				try {
					int emailCount = cursor.getCount();

					WDStructContact.Email.release();
					WDStructContact.Email = new WDTableauSimple(1, new int[] { emailCount }, 0,
							WDChaine.getTypeDescriptor());
					WDStructContact.NbEmail.setValeur(emailCount);

					int index = 1;
					int dataIndex = cursor.getColumnIndex(strings[28]);
					if (dataIndex >= 0) {
						try {
							while (cursor.moveToNext()) {
								WDStructContact.Email.get(index)
										.setValeur(cursor.getString(dataIndex));
								index++;
							}
						} catch (SQLiteException ex) {
							throw ex;
						}
					}
				} finally {
					cursor.close();
				}
			}

		}
	}

	/**
	 * Only rows whose type is 1, the type insertOrganization writes, are copied. The title column
	 * goes to Service and the company column to Societe, with null stored as "". When several
	 * type-1 rows exist, the last one read wins, and nothing is read if neither column is present.
	 */
	private static final void loadOrganization(long contactId)
			throws SQLiteException {
		if (contactId > 0L) {
			Uri uri1 = ContentUris.withAppendedId(
					android.provider.Contacts.People.CONTENT_URI, contactId);
			Uri uri2 = Uri.withAppendedPath(uri1, strings[11]);
			ContentResolver cr = ApplicationRuntime2.getInstance()
					.getContentResolver();
			Cursor cursor = cr.query(uri2, orgProjection, null, null, null);
			if (cursor != null) {
				try {
					int titleIdx = cursor.getColumnIndex(strings[6]);
					int companyIdx = cursor.getColumnIndex(strings[8]);
					if (titleIdx >= 0 || companyIdx >= 0) {
						while (true) {
							try {
								if (!cursor.moveToNext()) {
									break;
								}
							} catch (SQLiteException ex) {
								throw ex;
							}

							int type = -1;
							int typeIdx = cursor.getColumnIndex(strings[7]);
							if (typeIdx >= 0) {
								try {
									type = cursor.getInt(typeIdx);
								} catch (SQLiteException ex) {
									throw ex;
								}
							}

							if (type == 1) {
								String str;
								if (titleIdx >= 0) {
									str = cursor.getString(titleIdx);

									WDStructContact.Service
											.setValeur(str == null ? ""
													: str);
								}

								if (companyIdx >= 0) {
									str = cursor.getString(companyIdx);

									WDStructContact.Societe
											.setValeur(str == null ? ""
													: str);
								}
							}
						}
					}
				} finally {
					cursor.close();
				}
			}
		}
	}

	/**
	 * The second selection argument 2 matches the kind that insertContacts writes under
	 * strings[43]. Type 1 rows fill AdresseDomicile and type 2 rows fill AdresseBureau; other
	 * types are ignored. The stored address is the single joined string, so EtatDomicile,
	 * VilleBureau and the like are not refilled from it.
	 */
	private static final void loadAddresses(long contactId)
			throws SQLiteException {
		if (contactId > 0L) {
			String selection = strings[29];
			ContentResolver cr = ApplicationRuntime2.getInstance()
					.getContentResolver();
			Cursor cursor = cr.query(
					android.provider.Contacts.ContactMethods.CONTENT_URI,
					methodProjection,
					selection,
					new String[] { String.valueOf(contactId),
							String.valueOf(2) }, null);
			if (cursor != null) {
				try {
					int dataIdx = cursor.getColumnIndex(strings[28]);
					if (dataIdx >= 0) {
						while (true) {
							try {
								if (!cursor.moveToNext()) {
									break;
								}
							} catch (SQLiteException ex) {
								throw ex;
							}

							String address = cursor.getString(dataIdx);
							int type = -1;
							int typeIdx = cursor.getColumnIndex(strings[7]);
							if (typeIdx >= 0) {
								try {
									type = cursor.getInt(typeIdx);
								} catch (SQLiteException ex) {
									throw ex;
								}
							}

							switch (type) {
							case 1:
								try {
									WDStructContact.AdresseDomicile
											.setValeur(address);
								} catch (SQLiteException ex) {
									throw ex;
								}
								break;
							case 2:
								WDStructContact.AdresseBureau.setValeur(address);
								break;
							}
						}
					}
				} finally {
					cursor.close();
				}
			}

		}
	}

	/**
	 * Writes up to two contact-method rows, with kind 2 and type 1 for home and type 2 for office,
	 * matching what loadAddresses reads back. The same ContentValues is reused and the second
	 * block overwrites all four keys, so no home value leaks into the office row. Each row goes to
	 * the ContactMethods path appended to the person URI.
	 */
	private static final void insertContacts(long contactId, Uri uri, ContentResolver cr) {
		ContentValues values = new ContentValues(4);
		String home = getHomeAddress();
		try {
			if (!home.equals("")) {
				values.put(strings[9], Long.valueOf(contactId));
				values.put(strings[43], Integer.valueOf(2));
				values.put(strings[7], Integer.valueOf(1));
				values.put(strings[28], home);
				cr.insert(
						Uri.withAppendedPath(uri,
										android.provider.Contacts.ContactMethods.CONTENT_URI
												.getPath()), values);
			}
		} catch (SQLiteException ex) {
			throw ex;
		}

		String office = getOfficeAddress();
		try {
			if (!office.equals("")) {
				values.put(strings[9], Long.valueOf(contactId));
				values.put(strings[43], Integer.valueOf(2));
				values.put(strings[7], Integer.valueOf(2));
				values.put(strings[28], office);
				cr.insert(
						Uri.withAppendedPath(uri,
										android.provider.Contacts.ContactMethods.CONTENT_URI
												.getPath()), values);
			}
		} catch (SQLiteException ex) {
			throw ex;
		}
	}

	/**
	 * A row is written when either Societe or Service is non-empty, and both columns are stored
	 * even if one of them is "". It uses type 1, the only type loadOrganization reads.
	 */
	private static final void insertOrganization(long contactId, ContentResolver cr) {
		ContentValues values = new ContentValues(4);
		values.put(strings[9], Long.valueOf(contactId));
		try {
			boolean noCompany = WDStructContact.Societe
					.getString().equals("");
			if (!noCompany
					|| !WDStructContact.Service.getString().equals("")) {
				values.put(strings[8], WDStructContact.Societe.getString());
				values.put(strings[6], WDStructContact.Service.getString());
				values.put(strings[7], Integer.valueOf(1));
				cr.insert(android.provider.Contacts.Organizations.CONTENT_URI,
						values);
			}
		} catch (SQLiteException ex) {
			throw ex;
		}
	}

	/**
	 * Inserts one phone row for each non-empty phone field, reusing one ContentValues whose number
	 * and type keys are overwritten for each field. The codes are TelephoneDomicile 1,
	 * TelephoneBureau 3, TelephoneMobile 2, TelephoneMobileBureau 7, FaxDomicile 5, FaxBureau 4
	 * and TelephonePager 6. loadPhones maps each code back to the same field, reaching 1 through
	 * its default case.
	 */
	private static final void insertItems(long contactId, ContentResolver cr) {
		ContentValues values = new ContentValues(3);
		values.put(strings[9], Long.valueOf(contactId));
		String phoneStr = WDStructContact.TelephoneDomicile.getString();

		try {
			if (!phoneStr.equals("")) {
				values.put(strings[34], phoneStr);
				values.put(strings[7], Integer.valueOf(1));
				cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
			}
		} catch (SQLiteException ex) {
			throw ex;
		}

		phoneStr = WDStructContact.TelephoneBureau.getString();

		try {
			if (!phoneStr.equals("")) {
				values.put(strings[34],
						phoneStr);
				values.put(strings[7],
						Integer.valueOf(3));
				cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
			}
		} catch (SQLiteException ex) {
			throw ex;
		}

		phoneStr = WDStructContact.TelephoneMobile.getString();

		try {
			if (!phoneStr.equals("")) {
				values.put(strings[34],
						phoneStr);
				values.put(strings[7],
						Integer.valueOf(2));
				cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
			}
		} catch (SQLiteException ex) {
			throw ex;
		}

		phoneStr = WDStructContact.TelephoneMobileBureau.getString();

		try {
			if (!phoneStr.equals("")) {
				values.put(
						strings[34],
						phoneStr);
				values.put(strings[7],
						Integer.valueOf(7));
				cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
			}
		} catch (SQLiteException ex) {
			throw ex;
		}

		phoneStr = WDStructContact.FaxDomicile.getString();

		try {
			if (!phoneStr.equals("")) {
				values.put(
						strings[34],
						phoneStr);
				values.put(strings[7],
						Integer.valueOf(5));
				cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
			}
		} catch (SQLiteException ex) {
			throw ex;
		}

		phoneStr = WDStructContact.FaxBureau.getString();

		try {
			if (!phoneStr.equals("")) {
				values.put(
						strings[34],
						phoneStr);
				values.put(strings[7],
						Integer.valueOf(4));
				cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
			}
		} catch (SQLiteException ex) {
			throw ex;
		}

		phoneStr = WDStructContact.TelephonePager.getString();

		try {
			if (!phoneStr.equals("")) {
				values.put(
						strings[34],
						phoneStr);
				values.put(strings[7],
						Integer.valueOf(6));
				cr.insert(android.provider.Contacts.Phones.CONTENT_URI, values);
			}

			return;
		} catch (SQLiteException ex) {
			throw ex;
		}
	}

	/**
	 * params holds (value, criterion) pairs. Each criterion is searched only among the ids found
	 * by the one before it, through a restriction built from strings[39], the column, strings[35]
	 * and the joined ids. For example, [v1, 1, v2, 2] first collects the people matching v1, then
	 * the email rows matching v2 among them. navigate then opens at the first contact of that
	 * final id list.
	 */
	public static final void findContacts(WDObjet[] params, boolean flag)
			throws ContactException {
		try {
			ApplicationRuntime2.getInstance().requestPermissions(
					new String[] { strings[3] });
		} catch (ApplicationException ex) {
			throw new ContactException(101791, ex.getMessage());
		}

		// Integer division drops an unpaired last parameter; five params give 2 pairs. With no
		// pairs, matches stays null and navigate browses all contacts unfiltered.
		int paramCount = params.length / 2;
		String[] matches = null;

		int index = 0;
		while (index < paramCount) {
			String value = params[index * 2].getString();
			if (flag) {
				value = "" + value + "";
			}

			int type = params[index * 2 + 1].getInt();
			ContentResolver cr = ApplicationRuntime2.getInstance()
					.getContentResolver();
			String restriction = "";
			String columnName = null;
			Cursor cursor = null;

			try {
				// Criteria 1 and 4 search the people table, 2 searches email methods and 3
				// searches organizations. Any other criterion runs no query and keeps the previous
				// matches unchanged.
				switch (type) {
				case 1:
				case 4:
					columnName = idSelection;
					if (matches != null) {
						restriction = strings[39] + columnName + strings[35]
								+ StringUtils.join(matches, "")
								+ "";
					}

					cursor = cr.query(
							android.provider.Contacts.People.CONTENT_URI,
							new String[] { strings[2] },
							strings[37] + restriction, new String[] { value },
							null);
					break;
				case 2:
					columnName = strings[9];
					if (matches != null) {
						restriction = strings[39] + columnName + strings[35]
								+ StringUtils.join(matches, "")
								+ "";
					}

					cursor = cr.query(
							android.provider.Contacts.ContactMethods.CONTENT_EMAIL_URI,
							new String[] { columnName }, strings[40] + restriction,
							new String[] { value }, null);
					break;
				case 3:
					columnName = strings[9];
					if (matches != null) {
						restriction = strings[39] + columnName + strings[35]
								+ StringUtils.join(matches, "")
								+ "";
					}

					cursor = cr.query(
							android.provider.Contacts.Organizations.CONTENT_URI,
							new String[] { columnName }, strings[38] + restriction,
							new String[] { value }, null);
					break;
				default:
					break;
				}

				if (cursor != null) {
					// The previous id list is replaced by this criterion's results, which become
					// the restriction for the next pair and the final filter passed to navigate.
					matches = new String[cursor.getCount()];
					int columnIndex = cursor.getColumnIndex(columnName);
					int cursorIndex = 0;

					while (cursor.moveToNext()) {
						matches[cursorIndex] = cursor
								.getString(columnIndex);
						cursorIndex++;
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			index++;
		}

		navigate(1, matches, 0);
	}

	/**
	 * With refresh false, it returns whatever cursor is cached, possibly null. With refresh true,
	 * a cursor that was unfiltered before and is unfiltered now is requeried in place. Otherwise
	 * the old cursor is closed and a new sorted people query is opened, filtered to the given ids
	 * when ids is non-null, and filterActive records which case applies.
	 */
	private static final Cursor getCursor(boolean refresh, String[] ids) {
		if (refresh) {
			if (cachedCursor != null && !filterActive && ids == null) {
				cachedCursor.requery();
			} else {
				try {
					if (cachedCursor != null) {
						cachedCursor.close();
					}
				} catch (SQLiteException ex) {
					throw ex;
				}

				filterActive = ids != null;
				if (filterActive) {
					String selection = idSelection
							+ strings[35]
							+ StringUtils.join(ids, "")
							+ "";
					ContentResolver cr = ApplicationRuntime2
							.getInstance().getContentResolver();
					cachedCursor = cr.query(
							android.provider.Contacts.People.CONTENT_URI,
							personProjection, selection, null,
							sortOrder);
				} else {
					ContentResolver cr = ApplicationRuntime2
							.getInstance().getContentResolver();
					cachedCursor = cr
							.query(android.provider.Contacts.People.CONTENT_URI,
									personProjection, null, null,
									sortOrder);
				}
			}
		}

		return cachedCursor;
	}

	/**
	 * Fetches one person by URI with all columns and fills every field, because flags 0 means
	 * everything. Unlike navigate, it neither clears the struct first nor moves the shared cursor.
	 * An unknown id throws the strings[1] message with the id.
	 */
	public static final void loadContact(long id) throws ContactException {
		try {
			ApplicationRuntime2.getInstance().requestPermissions(
					new String[] { strings[3] });
		} catch (ApplicationException ex) {
			throw new ContactException(101791, ex.getMessage());
		}

		ContentResolver cr = ApplicationRuntime2.getInstance()
				.getContentResolver();
		Uri uri = ContentUris.withAppendedId(
				android.provider.Contacts.People.CONTENT_URI, id);
		Cursor cursor = cr.query(uri, null, null, null, null);

		try {
			boolean exists = cursor.moveToFirst();

			WDStructContact.EnDehors.setValeur(!exists);
			if (exists) {
				try {
					fillContact(cursor, 0);
				} catch (SQLiteException ex) {
					throw new ContactException(
							MessageFormatter.format(
									strings[12],
									new String[0]), ex.getMessage());
				}
			} else {
				throw new ContactException(
						MessageFormatter.format(strings[1],
								String.valueOf(id)));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Updates the current contact's main row with Notes and the display name, writing the name
	 * under both strings[17] and strings[22]. Only when that update touches a row does it delete
	 * and re-insert phones, addresses, emails and organization from the struct, in that order. The
	 * steps are separate provider calls, so an exception after a delete leaves that kind without
	 * rows, and the exception is reported with the strings[21] message.
	 */
	public static final void saveContact() throws ContactException {
		try {
			ApplicationRuntime2.getInstance().requestPermissions(
					new String[] { strings[3],
							strings[5] });
		} catch (ApplicationException ex) {
			throw new ContactException(101791, ex.getMessage());
		}

		long id = getCurrentId();
		Cursor cursor = null;

		try {
			ContentResolver cr = ApplicationRuntime2
					.getInstance().getContentResolver();
			String display = getDisplayName();
			Uri uri = ContentUris.withAppendedId(
					android.provider.Contacts.People.CONTENT_URI, id);
			cursor = cr.query(uri, null, null, null, null);

			// When the id has no row, nothing is written and no error is raised.
			if (cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put(strings[27], WDStructContact.Notes.getString());
				values.put(strings[17], display);
				values.put(strings[22], display);

				// carry over the columns that are not edited here
				int idx = cursor.getColumnIndex(strings[18]);
				if (idx >= 0) {
					values.put(strings[18], cursor.getString(idx));
				}

				idx = cursor.getColumnIndex(strings[26]);
				if (idx >= 0) {
					values.put(strings[26], Integer.valueOf(cursor.getInt(idx)));
				}

				idx = cursor.getColumnIndex(strings[23]);
				if (idx >= 0) {
					values.put(strings[23], cursor.getString(idx));
				}

				idx = cursor.getColumnIndex(strings[15]);
				if (idx >= 0) {
					values.put(strings[15], cursor.getString(idx));
				}

				idx = cursor.getColumnIndex(strings[25]);
				if (idx >= 0) {
					values.put(strings[25], Integer.valueOf(cursor.getInt(idx)));
				}

				idx = cursor.getColumnIndex(strings[20]);
				if (idx >= 0) {
					values.put(strings[20], Integer.valueOf(cursor.getInt(idx)));
				}

				idx = cursor.getColumnIndex(strings[13]);
				if (idx >= 0) {
					values.put(strings[13], Integer.valueOf(cursor.getInt(idx)));
				}

				int val = cr.update(uri, values, null, null);
				if (val > 0) {
					Uri telUri = android.provider.Contacts.Phones.CONTENT_URI;
					cr.delete(telUri, strings[24], new String[] { String
							.valueOf(id) });
					insertItems(id, cr);

					// Addresses and emails live under the same ContactMethods URI; the different
					// selections in strings[19] and strings[14] keep each delete to its own kind.
					Uri addrUri = android.provider.Contacts.ContactMethods.CONTENT_URI;
					cr.delete(addrUri, strings[19],
							new String[] { String.valueOf(id) });
					insertContacts(id, uri, cr);

					Uri emailUri = android.provider.Contacts.ContactMethods.CONTENT_URI;
					cr.delete(emailUri, strings[14], new String[] { String
							.valueOf(id) });
					insertOIn(id, uri, cr);

					Uri orgUri = android.provider.Contacts.Organizations.CONTENT_URI;
					cr.delete(orgUri, strings[16],
							new String[] { String.valueOf(id) });
					insertOrganization(id, cr);
				}
			}
		} catch (Exception ex2) {
			throw new ContactException(
					MessageFormatter.format(strings[21], new String[0]), ex2
							.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Deletes the People rows whose id matches the current contact. Only a SQLiteException is
	 * turned into the strings[4] message, and the struct and shared cursor are left as they were.
	 */
	public static final void deleteCurrentContact() throws ContactException {
		try {
			ApplicationRuntime2.getInstance().requestPermissions(
					new String[] { strings[3], strings[5] });
		} catch (ApplicationException ex) {
			throw new ContactException(101791, ex.getMessage());
		}

		long id = getCurrentId();
		try {
			ApplicationRuntime2.getInstance().getContentResolver().delete(
					android.provider.Contacts.People.CONTENT_URI,
					idSelection + strings[0],
					new String[] { String.valueOf(id) });
		} catch (SQLiteException ex) {
			throw new ContactException(
					MessageFormatter.format(strings[4], new String[0]),
					ex.getMessage());
		}
	}

	/**
	 * An id of 0 or less means the current contact. On API level 5 and later the id is mapped
	 * through lookupRawId, and on older levels its existence is checked instead. The resulting row
	 * URI goes to saveContactRow, whose result is returned.
	 */
	public static final boolean selectContact(long id) throws ContactException {
		try {
			ApplicationRuntime2.getInstance().requestPermissions(
					new String[] { strings[5] });
		} catch (ApplicationException ex) {
			throw new ContactException(101791, ex.getMessage());
		}

		if (id <= 0L) {
			id = getCurrentId();
		}

		if (supportsContactsApi()) {
			id = lookupRawId(id);
		} else {
			checkContactExists(id);
		}

		Uri uri;
		if (supportsContactsApi()) {
			uri = Uri.parse(modernContactsUri);
		} else {
			uri = android.provider.Contacts.People.CONTENT_URI;
		}

		return saveContactRow(ContentUris.withAppendedId(uri, id));
	}

	/**
	 * Resolves the id exactly as selectContact does, but asks only for the strings[3] permission,
	 * and passes the row URI to displayContactRow.
	 */
	public static final void displayContact(long id) throws ContactException {
		try {
			ApplicationRuntime2.getInstance().requestPermissions(
					new String[] { strings[3] });
		} catch (ApplicationException ex) {
			throw new ContactException(101791, ex.getMessage());
		}

		if (id <= 0L) {
			id = getCurrentId();
		}

		if (supportsContactsApi()) {
			id = lookupRawId(id);
		} else {
			checkContactExists(id);
		}

		Uri uri;
		if (supportsContactsApi()) {
			uri = Uri.parse(modernContactsUri);
		} else {
			uri = android.provider.Contacts.People.CONTENT_URI;
		}

		displayContactRow(ContentUris.withAppendedId(uri, id));
	}

	/**
	 * Throws the strings[1] message with the id when no person row matches. A null cursor lets the
	 * call pass without error.
	 */
	private static final void checkContactExists(long id) throws ContactException {
		Cursor cursor = ApplicationRuntime2
				.getInstance()
				.getContentResolver()
				.query(android.provider.Contacts.People.CONTENT_URI,
						new String[] { strings[2] },
						idSelection + strings[0],
						new String[] { String.valueOf(id) }, null);
		if (cursor != null) {
			try {
				if (!cursor.moveToFirst()) {
					throw new ContactException(
							MessageFormatter.format(strings[1],
									String.valueOf(id)));
				}
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Uses WDStructContact.ID when it is non-zero. Otherwise it reads the id column of the row the
	 * shared cursor is on, without refreshing it, and raises the strings[36] error when there is
	 * no cursor or it sits outside the rows.
	 */
	private static final long getCurrentId() {
		long id = WDStructContact.ID.getLong();
		if (id == 0L) {
			Cursor cursor = getCursor(false, null);
			if (cursor == null || cursor.isBeforeFirst()
					|| cursor.isAfterLast()) {
				WDErreurManager
						.raiseError(MessageFormatter.format(
								strings[36], new String[0]));
			}

			id = cursor.getLong(cursor.getColumnIndex(strings[2]));
		}

		return id;
	}

	/**
	 * Inserts the main row with the display name and notes, then takes the new id from the last
	 * segment of the returned URI. It adds the contact to the cached group when that id is
	 * positive, then inserts phones, addresses, emails and organization. Storing the id in
	 * WDStructContact.ID last makes later save and delete calls target this contact. A null URI
	 * from the insert writes nothing more and raises no error.
	 */
	public static final void createContact() throws ContactException {
		try {
			ApplicationRuntime2.getInstance().requestPermissions(
					new String[] { strings[3],
							strings[5] });
		} catch (ApplicationException ex) {
			throw new ContactException(101791, ex.getMessage());
		}

		ContentValues values = new ContentValues(2);
		String str = getDisplayName();
		values.put(strings[17], str);
		values.put(strings[27], WDStructContact.Notes.getString());

		ContentResolver cr = ApplicationRuntime2.getInstance()
				.getContentResolver();

		try {
			Uri uri = cr.insert(android.provider.Contacts.People.CONTENT_URI,
					values);
			if (uri != null) {
				long id = ValueConverter.toLong(uri.getLastPathSegment());
				long groupId = getGroupId();
				if (groupId > 0L) {
					Contacts.People.addToGroup(cr, id, groupId);
				}
				insertItems(id, cr);
				insertContacts(id, uri, cr);
				insertOIn(id, uri, cr);
				insertOrganization(id, cr);
				WDStructContact.ID.setValeur(id);
			}
		} catch (Exception ex) {
			throw new ContactException(MessageFormatter.format(strings[45], new String[0]),
					ex.getMessage());
		}
	}

	/**
	 * Writes one contact-method row, with kind 1 and type 3, for each non-empty entry of the
	 * one-based Email array. Only the strings[28] value changes between inserts; the id, kind and
	 * type are set once before the loop.
	 */
	private static final void insertOIn(long contactId, Uri uri, ContentResolver cr) {
		ContentValues values = new ContentValues(4);
		values.put(strings[9],
				Long.valueOf(contactId));
		values.put(strings[43], Integer.valueOf(1));
		values.put(strings[7],
				Integer.valueOf(3));

		for (int idx = 1; idx <= WDStructContact.Email.getCount(); idx++) {
			WDObjet emailObj = WDStructContact.Email.get(idx);
			if (emailObj != null) {
				try {
					String emailStr = emailObj.getString();

					if (!emailStr.equals("")) {
						values.put(strings[28], emailStr);

						cr.insert(Uri.withAppendedPath(uri,
								android.provider.Contacts.ContactMethods.CONTENT_URI
										.getPath()), values);
					}
				} catch (SQLiteException ex) {
					throw ex;
				}
			}
		}
	}

	/**
	 * Maps an id through rawContactsUri with the strings[41] selection and returns the strings[2]
	 * column of the first row. findNextContact uses it so that loadContact receives an id it can
	 * find. A null cursor returns the input id unchanged, and an empty one throws the strings[1]
	 * message.
	 */
	private static final long lookupId(long id) throws ContactException {
		ContentResolver cr = ApplicationRuntime2.getInstance()
				.getContentResolver();
		Uri uri = Uri.parse(rawContactsUri);

		Cursor cursor = cr.query(uri, new String[] { strings[2] },
				strings[41], new String[] { String.valueOf(id) }, null);
		if (cursor != null) {
			try {
				if (!cursor.moveToFirst()) {
					throw new ContactException(MessageFormatter.format(strings[1],
							String.valueOf(id)));
				}

				id = cursor.getLong(cursor.getColumnIndex(strings[2]));
			} finally {
				cursor.close();
			}
		}

		return id;
	}

	/**
	 * The reverse of lookupId: the strings[33] selection returns rawContactIdColumn for the given
	 * id. A null cursor leaves the id unchanged, and no row throws the strings[1] message.
	 */
	private static final long lookupRawId(long id) throws ContactException {
		Cursor cursor = ApplicationRuntime2.getInstance()
				.getContentResolver()
				.query(Uri.parse(rawContactsUri),
						new String[] { rawContactIdColumn }, strings[33],
						new String[] { String.valueOf(id) }, null);
		if (cursor != null) {
			try {
				if (!cursor.moveToFirst()) {
					throw new ContactException(MessageFormatter.format(strings[1],
							String.valueOf(id)));
				}

				id = cursor.getLong(cursor.getColumnIndex(rawContactIdColumn));
			} finally {
				cursor.close();
			}
		}

		return id;
	}

	/**
	 * Passes the URI for the current API level to insertContactRow. A negative result returns
	 * false without touching the struct. Otherwise, on API level 5 and later the id is mapped
	 * through lookupId first, and the contact is then loaded in full.
	 */
	public static final boolean findNextContact(boolean flag)
			throws ContactException {
		try {
			ApplicationRuntime2.getInstance().requestPermissions(
					new String[] { strings[3] });
		} catch (ApplicationException ex) {
			throw new ContactException(101791, ex.getMessage());
		}

		Uri requestedUri;
		if (supportsContactsApi()) {
			requestedUri = Uri.parse(modernContactsUri);
		} else {
			requestedUri = android.provider.Contacts.People.CONTENT_URI;
		}

		long id = insertContactRow(requestedUri, flag);
		if (id >= 0L) {
			if (supportsContactsApi()) {
				id = lookupId(id);
			}

			loadContact(id);
		}

		return id >= 0L;
	}

	// the ContactsContract provider exists from API level 5 on
	private static final boolean supportsContactsApi() {
		return DeviceInfo.getSdkVersion() >= 5;
	}

	// XOR-decodes an obfuscated string literal with a five-value key
	private static String decodeChars(char[] pArray) {
		int j = 0;
		int i2 = pArray.length;
		while (j < i2) {
			char c = pArray[j];
			char cCode = (char) 0;
			switch (j % 5) {
			case 0:
				cCode = (char) 11;
				break;
			case 1:
				cCode = (char) 17;
				break;
			case 2:
				cCode = (char) 124;
				break;
			case 3:
				cCode = (char) 121;
				break;
			default:
				cCode = (char) 96;
				break;
			}
			pArray[j] = ((char) (c ^ cCode));
			j++;
		}
		return new String(pArray).intern();
	}

	/**
	 * A one-character input gets an extra XOR with '`' before decodeChars runs; longer inputs pass
	 * through unchanged.
	 */
	private static char[] toCharArray(String s) {
		char[] aCars = s.toCharArray();
		if (aCars.length == 1) {
			aCars[0] = ((char) (aCars[0] ^ '`'));
		}
		return aCars;
	}

	static {
		// The table must be filled before the projections and idSelection, which index into it.
		// Because supportsContactsApi runs here, DeviceInfo must already be usable when this class
		// loads.
		String[] decoded = new String[46];

		modernContactsUri = decodeChars(toCharArray(""));

		rawContactsUri = decodeChars(toCharArray(""));

		rawContactIdColumn = decodeChars(toCharArray(""));

		sortOrder = decodeChars(toCharArray(""));

		decoded[0] = decodeChars(toCharArray(""));
		decoded[1] = decodeChars(toCharArray(""));
		decoded[2] = decodeChars(toCharArray(""));
		decoded[3] = decodeChars(toCharArray(""));
		decoded[4] = decodeChars(toCharArray(""));
		decoded[5] = decodeChars(toCharArray(""));
		decoded[6] = decodeChars(toCharArray(""));
		decoded[7] = decodeChars(toCharArray(""));
		decoded[8] = decodeChars(toCharArray(""));
		decoded[9] = decodeChars(toCharArray(""));
		decoded[10] = decodeChars(toCharArray(""));
		decoded[11] = decodeChars(toCharArray(""));
		decoded[12] = decodeChars(toCharArray(""));
		decoded[13] = decodeChars(toCharArray(""));
		decoded[14] = decodeChars(toCharArray(""));
		decoded[15] = decodeChars(toCharArray(""));
		decoded[16] = decodeChars(toCharArray(""));
		decoded[17] = decodeChars(toCharArray(""));
		decoded[18] = decodeChars(toCharArray(""));
		decoded[19] = decodeChars(toCharArray(""));
		decoded[20] = decodeChars(toCharArray(""));
		decoded[21] = decodeChars(toCharArray(""));
		decoded[22] = decodeChars(toCharArray(""));
		decoded[23] = decodeChars(toCharArray(""));
		decoded[24] = decodeChars(toCharArray(""));
		decoded[25] = decodeChars(toCharArray(""));
		decoded[26] = decodeChars(toCharArray(""));
		decoded[27] = decodeChars(toCharArray(""));
		decoded[28] = decodeChars(toCharArray(""));
		decoded[29] = decodeChars(toCharArray(""));
		decoded[30] = decodeChars(toCharArray(""));
		decoded[31] = decodeChars(toCharArray(""));
		decoded[32] = decodeChars(toCharArray(""));
		decoded[33] = decodeChars(toCharArray(""));
		decoded[34] = decodeChars(toCharArray(""));
		decoded[35] = decodeChars(toCharArray(""));
		decoded[36] = decodeChars(toCharArray(""));
		decoded[37] = decodeChars(toCharArray(""));
		decoded[38] = decodeChars(toCharArray(""));
		decoded[39] = decodeChars(toCharArray(""));
		decoded[40] = decodeChars(toCharArray(""));
		decoded[41] = decodeChars(toCharArray(""));
		decoded[42] = decodeChars(toCharArray(""));
		decoded[43] = decodeChars(toCharArray(""));
		decoded[44] = decodeChars(toCharArray(""));
		decoded[45] = decodeChars(toCharArray(""));
		strings = decoded;

		// Each projection lists exactly the columns its reader looks up by name: fillContact,
		// loadPhones, loadAddresses, loadEmails and loadOrganization respectively.
		personProjection = new String[] { strings[2], strings[22], strings[27] };

		phoneProjection = new String[] { strings[34], strings[7] };

		methodProjection = new String[] { strings[28], strings[7] };

		emailProjection = new String[] { strings[28] };

		orgProjection = new String[] { strings[6], strings[8] };

		idSelection = supportsContactsApi() ? strings[2] : decodeChars(toCharArray(""));

		// The listener is registered once per class load, before the static state is set to its
		// initial values.
		ApplicationRuntime2.getInstance().addListener(
				new ContactListener());
		cachedCursor = null;
		requeryPending = false;
		// Starting at -1 makes the first getGroupId call perform the group lookup.
		cachedGroupId = -1L;
		filterActive = false;
	}
}
