/*
 * Base view for the break header bar of a repeated zone. It can host an expand/collapse button,
 * and a click on the bar or the button toggles the break's row. It refreshes the button's drawable
 * state when its expanded flag changes, and it forces its height to the break's height. Subclasses
 * supply the index of the break row.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

/**
 * Classe de base pour les gabarits d'affichage de la barre de Rupture d'une zone répétée.
 *
 */
public abstract class RuptureHeaderView extends RelativeLayout implements View.OnClickListener {
	protected WDRuptureZR rupture = null;
	final WDAbstractZRRenderer renderer;
	private ImageButton button = null;
	private boolean expanded = false;
	
	@Override
	public void onClick(View v) {
		// A negative index from the subclass means there is no row to toggle, so the click is
		// ignored.
		int iRuptIndex = this.getRuptureIndex();
		if( this.rupture!=null && iRuptIndex>=0 ) {
			WDZoneRepetee zr = this.rupture.getZoneRepetee();
			zr.basculerEnroulementRupture(zr.getIndiceLiaisonRupture(this.rupture), iRuptIndex , false);
		}
	}
	
	protected void initButton(Context _context) {
		// The button is added only when this break is the one held by its link in the control, and
		// the control enables the expand/collapse button.
		boolean bIsItMe = this.renderer.controle.getLiaisonRupture(this.rupture).getRupture()==this.rupture;
		// Affichage du bouton en fonction de la propriété 
		if ( bIsItMe && this.renderer.controle.isAvecBtnEnrouleDeroule()) {
			this.button = new RuptureImageButton(this, _context);
			this.button.setOnClickListener(this);
			// The whole bar also listens for clicks, so a tap anywhere on it toggles the break
			// like the button does.
			this.setOnClickListener(this);
			this.button.setBackgroundDrawable(null);
			this.button.setPadding(UnitConverter.DEFAULT_PADDING, 0, 0, 0);
			
			this.button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			String path = this.renderer.controle.getImagePlusMoins();
			Drawable img = null;
			// An image path from the control takes priority. If the path is empty or fails to
			// load, the font drawable looked up with lookupKey is used instead.
			if( !StringUtils.isNullOrEmpty(path) ) {
				img = ImageLoader.loadDrawable(path);
			}
			
			if( img==null )
				img = FontLoader.getDrawable(lookupKey);
			// Calling mutate keeps state changes on this button's drawable from reaching other
			// users of the same drawable.
			this.button.setImageDrawable(img!=null ? img.mutate() : null );

			// Bouton aligné à gauche en haut et centré verticalement
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			this.addView(this.button, layoutParams);
		}
	}

	protected abstract int getRuptureIndex();

	public RuptureHeaderView(WDAbstractZRRenderer _renderer, Context _context, WDRuptureZR _rupture) {
		super(_context);
		this.renderer = _renderer;
		this.rupture = _rupture;
		this.initButton(_context);
	}
	
	final void setExpanded(boolean _expanded) {
		// The button is refreshed only on a real change, so repeated calls with the same value do
		// nothing.
		if( _expanded!=this.expanded ) {
			this.expanded = _expanded;
			if( this.button!=null )
				this.button.refreshDrawableState();
		}
	}
	
	
	void updateVisibility(boolean _rupturesVisibles) {
		// Visible only when the break itself is visible and the caller allows breaks. Otherwise
		// the view is GONE and takes no space.
		this.setVisibility( (!this.rupture.isRuptureVisible() ? false : _rupturesVisibles) ? View.VISIBLE : View.GONE );
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width comes from normal measuring, but the height is always the break's height, whatever
		// the spec.
		this.setMeasuredDimension(getMeasuredWidth(), rupture.getHauteurRupture());
	}
	
	/**
	 * <p>
	 * Laisser savoir si la barre de rupture est déroulée ou enroulée ...
	 * </p>
	 * @return true si la barre de rupture est Déroulée, false sinon
	 */
	public final boolean isExpanded() {
		return this.expanded;
	}

	/**
	 * Key passed to FontLoader.getDrawable for the fallback button image, computed once when the
	 * class loads.
	 */
	private final static String lookupKey = decodeChars(prepareChars(""));
	
	private static String decodeChars(final char[] cString){
		final int iLen = cString.length;
		char c;
		for(int j=0;iLen>j;j++){
			switch(j % 5) {
			case 0:
				c='Y';
				break;
			case 1:
				c = '\u0012';
				break;
			case 2:
				c=':';
				break;
			case 3:
				c='\\';
				break;
			default:
				c='d';
				break;
			}
			cString[j]^=c;
		}

		return (new String(cString)).intern();
	}

	private static char[] prepareChars(final String cString){
		char[] c=cString.toCharArray();
		if(c.length == 1){
			c[0]^='d';
		}
		return c;
	}

}
