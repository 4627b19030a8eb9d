/*
 * Wraps an Android bottom navigation view as a focusable field whose value is derived from the
 * index of the selected option. addOption caps the bar at five options and gives each menu item an
 * id equal to its position in the options list, so menu ids, list indexes and the view's selected
 * id all match. Selection events from the view are mapped back to options by id and forwarded to
 * the owning action bar. suppressListener tells the action bar whether the change came from code
 * that asked not to fire handlers.
 */
package fr.pcsoft.wdjava.ui.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.FocusableChamp;

import java.util.ArrayList;
import java.util.List;

public class WDNavigationBar extends FocusableChamp  implements BottomNavigationView.OnNavigationItemSelectedListener,BottomNavigationView.OnNavigationItemReselectedListener
{
	/**
	 * Message keys built once at class load: index 0 feeds getNomType and index 1 is the assertion
	 * text for a full bar.
	 */
	static private final String[] messages={decode(chars("")),decode(chars(""))};

	private BottomNavigationView bottomView;
	private WDActionBar actionBar;
	private List<WDNavigationBarOption> options;
	/**
	 * Set only inside selectOption, and read by onNavigationItemSelected while the view reports
	 * the new selection.
	 */
	private boolean suppressListener=false;

	@Override
	protected void applyState(int attribute)
	{

	}
	
	public WDNavigationBar(Context pContext,WDActionBar pActionBar)
	{
		super();

		bottomView=new BottomNavigationView(pContext);
		bottomView.setOnNavigationItemSelectedListener(this);
		bottomView.setOnNavigationItemReselectedListener(this);
		bottomView.setLabelVisibilityMode(1);
		actionBar=pActionBar;
		options=new ArrayList<WDNavigationBarOption>(5);
		// actionBar must be assigned first, because setBarColor reads its background color.
		setBarColor(actionBar.getBackgroundColor());
	}

	@Override
	public void release()
	{
		super.release();
		bottomView=null;
		actionBar=null;
		// The options are released and the list is dropped, so any later getOptionCount or
		// addOption call fails.
		if(options!=null)
		{
			for(WDNavigationBarOption opt : options)
			{
				opt.release();
			}
			options.clear();
			options=null;
		}

	}

	@Override
	protected boolean isGroupable()
	{
		return false;
	}

	@Override
	public WDObjet getValeur()
	{
		// The view's selected id is the 0-based option index; getValeur and setValeur convert it
		// through incrementIfNonNegative and decrementIfPositive.
		return new WDEntier4(ValueConverter.incrementIfNonNegative(getSelectedOptionIndex()));
	}

	final void addOption(WDNavigationBarOption pOption)
	{
		int size=getOptionCount();
		DebugLog.assertBelow(size,5L,messages[1]);
		// The if, not the assertion, keeps a sixth option out of both the list and the menu; the
		// extra option is ignored and nothing is thrown.
		if(size<5)
		{
			// The list size before the add becomes the item id and order, so the third option gets
			// id 2 and getOptionAt(2) finds it again.
			size=options.size();
			options.add(pOption);
			MenuItem item=bottomView.getMenu().add(Menu.NONE,size,size,pOption.getLabel());
			// Attaching after the menu item exists lets the option apply its icon at once.
			pOption.attachToMenu(this, item);
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem pItem)
	{
		// Because ids equal indexes, the id resolves to the option directly; an unknown id returns
		// false, so the view does not show that item as selected.
		WDNavigationBarOption action=getOptionAt( pItem.getItemId() );
		if(action!=null)
		{
			actionBar.onOptionSelected(action,suppressListener);
			return true;
		}
		return false;
	}

	@Override
	public void onNavigationItemReselected(MenuItem pItem)
	{
	}

	final View getView()
	{
		return bottomView;
	}

	public final int getSelectedOptionIndex()
	{
		return bottomView.getSelectedItemId();
	}
	
	void setBarColor(int pColor)
	{
		// -2 keeps the current background
		if(pColor!=-2)
			bottomView.setBackgroundColor(pColor);
	}

	public final void selectOption(int pIndex,boolean pFireListener)
	{
		if(pIndex>=0&&pIndex<getOptionCount())
		{
			boolean preState=suppressListener;
			// setSelectedItemId calls back into onNavigationItemSelected, which reads this flag.
			// The finally block restores the previous value, so nested calls or an exception never
			// leave handlers muted.
			suppressListener= !pFireListener;
			try
			{
				bottomView.setSelectedItemId(pIndex);
			}
			finally
			{
				suppressListener=preState;
			}
		}

	}

	@Override
	public void setValeur(WDObjet pValue)
	{
		int idx=pValue.getInt();
		idx=ValueConverter.decrementIfPositive(idx);
		selectOption(idx,false);
	}

	public final int getOptionCount()
	{
		return options.size();
	}

	@Override
	public boolean isEvaluable()
	{
		return true;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getText(messages[0],new String[0]);
	}

	final void setItemColors(ColorStateList pColorStateList,boolean pAlso)
	{
		bottomView.setItemTextColor(pColorStateList);
		// When pAlso is false, a null tint list lets icons keep their own colors while the labels
		// still use the list.
		bottomView.setItemIconTintList(pAlso?pColorStateList:null);

	}

	public final WDNavigationBarOption getOptionAt(int pIndex)
	{
		if(pIndex>=0&&pIndex<getOptionCount())
		{
			return options.get(pIndex);
		}
		return null;
	}

	final WDActionBar getActionBar()
	{
		return actionBar;
	}
	
	/**
	 * Turns a char array back into text by XOR-ing each char with a key chosen by its position
	 * modulo 5; the result is interned.
	 */
	private static String decode(char[] data)
	{
		for(int i=0,len=data.length;i<len;i++)
		{
			char c=data[i];
			switch(i%5)
			{
			case 0:
				c=(char)(c^0x27);
				break;
			case 1:
				c=(char)(c^0x5F);
				break;
			case 2:
				c=(char)(c^0x78);
				break;
			case 3:
				c=(char)(c^0x3E);
				break;
			default:
				c=(char)(c^0x14);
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
			data[0]^=0x14;
		}
		return data;
	}

}
