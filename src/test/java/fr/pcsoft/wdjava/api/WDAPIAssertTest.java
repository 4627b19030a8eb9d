package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDCallback2;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.application.WDAndroidApp;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Assertions as dbgVérifieÉgalité / dbgSurErreur run them: only while active, failures to the given procedure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WDAndroidApp.class)
public class WDAPIAssertTest
{
	static final List<String> echecs = new ArrayList<String>();

	/** The procedure given to dbgSurErreur, as the generated code hands it. */
	static final class Procedure implements WDCallback2, CallbackProvider
	{
		@Override
		public WDCallback getCallback(int nbParametres)
		{
			try
			{
				return new WDCallback("surErreur", WDAPIAssertTest.class.getMethod("surErreur", WDObjet.class), null);
			}
			catch (NoSuchMethodException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	public static WDObjet surErreur(WDObjet message)
	{
		echecs.add(message.getString());
		return null;
	}

	@Test
	public void failedChecksReachTheErrorProcedureOnlyWhileActive()
	{
		WDAPIAssert.dbgSurErreur(new Procedure());
		WDAPIAssert.dbgVerifieEgalite(new WDEntier4(2), new WDEntier4(3), "hors service");
		assertFalse(WDAPIAssert.dbgActiveAssertion(true).getBoolean());
		WDAPIAssert.dbgVerifieEgalite(new WDEntier4(2), new WDChaine("2"), "égaux");
		WDAPIAssert.dbgVerifieEgalite(new WDEntier4(2), new WDEntier4(3), "attendu %1, reçu %2", "2", "3");
		WDAPIAssert.dbgVerifieNonNull(null, "vide");
		WDAPIAssert.dbgAssertion(false, "faux");
		WDAPIAssert.dbgActiveAssertion(false);
		assertEquals(List.of("attendu 2, reçu 3", "vide", "faux"), echecs);
	}
}
