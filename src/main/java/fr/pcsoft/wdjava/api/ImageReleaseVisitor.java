/*
 * Walks a UI tree, always descending into children and continuing, and frees the in-memory image
 * of each visited field that is an image field.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.ElementUI;
import fr.pcsoft.wdjava.ui.champs.ChampInstallable;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.image.ChampImage;

final class ImageReleaseVisitor implements ChampVisitor {
	@Override
	public boolean visitFils(ElementUI element) {
		return true;
	}

	@Override
	public boolean visitChamp(ChampInstallable element) {
		ChampImage image = ((WDObjet) element).checkType(ChampImage.class);
		if (image != null) {
			image.libererImageMemoire();
		}
		return true;
	}
}
