/*
 * Base control for planning and agenda displays, built from an appointment and resource model
 * (RendezVousCalendar) and a grid view (PlanningLayout) that calls back into this object as its
 * AppointmentListener. Setup code calls the protected setters to build styles, masks,
 * granularities and bit flags, and the view reads them through the getters while it paints. The
 * first shown day is kept in premierJourAffiche and moved to the start of the current period (a
 * run of days, a week or a month) before it is passed to view.selectRange. User actions such as
 * creating, moving or selecting an appointment, or changing the period, raise event codes through
 * appelPCode, and executerTraitement routes those codes to overridable hooks. release frees the
 * view, the model, the styles, the internal window and the callbacks.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.agenda.WDICalendar;
import fr.pcsoft.wdjava.core.ElementContainer;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjectFactory;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeOfDay;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.cadre.RoundedBorder;
import fr.pcsoft.wdjava.ui.champs.ChampEtatAbstrait;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.BorderedStyle;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

import java.util.Calendar;
import java.util.LinkedList;

/**
 * Abstract control that subclasses complete with day-cell styles, resource style, label alignment
 * and organizer mode; it serves as the listener of its own view and as an element container
 * indexed by appointment.
 */
public abstract class WDChampPlanningEtAgenda extends ChampEtatAbstrait implements AppointmentListener,ElementContainer
{
	/**
	 * Bit flags stored in the flags field. Bit 0 means the resource header width was fixed by
	 * setTailleRessources.
	 */
	private static final int
			FLAG_FIXED_WIDTH=1;
	/**
	 * Set when setTailleRessources is asked to keep the given resource height; read back by
	 * isAnchorResourceHeight.
	 */
	protected static final int
			FLAG_ANCHOR_RES_HEIGHT=1<<1;
	/**
	 * Header, editing and selection switches. Each has a matching isXxx getter, and several are
	 * turned on by setMasquesAffichage or setParamEditionRDV.
	 */
	private static final int
			FLAG_WEEK_NUMBERS=1<<2,
			FLAG_MONTHS_HEADER=1<<3,
			FLAG_SHOW_HOURS=1<<4,
			FLAG_DEPLACEMENT=1<<5,
			FLAG_REASSIGN=1<<6,
			FLAG_OVERLAP=1<<7,
			FLAG_SAISIE_DIRECTE=1<<8,
			FLAG_PERIOD_SELECTION=1<<9;
	/**
	 * Flags that subclasses may set; FLAG_MONTH_FIRST_DATE is read by isDisplayMonthOnFirstDate
	 * together with the day mask.
	 */
	protected static final int
			FLAG_VISIBLE_HOURS=1<<10,
			FLAG_SPARE_2048=1<<11,
			FLAG_MONTH_FIRST_DATE=1<<12;
	/**
	 * Not a bit of the flags field: it is ORed into the _type argument of getInfoXY to say that
	 * the coordinates are on-screen coordinates.
	 */
	public static final int
			FLAG_SCREEN_COORDS=1<<16;

	/**
	 * Period and layout codes. periodType holds one of the period values, and the period switches
	 * below test PERIOD_MONTH, PERIOD_WEEK and PERIOD_DAYS.
	 */
	public static final int
			DEFAULT_INDEX=0,
			PERIOD_DAYS=5,
			PERIOD_WEEK=1,
			PERIOD_MONTH=3,
			PERIOD_CUSTOM=5,
			PERIOD_MONTHS_ALT=3,
			DISPLAY_MODE_DAYS=2,
			HEADER_DAY=1,
			HEADER_MONTH=2,
			VERTICAL_TOP=0,
			VERTICAL_CENTER=2,
			ALIGN_LEFT=0,
			ALIGN_CENTER=2;

	/**
	 * Constant strings rebuilt once at class load by stringToCharArray then decryptChars; MESSAGES
	 * entries are used as message templates and as a separator in the error texts below.
	 */
	private static final String
			DEFAULT_DAY_MASK=decryptChars(stringToCharArray("")),
			DEFAULT_WINDOW_NAME=decryptChars(stringToCharArray("")),
			DEFAULT_HOUR_MASK=decryptChars(stringToCharArray("")),
			MESSAGES[]={
					decryptChars(stringToCharArray("")),
					decryptChars(stringToCharArray("")),
					decryptChars(stringToCharArray("")),
					decryptChars(stringToCharArray("")),
					decryptChars(stringToCharArray("")),
					decryptChars(stringToCharArray("")),
					decryptChars(stringToCharArray("")),
					decryptChars(stringToCharArray("")),
					decryptChars(stringToCharArray("")),
					decryptChars(stringToCharArray(""))
			};
	/**
	 * Pixel width of the resource header, set only when setTailleRessources gets a width of zero
	 * or more.
	 */
	private int
			resourceHeaderWidth=0;
	protected int
			resourceHeight=0;
	/**
	 * Minimum column width in pixels, converted from the value given to setPeriodeInitiale.
	 */
	private double
			initialPeriodValue=0;
	private boolean
			initialPeriodEnabled=false;
	/**
	 * periodType starts as a run of days; firstDayWeek is kept between 1 and 7 by
	 * setNum1erJourDeLaSemaine and is used to align weeks.
	 */
	protected int
			periodType=PERIOD_DAYS,
			firstDayWeek=Calendar.SUNDAY;

	/**
	 * Display masks. monthMask is non-null only when the date mask given to setMasqueTitreDate
	 * holds a '|' separator.
	 */
	private String
			weekNumberMask=null,
			monthMask=null,
			dayMask=null,
			hourMask=null;
	/**
	 * Number of days shown when periodType is PERIOD_DAYS, and the step used to move between
	 * periods of that kind.
	 */
	protected int
			displayedDaysCount=3;
	private int
			headersHeight=0;
	/**
	 * Granularities in minutes, always stored after normalizeGranularity, so they stay between 1
	 * and 1440.
	 */
	protected int
			displayGranularity=60;
	private int
			durationGranularity=60;
	protected boolean
			continuousAppointment=false;
	protected Style
			styleDefaut=null;
	private Style
			styleEnteteJourSemaine=null;
	protected Style
			styleSamedi=null,
			styleDimanche=null,
			styleJourFerie=null,
			styleAujourdhui=null,
			styleHoraireOuvrable=null,
			styleHoraireNonOuvrable=null,
			styleHoraireSelectionne=null,
			styleRendezVous=null,
			styleRendezVousSelectionne=null;
	private Style
			styleEnteteMois=null,
			styleEnteteNumSemaine=null,
			stylePlageHoraire=null;
	/**
	 * Category colors already converted to Android colors by setStyleRendezVous.
	 */
	private int
			appointmentColors[]=null;
	private WDFenetreInterne
			fenetreInterneRDV=null;
	/**
	 * Selected appointment, compared by reference in isAppointmentSelected; null when nothing is
	 * selected.
	 */
	protected WDRendezVous
			rendezVousSelectionne=null;

	private WDCallback
			callbackCreationRendezVous=null,
			callbackSelectionRendezVous=null,
			callbackDeplacementRendezVous=null;

	/**
	 * Remembered first shown day before alignment. It is cleared by onPeriodChanged, so the next
	 * applyPeriod starts again from the view's visible range.
	 */
	private PackedDate
			premierJourAffiche=null;

	/**
	 * Bit set made of the FLAG_* constants above; the constructor starts it at zero.
	 */
	protected int
			flags;
	protected RendezVousCalendar
			model;

	protected PlanningLayout
			view;

	/**
	 * Turns a requested step in minutes into the one used. Zero becomes 60 and negative values are
	 * made positive. Values up to 60 are rounded to a step that fits whole times in an hour (45
	 * gives 60/(60/45)=60/1=60, and 25 gives 60/2=30). Values above 60 are kept as they are, and
	 * the result is capped at 1440, one day.
	 */
	private int normalizeGranularity(int _granularity)
	{
		int d=_granularity!=0?Math.abs(_granularity):60;
		int g=(d>60?(60*d)/60:60/(60/d));
		return g>24*60?24*60:g;
	}

	public final WDRendezVous getRendezVousSelectionne()
	{
		return rendezVousSelectionne;
	}

	/**
	 * Stores the date, hour and week-number masks and turns on the matching header flags. It only
	 * sets flags and never clears them, and a null hour or week mask leaves that part untouched.
	 */
	protected final void setMasquesAffichage(String _dateMask,String _heureMask,String _semaineMask,boolean _bJourMois,boolean _bPremierJourMois)
	{
		// On enregistre le format d'affichage des jours
		setMasqueTitreDate(_dateMask);

		// On enregistre le format d'affichage de l'heure (s'il y en a un...)
		if(_heureMask!=null)
		{
			// On s'assure que l'on a bien un flag d'entête cohérant en fonction du masque
			flags|=FLAG_SHOW_HOURS;

			setMasqueTitreHeure(_heureMask);
		}

		// On enregistre le format d'affichage des numéros de semaine
		if(_semaineMask!=null)
		{
			// On s'assure que l'on a bien un flag d'entête cohérant en fonction du masque
			flags|=FLAG_WEEK_NUMBERS;
			// An empty week mask falls back to a formatted message text.
			weekNumberMask=(_semaineMask.equals("")?MessageFormatter.getMessage(MESSAGES[8]):_semaineMask);
		}

		// On positionne le flag qui indique si l'on souhaite afficher le mois uniquement sur le premier jour où il apparait
		if(_bPremierJourMois)
		{
			flags|=FLAG_MONTH_FIRST_DATE;
		}
	}

	/**
	 * Calls super first, then releases each owned object and nulls its reference, so a second call
	 * finds only nulls and does nothing more.
	 */
	@Override
	public void release()
	{
		super.release();
		if(view!=null)
		{
			view.release();
			view=null;
		}
		if(model!=null)
		{
			model.release();
			model=null;
		}
		if(styleDefaut!=null)
		{
			styleDefaut.release();
			styleDefaut=null;
		}
		if(styleEnteteJourSemaine!=null)
		{
			styleEnteteJourSemaine.release();
			styleEnteteJourSemaine=null;
		}
		if(styleSamedi!=null)
		{
			styleSamedi.release();
			styleSamedi=null;
		}
		if(styleDimanche!=null)
		{
			styleDimanche.release();
			styleDimanche=null;
		}
		if(styleAujourdhui!=null)
		{
			styleAujourdhui.release();
			styleAujourdhui=null;
		}

		if(styleJourFerie!=null)
		{
			styleJourFerie.release();
			styleJourFerie=null;
		}
		if(styleHoraireOuvrable!=null)
		{
			styleHoraireOuvrable.release();
			styleHoraireOuvrable=null;
		}
		if(styleHoraireNonOuvrable!=null)
		{
			styleHoraireNonOuvrable.release();
			styleHoraireNonOuvrable=null;
		}
		if(styleHoraireSelectionne!=null)
		{
			styleHoraireSelectionne.release();
			styleHoraireSelectionne=null;
		}
		if(styleRendezVous!=null)
		{
			styleRendezVous.release();
			styleRendezVous=null;
		}
		if(styleRendezVousSelectionne!=null)
		{
			styleRendezVousSelectionne.release();
			styleRendezVousSelectionne=null;
		}
		if(styleEnteteMois!=null)
		{
			styleEnteteMois.release();
			styleEnteteMois=null;
		}
		if(styleEnteteNumSemaine!=null)
		{
			styleEnteteNumSemaine.release();
			styleEnteteNumSemaine=null;
		}
		if(stylePlageHoraire!=null)
		{
			stylePlageHoraire.release();
			stylePlageHoraire=null;
		}
		weekNumberMask=null;
		dayMask=null;
		hourMask=null;

		if(fenetreInterneRDV!=null)
		{
			fenetreInterneRDV.release();
			fenetreInterneRDV=null;
		}
		rendezVousSelectionne=null;

		if(callbackCreationRendezVous!=null)
		{
			callbackCreationRendezVous.release();
			callbackCreationRendezVous=null;
		}
		if(callbackSelectionRendezVous!=null)
		{
			callbackSelectionRendezVous.release();
			callbackSelectionRendezVous=null;
		}
		if(callbackDeplacementRendezVous!=null)
		{
			callbackDeplacementRendezVous.release();
			callbackDeplacementRendezVous=null;
		}
		premierJourAffiche=null;
	}

	/**
	 * Implemented by subclasses to give the style of one day cell in a month view, given the start
	 * month and the number of days.
	 */
	public abstract Style getStyleJourAgendaAuMois(PackedDate _date,int _moisDebut,int _nbJour);

	public int getHourHeight()
	{
		return 0;
	}

	public final String getMonthMask()
	{
		return monthMask;
	}

	@Override
	public final View getCompPrincipal()
	{
		return view;
	}

	/**
	 * Routes the event codes raised through appelPCode to the hooks below; any other code, such as
	 * 139 for a reassignment, goes to the parent class.
	 */
	@Override
	protected WDObjet executerTraitement(int _code)
	{
		switch(_code)
		{
			case 138:
				changementPeriode();
				return null;
			case 135:
				creationRendezVous();
				return null;
			case 130:
				selectionRendezVous();
				return null;
			case 131:
				deplacementRendezVous();
				return null;
			default:
				return super.executerTraitement(_code);
		}
	}

	/**
	 * Hooks that do nothing here; subclasses override them to react to a period change, a
	 * creation, a selection or a move.
	 */
	protected void changementPeriode()
	{
	}

	// Méthode appelée à la création d'un rendez-vous par l'utilisateur
	protected void creationRendezVous()
	{
	}

	// Méthode appelée à la sélection d'un rendez-vous existant
	protected void selectionRendezVous()
	{
	}

	// Méthode appelée au déplacement d'un rendez-vous existant
	protected void deplacementRendezVous()
	{
	}

	/**
	 * A negative number clears any selection. Otherwise the appointment must exist, or an
	 * exception built from the message templates is thrown, and it is deselected only if it is the
	 * one selected. Repainting happens only when the selection really changes.
	 */
	public final void deselectionnerRDV(int _num) throws RendezVousException
	{
		if(_num<0)
		{
			if(rendezVousSelectionne!=null)
			{
				rendezVousSelectionne=null;

				repeindreChamp();
			}
		}
		else
		{
			WDRendezVous rdv=model.getRendezVous(_num);

			if(rdv==null)
				throw new RendezVousException(MessageFormatter.formatMessage(MESSAGES[6],String.valueOf(_num))+MESSAGES[0]+MessageFormatter.formatMessage(MESSAGES[5],"",String.valueOf(model.getRendezVousCount())));
			else if(isAppointmentSelected(rdv))
			{
				rendezVousSelectionne=null;

				repeindreChamp();
			}
		}
	}

	/**
	 * When the outer border has a type other than 0, the view gets a padding equal to the border
	 * thickness on every side, so the grid does not draw under the border.
	 */
	@Override
	protected void appliquerCadreExterieur(BorderSnapshot _cadre)
	{
		super.appliquerCadreExterieur(_cadre);

		if(_cadre!=null&&_cadre.getType()!=0)
		{
			int p=_cadre.getThickness();
			view.setPadding(p,p,p,p);
		}
	}

	/**
	 * Same pattern as the other style setters. While a layout change is in progress only the font
	 * (property 4) of the existing style is replaced and the control is repainted; otherwise a new
	 * style is built from the given border, colors and font. The first call must therefore take
	 * the else branch, or stylePlageHoraire would still be null.
	 */
	protected void setStylePlageHoraire(final BorderSnapshot _cadre,int _couleurFond,int _couleurTexte,Font _police)
	{
		if(isChangementAgencementEnCours())
		{
			stylePlageHoraire.setProperty(4,_police);
			repeindreChamp();
		}
		else
			stylePlageHoraire=new AgendaStyle(this,getBorderFromGen(_cadre),_police,getColorFromGen(_couleurTexte),getColorFromGen(_couleurFond),2,0);
	}

	/**
	 * Stores the period type and the day count, with at least 1 day. It then starts from the
	 * remembered first day, or from the view's visible range if there is none, aligns that date to
	 * the period start and selects it in the view. If neither date exists, only the values are
	 * stored and nothing is repainted.
	 */
	void applyPeriod(int _periode,int _nbJours)
	{
		periodType=_periode;
		displayedDaysCount=Math.max(1,_nbJours);

		PackedDate date=premierJourAffiche;
		if(date==null)
			date=view.getVisibleRange();
		if(date!=null)
		{
			premierJourAffiche=date;
			date=getCurrentPeriodFirstDay(date);
			view.selectRange(date,true);

			repeindreChamp();
		}
	}

	/**
	 * Creates the model and the view up front and makes this control the view's listener, so the
	 * onXxx callbacks below receive the user's actions.
	 */
	public WDChampPlanningEtAgenda()
	{
		super();
		flags=0;
		model=new RendezVousCalendar();
		view=new PlanningLayout(ActivityProvider.getCurrentActivity(),this);
		view.setListener(this);
	}

	/**
	 * A null or empty mask falls back to the default day mask. With a separator, the part before
	 * it becomes monthMask and turns on the months header; the part after it becomes dayMask. If
	 * the separator is the last character, dayMask keeps its previous value. Without a separator,
	 * the month header is turned off and the whole mask is used for days.
	 */
	@Override
	public void setMasqueTitreDate(String _masqueJour)
	{
		if(StringUtils.isNullOrEmpty(_masqueJour))
			_masqueJour=DEFAULT_DAY_MASK;

		// Le masque peut contenir le masque du mois et celui du jour séparés par '|'
		int index=_masqueJour.indexOf(124);
		if(index>=0)
		{
			flags|=FLAG_MONTHS_HEADER;

			monthMask=_masqueJour.substring(0,index);
			if(index<_masqueJour.length()-1)
				dayMask=_masqueJour.substring(index+1);
			dayMask=StringUtils.replace(dayMask,"",MESSAGES[0]);
		}
		else
		{
			flags&=~FLAG_MONTHS_HEADER;

			monthMask=null;
			dayMask=_masqueJour;
		}

		// The view is refreshed only once the window exists, so setting a mask during setup does
		// not touch an uncreated view.
		if(isFenetreCree())
			view.refreshSelection();
	}

	/**
	 * Property 2 is the text color. It is pushed into the default style and into every header
	 * style that exists; null styles are skipped.
	 */
	@Override
	protected void appliquerCouleur(int _couleur)
	{
		ColorInfo couleur=ColorUtils2.toColorInfo(_couleur);

		if(styleDefaut!=null)
			styleDefaut.setProperty(2,couleur);
		if(stylePlageHoraire!=null)
			stylePlageHoraire.setProperty(2,couleur);
		if(styleEnteteJourSemaine!=null)
			styleEnteteJourSemaine.setProperty(2,couleur);
		if(styleEnteteMois!=null)
			styleEnteteMois.setProperty(2,couleur);
		if(styleEnteteNumSemaine!=null)
			styleEnteteNumSemaine.setProperty(2,couleur);

		repeindreChamp();
	}

	/**
	 * Property 3 is the background color. It is applied only to the default style and to the
	 * working-hours style.
	 */
	@Override
	protected void appliquerCouleurFond(int _couleur)
	{
		if(styleDefaut!=null)
			styleDefaut.setProperty(3,ColorUtils2.toColorInfo(_couleur));
		if(styleHoraireOuvrable!=null)
			styleHoraireOuvrable.setProperty(3,ColorUtils2.toColorInfo(_couleur));

		repeindreChamp();
	}

	/**
	 * Passes the resource name and the time range to the model; the final false flag is what
	 * distinguishes this call from the one in toICalendar.
	 */
	public LinkedList<WDRendezVous> listerRendezVous(String _nomRessource,WDDateHeure _debutplage,WDDateHeure _finPlage)
	{
		return model.findRendezVous(_nomRessource,_debutplage,_finPlage,false);
	}

	protected void setStyleJourFerie(int _couleurFond,int _couleurTexte,Font _police)
	{
		if(isChangementAgencementEnCours())
		{
			styleJourFerie.setProperty(4,_police);
			repeindreChamp();
		}
		else
			styleJourFerie=new PlanningStyleByTask(this,_police,getColorFromGen(_couleurTexte),getColorFromGen(_couleurFond));
	}

	public abstract int getDayLabelHorizontalAlignment();

	public abstract int getDayLabelVerticalAlignment();

	/**
	 * Loads the internal window used to edit appointments and resets its anchoring. It stays null
	 * if loading fails.
	 */
	protected final void setFenetreInterneRDV(String _nomFenetre)
	{
		// Si le nom de la fenêtre n'est pas renseigné, on charge la
		// fenêtre interne par défaut.
		fenetreInterneRDV=WDFenetreInterne.load(StringUtils.isNullOrEmpty(_nomFenetre)?DEFAULT_WINDOW_NAME:_nomFenetre,getFenetreMere(),null);
		if(fenetreInterneRDV!=null)
		{
			fenetreInterneRDV.appliquerAncrage(0,0,0,0,0);
			fenetreInterneRDV.setAutoAnchoring(true,true);
		}
	}

	// Définit la 1ère date du cadre de la période affichée
	public final void setPremierJourAffiche(WDDate _jour)
	{
		premierJourAffiche=new PackedDate(_jour);
		view.selectRange(getCurrentPeriodFirstDay(premierJourAffiche),true);
	}

	// Définit le style d'un rendez-vous dans l'agenda
	protected void setStyleRendezVous(final BorderSnapshot _cadre,int _couleurFond,Font _police,int _couleurTexte,boolean _bSurlignerHeureRDV,int[] _couleurCategorie)
	{
		if(isChangementAgencementEnCours())
		{
			styleRendezVous.setProperty(4,_police);
			repeindreChamp();
		}
		else
		{
			styleRendezVous=new AgendaSelectionStyle(this,_cadre,_police,getColorFromGen(_couleurFond),ColorInfo.createDefault());
			styleRendezVous.setProperty(11,Integer.valueOf(_couleurTexte));
		}
		if(_couleurCategorie!=null)
		{
			for(int i=0,nb=_couleurCategorie.length;i<nb;i++)
				_couleurCategorie[i]=ColorUtils2.toAndroidColor(_couleurCategorie[i]);
			appointmentColors=_couleurCategorie;
		}
	}

	/**
	 * Returns the position as a sortable date string, or an empty string when the view has no
	 * range. Type 2 uses the first visible range, type 5 the first day of the month of the visible
	 * range, and every other type the visible range itself.
	 */
	public String getPosition(int _typePosition)
	{
		String res="";
		PackedDate d=null;
		switch(_typePosition)
		{
			case 2:
				d=view.getFirstVisibleRange();
				if(d!=null)
					res=d.toSortableString();
				break;
			case 5:
				d=view.getVisibleRange();
				if(d!=null)
				{
					Calendar c=ValueConverter.getFrenchCalendar();
					d.copyTo(c);
					int dom=c.get(Calendar.DAY_OF_MONTH);
					// Moves back by day-of-month minus one. For the 17th that is back 16 days,
					// which gives the 1st.
					c.add(Calendar.DAY_OF_MONTH,(dom-1)*-1);
					res=new PackedDate(c).toSortableString();
				}
				break;
			default:
				d=view.getVisibleRange();
				if(d!=null)
					res=d.toSortableString();
				break;
		}
		return res;
	}

	/**
	 * At the end of initialization the control opens on today, aligned to the start of the
	 * configured period.
	 */
	@Override
	public void terminerInitialisation()
	{
		super.terminerInitialisation();
		premierJourAffiche=PackedDate.now();
		view.selectRange(getCurrentPeriodFirstDay(premierJourAffiche),true);
	}

	/**
	 * Start of the following period. A month period adds one month. A week period moves forward by
	 * 7 minus the position of the day in the week, so at position 2 it moves 5 days. A day run
	 * moves by displayedDaysCount, and any other type moves one day.
	 */
	protected PackedDate getNextPeriodFirstDay(PackedDate _date)
	{
		Calendar c=ValueConverter.getFrenchCalendar();
		_date.copyTo(c);
		switch(periodType)
		{
			case PERIOD_MONTH:
				c.add(Calendar.MONTH,1);
				break;
			case PERIOD_WEEK:
				int jS=_date.getDayOfWeek();
				// On s'aligne sur le jour de la semaine défini par FirstDayWeek
				jS=(jS-firstDayWeek+7)%7;
				int rang=(7-jS)*1;
				c.add(Calendar.DAY_OF_YEAR,rang);
				break;
			case PERIOD_DAYS:
				c.add(Calendar.DAY_OF_YEAR,displayedDaysCount);
				break;
			default:
				c.add(Calendar.DAY_OF_YEAR,1);
				break;
		}
		return new PackedDate(c);
	}

	/**
	 * Start of the previous period. For a week it moves back to the current week's start plus 7
	 * more days (position 2 moves back 9 days). For a day run it moves back displayedDaysCount
	 * days, and for any other type one day.
	 */
	protected PackedDate getPreviousPeriodFirstDay(PackedDate _date)
	{
		Calendar c=ValueConverter.getFrenchCalendar();
		_date.copyTo(c);
		switch(periodType)
		{
			case PERIOD_MONTH:
				c.add(Calendar.MONTH,-1);
				break;
			case PERIOD_WEEK:
				int jS=_date.getDayOfWeek();
				// On s'aligne sur le jour de la semaine défini par FirstDayWeek
				jS=(jS-firstDayWeek+7)%7;
				int rang=(jS+7)*-1;
				c.add(Calendar.DAY_OF_YEAR,rang);
				break;
			case PERIOD_DAYS:
				c.add(Calendar.DAY_OF_YEAR,-displayedDaysCount);
				break;
			default:
				c.add(Calendar.DAY_OF_YEAR,-1);
				break;
		}
		return new PackedDate(c);
	}

	/**
	 * Aligns a date to the start of its period. A month goes back to day 1 and a week goes back by
	 * the day's position in the week. A day run, and any other type, returns the same date object
	 * without a copy.
	 */
	protected PackedDate getCurrentPeriodFirstDay(PackedDate _date)
	{
		Calendar c=ValueConverter.getFrenchCalendar();
		_date.copyTo(c);
		switch(periodType)
		{
			case PERIOD_MONTH:
				int jM=c.get(Calendar.DAY_OF_MONTH);
				c.add(Calendar.DAY_OF_YEAR,(jM-1)*-1);
				break;

			case PERIOD_WEEK:
				int jS=_date.getDayOfWeek();
				// On s'aligne sur le jour de la semaine défini par FirstDayWeek
				jS=(jS-firstDayWeek+7)%7;
				int rang=jS*-1;
				c.add(Calendar.DAY_OF_YEAR,rang);
				break;

			case PERIOD_DAYS:
			default:
				return _date;
		}
		return new PackedDate(c);
	}

	@Override
	public WDBooleen getSelectionPeriode()
	{
		return new WDBooleen((flags&FLAG_PERIOD_SELECTION)>0);
	}

	/**
	 * Styles the header text view. When the label is hidden the view is set to GONE and no font or
	 * color is applied. A non-zero decoration is applied in both cases.
	 */
	public void setStyleLibelle(int _couleurTexte,FontImpl _police,int _style,int _decoration,int _couleurDecoration)
	{
		TextView tv=view.getHeaderView();
		if(libelleVisible)
		{
			_police.applyTo(tv);
			tv.setTextColor(ColorUtils2.toAndroidColor(_couleurTexte));
			EditTextUtils.setTextStyle(tv,_style);
		}
		else
			tv.setVisibility(View.GONE);
		if(_decoration!=0)
			// On applique les décorations
			EditTextUtils.setDecoration(tv,_decoration,ColorUtils2.toAndroidColor(_couleurDecoration));
	}

	public final PlanningLayout getView()
	{
		return view;
	}

	protected void setStyleSamedi(int _couleurFond,int _couleurTexte,Font _police)
	{
		if(isChangementAgencementEnCours())
		{
			styleSamedi.setProperty(4,_police);
			repeindreChamp();
		}
		else
			styleSamedi=new PlanningStyleAlt(this,_police,getColorFromGen(_couleurTexte),getColorFromGen(_couleurFond));
	}

	@Override
	public WDObjet getGranulariteDeplacement()
	{
		return new WDEntier4(displayGranularity);
	}


	/**
	 * The value is the selected appointment's index after incrementIfNonNegative, or 0 when
	 * nothing is selected.
	 */
	@Override
	public WDObjet getValeur()
	{
		if(rendezVousSelectionne!=null)
			return new WDEntier4(ValueConverter.incrementIfNonNegative(model.indexOfRendezVous(rendezVousSelectionne)));
		else
			return new WDEntier4(0);
	}

	public boolean isShowHours()
	{
		return (flags&FLAG_SHOW_HOURS)>0;
	}

	public final Style getStyleRendezVousSelectionne()
	{
		return styleRendezVousSelectionne;
	}

	/**
	 * A negative width leaves the resource header width free; a width of zero or more fixes it.
	 * Both sizes go through UnitConverter.toPixels with unit code 2. The height is always stored.
	 */
	protected final void setTailleRessources(int _largeurRessource,int _hauteurRessource,boolean _bFixerTailleImpose)
	{
		if(_largeurRessource>=0)
		{
			flags|=FLAG_FIXED_WIDTH;
			resourceHeaderWidth=UnitConverter.toPixels(_largeurRessource,2);
		}

		resourceHeight=UnitConverter.toPixels(_hauteurRessource,2);
		if(_bFixerTailleImpose)
			flags|=FLAG_ANCHOR_RES_HEIGHT;
	}

	final int getPeriodType()
	{
		return periodType;
	}

	/**
	 * Throws when the model reports that no resource with this name was removed.
	 */
	public final void supprimerRessource(String _nomRessource) throws RendezVousException
	{
		if(!model.removeItem(_nomRessource))
			throw new RendezVousException(MessageFormatter.formatMessage(MESSAGES[3],_nomRessource,getName()));
	}

	public final int[] getAppointmentColors()
	{
		return appointmentColors;
	}

	public abstract Style getStyleRessource();

	// Renvoie la couleur du fond à appliquer pour les horaires ouvrables pour un jour passé en paramètre
	public ColorInfo getCouleurFondHoraireOuvrableSelonJour(PackedDate _date)
	{
		Style style=styleHoraireOuvrable;
		if(_date.isSameDate(PackedDate.now()))
			style=styleAujourdhui;
		else if(_date.isFlagged())
			style=styleJourFerie;
		else if(_date.isSaturday())
			style=styleSamedi;
		else if(_date.isSunday())
			style=styleDimanche;

		if(style!=styleHoraireOuvrable)
		{
			ColorInfo couleurFond=(ColorInfo)style.getProperty(3,false);
			if(!couleurFond.isDefault())
				return couleurFond;
		}
		return (ColorInfo)styleHoraireOuvrable.getProperty(3,true);
	}

	public abstract boolean isOrganizer();

	public boolean isUseAppointmentFI()
	{
		return true;
	}

	/**
	 * The callback is looked up by name only the first time, but it is registered with the
	 * callback manager on every call.
	 */
	protected final void setCallbackPCodeCreationRendezVous(String _nomPCode)
	{
		if(callbackCreationRendezVous==null)
			callbackCreationRendezVous=WDCallback.getCallbackByName(_nomPCode,-1);
		WDAppelContexte.getContexte().getCallbackManager().register(callbackCreationRendezVous);
	}

	public final RendezVousCalendar getModel()
	{
		return model;
	}
	/**
	 * Parses the given iCalendar bytes and adds each appointment. When a resource name is given,
	 * it is written into the description of each appointment before that appointment is added to
	 * the model.
	 */
	public void fromICalendar(String _nomRessource,byte _tbVCS[]) throws RendezVousException
	{
		java.util.List<WDRendezVous> lstRDV=WDICalendar.parseBytes(_tbVCS);
		for(WDRendezVous rendezVous: lstRDV)
		{
			if(_nomRessource!=null)
				rendezVous.setDescription(_nomRessource);
			ajouterRendezVous(rendezVous);
		}
	}

	/**
	 * Row height and resource height are the same setting here.
	 */
	@Override
	public void setHauteurLigne(int _hauteurLigne)
	{
		setHauteurRessource(_hauteurLigne);
	}

	protected void setPeriodeInitiale(int _typePeriode,int _nbJours,boolean _bAllerAuMaximum,double _valeurDeLaPeriode)
	{
		// Converted with UnitConverter.toPixelsFloat using unit code 2, like the other sizes.
		initialPeriodValue=UnitConverter.toPixelsFloat((float)_valeurDeLaPeriode,2);
		initialPeriodEnabled=_bAllerAuMaximum;
		setPeriodeAffichee(_typePeriode,_nbJours);
	}

	public final void setPlageHoraireVisible(String _heureDebut,String _duree)
	{
		model.setTitleStyle(_heureDebut,_duree);
	}

	/**
	 * Clamped to 1..7, so 0 becomes 1 and 9 becomes 7, which keeps the week alignment formula in
	 * range.
	 */
	@Override
	public void setNum1erJourDeLaSemaine(int _jour)
	{
		firstDayWeek=Math.max(1,Math.min(7,_jour));
		view.refreshSelection();
	}

	// Renvoie la couleur à appliquer pour tous les horaires sauf les horaires ouvrables pour un jour passé en paramètre
	public ColorInfo getCouleurFondHoraireNonOuvrableSelonJour(PackedDate _date)
	{
		Style style=styleHoraireNonOuvrable;
		if(_date.isSameDate(PackedDate.now()))
			style=styleAujourdhui;
		if(style!=styleHoraireNonOuvrable)
		{
			ColorInfo couleurFond=(ColorInfo)style.getProperty(3,false);
			if(!couleurFond.isDefault())
				return couleurFond;
		}
		return (ColorInfo)styleHoraireNonOuvrable.getProperty(3,true);
	}

	public final boolean isAnchorResourceHeight()
	{
		return (flags & FLAG_ANCHOR_RES_HEIGHT) > 0;
	}

	/**
	 * Selects the appointment and repaints only when it is not already selected; returns whether
	 * the selection changed.
	 */
	final boolean trySelectAppointment(WDRendezVous _rdv)
	{
		if(!isAppointmentSelected(_rdv))
		{
			rendezVousSelectionne=_rdv;
			repeindreChamp();
			return true;
		}
		return false;
	}

	public void setPeriodeAffichee(int _typePeriode,int _nbJours)
	{
		applyPeriod(_typePeriode,_nbJours);
	}

	/**
	 * Switches to a run of days without clamping the count or realigning the first day, and only
	 * refreshes the view.
	 */
	@Override
	public void setNbJourAffiche(int _nbJourAffiche)
	{
		periodType=PERIOD_DAYS;
		displayedDaysCount=_nbJourAffiche;
		view.refreshSelection();
	}

	/**
	 * Resource titles must be unique. A second resource with the same title throws, and otherwise
	 * the model's index for the new resource is returned.
	 */
	public final int ajouterRessource(String _nomRessource,String _libelleRessource) throws RendezVousException
	{
		SlotLabel ressource=new SlotLabel(_nomRessource,_libelleRessource);
		if(model.getItem(ressource.getTitle())!=null)
			throw new RendezVousException(MessageFormatter.formatMessage(MESSAGES[2],_nomRessource));
		return model.addItem(ressource);
	}

	@Override
	public WDEntier4 getNum1erJourDeLaSemaine()
	{
		return new WDEntier4(firstDayWeek);
	}

	public final boolean isFixedResourceHeaderWidth()
	{
		return (flags & FLAG_FIXED_WIDTH)>0;
	}

	public final void setPlageHoraireOuvrable(String _heureDebut,String _duree)
	{
		model.setDefaultStyle(_heureDebut,_duree);
	}

	final double getInitialPeriodValue()
	{
		return initialPeriodValue;
	}

	final boolean isInitialPeriodEnabled()
	{
		return initialPeriodEnabled;
	}

	@Override
	public WDObjet getNbJourAffiche()
	{
		return new WDEntier4(displayedDaysCount);
	}

	public final String getHourMask()
	{
		return hourMask;
	}

	public final boolean isAppointmentEditionEnabled()
	{
		return (flags&FLAG_SAISIE_DIRECTE)>0;
	}

	/**
	 * Scrolls to the resource if the model knows its name, and throws the same error as
	 * supprimerRessource if it does not.
	 */
	public final void setPremiereRessourceVisible(String _nomRessource) throws RendezVousException
	{
		int res=model.indexOfItem(_nomRessource);

		if(res>=0)
			view.scrollToResource(res);
		else
			throw new RendezVousException(MessageFormatter.formatMessage(MESSAGES[3],_nomRessource,getName()));
	}

	public final WDFenetreInterne getFenetreInterneRDV()
	{
		return fenetreInterneRDV;
	}

	/**
	 * The rank is converted by decrementIfPositive before the lookup. An unknown rank reports an
	 * error that quotes the appointment count, and returns null.
	 */
	@Override
	public WDObjet get(int _rang)
	{
		WDRendezVous rendezVous=model.getRendezVous(ValueConverter.decrementIfPositive(_rang));

		if(rendezVous!=null)
			return rendezVous;
		else
		{
			WDErreurManager.reportError(MessageFormatter.formatMessage(MESSAGES[9],getName(),"",String.valueOf(model.getRendezVousCount())));
			return null;
		}
	}

	/**
	 * An appointment argument is looked up in the model, and an error is reported when it is not
	 * there. Any other argument goes to the parent class.
	 */
	@Override
	public WDObjet get(WDObjet _rendezVous)
	{
		WDRendezVous rendezVous=_rendezVous.checkType(WDRendezVous.class);
		if(rendezVous!=null)
		{
			int index=model.indexOfRendezVous(rendezVous);
			if(index<0)
				WDErreurManager.reportError(MessageFormatter.formatMessage(MESSAGES[4],getName()));
			return model.getRendezVous(index);
		}
		return super.get(_rendezVous);
	}

	@Override
	public WDObjet getDeplacementRDV()
	{
		return new WDBooleen(isAppointmentMoveEnabled());
	}

	/**
	 * Always turns on period selection, then turns on the editing switches that are true. No
	 * switch is ever cleared here.
	 */
	protected final void setParamEditionRDV(boolean _bDeplacementRDV,boolean _bChangerResponsableRDV,boolean _bClicEntreRDV,boolean _bAutoriserEditionDirecte)
	{
		flags|=FLAG_PERIOD_SELECTION;
		if(_bDeplacementRDV)
			flags|=FLAG_DEPLACEMENT;
		if(_bChangerResponsableRDV)
			flags|=FLAG_REASSIGN;
		if(_bClicEntreRDV)
			flags|=FLAG_OVERLAP;
		if(_bAutoriserEditionDirecte)
			flags|=FLAG_SAISIE_DIRECTE;
	}

	/**
	 * Name of the view's selected resource, or an empty string when none is selected.
	 */
	public final String getNomPremiereRessourceVisible()
	{
		SlotLabel res=view.getSelectedItem();
		return (res!=null?res.getTitle():"");
	}

	protected void setStyleRendezVousSelectionne(BorderSnapshot _cadre,int _couleurFond,Font _police)
	{
		if(isChangementAgencementEnCours())
		{
			styleRendezVousSelectionne.setProperty(4,_police);
			repeindreChamp();
		}
		else
			styleRendezVousSelectionne=new AgendaDefaultStyle(this,_cadre,_police,getColorFromGen(_couleurFond),ColorInfo.createDefault());
	}

	@Override
	public WDObjet getMasqueTitreDate()
	{
		// Rebuilds the combined mask from the month and day parts and removes the inserted
		// separator before returning it.
		String masque=(monthMask!=null?monthMask+""+dayMask:dayMask);
		return new WDChaine(StringUtils.replace(masque,MESSAGES[0],""));
	}

	/**
	 * Clears the selection without repainting, unlike deselectionnerRDV.
	 */
	public void clearAppointmentSelection()
	{
		rendezVousSelectionne=null;
	}

	// Un cadre par défaut reprend le cadre du style par défaut du champ
	protected BorderSnapshot getBorderFromGen(BorderSnapshot _cadre)
	{
		if(_cadre!=null&&_cadre.getType()==0)
		{
			if(styleDefaut!=null)
			{
				BorderSnapshot cadreDefaut=(BorderSnapshot)styleDefaut.getPropertyValue(1);
				if(cadreDefaut!=null)
				{
					BorderSnapshot cadre=cadreDefaut.copy();
					cadre.setColor(_cadre.getColor());
					if(_cadre.isRounded()&&_cadre instanceof RoundedBorder&&cadre instanceof RoundedBorder)
						((RoundedBorder)cadre).setRadius(((RoundedBorder)_cadre).getRadius());
					_cadre=cadre;
				}
			}
		}
		return _cadre;
	}

	protected void setStyleDimanche(int _couleurFond,int _couleurTexte,Font _police)
	{
		if(isChangementAgencementEnCours())
		{
			styleDimanche.setProperty(4,_police);
			repeindreChamp();
		}
		else
			styleDimanche=new PlanningStyleDefault(this,_police,getColorFromGen(_couleurTexte),getColorFromGen(_couleurFond));
	}

	public final String getWeekNumberMask()
	{
		return weekNumberMask;
	}

	/**
	 * True only when the month-on-first-date flag is set, no months header is shown, and dayMask
	 * has no character with code 77.
	 */
	public final boolean isDisplayMonthOnFirstDate()
	{
		return (flags&FLAG_MONTH_FIRST_DATE)>0&&!isShowMonthsHeader()&&dayMask.indexOf(77)<0;
	}

	/**
	 * Returns the appointment index, date-time or resource name under the point for types 1, 2 and
	 * 3; any other type reports an error and returns null.
	 */
	public final WDObjet getInfoXY(int _type,int _x,int _y)
	{
		// Coordonnées exprimées par rapport à l'écran : on les ramène au champ
		if((FLAG_SCREEN_COORDS&_type)>0)
		{
			_type&=~FLAG_SCREEN_COORDS;
			int[] position=new int[2];
			// Subtracts the view's on-screen origin. With the view at (100,200), the screen point
			// (150,260) becomes (50,60) inside the control.
			view.getLocationOnScreen(position);
			_x-=position[0];
			_y-=position[1];
		}
		switch(_type)
		{
			case 1:
				return new WDEntier4(view.getRendezVousIndexAt(_x,_y));
			case 2:
				return new WDChaine(view.getDateHeureAt(_x,_y));
			case 3:
				return new WDChaine(view.getRessourceAt(_x,_y));
			default:
				WDErreurManager.reportError(MessageFormatter.formatMessage(MESSAGES[7],String.valueOf(_type)));
				return null;
		}
	}

	protected void setStyleHoraireNonOuvrable(int _couleurFond,int _couleurTexte,Font _police)
	{
		if(isChangementAgencementEnCours())
		{
			styleHoraireNonOuvrable.setProperty(4,_police);
			repeindreChamp();
		}
		else
			styleHoraireNonOuvrable=new AgendaStyleResolver(this,_police,getColorFromGen(_couleurTexte),getColorFromGen(_couleurFond));
	}

	protected void setStyleHoraireOuvrable(int _couleurFond,int _couleurTexte,Font _police)
	{
		if(isChangementAgencementEnCours())
		{
			styleHoraireOuvrable.setProperty(4,_police);
			repeindreChamp();
		}
		else
			styleHoraireOuvrable=new PlanningStyleByStatus(this,_police,getColorFromGen(_couleurTexte),getColorFromGen(_couleurFond));
	}

	protected void setStyleHoraireSelectionne(int _couleurFond,int _couleurTexte,Font _police)
	{
		if(isChangementAgencementEnCours())
		{
			styleHoraireSelectionne.setProperty(4,_police);
			repeindreChamp();
		}
		else
			styleHoraireSelectionne=new PlanningStyleSecondary(this,_police,getColorFromGen(_couleurTexte),getColorFromGen(_couleurFond));
	}

	/**
	 * Needs both the flag from the date mask and a month header style; without the style the
	 * months header is not shown.
	 */
	public final boolean isShowMonthsHeader()
	{
		return (flags&FLAG_MONTHS_HEADER)>0&&styleEnteteMois!=null;
	}

	protected void setStyleEnteteNumSemaine(BorderSnapshot _cadre,int _couleurFond,int _couleurTexte,Font _police,int _justificationTexte)
	{
		if(isChangementAgencementEnCours())
		{
			styleEnteteNumSemaine.setProperty(4,_police);
			repeindreChamp();
		}
		else
			styleEnteteNumSemaine=new AgendaBaseStyle(this,getBorderFromGen(_cadre),_police,getColorFromGen(_couleurTexte),getColorFromGen(_couleurFond),_justificationTexte,1);
	}

	@Override
	public WDBooleen getSaisieDirecteRDV()
	{
		return new WDBooleen((flags&FLAG_SAISIE_DIRECTE)>0);
	}

	/**
	 * -1 means no color and becomes null, and a null font becomes the default font. This style is
	 * not tied to the control, unlike the other styles.
	 */
	protected void setStyleDefaut(BorderSnapshot _cadre,int _couleurFond,int _couleurTexte,FontImpl _police)
	{
		if(isChangementAgencementEnCours())
		{
			styleDefaut.setProperty(4,_police);
			repeindreChamp();
		}
		else
		{
			ColorInfo couleurTexte=(_couleurTexte!=-1?ColorUtils2.toColorInfo(_couleurTexte):null);
			ColorInfo couleurFond=(_couleurFond!=-1?ColorUtils2.toColorInfo(_couleurFond):null);
			styleDefaut=new BorderedStyle(_cadre,_police==null?FontImpl.getDefault():_police,couleurTexte,couleurFond);
		}
	}

	/**
	 * Finds appointments the same way as listerRendezVous, but with true as the final flag, and
	 * serializes them as iCalendar text.
	 */
	public String toICalendar(String _nomRessource,WDDateHeure _debutPlage,WDDateHeure _finPlage) throws RendezVousException
	{
		return WDICalendar.toICalendarString(model.findRendezVous(_nomRessource,_debutPlage,_finPlage,true));
	}

	/**
	 * The header height is converted and stored before the layout-change test, so it is updated in
	 * both branches.
	 */
	protected void setStyleEnteteJourSemaine(BorderSnapshot _cadre,int _couleurFond,int _couleurTexte,Font _police,int _justificationTexte,int _hauteurEntete)
	{
		headersHeight=UnitConverter.toPixels(_hauteurEntete,2);
		if(isChangementAgencementEnCours())
		{
			styleEnteteJourSemaine.setProperty(4,_police);
			repeindreChamp();
		}
		else
			styleEnteteJourSemaine=new AgendaStyleAlt(this,getBorderFromGen(_cadre),_police,getColorFromGen(_couleurTexte),getColorFromGen(_couleurFond),_justificationTexte,1);
	}

	/**
	 * -1 stands for the style's default color; any other value is converted from the generator's
	 * color format.
	 */
	protected final ColorInfo getColorFromGen(int _couleur)
	{
		if(_couleur==-1)
			return Style.DEFAULT_COLOR;
		return ColorUtils2.toColorInfo(_couleur);
	}

	public final Style getStyleDefaut()
	{
		return styleDefaut;
	}

	/**
	 * Throws when no appointment has this number; selecting the one already selected changes
	 * nothing.
	 */
	public final void selectionnerRDV(int _num) throws RendezVousException
	{
		WDRendezVous rdv=model.getRendezVous(_num);
		if(rdv!=null)
			trySelectAppointment(rdv);
		else
			throw new RendezVousException(MessageFormatter.formatMessage(MESSAGES[6],String.valueOf(_num))+MESSAGES[0]+MessageFormatter.formatMessage(MESSAGES[5],"",String.valueOf(model.getRendezVousCount())));
	}

	@Override
	public final void setLibelle(String _libelle)
	{
		view.getHeaderView().setText(_libelle);
	}

	public final int getFirstDayWeek()
	{
		return firstDayWeek;
	}

	public final boolean isPeriodSelectionEnabled()
	{
		return (flags&FLAG_PERIOD_SELECTION)>0;
	}

	public final int getResourceHeaderWidth()
	{
		return resourceHeaderWidth;
	}

	@Override
	public final View getCompConteneur()
	{
		return getCompPrincipal();
	}

	public final Style getStyleEnteteMois()
	{
		return styleEnteteMois;
	}

	public Style getStyleAjourdhui()
	{
		return styleAujourdhui;
	}

	@Override
	public WDObjet getHeureOuvrableFin()
	{
		return new WDChaine(model.getDefaultStyle().getEnd().format());
	}

	public final BorderSnapshot getCadreExterieur()
	{
		return cadreExterieur;
	}
	
	/**
	 * -1 means the selected appointment. If none is selected, or it is no longer in the model, the
	 * call returns quietly. Any other number that the model cannot remove throws.
	 */
	public final void supprimerRendezVous(int _num) throws RendezVousException
	{
		if(_num==-1)
		{
			if(rendezVousSelectionne!=null)
				_num=model.indexOfRendezVous(rendezVousSelectionne);
			else
				_num=-1;
			if(_num<0)
				return;
		}
		if(!model.removeRendezVous(_num))
			throw new RendezVousException(MessageFormatter.formatMessage(MESSAGES[6],String.valueOf(_num))+MESSAGES[0]+MessageFormatter.formatMessage(MESSAGES[5],"",String.valueOf(model.getRendezVousCount())));
	}
	/**
	 * Formats the visible range as HHMM, a tab, then the duration as HHMM, each part padded to two
	 * digits by padNumber: a start of 8:30 with a duration of 10:00 gives "0830\t1000".
	 */
	public final String getPlageHoraireVisible()
	{
		final TimeOfDay
				timeRange=model.getTitleFont(),
				durationRange=model.getTitleStyleProperties();
		return new StringBuilder(9).append(ValueConverter.padNumber(timeRange.getHour(),2))
								   .append(ValueConverter.padNumber(timeRange.getMinute(),2))
								   .append("\t")
								   .append(ValueConverter.padNumber(durationRange.getHour(),2))
								   .append(ValueConverter.padNumber(durationRange.getMinute(),2))
								   .toString();

	}

	public final Style getStyleEnteteNumSemaine()
	{
		return styleEnteteNumSemaine;
	}

	public final Style getStyleHoraireSelectionne()
	{
		return styleHoraireSelectionne;
	}

	public final Style getStylePlageHoraire()
	{
		return stylePlageHoraire;
	}

	protected void setStyleAujourdhui(BorderSnapshot _cadre,int _couleurFond,int _couleurTexte,Font _police)
	{
		if(isChangementAgencementEnCours())
		{
			styleAujourdhui.setProperty(4,_police);
			repeindreChamp();
		}
		else
			styleAujourdhui=new AgendaStateStyle(this,getBorderFromGen(_cadre),_police,getColorFromGen(_couleurTexte),getColorFromGen(_couleurFond));
	}

	@Override
	public void setDeplacementRDV(boolean _bAutorise)
	{
		if(_bAutorise)
			flags|=FLAG_DEPLACEMENT;
		else
			flags&=~FLAG_DEPLACEMENT;
	}

	/**
	 * Forgets the stored first day so that later period changes start from what the view shows,
	 * then raises event 138, which executerTraitement routes to changementPeriode.
	 */
	@Override
	public void onPeriodChanged()
	{
		premierJourAffiche=null;
		appelPCode(138);
	}

	public final Style getStyleRendezVous()
	{
		return styleRendezVous;
	}

	// Le rendez-vous créé par l'utilisateur n'est ajouté au modèle que si le PCode de création ne le refuse pas
	@Override
	public void onNewAppointment(WDRendezVous _rdv)
	{
		WDObjet nCodeResultat=appelPCode(135,_rdv);
		if(nCodeResultat==null||(nCodeResultat instanceof WDVoid)||nCodeResultat.getBoolean())
			model.addRendezVous(_rdv);
	}

	@Override
	public void onAppointmentMoved(WDRendezVous _rdv)
	{
		appelPCode(131,_rdv);
	}

	@Override
	public WDEntier4 getHauteurLigne()
	{
		return getHauteurRessource();
	}

	protected final void setCallbackPCodeSelectionRendezVous(String _nomPCode)
	{
		if(callbackSelectionRendezVous==null)
			callbackSelectionRendezVous=WDCallback.getCallbackByName(_nomPCode,-1);
		WDAppelContexte.getContexte().getCallbackManager().register(callbackSelectionRendezVous);
	}

	protected final void setCallbackPCodeDeplacementRendezVous(String _nomPCode)
	{
		if(callbackDeplacementRendezVous==null)
			callbackDeplacementRendezVous=WDCallback.getCallbackByName(_nomPCode,-1);
		WDAppelContexte.getContexte().getCallbackManager().register(callbackDeplacementRendezVous);
	}

	/**
	 * The selection event 130 runs only when the selection really changes, so tapping the selected
	 * appointment again raises nothing.
	 */
	@Override
	public void onAppointmentSelected(WDRendezVous _rdv)
	{
		if(!isAppointmentSelected(_rdv))
			if(trySelectAppointment(_rdv))
				appelPCode(130,_rdv);
	}

	@Override
	protected void appliquerTransparent()
	{
	}

	@Override
	public void onAppointmentReassigned(WDRendezVous _rdv)
	{
		appelPCode(139,_rdv);
	}

	@Override
	public WDObjet getHeureOuvrableDebut()
	{
		return new WDChaine(model.getDefaultStyle().getStart().format());
	}

	@Override
	public boolean isChampFocusable()
	{
		return false;

	}

	@Override
	public WDObjet getMasqueTitreHeure()
	{
		return new WDChaine(hourMask);
	}

	protected void setStyleEnteteMois(BorderSnapshot _cadre,int _couleurFond,int _couleurTexte,Font _police,int _justificationTexte)
	{
		if(isChangementAgencementEnCours())
		{
			styleEnteteMois.setProperty(4,_police);
			repeindreChamp();
		}
		else
			styleEnteteMois=new AgendaStyle2(this,getBorderFromGen(_cadre),_police,getColorFromGen(_couleurTexte),getColorFromGen(_couleurFond),_justificationTexte,1);
	}

	public final Style getStyleEnteteJourSemaine()
	{
		return styleEnteteJourSemaine;
	}

	/**
	 * Falls back to the grid border width when no positive header height was given.
	 */
	public final int getHeadersHeight()
	{
		return (headersHeight<=0?PlanningLayout.gridBorderWidth:headersHeight);
	}

	public final int getDisplayedDaysCount()
	{
		return displayedDaysCount;
	}

	public final String getDayMask()
	{
		return dayMask;
	}

	public final int ajouterRendezVous(WDRendezVous _rendezVous)
	{
		return model.addRendezVous(_rendezVous);
	}

	public final int getDisplayGranularity()
	{
		return displayGranularity;
	}

	public final int getResourceHeight()
	{
		return resourceHeight;
	}

	public final boolean isShowWeekNumbersHeader()
	{
		return (flags&FLAG_WEEK_NUMBERS)>0;
	}

	public final boolean isAppointmentMoveEnabled()
	{
		return (flags&FLAG_DEPLACEMENT)>0;
	}

	public final boolean isAppointmentReassignEnabled()
	{
		return (flags&FLAG_REASSIGN)>0;
	}

	public final boolean isAppointmentOverlapEnabled()
	{
		return (flags&FLAG_OVERLAP)>0;
	}

	public final void supprimerTout()
	{
		model.clear();
	}

	public final boolean isVisibleHoursModificationEnabled()
	{
		return (flags&FLAG_VISIBLE_HOURS)>0;
	}

	final boolean isAppointmentSelected(WDRendezVous _rdv)
	{
		return rendezVousSelectionne==_rdv;
	}


	/**
	 * An empty mask falls back to the default hour mask; a null mask would fail on equals.
	 */
	@Override
	public void setMasqueTitreHeure(String _masqueHeure)
	{
		hourMask=(_masqueHeure.equals("")?DEFAULT_HOUR_MASK:_masqueHeure);

		if(isFenetreCree())
			view.refreshSelection();
	}

	public final boolean isContinuousAppointment()
	{
		return continuousAppointment;
	}

	@Override
	public WDObjet getGranulariteDuree()
	{
		return new WDEntier4(durationGranularity);
	}

	@Override
	public void setValeur(WDObjet _valeur)
	{
	}

	/**
	 * Normalizes the value and refreshes the view only when the result differs from the current
	 * step; for example, both 45 and 60 end up as 60, so switching from 60 to 45 changes nothing.
	 */
	@Override
	public void setGranulariteDeplacement(int _valeur)
	{
		final int granulariteRDV=normalizeGranularity(_valeur);
		if(displayGranularity!=granulariteRDV)
		{
			displayGranularity=granulariteRDV;

			view.refreshSelection();
		}
	}

	public final int getDurationGranularity()
	{
		return durationGranularity;
	}

	@Override
	public void setGranulariteDuree(int _valeur)
	{
		final int granulariteRDV=normalizeGranularity(_valeur);
		if(durationGranularity!=granulariteRDV)
		{
			durationGranularity=granulariteRDV;

			view.refreshSelection();
		}
	}
	/**
	 * Stores both granularities already normalized and the split-appointment switch, without
	 * refreshing the view, for use during setup.
	 */
	protected final void setParamAffichageRDV(int _nombreJours,int _rendezVousDecoupage,int _dureeMinuteMini,boolean _bRdvScinde)
	{
		this.displayGranularity=normalizeGranularity(_rendezVousDecoupage);

		this.durationGranularity=normalizeGranularity(_dureeMinuteMini);

		this.continuousAppointment=_bRdvScinde;
	}

	@Override
	public void setHeureOuvrableDebut(String _debutPlageOuvrable)
	{
		model.setDefaultLabel(_debutPlageOuvrable);
	}

	@Override
	public void setHeureOuvrableFin(String _finPlageOuvrable)
	{
		model.setDefaultTitle(_finPlageOuvrable);
	}

	@Override
	public void setSaisieDirecteRDV(boolean _bActif)
	{
		if(_bActif)
			flags|=FLAG_SAISIE_DIRECTE;
		else
			flags&=~FLAG_SAISIE_DIRECTE;
	}

	@Override
	public WDChaine getLibelle()
	{
		return new WDChaine(view.getHeaderView().getText().toString());
	}

	@Override
	public void setSelectionPeriode(boolean _bActif)
	{
		if(_bActif)
			flags|=FLAG_PERIOD_SELECTION;
		else
			flags&=~FLAG_PERIOD_SELECTION;
	}

	/**
	 * Start and end dates are read-only here: setting them only reports an error naming the
	 * property.
	 */
	@Override
	public void setDateDebut(String _dateDebut)
	{
		WDErreurManager.reportError(MessageFormatter.formatMessage(MESSAGES[1],EWDPropriete.PROP_DATEDEBUT.toString()));
	}

	/**
	 * Returns a clone of the selected appointment's start, so the caller cannot change the
	 * appointment through it. With no selection it returns the view's current slot as a date-time,
	 * or an empty string when there is no slot.
	 */
	@Override
	public WDObjet getDateDebut()
	{
		if(rendezVousSelectionne!=null)
		{
			return rendezVousSelectionne.getDateDebut().getClone();
		}
		else
		{
			TimeSlot c=view.getDataSource();
			if(c!=null)
				return new WDDateHeure(c.date,c.time);
			else
				return WDObjectFactory.createChaine("");
		}
	}

	@Override
	public void setDateFin(String _dateFin)
	{
		WDErreurManager.reportError(MessageFormatter.formatMessage(MESSAGES[1],EWDPropriete.PROP_DATEFIN.toString()));
	}

	/**
	 * Same rules as getDateDebut, using the appointment's end; with no selection it falls back to
	 * the view's current slot.
	 */
	@Override
	public WDObjet getDateFin()
	{
		if(rendezVousSelectionne!=null)
		{
			return rendezVousSelectionne.getDateFin().getClone();
		}
		else
		{
			TimeSlot c=view.getDataSource();
			if(c!=null)
				return new WDDateHeure(c.getDate(),c.getTime());
			else
				return WDObjectFactory.createChaine("");
		}
	}

	// Déchiffrement des chaînes constantes (XOR sur une clé de 5 caractères)
	private static String decryptChars(char[] chars) {
		for(int i=0,length=chars.length;length>i;i++)
		{
			char c=chars[i];
			switch(i%5)
			{
				case 0:
					c^=17;
					break;
				case 1:
					c^=94;
					break;
				case 2:
					c^=24;
					break;
				case 3:
					c^=123;
					break;
				default:
					c^=85;
					break;
			}
			chars[i]=c;
		}
		return (new String(chars)).intern();
	}

	/**
	 * Returns the characters of the string, and a single-character array gets one extra XOR before
	 * decryptChars is applied.
	 */
	private static char[] stringToCharArray(String s)
	{
		char[] chars=s.toCharArray();
		if(chars.length==1)
			chars[0] ^= 85;
		return chars;
	}

	// The names the planning's views use

	/** The displayed period: 0 a day, 1 a week, 3 a month, 5 a number of days (see applyPeriod). */
	public final int getDisplayMode()
	{
		return periodType;
	}

	/**
	 * Same value as getDisplayMode, under the name the view asks for.
	 */
	public final int getRenderer()
	{
		return getDisplayMode();
	}

	/**
	 * Routes to applyPeriod, so the day count is clamped and the first day is realigned.
	 */
	final void setDisplayMode(int _periode,int _nbJours)
	{
		applyPeriod(_periode,_nbJours);
	}

	/** The period follows the width of the control (setPeriodeInitiale), with columns of getMinColumnWidth() pixels at least. */
	final boolean isAutoDisplayMode()
	{
		return isInitialPeriodEnabled();
	}

	/**
	 * Pixel value stored by setPeriodeInitiale.
	 */
	final double getMinColumnWidth()
	{
		return getInitialPeriodValue();
	}

	/** A touch on the grid runs the control's press event. */
	final void executePCodeTouch(android.view.MotionEvent _event)
	{
		onTouch(view,_event);
	}

	/** The gestures the control follows besides its own: none. */
	final android.view.GestureDetector getGestureDetector()
	{
		return null;
	}
}
