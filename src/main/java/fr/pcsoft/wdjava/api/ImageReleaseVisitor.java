package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.image.ImageChamp;

final class ImageReleaseVisitor implements ChampVisitor {
	@Override
	public boolean accept(UIElement element) {
		return true;
	}

	@Override
	public boolean releaseImage(Champ element) {
		ImageChamp image = ((WDObjet) element).checkType(ImageChamp.class);
		if (image != null) {
			image.libererImageMemoire();
		}
		return true;
	}
}
