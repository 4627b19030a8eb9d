/*
 * Exposes the device address book to the runtime through static entry points that list contacts or
 * account sources and read, save, attach or delete single contacts. Every public method first asks
 * ApplicationRuntime2 for the permissions it needs and turns a refusal into a ContactException
 * with code 101791 before any ContentResolver access. queryContacts can run a first query on the
 * Data table to collect sorted ids, then a second query on Contacts or RawContacts that keeps only
 * rows whose id is among them. Lists are returned as one-based WDTableauSimple arrays, and column
 * names, selections and messages come from the shared strings table, decoded once when the class
 * loads.
 */
package fr.pcsoft.wdjava.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.application.ApplicationException;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.util.Arrays;

public class ContactHelper
		extends ContactProviderBase
{


	/**
	 * Kind codes read by the switch in queryContacts; each picks an account/column pair for the
	 * data filter, and any other positive value logs a failure and leaves the filter off.
	 */
	private static final int CONTACT_KIND_DEFAULT = 1;


	private static final int CONTACT_KIND_RAW = 2;
	private static final int CONTACT_KIND_LOCAL = 3;
	private static final int CONTACT_KIND_GROUP = 4;


	private static final int CONTACT_KIND_ALL = 5;
	/**
	 * Compared case-insensitively with each account type in getContactSources to always list that
	 * kind of account.
	 */
	private static final String localAccountType = decodeChars( prepareChars( "" ) );
	/**
	 * Decoded once at class initialisation and read only by position, so inserting or reordering
	 * entries shifts every lookup in the class.
	 */
	private static final String[] strings = new String[]{
			decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
			decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
			decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
			decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
			decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
			decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
			decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
			decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
			decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
			decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
			decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
	};

	/**
	 * parKind and parData drive an optional filter: when both are usable, rawIds holds the
	 * matching ids, otherwise rawIds stays null and every contact of the chosen source is
	 * returned.
	 */
	public final static WDTableauSimple queryContacts( WDContactSource parSource, int parKind,
	                                                   String parData,
	                                                   String parDataAlt )
			throws ContactException
	{
		try
		{
			ApplicationRuntime2.getInstance().requestPermissions( new String[]{strings[2]} );
		} catch( ApplicationException ex )
		{
			throw new ContactException( 101791, ex.getMessage() );
		}
		Context ctx = ActivityProvider.getCurrentContext();

		Cursor cursor_raw_lids = null;
		long[] rawIds = null;
		// A non-null source that is not null-valued switches from aggregate contacts to the raw
		// contacts of that source's account.
		boolean isAggregate = true;

		try
		{
			if( parSource != null && !parSource.isValeurNull() )
			{
				isAggregate = false;
			}


			// A kind of zero or less, or a null parData, skips the Data query entirely, so rawIds
			// stays null and nothing is filtered out.
			if( parKind > 0 )
			{
				if( parData != null )
				{
					String selectRaws;
					Uri queryUri;

					String columnName;
					String account;

					switch( parKind )
					{
						case CONTACT_KIND_DEFAULT:
							account = strings[14];
							columnName = strings[24];
							break;

						case CONTACT_KIND_RAW:
							account = strings[19];
							columnName = strings[16];
							break;

						case CONTACT_KIND_LOCAL:
							account = strings[25];
							columnName = strings[16];
							break;

						case CONTACT_KIND_GROUP:
							account = strings[14];
							columnName = strings[17];
							break;

						case CONTACT_KIND_ALL:
							account = strings[14];
							columnName = strings[21];
							break;

						// Blanking account makes the check below skip the query, so an unknown
						// kind returns unfiltered results instead of failing.
						default:
							DebugLog.fail( strings[13] );
							account = "";
							columnName = "";
					}

					if( !account.equals( "" ) )
					{
						StringBuilder selectWhere = new StringBuilder();
						String[] selectArgs;

						// With parDataAlt the selection takes two placeholders, so selectArgs must
						// hold exactly two values, in the order parData then parDataAlt.
						if( parDataAlt != null )
						{
							selectWhere.append( account );
							selectWhere.append( strings[9] );
							selectWhere.append( strings[22] );

							selectWhere.append( strings[23] );
							selectWhere.append( account );
							selectWhere.append( strings[4] );
							selectWhere.append( strings[22] );

							selectArgs = new String[]{parData, parDataAlt};
						}
						else
						{
							selectWhere.append( account );
							selectWhere.append( strings[20] );
							selectWhere.append( strings[22] );

							selectArgs = new String[]{parData};
						}

						// The column chosen by the kind is appended last, after the selection
						// fragments.
						selectWhere.append( strings[23] );
						selectWhere.append( strings[12] );
						selectWhere.append( strings[26] );
						selectWhere.append( columnName );
						selectWhere.append( "" );

						// The projected id column follows the mode so the ids collected here can
						// be compared with the id column of the second query.
						String rawContactId = isAggregate ? strings[6] : strings[11];

						try
						{
							selectRaws = selectWhere.toString();
							queryUri = ContactsContract.Data.CONTENT_URI;

							// The sort order is the projected column itself, which leaves rawIds
							// ascending; the binarySearch further down relies on that order.
							cursor_raw_lids =
									ctx.getContentResolver().query( queryUri, new String[]{rawContactId},
											selectRaws, selectArgs, rawContactId );

							// The array is sized from the row count, so each row fills one slot;
							// no rows gives an empty array that rejects every contact.
							rawIds = new long[cursor_raw_lids.getCount()];
							int colIndex = cursor_raw_lids.getColumnIndex( rawContactId );

							int idx = 0;
							cursor_raw_lids.moveToFirst();
							while( !cursor_raw_lids.isAfterLast() )
							{
								rawIds[idx++] = cursor_raw_lids.getLong( colIndex );
								cursor_raw_lids.moveToNext();
							}
						}
						finally
						{
							// Closing here and nulling the variable lets the outer finally skip a
							// cursor that is already released.
							if( cursor_raw_lids != null && !cursor_raw_lids.isClosed() )
							{
								cursor_raw_lids.close();
							}
							cursor_raw_lids = null;
						}
					}
				}
			}


			Cursor cursor_contact_lids = null;
			int contactLidCol;
			try
			{
				int idx;

				// Aggregate mode lists every contact from the Contacts table; raw mode narrows
				// RawContacts to the source account through URI query parameters.
				if( isAggregate )
				{
					cursor_contact_lids = ctx.getContentResolver().query( ContactsContract.Contacts.CONTENT_URI,
							new String[]{strings[10], strings[8], strings[27]},
							null, null, strings[5] );
				}
				else
				{
					Uri.Builder uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon();
					uri.appendQueryParameter( strings[15], parSource.accountName );
					uri.appendQueryParameter( strings[7], parSource.accountType );

					Uri queryUri = uri.build();


					cursor_contact_lids = ctx
							.getContentResolver().query( queryUri, new String[]{strings[10], strings[6], strings[27]},
									strings[18], null, null );
				}

				// contacts is sized for every row; skipped rows lower contactCount, so only the
				// first contactCount slots are filled and copied.
				int contactCount = cursor_contact_lids.getCount();
				final WDContact[] contacts = new WDContact[contactCount];

				idx = 0;

				if( isAggregate )
				{
					contactLidCol = cursor_contact_lids.getColumnIndex( strings[10] );
				}
				else
				{
					contactLidCol = cursor_contact_lids.getColumnIndex( strings[10] );
				}

				cursor_contact_lids.moveToFirst();
				while( !cursor_contact_lids.isAfterLast() )
				{
					// Contacts not matched by the data filter are skipped
					if( rawIds != null
							&& java.util.Arrays.binarySearch( rawIds, cursor_contact_lids.getLong( contactLidCol ) ) < 0 )
					{
						// Example: 5 rows with 2 ids absent from rawIds gives contactCount 3 and
						// fills slots 0 to 2.
						contactCount--;
						cursor_contact_lids.moveToNext();
						continue;
					}
					contacts[idx++] = isAggregate
							? WDContact.fromAggregateCursor( cursor_contact_lids ) : WDContact.fromRawCursor( cursor_contact_lids );
					cursor_contact_lids.moveToNext();
				}

				// Raw rows come back unordered, since the query passes no sort order, so they are
				// sorted with ContactComparator; aggregate rows keep the query's own order.
				if( !isAggregate )
				{
					Arrays.sort( contacts, new ContactComparator() );
				}


				// WDTableauSimple is one-based, hence the i + 1 index when copying.
				final WDTableauSimple francais = new WDTableauSimple( 1, new int[]{contactCount}, 0, new ContactAllocator() );
				for( int i = 0; i < contactCount; i++ )
				{
					francais.setElement( i + 1, contacts[i] );
				}

				return francais;
			}
			finally
			{
				if( cursor_contact_lids != null && !cursor_contact_lids.isClosed() )
				{
					cursor_contact_lids.close();
				}
				cursor_contact_lids = null;
			}
		} finally
		{
			// Guards the Data cursor when an exception leaves the inner block before its own close
			// runs.
			if( cursor_raw_lids != null && !cursor_raw_lids.isClosed() )
			{
				cursor_raw_lids.close();
			}
			cursor_raw_lids = null;
		}
	}



	/**
	 * Lists the accounts that can act as contact sources, each wrapped as a WDContactSource in a
	 * one-based array that is empty when none qualify.
	 */
	public final static WDTableauSimple getContactSources()
			throws ContactException
	{
		try
		{
			ApplicationRuntime2.getInstance().requestPermissions( new String[]{strings[29]} );
		} catch( ApplicationException ex )
		{
			throw new ContactException( 101791, ex.getMessage() );
		}
		Account[] tmpAccounts = getAccounts();
		Account[] accounts = new Account[tmpAccounts.length];
		int count = 0;
		for( Account acc : tmpAccounts )
		{
			// The type is lowercased before the substring tests, so those tests match whatever
			// case the account reports; a null type becomes an empty string.
			String atype = acc.type != null ? acc.type.toLowerCase() : "";
			boolean canAdd = atype.equalsIgnoreCase( localAccountType );

			if( !canAdd )
			{
				canAdd = atype.indexOf( strings[30] ) >= 0;
				if( !canAdd )
				{
					canAdd = atype.indexOf( strings[32] ) >= 0;
					if( !canAdd )
					{
						// Other accounts are only listed if they hold at least one raw contact
						Cursor cursor_rawlids = null;

						try
						{
							String account_select = strings[31];

							// Selection strings[31] takes the account name and type as its two
							// arguments; any returned row is enough to list the account.
							cursor_rawlids = ActivityProvider.getCurrentContext().getContentResolver().query(
									ContactsContract.RawContacts.CONTENT_URI, new String[]{strings[10]},
									account_select, new String[]{acc.name, acc.type}, null );
							if( cursor_rawlids != null && cursor_rawlids.getCount() > 0 )
							{
								canAdd = true;
							}
						}
						finally
						{
							if( cursor_rawlids != null && !cursor_rawlids.isClosed() )
							{
								cursor_rawlids.close();
							}
							cursor_rawlids = null;
						}
					}
				}
			}

			if( canAdd )
			{
				accounts[count++] = acc;
			}
		}
		// The array is sized to the kept accounts only, not to tmpAccounts, so unused slots of
		// accounts are never copied.
		final WDTableauSimple francais =
				new WDTableauSimple( 1, new int[]{count}, 0, new ContactSourceAllocator() );
		if( count > 0 )
		{
			for( int i = 0; i < count; i++ )
			{
				francais.setElement( i + 1, new WDContactSource( accounts[i] ) );
			}
		}
		return francais;
	}

	/**
	 * Attaches parContact to the device account matching parSource; a null source or one with
	 * empty type and name clears the account by passing nulls.
	 */
	public final static void setContactSource( WDContact parContact, WDContactSource parSource )
			throws ContactException
	{
		try
		{
			ApplicationRuntime2.getInstance()
					.requestPermissions( new String[]{strings[2], strings[1]} );
		} catch( ApplicationException ex )
		{
			throw new ContactException( 101791, ex.getMessage() );
		}
		String type = null;
		String name = null;

		if( parSource != null && !( parSource.accountType.equals( "" ) && parSource.accountName.equals( "" ) ) )
		{
			Account[] accounts = getAccounts();
			for( int i = 0; i < accounts.length; i++ )
			{
				// Matching ignores case but the stored type and name come from the device account,
				// so its exact spelling is what the contact receives; the first match wins.
				if( accounts[i].type.equalsIgnoreCase( parSource.accountType ) &&
						accounts[i].name.equalsIgnoreCase( parSource.accountName ) )
				{
					type = accounts[i].type;
					name = accounts[i].name;
					break;
				}
			}

			// No matching account leaves type null and raises the strings[0] message rather than
			// saving an account the device does not know.
			if( type == null || ( type.equals( "" ) && name.equals( "" ) ) )
			{
				throw new ContactException( MessageFormatter.format( strings[0], new String[0] ) );
			}
		}
		// Reached with nulls for the clearing case and with device values for a found account.
		parContact.setAccount( type, name );
	}

	public final static void refreshContact( WDContact parContact )
			throws ContactException
	{
		try
		{
			ApplicationRuntime2.getInstance()
					.requestPermissions( new String[]{strings[2], strings[1]} );
		} catch( ApplicationException ex )
		{
			throw new ContactException( 101791, ex.getMessage() );
		}

		parContact.refresh();
	}

	/**
	 * Asks the base class whether the contact row still exists; a negative id is taken as a
	 * contact that was never stored and is rejected.
	 */
	public final static boolean existsContact( WDContact parContact )
			throws ContactException
	{
		try
		{
			ApplicationRuntime2.getInstance().requestPermissions( new String[]{strings[1]} );
		} catch( ApplicationException ex )
		{
			throw new ContactException( 101791, ex.getMessage() );
		}

		long lid = parContact.getId();
		if( lid >= 0 )
		{
			// Example: id 42 gives the Contacts content URI with 42 appended as its last path
			// segment.
			Uri lUri = ContentUris.withAppendedId( ContactsContract.Contacts.CONTENT_URI, lid );

			return existsContactUri( lUri );
		}
		else
		{
			throw new ContactException( MessageFormatter.format( strings[3], new String[0] ) );
		}
	}

	/**
	 * Deletes through the Contacts URI of the contact's id; the same negative-id rule and message
	 * as existsContact apply.
	 */
	public final static void deleteContact( WDContact parContact )
			throws ContactException
	{
		try
		{
			ApplicationRuntime2.getInstance().requestPermissions( new String[]{strings[2]} );
		} catch( ApplicationException ex )
		{
			throw new ContactException( 101791, ex.getMessage() );
		}
		long lid = parContact.getId();
		if( lid >= 0 )
		{
			Uri lUri = ContentUris.withAppendedId( ContactsContract.Contacts.CONTENT_URI, lid );

			deleteContactUri( lUri );
		}
		else
		{
			throw new ContactException( MessageFormatter.format( strings[3], new String[0] ) );
		}
	}

	/**
	 * Returns every account known to AccountManager for the current context.
	 */
	private static final Account[] getAccounts()
	{
		AccountManager accountManager = AccountManager.get( ActivityProvider.getCurrentContext() );
		DebugLog.assertNotNull( accountManager, strings[28] );
		// A null manager is logged by the assertion above and turned into an empty array, so
		// callers can iterate without a null check.
		if( accountManager != null )
		{
			return accountManager.getAccounts();
		}
		else
		{
			return new Account[0];
		}
	}

	/**
	 * Lets pickContactId choose a contact id from the Contacts URI, with parAlways passed through;
	 * a non-negative id is stored on parContact and the method returns true, a negative id leaves
	 * it unchanged and returns false.
	 */
	public final static boolean attachContact( WDContact parContact, boolean parAlways )
			throws ContactException
	{
		try
		{
			ApplicationRuntime2.getInstance().requestPermissions( new String[]{strings[2]} );
		} catch( ApplicationException ex )
		{
			throw new ContactException( 101791, ex.getMessage() );
		}
		long lid = pickContactId( ContactsContract.Contacts.CONTENT_URI, parAlways );
		if( lid >= 0 )
		{
			parContact.setContactId( lid, true );
		}
		return lid < 0 ? false : true;
	}

	/**
	 * Writes the contact through WDContact.save once both permissions are granted.
	 */
	public final static void commitContact( WDContact parContact )
			throws ContactException
	{
		try
		{
			ApplicationRuntime2.getInstance()
					.requestPermissions( new String[]{strings[2], strings[1]} );
		} catch( ApplicationException ex )
		{
			throw new ContactException( 101791, ex.getMessage() );
		}
		parContact.save();
	}

	// Strings are stored XOR-encoded with a rolling five-value key
	private static String decodeChars( char[] parChars )
	{
		// The input array is overwritten in place, so the caller must not reuse it.
		int length = parChars.length;
		for( int i = 0; length > i; i++ )
		{
			char ch = parChars[i];
			int key;
			// Example: index 7 gives 7 % 5 = 2, so that char is XORed with 87; index 4 uses the
			// default key 14.
			switch( i % 5 )
			{
				case 0:
					key = 107;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 14;
			}
			parChars[i] = (char)( ch ^ key );
		}
		// Interning returns the canonical instance, so equal decoded strings share one object.
		return new String( parChars ).intern();
	}

	/**
	 * Prepares the array that decodeChars consumes.
	 */
	private static char[] prepareChars( String parString )
	{
		char[] chars = parString.toCharArray();
		// Only a one-char input receives this extra XOR with 0xe, before decodeChars applies its
		// index-0 key; longer inputs pass through unchanged.
		if( chars.length == 1 )
		{
			chars[0] ^= 0xe;
		}
		return chars;
	}
}
