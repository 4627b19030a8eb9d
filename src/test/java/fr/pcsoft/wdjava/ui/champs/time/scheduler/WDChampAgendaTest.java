package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Looper;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.PackedDate;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.font.FontImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The agenda and the planning are not laid out here: their header (HeaderView.onMeasure) loops without end on a
 * hidden string. Their pages place the appointments without a layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDChampAgendaTest
{
	/** The styles and the visible hours the generated code gives an agenda or a planning. */
	static void initialiser(WDChampPlanningEtAgenda champ)
	{
		FontImpl police = FontImpl.getDefault();
		champ.setStyleDefaut(WDCadreFactory.creerCadre_GEN(1, 0xC0C0C0, -1, 0xFFFFFF, 0.0, 0.0, 1, 1), 0xFFFFFF, 0, police);
		champ.setStyleRendezVous(WDCadreFactory.creerCadre_GEN(1, 0x808080, -1, 0xF0E0D0, 0.0, 0.0, 1, 1), 0xF0E0D0, police, 0, false, null);
		champ.setStyleHoraireSelectionne(0xFFCC99, 0, police);
		champ.setMasquesAffichage("JJJ JJ", "HH:mm", null, false, false);
		champ.setPlageHoraireVisible("0800", "1800");
		champ.setPlageHoraireOuvrable("0900", "1700");
	}

	static class Agenda extends WDChampAgenda
	{
		Agenda()
		{
			setNom("AGD_Semaine");
			setTailleInitiale(400, 600);
			initialiser(this);
			setPeriodeInitiale(0, 1);
			terminerInitialisation();
		}
	}

	static class Planning extends WDChampPlanning
	{
		Planning()
		{
			setNom("PLN_Equipe");
			setTailleInitiale(600, 300);
			initialiser(this);
			setStyleRessources(null, 0, 0xEEEEEE, FontImpl.getDefault(), 1);
			setPeriodeInitiale(0, 1, false, 0);
			terminerInitialisation();
		}
	}

	@Before
	public void activite()
	{
		Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityProvider.setActiviteCourante(activite);
	}

	private static WDRendezVous rendezVous(String titre, String ressource, PackedDate jour, String debut, String fin)
	{
		return new WDRendezVous(titre, ressource, new WDDateHeure(jour.toDateString() + debut + "00000"), new WDDateHeure(jour.toDateString() + fin + "00000"), "");
	}

	/** The appointments placed on a day of the period shown. */
	private static List<AgendaItem> rendezVousDuJour(WDChampPlanningEtAgenda champ, PackedDate jour)
	{
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return champ.getView().scrollManager.getCurrentPage().cellAppointments.get(jour);
	}

	@Test
	public void agendaShowsTheAppointmentsOfTheDay() throws Exception
	{
		Agenda agenda = new Agenda();
		PackedDate jour = PackedDate.now();
		agenda.ajouterRendezVous(rendezVous("Réunion", "", jour, "1000", "1130"));
		agenda.ajouterRendezVous(rendezVous("Appel", "", jour, "1100", "1200"));
		agenda.ajouterRendezVous(rendezVous("Visite", "", jour, "1400", "1500"));
		assertEquals(3, agenda.getModel().getRendezVousCount());

		// the day's appointments at their hours; the two that overlap share the width, one column each
		List<AgendaItem> items = rendezVousDuJour(agenda, jour);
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

		// removing one takes it off the day
		// removing one takes it off the day; an appointment that isn't there is an error
		agenda.supprimerRendezVous(0);
		assertEquals(2, rendezVousDuJour(agenda, jour).size());
		try
		{
			agenda.supprimerRendezVous(5);
			fail();
		}
		catch (RendezVousException e)
		{
			assertEquals(2, agenda.getModel().getRendezVousCount());
		}
	}

	@Test
	public void aWeekStartsOnTheDayChosenAndPagesByWeeks()
	{
		Agenda agenda = new Agenda();
		agenda.setPeriodeAffichee(1, 7);
		// Wednesday 16 December 2026: the week starts on Monday 14 by default, on Sunday 13 when Sunday is the first day
		agenda.setPremierJourAffiche(new WDDate(2026, 12, 16));
		PlanningLayout vue = agenda.getView();
		assertEquals("20261214", vue.getStartDate().toDateString());
		assertEquals("20261220", vue.getEndDate().toDateString());
		agenda.setNum1erJourDeLaSemaine(7);
		agenda.setPremierJourAffiche(new WDDate(2026, 12, 14));
		assertEquals("20261213", vue.getStartDate().toDateString());

		// the next and the previous weeks (the pager shows them on a swipe)
		assertEquals("20261220", agenda.getNextPeriodFirstDay(vue.getStartDate()).toDateString());
		assertEquals("20261206", agenda.getPreviousPeriodFirstDay(vue.getStartDate()).toDateString());
	}

	@Test
	public void planningShowsEachResourceOnItsRow() throws Exception
	{
		Planning planning = new Planning();
		PackedDate jour = PackedDate.now();
		planning.ajouterRessource("Alice", "");
		planning.ajouterRendezVous(rendezVous("Chantier", "Bernard", jour, "0900", "1200"));
		planning.ajouterRendezVous(rendezVous("Livraison", "Alice", jour, "1300", "1400"));

		// a resource that an appointment names is added after the ones given
		assertEquals(2, planning.getModel().getResourceCount());
		assertEquals("Bernard", planning.getModel().getResource(1).getTitle());
		List<AgendaItem> items = rendezVousDuJour(planning, jour);
		assertEquals(2, items.size());
		for (AgendaItem item : items)
		{
			boolean chantier = item.getAppointment().getTitle().equals("Chantier");
			assertEquals(chantier ? 1 : 0, item.start);
			assertEquals(chantier ? 9 * 60 : 13 * 60, item.startBound.toMinutes());
		}
	}
}
