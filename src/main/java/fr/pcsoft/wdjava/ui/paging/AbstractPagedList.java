/*
 * Base class for list sources that fill a ListControl from a database request in batches.
 * waitForLoad fetches rows in a loop bounded by retryDelay and notifies the control after each
 * batch. Once request.isActif() is true, it resets the source and calls onLoadComplete. Subclasses
 * supply the model through createModel, updateModel and onReset. refresh calls createModel and
 * then updateModel. invalidateFrom resets the source, trims the loaded rows to an offset and
 * refreshes. A failed check drops every loaded row, and getItem signals errors for indexes outside
 * the loaded model.
 */
package fr.pcsoft.wdjava.ui.paging;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.database.hf.DbRecordSet;
import fr.pcsoft.wdjava.database.hf.HFInfo2;
import fr.pcsoft.wdjava.ui.champs.ListField;
import fr.pcsoft.wdjava.ui.champs.ListControl;

public abstract class AbstractPagedList extends ListBase
{
	protected final static boolean fetchOnDemand = false;
	private static final String[] messages={decode(chars("")),decode(chars("")),decode(chars("")),decode(chars(""))};
	/**
	 * maxWait is a time threshold in milliseconds, and retryDelay is the pass budget for
	 * waitForLoad. A budget of 0 still allows one pass, because the loop runs while
	 * loops<=retryDelay.
	 */
	protected int maxWait = 50;
	protected int retryDelay = 0;

	public AbstractPagedList(ListControl p_liste)
	{
		super(p_liste);
	}

	@Override
	public boolean checkItem(String init) throws WDException
	{
		if(!super.checkItem(init))
		{
			// Passing the full model count removes every loaded row, so the list is not left
			// holding data that failed the check.
			removeRows(listControl.getModelItemCount(),true);
			return false;
		}
		return true;
	}

	@Override
	public boolean checkValue(String init)
	{
		if(!super.checkValue(init))
		{
			removeRows(listControl.getModelItemCount(),true);
			return false;
		}
		return true;
	}

	@Override
	public void reset()
	{
		onReset();
		// The subclass reset runs first, and the row cursor then returns to the top.
		currentRow=0;
	}

	@Override
	public void refresh()
	{
		createModel();
		updateModel();
	}

	@Override
	protected void waitForLoad(boolean geomChanged, boolean wasEmpty)
	{
		// If the request is already active, the loop is skipped and the method goes straight to
		// reset and completion.
		boolean complete=request.isActif();

		if(!complete)
		{
			long startTime=System.currentTimeMillis();
			int loops=0;
			// load rows until the request is done or the loop budget is spent (-1: no limit)
			while(loops<=retryDelay||retryDelay==-1)
			{
				if(request.isActif())
				{
					complete=true;
					break;
				}
				int newCount=fetchRows();
				notifyRowsInserted(listControl.getModelItemCount(),newCount);
				loops++;
				// After each batch the request moves forward one step before the next test.
				request.browse(dataField,browseParams,true,1L,0L);
			}
			long delta=System.currentTimeMillis()-startTime;
			// loading was fast: allow more rows next time
			if(delta<maxWait/2)
			{
				retryDelay=retryDelay*2;
			}
		}
		if(complete)
		{
			// Completion always resets the subclass model first (PagedListView cancels its
			// cursor), then runs the hook.
			onReset();
			onLoadComplete();
		}
	}

	protected abstract void createModel();

	protected abstract void onReset();

	protected abstract void updateModel();

	protected void onLoadComplete()
	{
		// nothing to do by default
	}

	@Override
	protected void onModelChanged()
	{
	}

	protected void refreshSelection()
	{
		// Without a linked data source there is no request or selection to restore.
		if(!isLinked()) { return; }

		DbRecordSet rs=dataField.getRecordSet();
		boolean filtered=rs!=null;
		if(!filtered)
		{
			request.browseFlagged(dataField,browseParams,true,16384L);
		}

		// The current selection is remembered so that it can be restored after the reload below.
		int selection=getSelection().getCurrentIndex(dataField,0);

		// last loaded row that is still selected
		int row;
		// Scans from the last loaded row downward and stops at the first one whose record index is
		// valid and for which select(item,2) returns true.
		for(row=listControl.getModelItemCount()-1;row>=0;row--)
		{
			int item=getRecordIndex(row);
			if(item>=0&&getSelection().select(item,2))
			{
				break;
			}
		}

		// If no row matches, the request is rewound with browseFlagged, unless that already
		// happened above for a missing record set. Otherwise the request steps forward once from
		// the match.
		if(row<0)
		{
			if(filtered)
			{
				request.browseFlagged(dataField,browseParams,true,16384L);
			}
		} else
		{
			request.browse(dataField,browseParams,true,1L,0L);
		}

		waitForLoad(true,true);

		if(selection>=0)
		{
			getSelection().select(selection,0);
		}
	}

	@Override
	public int fillAndSelect(boolean useSel, boolean keepSel)
	{
		listControl.invalidateDrawCache();
		// A negative index redisplays the whole list; otherwise only the rows from that index
		// onward are rebuilt.
		int index=locateSelection(useSel);
		if(index<0)
		{
			((ListField)listControl).listeAffiche(1);
		} else
		{
			invalidateFrom(index);
		}
		return index;
	}

	@Override
	public void invalidateFrom(int offset)
	{
		// This does nothing until both the request and the data field exist.
		if(request!=null&&dataField!=null)
		{
			listControl.invalidateDrawCache();
			onReset();

			clearRows();
			if(offset>=0)
			{
				// Removes getModelItemCount()-offset rows, with the count read after clearRows;
				// for example, 30 loaded rows and offset 10 remove 20.
				removeRows(listControl.getModelItemCount()-offset,false);
				refresh();
				// The offset is checked again against the item count after refresh, and the
				// position is requested 1-based.
				if(offset>=0&&offset<listControl.getItemCount())
				{
					((ListField)listControl).getPosition(offset+1);
				}
			}
		}
	}

	@Override
	public Object getItem(int index)
	{
		int modelItemCount=listControl.getModelItemCount();
		if(index>=0&&index<modelItemCount)
		{
			return listControl.getItemAt(index);
		}
		// For an empty model the method signals an extra message before the out-of-range one; both
		// show the index 1-based, and null is returned.
		if(listControl.getModelItemCount()==0)
		{
			WDErreurManager.signalError(MessageFormatter.getMessage(messages[2],new String[0])+"\n"
				+MessageFormatter.getMessage(messages[0],listControl.getName(),
				String.valueOf(ValueConverter.incrementIfNonNegative(index))));
		}
		WDErreurManager.signalError(MessageFormatter.getMessage(messages[1],listControl.getName())+"\n"
			+MessageFormatter.getMessage(messages[3],""+ValueConverter.incrementIfNonNegative(index),listControl.getName(),"",
			String.valueOf(modelItemCount)));
		return null;
	}

	@Override
	public boolean isReadable()
	{
		return true;
	}

	@Override
	public boolean acceptValue(WDObjet p_value)
	{
		return false;
	}

	@Override
	public void handleCommand(String command)
	{
		if(command.equalsIgnoreCase(""))
		{
			invalidateFrom(getTopIndex());
		} else
		{
			if(command.equalsIgnoreCase(""))
			{
				fillAndSelect(true,true);
			} else
			{
				super.handleCommand(command);
			}
		}
	}

	private static String decode(char[] data)
	{
		for(int i=0,len=data.length;i<len;i++)
		{
			char c=data[i];
			switch(i%5)
			{
			case 0:
				c=(char)(c^0x77);
				break;
			case 1:
				c=(char)(c^0x41);
				break;
			case 2:
				c=(char)(c^0x2F);
				break;
			case 3:
				c=(char)(c^0x44);
				break;
			default:
				c=(char)(c^0x11);
			}
			data[i]=c;
		}
		return new String(data).intern();
	}

	private static char[] chars(String p_data)
	{
		char[] data=p_data.toCharArray();
		if(data.length==1)
		{
			data[0]^=0x11;
		}
		return data;
	}

	@Override
	public void onRangeChanged(int offset, int len)
	{
	}

	@Override
	public int lookupIndex(HFInfo2 info, String value, int first, int last)
	{
		// Always returns 0 regardless of the arguments.
		return 0;
	}

	@Override
	public void onScroll(int lastTopIndexVisible, boolean horzChanged, boolean vertChanged)
	{

	}

	@Override
	public fr.pcsoft.wdjava.core.navigation.AccessMode getSourceType()
	{
		return fr.pcsoft.wdjava.core.navigation.AccessMode.MEMORY;
	}

	@Override
	public void onFocusLost()
	{
	}
}
