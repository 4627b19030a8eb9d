package fr.pcsoft.wdjava.rdv;

import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.application.ApplicationRuntime2;
import fr.pcsoft.wdjava.core.types.collection.WDCollectionBase;
import fr.pcsoft.wdjava.database.helper.WDDatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The reminders of an appointment (RendezVous..Rappel): read from the calendar provider the first time, then kept
 * with the appointment until it is saved.
 */
final class WDRappelRDVList extends WDCollectionBase<WDRappelRDV>
{
	private final WDRendezVous rendezVous;
	private List<WDRappelRDV> rappels = null;

	WDRappelRDVList(WDRendezVous rendezVous)
	{
		this.rendezVous = rendezVous;
	}

	@Override
	public List<WDRappelRDV> getList()
	{
		if (rappels == null)
		{
			rappels = new ArrayList<WDRappelRDV>();
			long id = rendezVous.getEventId();
			if (id >= 0)
			{
				Cursor cursor = CalendarContract.Reminders.query(ApplicationRuntime2.getInstance().getContentResolver(), id, null);
				try
				{
					while (cursor != null && cursor.moveToNext())
					{
						rappels.add(new WDRappelRDV(cursor));
					}
				}
				finally
				{
					WDDatabaseHelper.closeCursor(cursor);
				}
			}
		}
		return rappels;
	}

	@Override
	public Class getElementClass()
	{
		return WDRappelRDV.class;
	}

	@Override
	protected WDRappelRDV createElement()
	{
		return new WDRappelRDV();
	}

	final Iterator<WDRappelRDV> getIterator()
	{
		return getList().iterator();
	}

	@Override
	public final int getCount()
	{
		return getList().size();
	}

	/** The reminders are read again from the provider when they are next needed. */
	final void reset()
	{
		rappels = null;
	}

	/** A copy of the reminders for another appointment (a copy of this one). */
	final WDRappelRDVList copyFor(WDRendezVous autre)
	{
		WDRappelRDVList copie = new WDRappelRDVList(autre);
		copie.rappels = new ArrayList<WDRappelRDV>();
		for (WDRappelRDV rappel : getList())
		{
			copie.rappels.add((WDRappelRDV) rappel.getClone());
		}
		return copie;
	}

	@Override
	public fr.pcsoft.wdjava.core.WDObjet getClone()
	{
		return copyFor(rendezVous);
	}
}
