package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.IWDParcoursCreator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;

/**
 *  Classe de base pour toutes les énumérations de WinDev.
 */
public abstract class WDEnumeration
    extends WDObjet
    implements IWDParcoursCreator
 {
	/**
	 * Sous classe qui définit une valeur de l'énumération.
	 */
    public static final class EnumValue<T extends WDEnumeration>
    	extends WDType
    {
    	/**
    	 * Classe de l'énumération parente.
    	 */
        private Class<T> valueClass;

		private Class<T> altClass;

    	/**
    	 * Ordinal de cette valeur.
    	 */
        int ordinal;

        /**
    	 * Nom de la valeur.
    	 */
        private String displayName;

        private WDObjet value;

		/**
    	 * Constructeur.
    	 * @param valueClass Classe du parent.
    	 * @param altClass Autre classe d'énumération acceptée.
    	 * @param ordinal Ordinal.
    	 * @param displayName Nom de la valeur.
    	 */
        public EnumValue( Class<T> valueClass, Class<T> altClass, int ordinal, String displayName )
        {
            this.valueClass = valueClass;
            this.altClass = altClass;
			this.ordinal = ordinal;
            this.displayName = displayName;
        }

		public EnumValue( Class<T> valueClass, Class<T> altClass, int ordinal, String displayName, int value )
		{
			this(valueClass, altClass,  ordinal, displayName);
			this.value = new WDEntier4( value );
		}

		public EnumValue( Class<T> valueClass, Class<T> altClass, int ordinal, String displayName, long value )
	    {
			this(valueClass, altClass,  ordinal, displayName);
	        this.value = new WDEntier8( value );
	    }

		public EnumValue( Class<T> valueClass, Class<T> altClass, int ordinal, String displayName, double value )
	    {
			this(valueClass, altClass,  ordinal, displayName);
	        this.value = new WDReel( value );
	    }

		public EnumValue( Class<T> valueClass, Class<T> altClass, int ordinal, String displayName, boolean value )
	    {
			this(valueClass, altClass,  ordinal, displayName);
	        this.value = new WDBooleen( value );
	    }

		public EnumValue( Class<T> valueClass, Class<T> altClass, int ordinal, String displayName, String value )
	    {
			this(valueClass, altClass,  ordinal, displayName);
	        this.value = new WDChaine( value );
	    }

		@Override
		public String getNomType()
		{
			return MessageFormatter.getMessage(strings[2],new String[0]);
		}

		@Override
		public boolean isConstant()
		{
			return true;
		}

		@Override
		public boolean isNull()
		{
			return false;
		}

		@Override
		public WDObjet getClone()
		{
			return this;
		}

		@Override
		public WDObjet getValeur()
		{
			if( value == null ) {
				WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(strings[3],displayName,ValueConverter.getSimpleClassName(valueClass)));
			}
			return new WDVariant(value);
		}

		@Override
		public void setValeur( WDObjet valeur )
		{
			WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(strings[4],new String[0]));
		}

		@Override
		public int getInt()
		{
			return getValeur().getInt();
		}

		@Override
		public long getLong()
		{
			return getValeur().getLong();
		}

		@Override
		public boolean getBoolean()
		{
			return getValeur().getBoolean();
		}

		@Override
		public double getDouble()
		{
			return getValeur().getDouble();
		}

		@Override
		public String getString()
		{
			return getValeur().getString();
		}

		@Override
		public BigDecimal getBigDecimal()
		{
			return getValeur().getBigDecimal();
		}

		@Override
		public String getDate()
		{
			return getValeur().getDate();
		}

		@Override
		public String getHeure()
		{
			return getValeur().getHeure();
		}

		@Override
		public long getDuree()
		{
			return getValeur().getDuree();
		}

		@Override
		public String getDateHeure()
		{
			return getValeur().getDateHeure();
		}

		@Override
		public BigDecimal getCurrency()
		{
			return getBigDecimal();

		}

		@Override
		protected double compare( WDObjet autre )
		{
			EnumValue<T> enumVal = asEnumValue(autre, valueClass);
			if( enumVal != null ) {
				return ordinal - enumVal.ordinal;
			}
			throw new IllegalArgumentException();
		}

		@Override
		public WDType opPlus( WDObjet autre )
		{
			WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(strings[0],"",getNomType(),autre.getValeur().getNomType()));
			return null;
		}

		@Override
		public Object getJSONValue()
		{
			return displayName;
		}

		@Override
		public WDObjet getProp( EWDPropriete propriete )
		{
			switch (propriete) {
			case PROP_ISNULL:
				return new WDChaine( displayName );
			}
			return super.getProp(propriete);
		}

		@Override
		public void setProp( EWDPropriete propriete, WDObjet valeur )
		{
			switch (propriete) {
			case PROP_ISNULL:
				WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(strings[1],propriete.getNom()));
				return;
			}
			super.setProp(propriete, valeur);
		}

		@Override
		public void razVariable()
		{
			value = null;
		}

		@Override
		public int getTypeVar()
		{
			return 131;
		}

		@Override
		public void release()
		{
			valueClass = null;
			displayName = null;
			value = null;
		}

		private static final String[] strings = {
			/* 0 */ decode( toChars( "" ) ),
			/* 1 */ decode( toChars( "" ) ),
			/* 2 */ decode( toChars( "" ) ),
			/* 3 */ decode( toChars( "" ) ),
			/* 4 */ decode( toChars( "" ) )
		};

		private static String decode( char[] buffer )
		{
			for( int idx = 0, nb = buffer.length; nb > idx; idx++ ) {
				buffer[idx] ^= ( new char[] { '\u0055', '\u005b', '\u0005', '\u0076', '\u001e' } )[(idx % 5)];
			}
			return new String( buffer ).intern();
		}

		private static char[] toChars( String s )
		{
			char[] t = s.toCharArray();
			if( (t.length == 1) ) {
				t[0] = (char) (t[0] ^ '\u001e');
			}
			return t;
		}
    }

	private final static String[] strings = {
		/* 0 */ decode( toChars( "" ) ),
		/* 1 */ decode( toChars( "" ) ),
		/* 2 */ decode( toChars( "" ) ),
		/* 3 */ decode( toChars( "" ) ),
		/* 4 */ decode( toChars( "" ) ),
		/* 5 */ decode( toChars( "" ) ),
		/* 6 */ decode( toChars( "" ) )
    };

	private EnumValue value;

	public final static <T extends WDEnumeration> EnumValue<T> asEnumValue( WDObjet var, Class<T> cl ) {
		EnumValue val = var.checkType( EnumValue.class );
		if( val != null ) {
			if (val.valueClass.isAssignableFrom(cl) || (val.altClass!=null && val.altClass.isAssignableFrom(cl))) {
				return val;
			}
		}
		return null;
	}

	@Override
	public IWDParcours creerParcours( WDObjet variable, WDObjet variableFin, WDObjet variableDebut, WDObjet optionsParcours, boolean sens, boolean finEtendue)
	{
		return new EnumerationIterator( this, sens, variableDebut, variableFin );
	}
	public final static EnumValue findEnumValueByName( WDObjet enumInstance, String enumValueName, WDObjet defaultEnumValue )
	{
	    Class enumClass = resolveEnumClass( enumInstance );
		try {
		    Field field = enumClass.getField( ValueConverter.toIdentifier( enumValueName, null ) );
		    Object fieldValue = field.get( null );
		    if( fieldValue instanceof EnumValue ) {
		        return (EnumValue) fieldValue;
		    }
		} catch( Exception ignored ) {
		}

		try {
		    return ( defaultEnumValue != null ) ? WDEnumeration.asEnumValue( defaultEnumValue, enumClass ) : null;
		} catch( Exception e ) {
		    throw e;
		}
	}

	private static final <T extends WDEnumeration> Class<T> resolveEnumClass( WDObjet enumInstance )
	{
	    try {
	        WDEnumeration poEnumeration = enumInstance.checkType( WDEnumeration.class );
	        if( poEnumeration != null ) {
	            return (Class<T>) poEnumeration.getClass();
	        }

	        String enumFullName = enumInstance.getString();
	        String rootPackage = WDAppelContexte.getContexte().getProjet().getPackageRacine() + "" + strings[5];

	        int qualifierIndex = enumFullName.indexOf( '.' );
	        if( qualifierIndex > 0 ) {
	            String enumOwnerName = ValueConverter.toIdentifier( enumFullName.substring( 0, qualifierIndex ), null );
	            String enumMemberName = ValueConverter.toIdentifier( enumFullName.substring( qualifierIndex + 1 ), strings[1] );

	            String enumClassName = strings[4] + enumOwnerName + "" + enumMemberName;
	            try {
	                return (Class<T>) Class.forName( rootPackage + "" + enumClassName );
	            } catch( ClassNotFoundException e ) {
	                enumClassName = strings[3] + enumOwnerName + "" + enumMemberName;
	                try {
	                    return (Class<T>) Class.forName( rootPackage + "" + enumClassName );
	                } catch( ClassNotFoundException e1 ) {
	                    // Not found
	                }
	            }
	        } else {
	            String enumMemberName = ValueConverter.toIdentifier( enumFullName, strings[1] );
	            try {
	                return (Class<T>) Class.forName( rootPackage + "" + enumMemberName );
	            } catch( ClassNotFoundException e ) {
	                // Not found
	            }
	        }
	        WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(strings[2],enumFullName));
	        return null;
	    } catch( Error e ) {
	        throw e;
	    }
	}
	public final static EnumValue findEnumValueByValue( WDObjet enumInstance, WDObjet fieldValue, WDObjet defaultEnumValue )
	{
		Class<WDEnumeration> enumClass = resolveEnumClass( enumInstance );
		try {
		    Field[] pFields = enumClass.getFields();
		    for( Field pField : pFields ) {
		        try {
		            if( !Modifier.isStatic( pField.getModifiers() ) ) {
		                continue;
		            }
		            Class<?> pType = pField.getType();
		            if( pType == EnumValue.class ) {
		                EnumValue pValue = (EnumValue) pField.get( null );
		                try {
		                    if( pValue.value != null && pValue.value.opEgal( fieldValue ) ) {
		                        return pValue;
		                    }
		                } catch( Exception e ) {
		                    throw e;
		                }
		            }
		        } catch( Exception e ) {
		            throw e;
		        }
		    }
		} catch( Exception ignored ) {
		}

		try {
		    return ( defaultEnumValue != null ) ? asEnumValue( defaultEnumValue, enumClass ) : null;
		} catch( Exception e ) {
		    throw e;
		}
	}
    private static String decode( char[] buffer )
	{
		for( int idx = 0, nb = buffer.length; nb > idx; idx++ ) {
			buffer[idx] ^= ( new char[] { '}', '\u0042', '\u0010', '#', '|' } )[(idx % 5)];
		}
		return new String( buffer ).intern();
    }

	private static char[] toChars( String s )
	{
		char[] t = s.toCharArray();
		if( (t.length == 1) ) {
			t[0] = (char) (t[0] ^ '|');
		}
		return t;
	}
	public WDEnumeration(EnumValue value) {
		this.value = value;
	}

	@Override
	public WDObjet getWrappedValue() {
		return value;
	}

	@Override
	public WDObjet getClone() {
		try {
            return (WDObjet) clone();
		} catch (CloneNotSupportedException e) {
			DebugLog.logError(strings[6],e);
			return this;
		}
	}

	@Override
	public String getNomType() {
		return ValueConverter.getSimpleClassName(this.getClass());
	}

	@Override
	public WDObjet getRefProxy()
	{
		return value;
	}

	@Override
	public void setValeur(int valeur)
	{
		setValeur(new WDEntier4(valeur));
	}

	@Override
	public void setValeur(long valeur)
	{
		setValeur(new WDEntier8(valeur));
	}

	@Override
	public void setValeur(double valeur)
	{
		setValeur(new WDReel(valeur));
	}

	@Override
	public void setValeur(boolean valeur)
	{
		setValeur(new WDBooleen(valeur));
	}

	@Override
	public void setValeur(String valeur)
	{
		setValeur(new WDChaine(valeur));
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		EnumValue val = valeur.checkType( EnumValue.class );
		if( val != null ) {
			if (val.valueClass.isAssignableFrom(this.getClass())) {
				value = val;
			} else {
				// On ne change que si on trouve la meme valeur dans cette enumération
				val = findEnumValueByName(this,val.displayName,null);
				if( val==null || (val.altClass!=null && !val.altClass.isAssignableFrom(this.getClass()))) {
					// Valeur introuvable ou incompatible : on lance une erreur.
					WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(strings[0],valeur.getNomType(),getNomType()));
					return;
				}
				value = val;
			}
		} else {
			WDErreurManager.declencherErreur(MessageFormatter.getErrorMessage(strings[0],valeur.getNomType(),getNomType()));
		}
	}
}
