/*
 * Wraps a java.util.UUID as a runtime value type, with the nil UUID (both halves zero) as its
 * default and reset state. Values come from the constructors, from setValeur (a string parsed by
 * UuidParser, or another object's getUUID), or randomly from newRandom and generate. Comparison
 * orders against another UUID value by UUID ordering, and against a string value byte-wise or
 * textually; any other operand type throws InvalidParameterException.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.security.InvalidParameterException;
import java.util.UUID;

public class WDUUID
		extends WDType
{
	private final static String[] decodedStrings = new String[] {
                decodeString( toDecodeChars( "" ) ),
		decodeString( toDecodeChars( "" ) )
	};

	public final static ObjectCreator<WDUUID> CREATOR = new WDUUIDAllocator();
	/**
	 * Both halves are zero, so this is the nil UUID used by the no-argument constructor and
	 * razVariable.
	 */
	public final static UUID NIL_UUID = new UUID(0,0);

	private UUID uuid;


	public WDUUID()
	{
		super();
		uuid = NIL_UUID;
	}

	@Override
	public int getTypeVar()
	{
		return 154;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(decodedStrings[1], new String[0]);
	}

	public WDUUID(UUID uuid)
	{
		super();
		this.uuid = uuid;
	}

	public WDUUID(String valeur)
	{
		super();
		setValeur( valeur );
	}

	public static final WDUUID newRandom()
	{
		return new WDUUID( UUID.randomUUID() );
	}

	@Override
	protected double compareWith( WDObjet objet )
	{
		WDUUID wdUuid = objet.checkType( WDUUID.class );
		if( wdUuid != null )
		{
			// UUID.compareTo orders by the most significant bits first, then the least, each as
			// signed longs.
			return this.uuid.compareTo( wdUuid.uuid );
		}

		WDChaine str = objet.checkType( WDChaine.class );
		if( str == null )
		{
			throw new InvalidParameterException( decodedStrings[0] );
		}

		// A binary string is compared byte for byte with this value's binary form; otherwise the
		// canonical text, such as 00000000-0000-0000-0000-000000000000 for the nil UUID, is
		// compared lexically.
		return str.isMemoBinaire() ? WDChaine.compareBinary( getDonneeBinaire(), str.getDonneeBinaire(), false )
				: getString().compareTo( str.getString() );

	}

	@Override
	public WDType opPlus( WDObjet p_poObjet )
	{
		// Concatenation yields a string, not a UUID: the canonical text followed by the operand's
		// string.
		return new WDChaine( getString() + p_poObjet.getString() );
	}

	@Override
	public Object getJSONValue()
	{
		return getString();
	}

	@Override
	public void release()
	{
		uuid = null;
	}

	@Override
	public String getString()
	{
		return uuid.toString();
	}

	@Override
	public void setValeur( WDObjet p_poObjetSource )
	{
		uuid = p_poObjetSource.getUUID();
	}

	@Override
	public void setValeur( String p_psValeur )
	{
		uuid = UuidParser.parse( p_psValeur );
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		long pLower = uuid.getMostSignificantBits();
		long pHigher = uuid.getLeastSignificantBits();
		
		byte[] pabBuffer = new byte[]
			{
				
			};

		return pabBuffer;
	}

	@Override
	public void razVariable()
	{
		uuid = NIL_UUID;
	}

	@Override
	public boolean isNull()
	{
		// A UUID value is never reported as null, even when it holds the nil UUID.
		return false;
	}

	@Override
	public UUID getUUID()
	{
		return uuid;
	}

	// OBFUSCATION CHAINE
	// //////////////////////////////////////////////////////////////////////
	private static String decodeString( char[] pa_cLettres )
	{
		int iLength = pa_cLettres.length;
		for( int i = 0; iLength > i; i++ )
		{
			char cChar = pa_cLettres[i];
			switch( i % 5 )
			{
				case 0:
					cChar ^= 27;
					break;

				case 1:
					cChar ^= 36;
					break;

				case 2:
					cChar ^= 9;
					break;

				case 3:
					cChar ^= 60;
					break;

				case 4:
					cChar ^= 116;
					break;
			}
			pa_cLettres[i] = cChar;
		}

		return new String( pa_cLettres ).intern();
	}

	private static char[] toDecodeChars( String p_psSource )
	{
		char[] pacValeur = p_psSource.toCharArray();
		if( pacValeur.length == 1 )
		{
			pacValeur[0] ^= 116;
		}

		return pacValeur;
	}

    public static final WDUUID generate()
    {
        // Same as newRandom: a version 4 UUID from UUID.randomUUID.
        return newRandom();
    }
}
