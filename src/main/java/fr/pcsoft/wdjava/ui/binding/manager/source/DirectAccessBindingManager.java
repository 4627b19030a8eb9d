package fr.pcsoft.wdjava.ui.binding.manager.source;

import fr.pcsoft.wdjava.core.navigation.AccessMode;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.paging.PagedListView;

/**
 * The binding of a table that reads its file in direct access: its rows are the file's records read page by page as
 * in memory (PagedListView), but the table works on the file itself: a search goes to the file (its items), a sort
 * is the browse of the file on an item, there is no filter on the rows and no cell edit.
 */
public class DirectAccessBindingManager extends PagedListView
{
	public DirectAccessBindingManager(ListControl liste)
	{
		super(liste);
	}

	@Override
	public AccessMode getSourceType()
	{
		return AccessMode.DIRECT_ACCESS;
	}
}
