package fr.pcsoft.wdjava.ui.dialogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The modal pickers wait for the user's answer (the test answers from the main thread's queue). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDMsgBoxManagerImplTest
{
	private WDMsgBoxManagerImpl boites;

	@Before
	public void setUp()
	{
		ActivityProvider.setActiviteCourante(Robolectric.buildActivity(Activity.class).setup().get());
		boites = new WDMsgBoxManagerImpl();
	}

	private static void repondre(Runnable reponse)
	{
		new Handler(Looper.getMainLooper()).post(reponse);
	}

	@Test
	public void datePickerReturnsTheChosenDateOrNullWhenCancelled()
	{
		repondre(() -> {
			DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
			assertEquals(2020, d.getDatePicker().getYear());
			assertEquals(1, d.getDatePicker().getMonth());
			d.updateDate(2024, 5, 24);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
		WDDate date = boites.formatDate(new WDDate(2020, 2, 29), "Date");
		assertEquals(2024, date.getAnnee());
		assertEquals(6, date.getMois());
		assertEquals(24, date.getJour());

		repondre(() -> ShadowDialog.getLatestDialog().cancel());
		assertNull(boites.formatDate(null, "Date"));
	}

	@Test
	public void timePickerReturnsTheChosenTime()
	{
		repondre(() -> {
			TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
			d.updateTime(17, 45);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
		WDHeure heure = boites.formatTime(new WDHeure(8, 30, 0), true, "Heure");
		assertEquals(17, heure.getHeures());
		assertEquals(45, heure.getMinutes());
	}

	@Test
	public void listOfChoicesReturnsTheIndexOfTheChosenItem()
	{
		repondre(() -> {
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			d.getListView().performItemClick(null, 2, 2);
		});
		assertEquals(2, boites.showStrings(new String[] {"Régions", "MRC", "Municipalités"}));
	}
}
