/*
 * Puts an agenda and a planning in one window set up like generated code, lays the window out at
 * 600 by 900 pixels, and drives both through WDAPIChampAgenda and WDAPIPlanning. Appointments are
 * built for today with heure(). rendezVousDuJour reads back how the current page placed them:
 * minutes, rank and column in the agenda, resource row in the planning. The window logs each
 * period change's start date in periodes and each user-created appointment's start in crees. The
 * agenda's creation procedure always refuses the appointment. Two tests give no start to a filter
 * or a listing, to see that the end alone bounds the result.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.api.WDAPIChampAgenda;
import fr.pcsoft.wdjava.api.WDAPIPlanning;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreEssai;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.font.FontImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * An agenda and a planning of a window filled through the Agenda* and Planning* functions: the appointments placed
 * on their days and hours (or their resources' rows), a period change runs the control's code, an appointment the
 * user creates goes through the creation procedure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampAgendaTest
{
	/** The styles and the visible hours the generated code gives an agenda or a planning. */
	static void initialiser(WDChampPlanningEtAgenda champ)
	{
		// Applies the same styles to both controls; hours are given as "HHMM" strings, visible
		// from 08:00 to 18:00 and working from 09:00 to 17:00.
		FontImpl police = FontImpl.getDefault();
		champ.setStyleDefaut(WDCadreFactory.creerCadre_GEN(1, 0xC0C0C0, -1, 0xFFFFFF, 0.0, 0.0, 1, 1), 0xFFFFFF, 0, police);
		champ.setStyleRendezVous(WDCadreFactory.creerCadre_GEN(1, 0x808080, -1, 0xF0E0D0, 0.0, 0.0, 1, 1), 0xF0E0D0, police, 0, false, null);
		champ.setStyleHoraireSelectionne(0xFFCC99, 0, police);
		champ.setStyleRendezVousSelectionne(WDCadreFactory.creerCadre_GEN(1, 0x404040, -1, 0xFFCC99, 0.0, 0.0, 1, 1), 0xFFCC99, police);
		champ.setStylePlageHoraire(null, 0xEEEEEE, 0, police);
		champ.setStyleHoraireOuvrable(0xFFFFFF, 0, police);
		champ.setStyleHoraireNonOuvrable(0xF4F4F4, 0, police);
		champ.setStyleSamedi(0xF0F0F0, 0, police);
		champ.setStyleDimanche(0xF0F0F0, 0, police);
		champ.setStyleJourFerie(0xF0F0F0, 0x0000FF, police);
		champ.setStyleAujourdhui(null, 0xCCFFFF, 0, police);
		champ.setStyleEnteteJourSemaine(null, 0xDDDDDD, 0, police, 1, 30);
		champ.setStyleEnteteNumSemaine(null, 0xDDDDDD, 0, police, 1);
		champ.setStyleEnteteMois(null, 0xDDDDDD, 0, police, 1);
		champ.setMasquesAffichage("JJJ JJ", "HH:mm", null, false, false);
		champ.setPlageHoraireVisible("0800", "1800");
		champ.setPlageHoraireOuvrable("0900", "1700");
	}

	static class Fenetre extends FenetreEssai
	{
		public static class WDActiviteFenetre extends WDActivite
		{
			@Override
			protected WDFenetre getFenetre()
			{
				return ouverte;
			}
		}

		/**
		 * Start date of the displayed period after each changementPeriode, as "YYYYMMDD".
		 */
		final List<String> periodes = new ArrayList<>();
		/**
		 * PROP_DATEDEBUT of each appointment passed to the creation procedure, as a date-time
		 * string.
		 */
		final List<String> crees = new ArrayList<>();
		GWDAGD_Semaine mWD_AGD_Semaine;
		GWDPLN_Equipe mWD_PLN_Equipe;

		class GWDAGD_Semaine extends WDChampAgenda
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("AGD_Semaine");
				super.setPositionInitiale(0, 0);
				// The agenda is 400 by 600 at the top and the planning 600 by 300 at y 600, so the
				// 600 by 900 layout in ouvrir holds both.
				super.setTailleInitiale(400, 600);
				initialiser(this);
				super.setPeriodeInitiale(0, 1);
				super.setParamEditionRDV(false, false, false, true);
				super.terminerInitialisation();
			}

			@Override
			public void changementPeriode()
			{
				super.changementPeriode();
				// Logged after super.changementPeriode(), reading the view's start date at that
				// point.
				periodes.add(getView().getStartDate().toDateString());
			}

			@Override
			public void creationRendezVous()
			{
				// Names the procedure to call on creation; the string is the name of
				// fWD_creationRendezVous below and must stay equal to it.
				setCallbackPCodeCreationRendezVous("fWD_creationRendezVous");
			}

			/** The appointment the user creates; returns False: it is not added. */
			public WDObjet fWD_creationRendezVous(WDObjet rendezVous)
			{
				crees.add(rendezVous.getProp(EWDPropriete.PROP_DATEDEBUT).getString());
				return new WDBooleen(false);
			}
		}

		class GWDPLN_Equipe extends WDChampPlanning
		{
			@Override
			public void initialiserObjet()
			{
				super.initialiserObjet();
				super.setFenetre(Fenetre.this.getWDFenetreThis());
				super.setNom("PLN_Equipe");
				super.setPositionInitiale(0, 600);
				super.setTailleInitiale(600, 300);
				initialiser(this);
				super.setStyleRessources(null, 0, 0xEEEEEE, FontImpl.getDefault(), 1);
				super.setPeriodeInitiale(0, 1, false, 0);
				super.terminerInitialisation();
			}
		}

		@Override
		protected void creerChamps()
		{
			mWD_AGD_Semaine = new GWDAGD_Semaine();
			mWD_PLN_Equipe = new GWDPLN_Equipe();
		}

		@Override
		public void initialiserObjet()
		{
			super.setNom("FEN_Agenda");
			mWD_AGD_Semaine.initialiserObjet();
			super.ajouter("AGD_Semaine", mWD_AGD_Semaine);
			mWD_PLN_Equipe.initialiserObjet();
			super.ajouter("PLN_Equipe", mWD_PLN_Equipe);
			super.terminerInitialisation();
		}
	}

	private static WDDateHeure heure(PackedDate jour, String heure)
	{
		// Joins the day's "YYYYMMDD", the hour "HHMM" and five zeros for seconds and milliseconds:
		// today at "1000" gives the date followed by "100000000".
		return new WDDateHeure(jour.toDateString() + heure + "00000");
	}

	/** The appointments placed on a day of the period shown. */
	private static List<AgendaItem> rendezVousDuJour(WDChampPlanningEtAgenda champ, PackedDate jour)
	{
		// Idles the main looper first, so posted work has run before the current page's per-day
		// map is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return champ.getView().scrollManager.getCurrentPage().cellAppointments.get(jour);
	}

	private static Fenetre ouvrir()
	{
		Fenetre fenetre = new Fenetre();
		FenetreEssai.ouvrir(fenetre);
		View contenu = fenetre.getCompPrincipal();
		// Measures and lays out the whole window by hand, so the pages get real column widths and
		// pixels per minute.
		contenu.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
		contenu.layout(0, 0, 600, 900);
		return fenetre;
	}

	@Test
	public void lAgendaPlaceLesRendezVousDuJour()
	{
		Fenetre fenetre = ouvrir();
		WDChampAgenda agenda = fenetre.mWD_AGD_Semaine;
		PackedDate jour = PackedDate.now();
		// agendaAjouteRendezVous returns the new appointment's number, 1 for the first.
		assertEquals(1, WDAPIChampAgenda.agendaAjouteRendezVous(agenda, "Réunion", heure(jour, "1000"), heure(jour, "1130")).getInt());
		WDAPIChampAgenda.agendaAjouteRendezVous(agenda, "Appel", heure(jour, "1100"), heure(jour, "1200"));
		WDAPIChampAgenda.agendaAjouteRendezVous(agenda, "Visite", heure(jour, "1400"), heure(jour, "1500"));
		assertEquals(3, agenda.getModel().getRendezVousCount());

		// the day's appointments at their hours; the two that overlap share the width, one column each
		List<AgendaItem> items = rendezVousDuJour(agenda, jour);
		// Réunion 10:00–11:30 and Appel 11:00–12:00 overlap, so both get rank 1 and take index 0
		// and 1; Visite 14:00–15:00 keeps rank 0. Bounds are minutes since midnight, 600 and 690
		// for Réunion.
		assertEquals(3, items.size());
		AgendaItem reunion = items.get(0), appel = items.get(1), visite = items.get(2);
		assertEquals("Réunion", reunion.getAppointment().getTitle());
		assertEquals(10 * 60, reunion.startBound.toMinutes());
		assertEquals(11 * 60 + 30, reunion.endBound.toMinutes());
		assertEquals(1, reunion.rank);
		assertEquals(1, appel.rank);
		assertEquals(0, reunion.index);
		assertEquals(1, appel.index);
		assertEquals(0, visite.rank);

		// Deleting appointment 1 leaves two on the day once the looper has run.
		WDAPIChampAgenda.agendaSupprimeRendezVous(agenda, 1);
		assertEquals(2, rendezVousDuJour(agenda, jour).size());
	}

	@Test
	public void uneSemaineCommenceAuJourChoisiEtLaPeriodeSuivanteLanceSonCode()
	{
		Fenetre fenetre = ouvrir();
		WDChampAgenda agenda = fenetre.mWD_AGD_Semaine;
		agenda.setPeriodeAffichee(1, 7);
		// Wednesday 16 December 2026: the week starts on Monday 14 by default, on Sunday 13 when Sunday is the first day
		agenda.setPremierJourAffiche(new WDDate(2026, 12, 16));
		PlanningLayout vue = agenda.getView();
		assertEquals("20261214", vue.getStartDate().toDateString());
		assertEquals("20261220", vue.getEndDate().toDateString());
		// With day 7, Sunday, as the first day, setting Monday the 14th makes the week start on
		// Sunday the 13th.
		agenda.setNum1erJourDeLaSemaine(7);
		agenda.setPremierJourAffiche(new WDDate(2026, 12, 14));
		assertEquals("20261213", vue.getStartDate().toDateString());

		// The next period moves the start by the seven days shown, from 13 to 20 December.
		// changementPeriode logs it once; the setPremierJourAffiche calls above logged nothing.
		WDAPIChampAgenda.agendaAffichePeriodeSuivante(agenda);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("20261220", vue.getStartDate().toDateString());
		assertEquals("[20261220]", fenetre.periodes.toString());
		// The previous period goes back to 13 December.
		WDAPIChampAgenda.agendaAffichePeriodePrecedente(agenda);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("20261213", vue.getStartDate().toDateString());
	}

	/** A tap of the user's finger at (x, y) of the view. */
	private static void toucher(View vue, int x, int y)
	{
		// A down and an up 10 ms later at the same point make a tap; idling the looper lets its
		// handling finish before the test goes on.
		vue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		vue.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unRendezVousCreeParLUtilisateurPasseParLaProcedureDeCreation()
	{
		Fenetre fenetre = ouvrir();
		WDChampAgenda agenda = fenetre.mWD_AGD_Semaine;
		PackedDate jour = PackedDate.now();
		SchedulerGridLayout page = agenda.getView().scrollManager.getCurrentPage();
		int colonne = 0;
		// Finds today's column on the current page; today must be one of its day cells.
		while (!page.dayCells[colonne].isSameDay(jour))
		{
			colonne++;
		}
		// a tap at 10:10 today selects the slot, a second tap in it creates an appointment there
		int x = colonne * page.columnWidth + page.columnWidth / 2, y = Math.round(610 * page.pixelsPerMinute);
		toucher(page.getGridView(), x, y);
		toucher(page.getGridView(), x, y);
		// the creation procedure received it and returned False: it is not added
		assertEquals("[" + jour.toDateString() + "100000000]", fenetre.crees.toString());
		assertEquals(0, agenda.getModel().getRendezVousCount());
	}

	@Test
	public void lePlanningMontreChaqueRessourceSurSaLigne()
	{
		Fenetre fenetre = ouvrir();
		WDChampPlanning planning = fenetre.mWD_PLN_Equipe;
		PackedDate jour = PackedDate.now();
		WDAPIPlanning.planningAjouteRessource(planning, "Alice");
		WDAPIPlanning.planningAjouteRendezVous(planning, "Bernard", "Chantier", heure(jour, "0900"), heure(jour, "1200"), "");
		WDAPIPlanning.planningAjouteRendezVous(planning, "Alice", "Livraison", heure(jour, "1300"), heure(jour, "1400"), "");

		// a resource that an appointment names is added after the ones given
		assertEquals(2, planning.getModel().getResourceCount());
		assertEquals("Bernard", planning.getModel().getResource(1).getTitle());
		List<AgendaItem> items = rendezVousDuJour(planning, jour);
		assertEquals(2, items.size());
		for (AgendaItem item : items)
		{
			boolean chantier = item.getAppointment().getTitle().equals("Chantier");
			// item.start is the resource row: Chantier (Bernard) on row 1 at 540 minutes,
			// Livraison (Alice) on row 0 at 780.
			assertEquals(chantier ? 1 : 0, item.start);
			assertEquals(chantier ? 9 * 60 : 13 * 60, item.startBound.toMinutes());
		}
	}

	@Test
	public void unFiltreSansDebutEcarteLesRendezVousApresSaFin()
	{
		PackedDate jour = PackedDate.now();
		WDRendezVous visite = new WDRendezVous();
		visite.setProp(EWDPropriete.PROP_DATEDEBUT, heure(jour, "1400"));
		visite.setProp(EWDPropriete.PROP_DATEFIN, heure(jour, "1500"));
		// With both leading bounds null and an end at 12:00, an appointment from 14:00 to 15:00
		// lies past the end and does not match.
		assertFalse(new RendezVousPeriodFilter(new RendezVousCalendar(), null, null, heure(jour, "1200")).matches(visite));
	}

	@Test
	public void uneRechercheSansDebutListeLesRendezVousJusquASaFin()
	{
		WDChampAgenda agenda = ouvrir().mWD_AGD_Semaine;
		PackedDate jour = PackedDate.now();
		WDAPIChampAgenda.agendaAjouteRendezVous(agenda, "Réunion", heure(jour, "1000"), heure(jour, "1100"));
		WDAPIChampAgenda.agendaAjouteRendezVous(agenda, "Visite", heure(jour, "1400"), heure(jour, "1500"));
		// With the same bounds, only Réunion (10:00–11:00) of the two lies before 12:00, so one
		// appointment is listed.
		assertEquals(1, agenda.listerRendezVous(null, null, heure(jour, "1200")).size());
	}

	@Test
	public void uneGranulariteNulleReprendCelleParDefaut()
	{
		WDChampAgenda agenda = ouvrir().mWD_AGD_Semaine;
		// A granularity of 0 is not kept: reading it back gives 60.
		agenda.setGranulariteDuree(0);
		assertEquals(60, agenda.getGranulariteDuree().getInt());
	}
}
