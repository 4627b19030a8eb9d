package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.repetition.ListRepetitionView;

final class TableRowContainer extends ListRepetitionView {

	final TableRenderer renderer;

	@Override
	protected ViewGroup creerGroupe(Context context) {
		// called while the super class is being built, before this class's field is set
		return new TableRowView((TableRenderer)getRenderer(),context);
	}

	public TableRowContainer(TableRenderer tablerenderer,Context context) {
		super(tablerenderer,context,false);
		renderer=tablerenderer;
	}

}
