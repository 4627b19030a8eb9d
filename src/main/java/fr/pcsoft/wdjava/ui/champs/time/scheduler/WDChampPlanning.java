/*
 * A planning control that adapts the planning-and-agenda control to resources. It maps the public
 * PERIODE_* codes to and from the internal period codes, and it exposes a lazily created resource
 * collection and a resource style. Writes to the range properties and to the selected resource
 * raise errors. The range getters pair the view's start or end date with the model's start or end
 * time, and the visible range equals the total range. release frees the collection, the callback
 * and the style after the parent is released.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.annotations.WDAPIClass;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

/**
 * Un Planning est un ChampPlanningEtAgenda qui gère des ressources.
 */
@WDAPIClass( api = WDAPIPlanning.class )
public class WDChampPlanning extends WDChampPlanningEtAgenda{

	/**
	 * Public period codes, returned by getPeriodeAffichee and accepted by setPeriodeAffichee. Day,
	 * week, fortnight and month map to the internal codes 0, 1, 3 and 5.
	 */
	protected final static int PERIODE_QUINZAINE	= 102;
	protected final static int PERIODE_MOIS			= 104;

	protected final static int PERIODE_JOUR			= 100;
	protected final static int PERIODE_SEMAINE		= 101;

	public WDChampPlanning(){
		super();
	}


	/**
	 * Adjusts the initial period before the parent sees it. Code 2 becomes period 1 with 7 time
	 * units, and period 1 is forced to 5 units; other codes pass through unchanged. For example,
	 * (2, 3, …) reaches the parent as (1, 7, …).
	 */
	@Override
	protected void setPeriodeInitiale(int pPeriode,int pUniteTempsPeriode,boolean pResizeEvent,final double pResizeRatio){
		if( pPeriode == 2 ){
			pPeriode = 1;
			pUniteTempsPeriode = 7;
		}else if( pPeriode == 1 ){
			pUniteTempsPeriode = 5;
		}
		super.setPeriodeInitiale(pPeriode,pUniteTempsPeriode,pResizeEvent,pResizeRatio);
	}

	@Override
	public void setHauteurRessource(int pHauteurRessource){
		// The incoming height is in the display unit and is stored in pixels. Then bit value 2 of
		// flags is cleared and the layout is invalidated so that it gets recomputed.
		pHauteurRessource = UnitConverter.toPixels(pHauteurRessource,getDisplayUnit()) ;
		resourceHeight = pHauteurRessource;
		flags &= ~2;
		view.invalidateLayout();
	}

	@Override
	public final void setPeriodeAffichee(int pPeriode,int pNbJours){
		// Translation only happens once the window exists. Before that, both arguments reach the
		// parent unchanged.
		if( isFenetreCree() ){
			switch(pPeriode){
				case PERIODE_JOUR:{
					// Day accepts only 0 days. Any other count raises an error, but the period is
					// still mapped to 0 and passed on.
					if( pNbJours != 0 ){
						WDErreurManager.raiseError( MessageFormatter.formatMessage(messagesChamp[2],String.valueOf(pNbJours)) );
					}
					pPeriode = 0;
					break;
				}
				case PERIODE_SEMAINE:{
					// Week: a count of 0 or 5 becomes a 5-day week with period 1, and 7 keeps its
					// count with period 1. Any other count raises an error and breaks out with the
					// period still at 101, which is what the parent then receives.
					if( pNbJours != 5 && pNbJours != 0 ){
						if( pNbJours == 7 ){
							pPeriode = 1;
						}else{
							WDErreurManager.raiseError( MessageFormatter.formatMessage(messagesChamp[2],String.valueOf(pNbJours)) );
							break;
						}
					}else{
						pPeriode = 1;
						pNbJours = 5;
					}
					break;
				}
				case PERIODE_QUINZAINE:{
					// Fortnight: a non-zero count raises an error, and the period is mapped to 3
					// either way.
					if( pNbJours != 0 ) {
						WDErreurManager.raiseError( MessageFormatter.formatMessage(messagesChamp[2],String.valueOf(pNbJours)) );
					}
					pPeriode = 3;
					break;
				}
				// Month ignores the day count.
				case PERIODE_MOIS:
					pPeriode = 5;
					break;
				// For an unknown period, the error message carries the period rather than the day
				// count, and the value is passed on untranslated.
				default:{
					WDErreurManager.raiseError( MessageFormatter.formatMessage(messagesChamp[2],String.valueOf(pPeriode)) );
				}
			}
		}
		super.setPeriodeAffichee(pPeriode,pNbJours);
	}

	/**
	 * An empty hook that executerTraitement runs for mode 139. A subclass can override it to act
	 * on reassignment.
	 */
	protected void reaffectationRendezVous(){
	}


	@Override
	public boolean isOrganizer(){
		return false;
	}

	@Override
	public WDObjet getRendezVousContinu(){
		return new WDBooleen(continuousAppointment);
	}

	@Override
	public WDObjet getFinEtendueTotale(){
		// The end of the total range is built from the view's end date and the model's end time.
		return new WDDateHeure(view.getEndDate(),model.getEndTime());
	}

	@Override
	public WDObjet getFinEtendueVisible(){
		// The visible range is the total range here, so the visible and total getters always
		// agree.
		return getFinEtendueTotale();
	}

	@Override
	public WDObjet getDebutEtendueTotale(){
		return new WDDateHeure(view.getStartDate(),model.getStartTime());
	}

	@Override
	public WDObjet getDebutEtendueVisible(){
		return getDebutEtendueTotale();
	}

	@Override
	public WDObjet getRessourceSelectionnee(){
		// A selected appointment takes priority, and its resource property is returned. Otherwise
		// the title of the slot label at the selected time slot's index is used, and an empty
		// string when neither resolves.
		if( rendezVousSelectionne != null ){
			return rendezVousSelectionne.getProp(EWDPropriete.PROP_RESSOURCE) ;
		}

		TimeSlot timeSlot = view.getSelectedTimeSlot() ;
		if( timeSlot != null ){
			SlotLabel slotLabel = model.getSlotLabel( timeSlot.index );
			if( slotLabel != null ){
				return WDObjectFactory.createChaine( slotLabel.getTitle() ) ;
			}
		}
		return WDObjectFactory.createChaine("") ;
	}

	@Override
	public WDEntier4 getHauteurRessource(){
		// The view's height is converted by UnitConverter from unit 1 to the control's display
		// unit.
		return new WDEntier4(UnitConverter.convert( view.getResourceHeight(),1,getDisplayUnit()) ) ;
	}

	@Override
	public boolean isShowHours(){
		// Hours show only when the parent allows them and the display granularity is under 720. At
		// 720 or more they are hidden.
		return super.isShowHours() && displayGranularity < 720 ;
	}

	@Override
	public WDObjet getRessource(){
		// Created on first access and kept until release.
		if( ressource == null ){
			ressource = new RessourcePlanningCollection(this) ;
		}
		return ressource;
	}

	@Override
	public String getNomType(){
		return MessageFormatter.getMessage(messagesChamp[3],new String[0]) ;
	}

	@SuppressWarnings("unused")
	@Override
	public int getDayLabelVerticalAlignment(){
		// Only logs a debug message and returns 0.
		DebugLog.log(messagesChamp[1]) ;
		return 0;
	}

	@SuppressWarnings("unused")
	@Override
	public int getDayLabelHorizontalAlignment(){
		DebugLog.log(messagesChamp[1]) ;
		return 0;
	}

	@SuppressWarnings("unused")
	@Override
	public Style getStyleJourAgendaAuMois(PackedDate pDate,int pJourIndex,int pSemaineIndex){
		// Logs and returns null, so callers get no per-day style from a planning.
		DebugLog.log(messagesChamp[4]) ;
		return null;
	}

	@Override
	public final Style getStyleRessource(){
		return styleRessource;
	}

	/**
	 * Reverses the mapping in setPeriodeAffichee: internal 3, 1 and 5 give fortnight, week and
	 * month. Every other code, including 0, reports day.
	 */
	public final int getPeriodeAffichee(){
		int unite  = getPeriodType() ;
		switch( unite ){
			case 3:
				return PERIODE_QUINZAINE ;
			case 1:
				return PERIODE_SEMAINE ;
			case 5:
				return PERIODE_MOIS ;
            default:
				break ;
		}
		return PERIODE_JOUR ;
	}

	@Override
	protected WDObjet executerTraitement(int pMode){

		WDObjet resultat = null ;
		// Mode 139 runs the reassignment hook and returns null without reaching the parent. Every
		// other mode is passed to the parent.
		switch (pMode) {
			case 139: {
				reaffectationRendezVous( );
				return null ;
			}
			default: break;
		}
		resultat = super.executerTraitement(pMode);
		return resultat ;
	}

	protected final void setCallbackPCodeReaffectationRendezVous( String pCodeCallback ){
		// The callback is looked up by name only once, and later calls reuse it whatever name they
		// pass. It is still added to the current call context's callbacks on every call.
		if( callbackReaffectation == null ){
			callbackReaffectation = WDCallback.getCallbackByName(pCodeCallback,-1) ;
		}
		WDAppelContexte.getContexte().getCallbacks().add(callbackReaffectation) ;
	}

	@Override
	public void setRessourceSelectionnee( String pResource ){
		// The selected resource is read-only on a planning: any write raises an error naming the
		// property.
		WDErreurManager.raiseError( MessageFormatter.formatMessage(messagesChamp[0],EWDPropriete.PROP_RESSOURCESELECTIONNEE.toString())) ;
	}

	@SuppressWarnings("unused")
	@Override
	public void setRendezVousContinu(boolean pContinuousAppointment){
		// The view is invalidated only when the value actually changes.
		if( pContinuousAppointment != continuousAppointment ){
			continuousAppointment = pContinuousAppointment;
			view.invalidateView() ;
		}
	}

	@Override
	public void setFinEtendueTotale(WDObjet pFin){
		// The range bounds come from the view and the model, so each of these setters raises an
		// error instead of storing anything.
		WDErreurManager.raiseError( MessageFormatter.formatMessage(messagesChamp[0],EWDPropriete.PROP_FINETENDUETOTALE.getNom()) );
	}

	@Override
	public void setFinEtendueVisible(WDObjet pFin){
		WDErreurManager.raiseError( MessageFormatter.formatMessage(messagesChamp[0],EWDPropriete.PROP_FINETENDUEVISIBLE.getNom()) );
	}

	@Override
	public void setDebutEtendueTotale(WDObjet pDebut){
		WDErreurManager.raiseError( MessageFormatter.formatMessage(messagesChamp[0],EWDPropriete.PROP_DEBUTETENDUETOTALE.getNom()) );
	}

	@Override
	public void setDebutEtendueVisible(WDObjet pDebut){
		WDErreurManager.raiseError( MessageFormatter.formatMessage(messagesChamp[0],EWDPropriete.PROP_DEBUTETENDUEVISIBLE.getNom()) );
	}

	protected final void setStyleRessources( BorderSnapshot pBordureRessource,int pCouleurTexte,int pCouleurFond,Font pPoliceRessource,int pAlignement  ){

		// During a layout change, only the font (attribute 4) of the existing style is replaced
		// and the control is repainted. Otherwise a new PlanningIndexedStyle is built from all the
		// arguments and replaces the stored style.
		if( isChangementAgencementEnCours() ){
			styleRessource.setAttribute( 4 , pPoliceRessource) ;
			repeindreChamp();
		}else{
			styleRessource = new PlanningIndexedStyle(this,getBorderFromGen(pBordureRessource),pPoliceRessource,getColorFromGen(pCouleurFond ),getColorFromGen(pCouleurTexte) , pAlignement , 1 );
		}
	}



	//region Mémoires chaines
	private static final String[]	  messagesChamp	 = {
													 decryptChars(stringToCharArray("")) , decryptChars(stringToCharArray("")) , decryptChars(stringToCharArray("")) , decryptChars(stringToCharArray("")) , decryptChars(stringToCharArray("")) ,
												 } ;
	//endregion Mémoires chaines


	//region gestion des données membres

	private WDObjet	ressource				   = null;

	/**
	 * Set the first time by setCallbackPCodeReaffectationRendezVous and cleared in release.
	 */
	private WDCallback callbackReaffectation	   = null;
	/**
	 * Created by setStyleRessources, returned as-is by getStyleRessource (possibly null), and
	 * released in release.
	 */
	private Style	  styleRessource			 = null;
	//endregion gestion des données membres

	@Override
	public void release(){
		// The parent is released first. Each owned member is then released and set to null, so a
		// second call skips it.
		super.release();
		if( ressource != null ){
			ressource.release() ;
			ressource = null;
		}
		if( callbackReaffectation != null ) {
			callbackReaffectation.clear() ;
			callbackReaffectation = null;
		}
		if( styleRessource != null ){
			styleRessource.release() ;
			styleRessource = null;
		}
	}

    /**
     * Each char is XORed in place with one of five keys, picked by its index modulo 5. The result
     * is interned.
     */
    private static String decryptChars( final char[] encrypted ){
        final int size = encrypted.length;
        for( int i = 0; size > i; ++i ){
            final char encryptedChar = encrypted[i];
            final int decryptionKey;
            switch( i % 5 ){
                case 0:
                    decryptionKey = 27;
                    break;
                case 1:
                    decryptionKey = 39;
                    break;
                case 2:
                    decryptionKey = 90;
                    break;
                case 3:
                    decryptionKey = 124;
                    break;
                default:
                    decryptionKey = 9;
                    break;
            }
            final char decryptedChar = (char)(decryptionKey ^ encryptedChar);
            encrypted[i] = decryptedChar;
        }
        return new String(encrypted).intern();
    }

    /**
     * Only a one-character input is pre-XORed, with the same value as the default key in
     * decryptChars; longer inputs are returned unchanged.
     */
    private static char[] stringToCharArray( final String str ){
        final char[] encrypted = str.toCharArray();
        if( 1 == encrypted.length ){
            encrypted[0] = (char)(encrypted[0] ^ 9);
        }

        return encrypted;
    }

}
