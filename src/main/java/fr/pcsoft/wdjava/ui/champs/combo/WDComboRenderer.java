/*
 * TextView that draws one combo item. render sets the alignment, font, text, row height and
 * background color. onMeasure keeps the measured width but forces that row height, which is 48
 * until render runs. onDraw paints the stored color only when the row is neither selected nor
 * pressed, so the list selector shows in those states.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.champs.ItemRenderer;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.text.TextConverter;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

class WDComboRenderer
		extends TextView
		implements ItemRenderer
{
	private int hauteurMesuree	= 48;
	private int backgroundColor	= Color.WHITE;
	protected int position	= -1;
	final WDCombo combo;

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), hauteurMesuree);
	}
	public WDComboRenderer(WDCombo combo,Context context)
	{
		super(context);
		this.combo = combo;
		// The background is transparent, so the only fill is the one onDraw paints from
		// backgroundColor.
		setPadding(UnitConverter.paddingLeft, 0, UnitConverter.paddingRight, 0);
		setBackgroundColor(Color.TRANSPARENT);
		EditTextUtils.applyStyle(this,1);
	}

	@Override
	public TextView getTextView()
	{
		return this;
	}
	@Override
	public final void setPosition(int position)
	{
		this.position	= position;
	}
	protected void onDraw(Canvas canvas)
	{
		if(!isSelected()&&!isPressed())
			canvas.drawColor(backgroundColor);
		super.onDraw(canvas);
	}

	@Override
	public void render(String text, int alignment, int verticalAlignment, int color, FontImpl font, int height)
	{
		EditTextUtils.setAlignment(this, alignment, verticalAlignment, alignment);
		font.applyTo(this);

		// Stored for the next measure pass, which uses it as the row height.
		this.hauteurMesuree = height;
		TextConverter.setText(this,text);

		backgroundColor = color;
	}
}
