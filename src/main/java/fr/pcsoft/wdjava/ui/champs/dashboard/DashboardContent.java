package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The grid of a dashboard: its cells (DashboardCell) at their column and row (GridLayoutParams), spanning columns
 * and rows. The layout (DashboardLayout) gives the number of columns, the width and height of an element (0: the
 * columns share the width, and an element is as high as wide), the margins between elements (gapY between columns,
 * gapX between rows) and the margin around the grid (spacing). In edit mode a long press drags a cell, dropping it
 * moves it and pushes the cells it covers down; a long press on an empty place offers the hidden widgets.
 */
public final class DashboardContent extends ViewGroup implements View.OnLongClickListener, View.OnDragListener
{
	final DashboardLayout layout;
	boolean hasHiddenWidgets = false;
	private int cellWidth = 0;
	private int cellHeight = 0;
	private int touchX = 0;
	private int touchY = 0;

	DashboardContent(DashboardLayout layout, Context context)
	{
		super(context);
		this.layout = layout;
		setOnLongClickListener(this);
		setOnDragListener(this);
	}

	static int readCellWidth(DashboardContent content)
	{
		return content.cellWidth;
	}

	static int readCellHeight(DashboardContent content)
	{
		return content.cellHeight;
	}

	public final int getColumnCount()
	{
		return Math.max(1, layout.rowCount);
	}

	private static GridLayoutParams params(View v)
	{
		return (GridLayoutParams) v.getLayoutParams();
	}

	private int left(int column)
	{
		return layout.spacing + column * (cellWidth + layout.gapY);
	}

	private int top(int row)
	{
		return layout.spacing + row * (cellHeight + layout.gapX);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec)
	{
		int width = MeasureSpec.getSize(widthSpec);
		int columns = getColumnCount();
		cellWidth = layout.padding > 0 ? layout.padding : Math.max(1, (width - 2 * layout.spacing - (columns - 1) * layout.gapY) / columns);
		cellHeight = layout.gap > 0 ? layout.gap : cellWidth;
		int rows = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View cell = getChildAt(i);
			GridLayoutParams p = params(cell);
			if (cell.getVisibility() == GONE || p.getRow() < 0 || p.getColumn() < 0)
			{
				continue;
			}
			int w = p.getColumnSpan() * cellWidth + (p.getColumnSpan() - 1) * layout.gapY;
			int h = p.getRowSpan() * cellHeight + (p.getRowSpan() - 1) * layout.gapX;
			cell.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			rows = Math.max(rows, p.getLastRow() + 1);
		}
		int height = rows > 0 ? top(rows) - layout.gapX + layout.spacing : 0;
		setMeasuredDimension(width, resolveSize(height, heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View cell = getChildAt(i);
			GridLayoutParams p = params(cell);
			if (cell.getVisibility() != GONE && p.getRow() >= 0 && p.getColumn() >= 0)
			{
				cell.layout(left(p.getColumn()), top(p.getRow()), left(p.getColumn()) + cell.getMeasuredWidth(), top(p.getRow()) + cell.getMeasuredHeight());
			}
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof GridLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new GridLayoutParams(-1, -1);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof GridLayoutParams ? new GridLayoutParams((GridLayoutParams) p) : new GridLayoutParams(-1, -1);
	}

	/** The cell at a point of the grid (pixels), or null. */
	public final View findChildAt(int x, int y)
	{
		for (int i = getChildCount() - 1; i >= 0; i--)
		{
			View cell = getChildAt(i);
			if (cell.getVisibility() == VISIBLE && x >= cell.getLeft() && x < cell.getRight() && y >= cell.getTop() && y < cell.getBottom())
			{
				return cell;
			}
		}
		return null;
	}

	private boolean isFree(int column, int row, int width, int height, View except)
	{
		if (column < 0 || row < 0 || column + width > getColumnCount())
		{
			return false;
		}
		for (int i = 0; i < getChildCount(); i++)
		{
			View cell = getChildAt(i);
			if (cell != except && cell.getVisibility() != GONE && params(cell).getRow() >= 0 && params(cell).overlaps(column, width, row, height))
			{
				return false;
			}
		}
		return true;
	}

	/** Pushes down the cells (but except) that cover the given zone, and the ones they then cover. */
	public final void makeRoom(int column, int row, int width, int height, View except)
	{
		List<View> cells = sortedCells();
		for (View cell : cells)
		{
			GridLayoutParams p = params(cell);
			if (cell != except && p.getRow() >= 0 && p.overlaps(column, width, row, height))
			{
				p.setRow(row + height);
				makeRoom(p.getColumn(), p.getRow(), p.getColumnSpan(), p.getRowSpan(), cell);
			}
		}
		requestLayout();
	}

	/** Moves every cell up as far as it goes, in reading order. */
	public final void packCells()
	{
		for (View cell : sortedCells())
		{
			GridLayoutParams p = params(cell);
			while (p.getRow() > 0 && isFree(p.getColumn(), p.getRow() - 1, p.getColumnSpan(), p.getRowSpan(), cell))
			{
				p.setRow(p.getRow() - 1);
			}
		}
		requestLayout();
	}

	private List<View> sortedCells()
	{
		List<View> cells = new ArrayList<>();
		for (int i = 0; i < getChildCount(); i++)
		{
			if (getChildAt(i).getVisibility() != GONE)
			{
				cells.add(getChildAt(i));
			}
		}
		Collections.sort(cells, new WidgetOrderComparator(this));
		return cells;
	}

	/**
	 * Places a cell in the first free place of the grid that fits its spans, from the reference cell's row (or the top).
	 */
	static void placeCell(DashboardContent content, DashboardCell cell, boolean pack, View reference)
	{
		GridLayoutParams p = params(cell);
		p.setColumnSpan(Math.min(Math.max(1, p.getColumnSpan()), content.getColumnCount()));
		for (int row = reference != null ? Math.max(0, params(reference).getRow()) : 0; ; row++)
		{
			for (int column = 0; column + p.getColumnSpan() <= content.getColumnCount(); column++)
			{
				if (content.isFree(column, row, p.getColumnSpan(), p.getRowSpan(), cell))
				{
					p.setColumn(column);
					p.setRow(row);
					if (pack)
					{
						content.packCells();
					}
					content.requestLayout();
					return;
				}
			}
		}
	}

	final void refreshCell(DashboardCell cell, boolean pack, View reference)
	{
		placeCell(this, cell, pack, reference);
	}

	/** Puts a cell at a place of the grid and pushes down the cells there. */
	final void placeCell(int column, int row, int width, int height, DashboardCell cell)
	{
		if (cell == null)
		{
			return;
		}
		GridLayoutParams p = params(cell);
		p.setColumn(column);
		p.setRow(row);
		p.setColumnSpan(Math.max(1, width));
		p.setRowSpan(Math.max(1, height));
		makeRoom(column, row, p.getColumnSpan(), p.getRowSpan(), cell);
	}

	/** The edit mode changed: the cells show their edit frame or their normal one. */
	final void applyEditMode()
	{
		hasHiddenWidgets = layout.model != null && layout.model.getHiddenCount() > 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			getChildAt(i).invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			touchX = (int) ev.getX();
			touchY = (int) ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onLongClick(View v)
	{
		if (!layout.focused)
		{
			return false;
		}
		if (v instanceof DashboardCell)
		{
			DashboardCell cell = (DashboardCell) v;
			layout.focusedView = cell;
			cell.startItemDrag(cell.getTouchX(), cell.getTouchY());
			return true;
		}
		if (v == this && hasHiddenWidgets && cellWidth > 0)
		{
			showHiddenWidgets(Math.max(0, (touchX - layout.spacing) / (cellWidth + layout.gapY)), Math.max(0, (touchY - layout.spacing) / (cellHeight + layout.gapX)));
			return true;
		}
		return false;
	}

	/** Offers the hidden widgets; the one chosen shows at (column, row). */
	private void showHiddenWidgets(int column, int row)
	{
		WidgetLayoutManager model = layout.model;
		List<String> titles = new ArrayList<>();
		int[] indexes = new int[model.size()];
		for (int i = 0; i < model.size(); i++)
		{
			if (!model.getWidget(i).isSelected())
			{
				indexes[titles.size()] = i;
				titles.add(model.getWidget(i).getTitle());
			}
		}
		new AlertDialog.Builder(getContext()).setItems(titles.toArray(new CharSequence[0]), new HiddenWidgetDialogListener(this, indexes, column, row)).show();
	}

	@Override
	public boolean onDrag(View v, DragEvent event)
	{
		if (!(event.getLocalState() instanceof ViewLayoutBackup))
		{
			return false;
		}
		ViewLayoutBackup backup = (ViewLayoutBackup) event.getLocalState();
		switch (event.getAction())
		{
			case DragEvent.ACTION_DROP:
			{
				DashboardCell cell = (DashboardCell) backup.view;
				GridLayoutParams p = params(cell);
				int x = (int) event.getX() - backup.restoreLayoutParams, y = (int) event.getY() - backup.columnOffset;
				int column = Math.round((float) (x - layout.spacing) / (cellWidth + layout.gapY));
				int row = Math.round((float) (y - layout.spacing) / (cellHeight + layout.gapX));
				p.setColumn(Math.max(0, Math.min(column, getColumnCount() - p.getColumnSpan())));
				p.setRow(Math.max(0, row));
				makeRoom(p.getColumn(), p.getRow(), p.getColumnSpan(), p.getRowSpan(), cell);
				if (layout.hasDragHandle)
				{
					packCells();
				}
				if (layout.callback != null && (p.getColumn() != backup.column || p.getRow() != backup.row))
				{
					cell.getItem().setPosition(p.getColumn(), p.getRow());
					layout.callback.onWidgetMoved(cell.getItem());
				}
				return true;
			}
			case DragEvent.ACTION_DRAG_ENDED:
				backup.view.setVisibility(VISIBLE);
				requestLayout();
				return true;
			default:
				return true;
		}
	}
}
