/*
 * Static entry points that act on a scheduler control given as a WDObjet. Each public method opens
 * a WDContexte named by one entry of labels with DEFAULT_FLAG_MASK, resolves the control through
 * getAgenda and delegates to WDChampAgenda, its view or its model. The context is closed in a
 * finally block on every exit path. Where RendezVousException is caught, it is reported into the
 * open context and the method returns normally instead of propagating it. Appointment numbers are
 * adjusted between the caller's numbering and the control's (decrementIfPositive on the way in,
 * incrementIfNonNegative on the way out), and shorter overloads fill default arguments before
 * delegating.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.RendezVousDescriptor;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.champs.time.scheduler.WDChampAgenda;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;
import fr.pcsoft.wdjava.ui.utils.WindowLookup;
import fr.pcsoft.wdjava.core.exception.ObjectLookupException;
import fr.pcsoft.wdjava.core.exception.ComponentTypeException;

import java.util.LinkedList;
import java.util.List;

/**
 * Has no instance state; its only data are the static labels and the flag mask.
 */
public final class WDAPIChampAgenda
{
	/**
	 * Context names and message templates, built once at class initialization by passing each
	 * literal through toChars and then decode; each method picks its entry by the index written
	 * above it.
	 */
	private final static String[] labels  =
	{	// 0
		decode( toChars( "" ) )
		// 1
	,	decode( toChars( "" ) )
		// 2
	,	decode( toChars( "" ) )
		// 3
	,	decode( toChars( "" ) )
		// 4
	,	decode( toChars( "" ) )
		// 5
	,	decode( toChars( "" ) )
		// 6
	,	decode( toChars( "" ) )
		// 7
	,	decode( toChars( "" ) )
		// 8 
	,	decode( toChars( "" ) )
		// 9 
	,	decode( toChars( "" ) )
		// 10
	,	decode( toChars( "" ) )
		// 11
	,	decode( toChars( "" ) )
		// 12 
	,	decode( toChars( "" ) )
		// 13
	,	decode( toChars( "" ) )
		// 14
	,	decode( toChars( "" ) )
		// 15
	,	decode( toChars( "" ) )
		// 16
	,	decode( toChars( "" ) )
		// 17
	,	decode( toChars( "" ) )
		// 18
	,	decode( toChars( "" ) )
		// 19
	,	decode( toChars( "" ) )
	};

	public static final void agendaAffichePeriodePrecedente( WDObjet pInfoChamp ) 
	{
		// The context is opened before the control lookup, so an error raised by getAgenda occurs
		// while this context is open; the finally block still closes it.
		WDContexte contexte = WDContexteManager.openContexte( labels[12], DEFAULT_FLAG_MASK );
		try
		{
			// The view moves the displayed period back by one; the matching method below calls
			// showNextPeriod instead.
			getAgenda( pInfoChamp, 1 ).getView().showPreviousPeriod();
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static final void agendaAffichePeriodeSuivante( WDObjet pInfoChamp )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[8], DEFAULT_FLAG_MASK );
		try
		{
			getAgenda( pInfoChamp, 1 ).getView().showNextPeriod();
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static final void agendaHeureAffichee( WDObjet pInfoChamp, String pcHeureDebut, String pcHeureFin )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[4], DEFAULT_FLAG_MASK );
		try
		{
			// Récupération de l'agenda
			WDChampAgenda champ = getAgenda( pInfoChamp, 1 );
			
			// Application de la nouvelle plage horaire visible 
			champ.setPlageHoraireVisible( pcHeureDebut, pcHeureFin );
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static final void agendaSelectPlus( WDObjet pInfoChamp, int pnNumRDV )
	{
		final WDContexte contexte = WDContexteManager.openContexte( labels[15], DEFAULT_FLAG_MASK );
		try
		{
			// The caller's number goes through decrementIfPositive before reaching the control;
			// the -1 passed by the one-argument overload of agendaSelectMoins is not positive.
			getAgenda( pInfoChamp, 1 ).selectionnerRDV( ValueConverter.decrementIfPositive( pnNumRDV ) );
		}
		catch ( RendezVousException e )
		{
			// The exception is reported into the context rather than rethrown, so the caller sees
			// the method return normally.
			WDErreurManager.reportError( contexte, e.getMessage(), e.getErrorCode() );
		}
		finally
		{
			contexte.close();
		}
	}

	public static final void agendaSelectMoins( WDObjet pInfoChamp, int pnNumRDV )
	{
		final WDContexte contexte = WDContexteManager.openContexte( labels[5], DEFAULT_FLAG_MASK );
		try
		{
			getAgenda( pInfoChamp, 1 ).deselectionnerRDV( ValueConverter.decrementIfPositive( pnNumRDV ) );
		}
		catch ( RendezVousException e )
		{
			WDErreurManager.reportError( contexte, e.getMessage(), e.getErrorCode() );
		}
		finally
		{
			contexte.close();
		}
	}

	public static final void agendaSelectMoins( WDObjet pInfoChamp )
	{
		// Delegates with -1 as the appointment number.
		agendaSelectMoins( pInfoChamp, -1 );
	}
	
	public static final void agendaChangeMode( WDObjet pInfoChamp, int pnMode )
	{
		// Uses 7 as the appointment type when the caller gives none.
		agendaChangeMode( pInfoChamp, pnMode, 7 );
	}
	
	public static final void agendaChangeMode( WDObjet pInfoChamp, int pnMode, int pnTypeRDV )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[16], DEFAULT_FLAG_MASK );
		try
		{
			getAgenda( pInfoChamp, 1 ).setPeriodeAffichee( pnMode, pnTypeRDV );
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static final void agendaHeureOuvrable( WDObjet pInfoChamp, String pcHeureDebut, String pcHeureFin )
	{
		// Sends no second range and day 0.
		agendaHeureOuvrable( pInfoChamp, pcHeureDebut, pcHeureFin, null, null, 0 );
	}
	
	public static final void agendaHeureOuvrable( WDObjet pInfoChamp, String pcHeureDebut, String pcHeureFin, String pcHeureDebut2 )
	{
		agendaHeureOuvrable( pInfoChamp, pcHeureDebut, pcHeureFin, null, null, 0 );
	}
	
	public static final void agendaHeureOuvrable( WDObjet pInfoChamp, String pcHeureDebut, String pcHeureFin, String pcHeureDebut2, String pcHeureFin2 )
	{
		// Day 0 is used when no day is given.
		agendaHeureOuvrable( pInfoChamp, pcHeureDebut, pcHeureFin, pcHeureDebut2, pcHeureFin2, 0 );
	}
	
	public static final void agendaHeureOuvrable( WDObjet pInfoChamp, String pcHeureDebut, String pcHeureFin, String pcHeureDebut2, String pcHeureFin2, int pnJour )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[19], DEFAULT_FLAG_MASK );
		try
		{
			// Récupération de l'agenda
			WDChampAgenda champ = getAgenda( pInfoChamp, 1 );
			
			// Application de la nouvelle plage horaire ouvrable
			boolean bDeuxPlagesOuvrables = !StringUtils.isNullOrEmpty( pcHeureDebut2 );
			champ.getModel().setWorkingHours( pnJour
											,	null
											, pcHeureDebut
											,	bDeuxPlagesOuvrables ? pcHeureFin2 : pcHeureFin
											,	bDeuxPlagesOuvrables ? pcHeureFin : null
											, bDeuxPlagesOuvrables ? pcHeureDebut2 : null
											);
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static final WDEntier4 agendaAjouteRendezVous( WDObjet pInfoChamp, WDObjet pVariant )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[11], DEFAULT_FLAG_MASK );
		try
		{
			WDChampAgenda champ = getAgenda( pInfoChamp, 1 );
			// When the variant does not hold a WDRendezVous, checkType yields null and -1 is
			// returned without touching the control.
			WDRendezVous rdv = pVariant.checkType( WDRendezVous.class );
			if ( rdv == null )
			{
				return new WDEntier4( -1 );
			}
			// The index returned by the control goes through incrementIfNonNegative, so an
			// appointment stored at index 0 is reported as 1.
			return new WDEntier4( ValueConverter.incrementIfNonNegative( champ.ajouterRendezVous( rdv ) ) );
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static final WDEntier4 agendaAjouteRendezVous( WDObjet pInfoChamp, String pcNomRDV, WDObjet pDateDebut )
	{
		return agendaAjouteRendezVous( pInfoChamp, pcNomRDV, pDateDebut, null, null );
	}
	
	public static final WDEntier4 agendaAjouteRendezVous( WDObjet pInfoChamp, String pcNomRDV, WDObjet pDateDebut, WDObjet pDateFin )
	{
		return agendaAjouteRendezVous( pInfoChamp, pcNomRDV, pDateDebut, pDateFin, null );
	}	
	
	public static final WDEntier4 agendaAjouteRendezVous( WDObjet pInfoChamp, String pcNomRDV, WDObjet pDateDebut, WDObjet pDateFin, String pcDescription )
	{
		// The second constructor argument is always empty here; the shorter overloads pass null
		// for the end date and description.
		return agendaAjouteRendezVous( pInfoChamp, new WDRendezVous( pcNomRDV, "", pDateDebut, pDateFin, pcDescription ) );
	}
	
	public static final void agendaSupprimeTout( WDObjet pInfoChamp )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[10], DEFAULT_FLAG_MASK );
		try
		{
			getAgenda( pInfoChamp, 1 ).supprimerTout();
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static final void agendaSupprimeRendezVous( WDObjet pInfoChamp, int pnNumRdv )
	{
		final WDContexte contexte = WDContexteManager.openContexte( labels[18], DEFAULT_FLAG_MASK );
		try
		{
			WDChampAgenda champ = getAgenda( pInfoChamp, 1 );
			// Same number adjustment as the selection methods; the one-argument overload below
			// passes -1.
			champ.supprimerRendezVous( ValueConverter.decrementIfPositive( pnNumRdv ) );
		}
		catch ( RendezVousException e )
		{
			WDErreurManager.reportError( contexte, e.getMessage(), e.getErrorCode() );
		}
		finally
		{
			contexte.close();
		}
	}
	public static final void agendaSupprimeRendezVous( WDObjet pInfoChamp )
	{
		agendaSupprimeRendezVous( pInfoChamp, -1 );
	}
	
	public static final WDEntier4 agendaMode( WDObjet pInfoChamp )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[14], DEFAULT_FLAG_MASK );
		try
		{
			WDChampAgenda champ = getAgenda( pInfoChamp, 1 );
			return new WDEntier4( champ.getPeriodeAffichee() );
		}
		finally
		{
			contexte.close();
		}
	}
		
	public static final WDObjet agendaPosition( WDObjet pInfoChamp )
	{
		return agendaPosition( pInfoChamp, new WDEntier4( 0 ) );
	}
	
	public static final WDObjet agendaPosition( WDObjet pInfoChamp, WDObjet pVariant )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[13], DEFAULT_FLAG_MASK );
		try
		{
			WDChampAgenda champ = getAgenda( pInfoChamp, 1 );
			// A numeric argument only reads the position for that value. Any other argument is
			// converted to a date, set as the first displayed day, and then the position for 0 is
			// returned. The one-argument overload passes 0, so it takes the numeric branch.
			if ( pVariant.checkType( NumericValue.class ) != null )
			{
				return new WDChaine( champ.getPosition( pVariant.getInt() ) );
			}
			champ.setPremierJourAffiche( ValueConverter.asDate( pVariant, false, false ) );
			return new WDChaine( champ.getPosition( 0 ) );
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static final WDObjet agendaVersiCalendar( WDObjet pInfoChamp )
  {
		return agendaVersiCalendar( pInfoChamp, null, null );
  }

	public static final WDObjet agendaVersiCalendar( WDObjet pInfoChamp, WDObjet pDateDebutUTC )
  {
		return agendaVersiCalendar( pInfoChamp, pDateDebutUTC, null );
  }

	public static final WDObjet agendaVersiCalendar( WDObjet pInfoChamp, WDObjet pDateDebutUTC, WDObjet pDateFinUTC )
	{
		WDObjet resultat = null;
		WDContexte contexte = WDContexteManager.openContexte( labels[3], DEFAULT_FLAG_MASK );
		try
		{
			WDChampAgenda champ = getAgenda( pInfoChamp, 1 );
			
			// Null bounds stay null rather than being converted. Non-null bounds go through
			// asDateHeure with both flags true, and the text is wrapped in a WDChaineA with
			// labels[2] as its second argument.
			resultat = new WDChaineA( champ.toICalendar( null
																				, pDateDebutUTC == null ? null : ValueConverter.asDateHeure( pDateDebutUTC, true, true )
																				, pDateFinUTC == null ? null : ValueConverter.asDateHeure( pDateFinUTC, true, true ) ),
																				labels[2] );
		}
		catch ( RendezVousException e )
		{
			WDErreurManager.reportError( contexte, e.getMessage(), e.getErrorCode() );
		}
		finally
		{
			contexte.close();
		}
		// When an exception was reported, resultat is still null and an empty WDChaine is returned
		// instead.
		return resultat != null ? resultat : new WDChaine();
	}
	
	public static final void iCalendarVersAgenda( WDObjet pInfoChamp, WDObjet pBufferIcs )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[7], DEFAULT_FLAG_MASK );
  	try
		{
			// The buffer's raw binary data is handed to the control unchanged.
			getAgenda( pInfoChamp, 1 ).fromICalendar( null, pBufferIcs.getDonneeBinaire() );
		}
		catch ( RendezVousException e )
		{
			WDErreurManager.reportError( contexte, e.getMessage(), e.getErrorCode() );
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static final WDObjet agendaInfoXY( WDObjet pInfoChamp, int pnInfo, int pnXCurseur, int pnYCurseur )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[6], DEFAULT_FLAG_MASK );
		try
		{
			WDChampAgenda champ = getAgenda( pInfoChamp, 1 );
			// Cursor coordinates are converted from the control's display unit before the lookup.
			return champ.getInfoXY( pnInfo
															, UnitConverter.fromDisplayUnit( pnXCurseur, champ.getDisplayUnit() )
															, UnitConverter.fromDisplayUnit( pnYCurseur, champ.getDisplayUnit() )
															);
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static final WDObjet agendaListeRendezVous( WDObjet pInfoChamp )
  {
		return agendaListeRendezVous( pInfoChamp, null, null );
  }

	public static final WDObjet agendaListeRendezVous( WDObjet pInfoChamp, WDObjet pVariant )
  {
		// A numeric 0 asks only for the selected appointment. Any other value, numeric or not, is
		// used as the start bound with no end bound.
		NumericValue valeur = pVariant.checkType( NumericValue.class );
		// Paramètre numérique égal à 0...
		if ( valeur != null && valeur.getInt() == 0 )
		{
			// Seul le RDV sélectionné est demandé
			WDContexte contexte = WDContexteManager.openContexte( labels[17], DEFAULT_FLAG_MASK );
			try
			{
				WDChampAgenda champ = getAgenda( pInfoChamp, 1 );
				
				// The list holds at most the single selected appointment, and it is empty when
				// nothing is selected.
				List<WDRendezVous> liste = new LinkedList<WDRendezVous>();
				WDRendezVous rdv = champ.getRendezVousSelectionne(); 
				if ( rdv != null )
				{
					liste.add( rdv );
				}
				// Retourne une liste contenant au maximum 1 RDV :
				return new WDTableauSimple( liste, new RendezVousDescriptor() );
			}
			finally
			{
				contexte.close();
			}
		}
		return agendaListeRendezVous( pInfoChamp, pVariant, null );
  }

	/**
	 * Same bound handling as agendaVersiCalendar: null means no conversion, otherwise asDateHeure
	 * with both flags true.
	 */
	public static final WDObjet agendaListeRendezVous( WDObjet pInfoChamp, WDObjet pDateDebutUTC, WDObjet pDateFinUTC )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[17], DEFAULT_FLAG_MASK );
		try
		{
			WDChampAgenda champ = getAgenda( pInfoChamp, 1 );
			return new WDTableauSimple( champ.listerRendezVous( null
																											, pDateDebutUTC == null ? null : ValueConverter.asDateHeure( pDateDebutUTC, true, true )
																											, pDateFinUTC == null ? null : ValueConverter.asDateHeure( pDateFinUTC, true, true )
																											)
																		, new RendezVousDescriptor() );
		}
		finally
		{
			contexte.close();
		}
	}
	
	/**
	 * Passed to every openContexte call in this class.
	 */
	private static final int DEFAULT_FLAG_MASK = 12;
	
	/**
	 * Modifies the array in place, XOR-ing each char with a key that cycles through five values by
	 * position modulo 5 (index 5 uses the same key as index 0). The result is interned, so equal
	 * labels share one String instance.
	 */
	private static final String decode( char[] pzString )
	{
		int codeTouche	= pzString.length;
		int longueur		= codeTouche;
		// par défaut
		int cle					= 0;
		for (int n = cle; longueur > n; n++)
		{
			char groupeToucheAnsi = pzString[n];
			switch( n % 5 )
			{
				case 0:
				{
					cle = 0x22;
					break;
				}
				case 1:
				{
					cle = 0x5D;
					break;
				}
				case 2:
				{
					cle = 0x06;
					break;
				}
				case 3:
				{
					cle = 0x4E;
					break;
				}
				default:
				{
					cle = 0x79;
					break;
				}
			}
			char cKey = (char) cle;
			pzString[n] = (char) ( groupeToucheAnsi ^ cKey );
		}
		String decoding = new String( pzString );
		return decoding.intern();
	}
	
	private static char[] toChars(String cString)
	{
	  final char[] pzChars = cString.toCharArray();
	  // A single-char input is XOR-ed with 0x79 here and then again with the position-0 key in
	  // decode.
	  if ( pzChars.length == 1 ) { pzChars[0] = (char)(pzChars[0] ^ 0x79); }
	  return pzChars;
	}
	
	/**
	 * Every caller in this class passes 1 as pnParam. A lookup failure or a wrong control type is
	 * raised as two messages: labels[9] formatted with pnParam, and the exception's text, taken
	 * for language 1033 in the type case. Null is returned if raiseErrors returns.
	 */
	private static WDChampAgenda getAgenda( WDObjet pInfoChamp, int pnParam )
	{
		try
		{
			return WindowLookup.getObjectOfType( pInfoChamp, WDChampAgenda.class );
		}
		catch(ObjectLookupException lookupExc )
		{
			WDErreurManager.raiseErrors( new String[] { MessageFormatter.format( labels[9], String.valueOf(pnParam) ), lookupExc.getMessage() } );
		}
		catch(ComponentTypeException typeExc )
		{
			WDErreurManager.raiseErrors( new String[] { MessageFormatter.format( labels[9], String.valueOf(pnParam) ), typeExc.getMessageForLanguage(1033) } );
		}
		return null;
	}

	public static final WDObjet agendaPlageSelectionnee( WDObjet pInfoChamp )
	{
		
		return agendaPlageSelectionnee( pInfoChamp, 0 );
	}
	
	public static final WDObjet agendaPlageSelectionnee( WDObjet pInfoChamp, int nInfo )
	{
		WDContexte contexte = WDContexteManager.openContexte( labels[0], DEFAULT_FLAG_MASK );
		try
		{
			WDChampAgenda champ = getAgenda( pInfoChamp, 1 );
			
			// 0 reads the start date and 2 the end date. Any other value, 1 for instance, raises
			// labels[1] formatted with that value.
			switch( nInfo )
			{
				case 0 : 
				{
			    return champ.getProp( EWDPropriete.PROP_DATEDEBUT );
			  }
				case 2 : 
				{
			    return champ.getProp( EWDPropriete.PROP_DATEFIN );
			  }
				default :
				{
					// Erreur suivante :
					WDErreurManager.raiseError( MessageFormatter.format( labels[1], String.valueOf( nInfo ) ) );
				}
			}
		}
		finally
		{
			contexte.close();
		}
		// Reached only when the default branch's raiseError returns.
		return null;
	}

}
