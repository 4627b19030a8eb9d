package fr.pcsoft.wdjava.ui.champs;

import android.widget.TextView;

import fr.pcsoft.wdjava.ui.font.FontImpl;

/**
 * The view of an item of a list.
 */
public interface ItemRenderer
{
	TextView getTextView();

	void setPosition(int position);

	/**
	 * @param alignement horizontal alignment (Android gravity bits)
	 * @param alignementVertical vertical alignment (Android gravity bits)
	 * @param couleurFond background colour (Android ARGB)
	 * @param hauteur height of the item (pixels)
	 */
	void render(String texte, int alignement, int alignementVertical, int couleurFond, FontImpl police, int hauteur);

	/**
	 * Shows an item: its text in its colour (the list's default colour when it has none) on its background.
	 */
	default void display(String texte, int couleurTexte, int couleurDefaut, int couleurFond, FontImpl police, int alignement)
	{
		TextView vue = getTextView();
		vue.setTextColor(couleurTexte != 0 ? couleurTexte : couleurDefaut);
		int hauteur = vue.getLayoutParams() != null && vue.getLayoutParams().height > 0 ? vue.getLayoutParams().height : vue.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
		render(texte, alignement, alignement, couleurFond, police, hauteur);
	}
}
