/*
 * Base horizontal strip shown over the table view while a cell is edited. It takes the table's
 * odd-row colour and cell height, and draws right and bottom separators over its children with the
 * table's paints. show adds it to the table view or makes it visible again, and hide hides it;
 * each of them requests a layout of the table view. The back key is routed to onBack, which
 * subclasses override.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceInfo;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.thread.ThreadUtils;

abstract class TableEditorOverlay extends LinearLayout implements View.OnKeyListener
{
	final WDTable table;

	TableEditorOverlay(WDTable pTable,final Context pContexteActivite)
	{
		super(pContexteActivite);
		table=pTable;
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(pTable.getOddCellBackgroundColor());
		setMinimumHeight(pTable.getCellHeight());
	}

	protected final boolean isEditable()
	{
		return table.isEditable();
	}

	protected final int getDefaultTextColor()
	{
		return table.getOddCellTextColor();
	}

	/**
	 * Only the back key is handled. onBack's result tells Android whether the event was consumed,
	 * and the default false lets the event through.
	 */
	@Override
	public boolean onKey(final View pVue,int pCodeTouche,KeyEvent pEvenement)
	{
		if(pCodeTouche== KeyEvent.KEYCODE_BACK)
		{
			return onBack();
		}
		return false;
	}

	protected boolean onBack() {
		return false;
	}

	public void refresh() {
	}

	@Override
	protected void dispatchDraw(final Canvas pCanvas)
	{
		// Children are drawn first so the separators end up on top. Each separator is inset by
		// half its stroke width, with a minimum of 1 px, as in the row drawing.
		super.dispatchDraw(pCanvas);
		float _pos;

		final int lEditeurLargeur=getWidth();
		final int lEditeurHauteur=getHeight();

		// On dessine d'abord les séparateurs verticaux
		if(table.paintVerticalSeparator!=null)
		{
			_pos=lEditeurLargeur-(int)Math.max(1,table.paintVerticalSeparator.getStrokeWidth()/2f);
			pCanvas.drawLine(_pos,0,_pos,lEditeurHauteur,table.paintVerticalSeparator);
		}

		// Puis le horizontal
		if(table.paintHorizontalSeparator!=null)
		{
			_pos=lEditeurHauteur-(int)Math.max(1,table.paintHorizontalSeparator.getStrokeWidth()/2f);
			pCanvas.drawLine(0,_pos,lEditeurLargeur,_pos,table.paintHorizontalSeparator);
		}
	}

	public void hide()
	{
		if(isShown())
		{
			setVisibility(GONE);
			// Below Lollipop, a layout request task is also posted to the main handler, in
			// addition to the direct request.
			if(!DeviceInfo.isVersionAtLeast(AndroidVersion.LOLLIPOP)) {
				ThreadUtils.getMainHandler().post(new LayoutRequestTask(this));
			}
			table.tableView.requestLayout();
		}
	}

	/**
	 * The first call inserts the overlay into the table view at pindexOuInserer, as wide as a cell
	 * but no wider than the view's inner width. Later calls only make it visible again.
	 */
	public void show(int pindexOuInserer)
	{
		if(getParent()==null)
		{
			if(isEditable())
			{
				HardwareLayerManager.getInstance().enableHardwareLayer(table.tableView);
			}
			table.tableView.addView(this,pindexOuInserer,new LinearLayout.LayoutParams(Math.min(table.getCellWidth(),table.tableView.getWidth()-table.tableView.getPaddingLeft()-table.tableView.getPaddingRight()),ViewGroup.LayoutParams.WRAP_CONTENT));
			table.tableView.requestLayout();
		}
		else if(getVisibility()!=VISIBLE)
		{
			setVisibility(VISIBLE);
			table.tableView.requestLayout();
		}
	}

	/**
	 * Checks only this view's own visibility, not its ancestors' as View.isShown does. This way
	 * hide and show act on the strip's own state even when the table view is hidden.
	 */
	@Override
	public final boolean isShown()
	{
		return getVisibility()==LinearLayout.VISIBLE;
	}
}
