/*
 * Supplies ListItem rows for a ChampFenetre field, shown either as an open drop-down (a combo) or
 * as the rows of a plain list. Each row is drawn by an ItemRenderer from the item's own colours
 * and font, falling back to the field's default item attributes. For a combo, the adapter also
 * installs the field, or targetOverride, as the ListView's click handlers. For a non-combo field
 * bound to a direct-access source, getCount reports the source's count, the constructor adds a
 * ScrollListener, and drop-down positions are reduced by offset before lookup.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.navigation.AccessMode;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.color.ColorInfo;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.text.TextConverter;
import fr.pcsoft.wdjava.ui.text.TextUtils2;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;

public class ComboListAdapter extends ArrayAdapter<ListItem> {
	final ChampFenetre champFenetre;
	/**
	 * Subtracted from drop-down positions only for a non-combo field with a direct-access source.
	 */
	int offset = 0;
	/**
	 * When set, receives the ListView's click handlers in place of champFenetre.
	 */
	public ChampFenetre targetOverride = null;
	private static final String debugTag = decryptString(toXorChars(""));

	static int setOffset(ComboListAdapter adapter, int offset) {
		adapter.offset = offset;
		return offset;
	}

	/**
	 * getCount may report a direct-access source's count, which can exceed the items held, so
	 * positions are checked against getAdapterCount and out-of-range ones give null.
	 */
	@Override
	public ListItem getItem(int pos) {
		if (pos >= 0 && pos < getAdapterCount()) {
			return super.getItem(pos);
		} else {
			return null;
		}
	}

	@Override
	public View getDropDownView(int position, View recycledView, ViewGroup parent) {
		boolean fIsComboOuverte = champFenetre.isCombo();
		if (!fIsComboOuverte && champFenetre.source != null && champFenetre.source.getAccessMode() == AccessMode.DIRECT_ACCESS) {
			position = position - offset;
		}

		// Installs the target as the ListView's click handler, keeping the previous handler in
		// target.itemClickListener. The inequality checks stop each row from replacing it again.
		if (champFenetre.isCombo() && parent != null && parent instanceof ListView) {
			ListView av = (ListView) parent;

			AdapterView.OnItemClickListener avListener = av.getOnItemClickListener();
			AdapterView.OnItemLongClickListener lListener = av.getOnItemLongClickListener();
			ChampFenetre target = champFenetre;
			if(targetOverride!=null) {
				target = targetOverride;
			}
			if (avListener != target) {
				target.itemClickListener = avListener;
				av.setOnItemClickListener(target);
			}
			if (lListener != target) {
				av.setOnItemLongClickListener(target);
			}
		}

		ItemRenderer renderer;
		// On teste si on peut recycler
		if (recycledView == null) {
			// A recycled view is cast straight to ItemRenderer, so only views built by
			// creerRenderer may come back here.
			renderer = champFenetre.creerRenderer(getContext());
		} else {
			renderer = (ItemRenderer) recycledView;
		}
		ListItem item = getItem(position);
		DebugLog.assertNotNull(item, debugTag);
		if (item != null) {
			renderer.setPosition(position);
			TextView tv = renderer.getTextView();

			ColorInfo cCoul = (ColorInfo) item.getAttribute(2);
			ColorInfo cFond = (ColorInfo) item.getAttribute(3);
			FontImpl wFont = (FontImpl) item.getAttribute(4);

			// Each missing item attribute falls back to the field default. If neither holds a
			// colour at key 2 or 3, the getColor calls below throw NullPointerException.
			if (cCoul == null) {
				cCoul = (ColorInfo) champFenetre.defaultItemAttributes.getAttribute(2);
			}
			if (cFond == null) {
				cFond = (ColorInfo) champFenetre.defaultItemAttributes.getAttribute(3);
			}
			if (wFont == null) {
				wFont = (FontImpl) champFenetre.defaultItemAttributes.getAttribute(4);
			}

			// L'alignement par défaut n'est repris que si l'élément n'en a pas, sinon 48
			Integer wAlignementDefaut;
			int wAlignement;
			// The item's own value at key 10 only picks the branch and is never passed on.
			if ((Integer) item.getAttribute(10) == null && (wAlignementDefaut = (Integer) champFenetre.defaultItemAttributes.getAttribute(10)) != null) {
				wAlignement = wAlignementDefaut;
			} else {
				wAlignement = 48;
			}
			
			
			int coulTexte = cCoul.getColor();
			int coulFond = cFond.getColor();
			int coulDefaut = coulTexte;
			ColorInfo cCoulDefaut=(ColorInfo) champFenetre.fieldAttributes.getAttribute(2);
			if(cCoulDefaut!=null) {
				coulDefaut = cCoulDefaut.getColor();
			}
			
			// For an open combo with a fully transparent background, the text colour is inverted
			// when the window's dark theme matches the text's darkness. For example, dark text in
			// a dark theme becomes light.
			if(fIsComboOuverte&&ColorUtils2.getAlpha(coulFond)==0) {
				if(champFenetre.fenetre!=null) { 
					WDFenetre fenetre=(WDFenetre)champFenetre.fenetre;
					if(fenetre.isThemeDark()==ColorUtils2.isDark(coulTexte)) {
						coulTexte = ColorUtils2.invert(coulTexte);
					}
				}
			}
		
			renderer.display(item.getText(false), coulTexte, coulDefaut, coulFond, wFont, wAlignement);
			EditTextUtils.applyTextOptions(tv, champFenetre.textOptions);
		}
		return renderer.getTextView();
	}

	@Override
	public View getView(int position, View recycledView, ViewGroup parent) {
		// The closed combo uses ArrayAdapter's own view. Default colour, text options, font and
		// formatted text are applied only when that view is first created, while recycled views
		// just get their text rebound by super. A non-combo field draws rows exactly like
		// drop-down rows.
		if (champFenetre.isCombo()) {
			if (recycledView == null) {
				recycledView = super.getView(position, recycledView, parent);
				if (recycledView instanceof TextView) {
					TextView tv = (TextView) recycledView;
					ColorInfo cCoul = (ColorInfo) champFenetre.defaultItemAttributes.getAttribute(2);
					if (cCoul != null) {
						tv.setTextColor(cCoul.getColor());
					}
					EditTextUtils.applyTextOptions(tv, champFenetre.textOptions);
					FontImpl wFont = (FontImpl) champFenetre.defaultItemAttributes.getAttribute(4);
					if (wFont != null) {
						wFont.applyTo(tv);
					}
					String chaine = tv.getText().toString();
					if (TextUtils2.hasFormatting(chaine)) {
						TextConverter.setFormattedText(tv, chaine);
					}
				}
			} else {
				recycledView = super.getView(position, recycledView, parent);
			}
			return recycledView;
		} else {
			return getDropDownView(position, recycledView, parent);
		}
	}

	public ComboListAdapter(ChampFenetre champ, Context context, int resource) {
		super(context, resource);
		this.champFenetre = champ;
		// This assumes composantPrincipal is a ListView for a non-combo field bound to a
		// direct-access source.
		if (!champFenetre.isCombo() && champFenetre.source != null && champFenetre.source.getAccessMode() == AccessMode.DIRECT_ACCESS) {
				
			ListView lv = (ListView) champFenetre.composantPrincipal;
			lv.setOnScrollListener(new ScrollListener(this, champFenetre));
		}
	}

	/**
	 * For a direct-access source the list size comes from the source, not from the items held, so
	 * getItem may receive positions it has no item for.
	 */
	@Override
	public int getCount() {
		int wNbElement = 0;
		if (champFenetre.source != null && champFenetre.source.getAccessMode() == AccessMode.DIRECT_ACCESS) {
			wNbElement = champFenetre.source.getElementCount();
		} else {
			wNbElement = super.getCount();
		}
		return wNbElement;
	}

	static int getOffset(ComboListAdapter adapter) {
		return adapter.offset;
	}

	/**
	 * Counts only the items actually added to the ArrayAdapter, whatever the source reports.
	 */
	public final int getAdapterCount() {
		return super.getCount();
	}
	
	public final void setTargetOverride(ChampFenetre c) {
		targetOverride = c;
	}

	/**
	 * XORs each char in place with a key picked by its position modulo 5, then interns the result.
	 */
	private static String decryptString(final char[] data) {
		int length = data.length;
		for (int i = 0; length > i; i++) {
			char c = data[i];
			int key = i % 5;
			data[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 74 : 93 : 85 : 17 : 120));
		}
		return new String(data).intern();
	}

	/**
	 * Only a one-char array has its char XORed; other lengths pass through unchanged.
	 */
	private static char[] toXorChars(final String data) {
		char[] chars = data.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x4a;
		}
		return chars;
	}

	/**
	 * The list that the drop-down's choices go to (a list bound to a source read directly).
	 */
	public final void attach(ChampFenetre c) {
		// Same as setTargetOverride; later drop-down rows install c as the click handler.
		setTargetOverride(c);
	}
}
