/*
 * An editor strip shown over a table that lets the user search or filter on one column. It holds a
 * dropdown button, a clone of the column's input field and a clear button, in that order. An edit
 * in the clone reaches onModification and then onTextChanged. In search mode, onTextChanged moves
 * the table selection to the first matching row and completes the typed text; in any other mode it
 * passes the text to table.filter. bindColumn is the entry point: setColumn attaches the clone and
 * picks a default mode, setMode sets the icon and hint, and show places the overlay. The clear
 * button, loss of focus and the back key all end in hide, which clears the text and detaches the
 * clone.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.navigation.AccessMode;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.binding.BindingManager;
import fr.pcsoft.wdjava.core.resources.FontLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadUtils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.champs.ChampObservable;
import fr.pcsoft.wdjava.ui.champs.saisie.BaseChampSaisie;
import fr.pcsoft.wdjava.ui.champs.saisie.CalendarPopupView;
import fr.pcsoft.wdjava.ui.champs.saisie.SaisieMasquable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.champs.repetition.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repetition.RepetitionItem;
import fr.pcsoft.wdjava.ui.menu.MenuAction;
import fr.pcsoft.wdjava.ui.popup.OnActionClickListener;
import fr.pcsoft.wdjava.ui.menu.PopupMenuView;
import fr.pcsoft.wdjava.ui.text.TextConverter;
import fr.pcsoft.wdjava.ui.utils.EditTextUtils;

final class TableEditorView extends TableEditorOverlay implements View.OnClickListener , View.OnFocusChangeListener , OnActionClickListener, ChampListener
{
    /**
     * Each entry is passed through toCharArray and then decrypt when the class loads; indices are
     * used as icon names for FontLoader and as message keys for MessageFormatter.
     */
    private static final String[] strings = {decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray("")),
            decrypt(toCharArray(""))};
    /**
     * Every other mode value is a popup menu action id, set through onActionClick.
     */
    private static final int MODE_SEARCH = 1;

    /**
     * A search runs only when the new text is at least this long, so deleting characters does not
     * search again; it is updated on every search-mode change.
     */
    private int                 cursorPos = 0; // Length of the last searched text
    final WDTable                            table;
    private AbstractTableColumn              column      = null;
    private ChampBase champ = null;
    private ImageButton dropdownButton = null;
    private ImageButton clearButton = null;
    /**
     * Starts at 0, which matches no case in updateIndication, so the hint is empty until a real
     * mode is set.
     */
    private int mode = 0;
    private PopupMenuView popupMenu = null;
    /**
     * The last value acted on; in search mode it changes only when a search actually runs.
     */
    private String              text        = "";
    /**
     * The text is cleared while the clone is still attached, because clearText writes into it. The
     * keyboard is hidden only if a focused EditText holds it. Then the overlay is hidden, the
     * clone released and the column's cell redrawn. column is reset even when the editor was not
     * shown.
     */
    @Override
    public final void hide() {
        if( isShown() ) {
            clearText();
            View view = champ!=null?champ.getCompPrincipal():null;
            if( view!=null && view.hasFocus() && view instanceof EditText ) {
                EditTextUtils.hideKeyboard();
            }
            super.hide();
            detachChamp();
            if( column!=null ) {
                view = table.tableView.findCellForColumn(column);
                if( view!=null ) {
                    view.invalidate();
                }
            }
        }
        column = null;
    }
    /**
     * Activer le mode de recherche
     */
    public final void setMode( int mode ) {
        if(this.mode!= mode ) {
            this.mode = mode;
            if( this.mode==MODE_SEARCH ) {
                this.dropdownButton.setImageDrawable(FontLoader.getDrawable(strings[4]));
            }
            else {
                switch( this.mode ) {
                    case 31978:
                        this.dropdownButton.setImageDrawable(FontLoader.getDrawable(strings[3]));
                        break;
                    case 31982:
                        this.dropdownButton.setImageDrawable(FontLoader.getDrawable(strings[5]));
                        break;
                    case 31986:
                        this.dropdownButton.setImageDrawable(FontLoader.getDrawable(strings[2]));
                        break;
                    case 31988:
                        this.dropdownButton.setImageDrawable(FontLoader.getDrawable(strings[1]));
                        break;
                    default:
                        this.dropdownButton.setImageDrawable(FontLoader.getDrawable(strings[0]));
                }
            }
            updateIndication();
        }
    }
    /**
     * Nettoyer le contenu de l'éditeur
     */
    public void clearText() {
        // The empty value is only pushed to the clone and to onTextChanged when there was text, so
        // in filter mode table.filter reruns with an empty string once and not on every call.
        if(!this.text.equals("")) {
            if( champ!=null ) {
                champ.setValeur("");
            }
            onTextChanged("");
        }
        this.cursorPos = 0;
        this.text = "";
    }
    /**
     * Replaces any previous clone with a fresh cloneChampForZR(true, false) copy of the column's
     * field. An input field with a mask interface is set to single line, with the Done action and
     * no full-screen editor, and to a numeric keyboard only for numeric columns without an input
     * mask.
     */
    private final void attachChamp( AbstractTableColumn column ) {
        detachChamp();
        this.champ = column.getChamp().cloneChampForZR(true,false);
        ChampBase champ = this.champ;
        if( champ!=null ) {
            View view = champ.getCompPrincipal();
            SaisieMasquable masque = this.champ.checkType(SaisieMasquable.class);
            if( masque!=null ) {
                EditText eTextView = (EditText)view;
                //Initialiser la couleur
                int color = getDefaultTextColor();
                eTextView.setTextColor( color);
                eTextView.setBackgroundDrawable( null );
                //Initialiser le mode de saisie : une ligne, le clavier ferme à la validation
                eTextView.setInputType(InputType.TYPE_CLASS_TEXT);
		        // The second call reads back the options set by the first and ORs in the extra
		        // flag, so both apply.
		        eTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		        eTextView.setImeOptions(eTextView.getImeOptions()| EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                //Recherche sur une unique ligne
                eTextView.setSingleLine();
                //Recherche sur les types numériques
                if( column.isWithNumericValues() && !masque.isAvecMasqueDeSaisie() ) {
                    eTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
            this.champ.addChampListener(this);
            view.setOnKeyListener(this);
            // detachChamp finds the clone again through findViewById(1).
            view.setId(1);
            // A text field fills the strip's height; any other view takes the table's cell height.
            // The weight of 1 lets it absorb the free width between the buttons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, view instanceof EditText? LinearLayout.LayoutParams.MATCH_PARENT:table.getCellHeight());
            params.weight = 1f;
            // Index 1 puts the clone between dropdownButton and clearButton, which the constructor
            // added at 0 and 1.
            addView(view,1,params);
        }
    }
    /**
     * Removes the view with id 1 from the strip and releases the clone, leaving champ null for the
     * next attachChamp.
     */
    private final void detachChamp() {
        View view = findViewById(1);
        if(view!=null) {
            removeView(view);
        }
        ChampBase champ = this.champ;
        if( champ!=null ) {
            champ.release();
            this.champ = null;
        }
    }
    /**
     * Acts only when the column changes. A default mode is chosen only if there was no previous
     * column or the numeric kind differs, and search mode is never overridden: numeric columns get
     * 31978, others 31980. setMode builds its hint with the old column, so updateIndication runs
     * again after the new column is stored.
     */
    final void setColumn( AbstractTableColumn column) {
        if( column!=this.column ) {
            attachChamp(column);
            if( this.column==null || column.isWithNumericValues() != this.column.isWithNumericValues() ) {
                if( column.isWithNumericValues() ) {
                    if( mode != MODE_SEARCH ) {
                        setMode(31978);
                    }
                }
                else {
                    if( mode != MODE_SEARCH ) {
                        setMode(31980);
                    }
                }
            }
            this.column = column;
            updateIndication();
            if( this.champ!=null ) {
                this.champ.getCompPrincipal().requestFocus();
                EditTextUtils.showKeyboard();
            }
        }
    }
    /**
     * The hint is set only on fields that implement SaisieMasquable; other fields show none.
     */
    private final void setIndication( String indication ) {
        ChampBase champ = this.champ;
        if( champ!=null && champ instanceof SaisieMasquable ) {
            champ.setProp(EWDPropriete.PROP_INDICATION,indication);
        }
    }
    /**
     * Writes the value, then calls onModification as if the user had typed it, so the search or
     * filter runs.
     */
    final void setValue( String value ) {
        if( this.champ!=null ) {
            this.champ.setValeur(value);
            onModification(this.champ);
        }
    }
    @Override
    public void onPositionChanged(ChampObservable source, int nX, int nY, int type) {
        // not used
    }
    @Override
    public boolean onPreferredSizeChanged(ChampObservable source, int nWidth, int nHeight) {
        return false;
    }
    @Override
    public void onSizeChanged(ChampObservable source, int nOldW, int nNewW, int nNewH) {
        // not used
    }
    @Override
    public void onVisibilityChanged(ChampObservable source, boolean isVisible) {
        // not used
    }
    /**
     * Ignored unless the editor is visible and bound to a column. In search mode, a hit on the
     * typed prefix selects row index + 1 and, in fields without an input mask, completes the text
     * and selects the added part: typing "Ma" over a row "Martin" shows "Martin" with characters 2
     * to 6 selected, so the next key replaces the completion.
     */
    public void onTextChanged( String value ) {
        if( ((getVisibility()==VISIBLE)) ) {
            AbstractTableColumn myColumn = this.column;
            if( myColumn!=null ) {
                int mode = this.mode;
                if( mode==MODE_SEARCH ) {
                    int position = value.length();
                    // Skips empty text, text equal to the last search and text shorter than
                    // cursorPos, which covers deletion.
                    if( !StringUtils.isEmpty(value) && !this.text.equals(value) && this.cursorPos <= position ) {
                        this.text = value;
                        final WDAttributZR attibut = this.column.getAttibuteForValue();
                        int index = this.table.chercherElementSurAttribut(attibut, value, 0, 0);
                        if( index>=0 ) {
                            //Déplacer la sélection
                            this.table.setValeur(index+1);
                            //Recherche dans un champ supportant le masque de saisie
                            SaisieMasquable masque = this.champ.checkType(SaisieMasquable.class);
                            if( masque!=null && !masque.isAvecMasqueDeSaisie() ) {
                                EditText view = (EditText)this.champ.getCompPrincipal();
                                //Sélectionner la fin de la valeur recherchée
                                RepetitionItem item = this.table.getItemCourant();
                                if( item!=null ) {
                                    String texteComplet = item.getAttributeValue(attibut.getIndiceAttribut()).getString();
                                    // Without a matching prefix, the row's full text replaces what
                                    // was typed.
                                    if( texteComplet.startsWith(value) ) {
                                        texteComplet = view.getText()+texteComplet.substring(position);
                                    }
                                    TextConverter.setText(view, texteComplet);
                                    int newSize = view.getText().length();
                                    if( newSize>=position && position>=0) {
                                        view.setSelection(position,newSize);
                                    }
                                }
                            }
                        }
                    }
                    // Under selection mode 99 the rows are redrawn later through the handler, not
                    // within this call.
                    if( this.table.getSelectionModel().getMode()==99 ) {
                        ThreadUtils.getHandler().post(new InvalidateTask(this) );
                    }
                    // Stored even when no search ran, so a deletion lowers the threshold for the
                    // next keystroke.
                    this.cursorPos = position;
                }
                else {
                    // Every change in a filter mode passes the column, the mode id and the text to
                    // table.filter.
                    this.text = value;
                    this.table.filter(myColumn,mode, this.text, false);
                }
            }
        }
    }
    /**
     * With onlyPrevious, returns only the first cursorPos characters: after typing "Ma" and
     * deleting back to "M", text is still "Ma" and cursorPos is 1, so "M" is returned.
     */
    final String getTextValue(boolean onlyPrevious) {
        String text = this.text;
	    if( onlyPrevious ) {
        	if( this.cursorPos>0 ) {
        	    text = text.substring(0,this.cursorPos);
			}
		    else {
        	    text = "";
        	}
	    }
        return text;
    }
    /**
     * Builds the field's hint from the column title: search mode uses one message, and each filter
     * mode id puts its own label and the title into the shared format at strings[18]. An unknown
     * mode gives an empty hint. The text is cleared in every case, even with no column.
     */
    private final void updateIndication() {
        AbstractTableColumn column = this.column;
        if( column!=null) {
            String indication = "";
            String nomChamp = column.getTitle();
            switch( mode ) {
                case MODE_SEARCH:
                    indication = MessageFormatter.getMessage(strings[15],nomChamp);
                    break;
                case 31000:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[6]), nomChamp);
                    break;
                case 31978:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[14]), nomChamp);
                    break;
                case 31979:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[7]), nomChamp);
                    break;
                case 31980:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[16]), nomChamp);
                    break;
                case 31981:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[20]), nomChamp);
                    break;
                case 31982:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[8]), nomChamp);
                    break;
                case 31983:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[13]), nomChamp);
                    break;
                case 31984:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[10]), nomChamp);
                    break;
                case 31985:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[17]), nomChamp);
                    break;
                case 31986:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[12]), nomChamp);
                    break;
                case 31987:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[9]), nomChamp);
                    break;
                case 31988:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[11]), nomChamp);
                    break;
                case 31989:
                    indication = MessageFormatter.getMessage(strings[18], MessageFormatter.getMessage(strings[19]), nomChamp);
                    break;
            }
            setIndication(indication);
        }
        clearText();
    }
    @Override
    public void onClick(View view) {
        // The clear button closes the editor through hide.
        if( view==clearButton ) {
            hide();
        }
        else {
            ImageButton button = dropdownButton;
        }
    }
    /**
     * Rediriger le focus
     * @param view
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus closes the editor, so it does not stay open once another view takes input.
        if(!hasFocus ) {
            hide();
        }
    }
    /**
     * Redirection de la touche retour arrière
     */
    @Override
    protected boolean onBack() {
        // Closes the editor and returns true, so the back key goes no further.
        hide();
        return true;
    }
    /**
     * Message envoyé par le menu de mode de recherche
     * @param action
     */
    @Override
    public void onActionClick(final MenuAction action) {
        // The menu action id becomes the new mode directly, which is why the mode values match the
        // ids used in updateButtonVisibility.
        setMode( action.getId() );
    }

    /**
     * A column title was clicked while the editor shows: the search or filter moves to that column.
     */
    final void onHeaderClick( AbstractTableColumn column ) {
        // Columns without search and filter are ignored; the current mode is passed on to the new
        // column.
        if( column.isWithSearchAndFilter() ) {
            bindColumn(column, this.mode);
        }
    }
    /**
     * Runs only with a popup menu and a bound column. Under a direct-access binding, all eleven
     * listed items are hidden. Numeric columns show only 31986 to 31989, and other columns show
     * the remaining seven and hide those four. Items not listed here, such as 31978 and 31982,
     * keep their visibility.
     */
    public void updateButtonVisibility() {
        PopupMenuView menu = this.popupMenu;
        if( menu!=null ) {
            AbstractTableColumn column1 = this.column;
            if( column1!=null ) {
                if( this.table.getBindingManager(BindingManager.class)!=null && this.table.getBindingManager(BindingManager.class).getAccessMode()== AccessMode.DIRECT_ACCESS) {
                    menu.getActionView(31979).setVisibility(View.GONE);
                    menu.getActionView(31980).setVisibility(View.GONE);
                    menu.getActionView(31981).setVisibility(View.GONE);
                    menu.getActionView(31000).setVisibility(View.GONE);
                    menu.getActionView(31983).setVisibility(View.GONE);
                    menu.getActionView(31984).setVisibility(View.GONE);
                    menu.getActionView(31985).setVisibility(View.GONE);
                    menu.getActionView(31986).setVisibility(View.GONE);
                    menu.getActionView(31987).setVisibility(View.GONE);
                    menu.getActionView(31988).setVisibility(View.GONE);
                    menu.getActionView(31989).setVisibility(View.GONE);
                }
                else if( column1.isWithNumericValues() ) {
                    //Mode numérique
                    menu.getActionView(31979).setVisibility(View.GONE);
                    menu.getActionView(31980).setVisibility(View.GONE);
                    menu.getActionView(31981).setVisibility(View.GONE);
                    menu.getActionView(31000).setVisibility(View.GONE);
                    menu.getActionView(31983).setVisibility(View.GONE);
                    menu.getActionView(31984).setVisibility(View.GONE);
                    menu.getActionView(31985).setVisibility(View.GONE);
                    menu.getActionView(31986).setVisibility(View.VISIBLE);
                    menu.getActionView(31987).setVisibility(View.VISIBLE);
                    menu.getActionView(31988).setVisibility(View.VISIBLE);
                    menu.getActionView(31989).setVisibility(View.VISIBLE);

                }
                else {
                    //Mode texte
                    menu.getActionView(31979).setVisibility(View.VISIBLE);
                    menu.getActionView(31980).setVisibility(View.VISIBLE);
                    menu.getActionView(31981).setVisibility(View.VISIBLE);
                    menu.getActionView(31000).setVisibility(View.VISIBLE);
                    menu.getActionView(31983).setVisibility(View.VISIBLE);
                    menu.getActionView(31984).setVisibility(View.VISIBLE);
                    menu.getActionView(31985).setVisibility(View.VISIBLE);
                    menu.getActionView(31986).setVisibility(View.GONE);
                    menu.getActionView(31987).setVisibility(View.GONE);
                    menu.getActionView(31988).setVisibility(View.GONE);
                    menu.getActionView(31989).setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    public void onModification(ChampObservable source) {
        if( source==this.champ ) {
            String text = this.champ.getString();
            if( this.champ instanceof CalendarPopupView && this.mode!=MODE_SEARCH ) {
                switch( this.champ instanceof BaseChampSaisie ? ((BaseChampSaisie) this.champ).getTypeSaisie().getInt() : 0 ) {
                    case 2:
                        WDDate date = new WDDate(this.champ.getValeur());
                        if( date.isValid() ) {
                            text = String.valueOf(date.getInt());
                        }
                        break;
                    case 3:
                        WDHeure heure = new WDHeure(this.champ.getValeur());
                        if( heure.isValid() ) {
                            text = String.valueOf(heure.getInt());
                        }
                        break;
                }
            }
            onTextChanged(text);
        }
    }
    /**
     * setColumn runs before setMode so the hint is built for the new column. The overlay is shown
     * just after the table view's editor if there is one, otherwise at index 0.
     */
    public final void bindColumn( AbstractTableColumn column, int modeRechercheLigne ) {
        setColumn(column);
        setMode(modeRechercheLigne);
        show(this.table.tableView.getEditor()!=null?(this.table.tableView.indexOfChild(this.table.tableView.getEditor()))+1:0);
    }
    public final int getMode() {
        return mode;
    }
    public final AbstractTableColumn getColumn() {
        return column;
    }
    /**
     * Releases the clone and the popup menu and drops the buttons and the column.
     */
    @Override
    public void refresh() {
        if(this.champ!=null) {
            this.champ.release();
            this.champ = null;
        }
        this.clearButton = null;
        this.dropdownButton = null;
        this.column = null;
        if(popupMenu!=null) {
            popupMenu.release();
            popupMenu = null;
        }
    }
    /**
     * Décodage des chaînes
     * @param encrypted
     * @return
     */
    private static String decrypt(char[] encrypted) {
        int len = encrypted.length;
        for( int i =0; i<len;i++ ) {
            int key;
            switch( i%5 ) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 9;
                    break;
            }
            encrypted[i]^=key;
        }
        return (new String(encrypted)).intern();
    }
    /**
     * A one-character input gets an extra XOR with 0x09 before decrypt; longer inputs pass through
     * unchanged.
     */
    private static char[] toCharArray(String str) {
        char[] valeurs = str.toCharArray();
        if( valeurs.length==1 ) {
            valeurs[0]^=0x09;
        }
        return valeurs;
    }

    /**
     * dropdownButton is added first and clearButton second, so attachChamp can insert the clone at
     * index 1. The dropdown has no image until setMode changes the mode away from 0.
     */
    TableEditorView(WDTable table, Context p_oContext) {
        super(table, p_oContext);
        this.table = table;
        dropdownButton = new ImageButton(p_oContext);
        dropdownButton.setBackgroundDrawable(null);
        dropdownButton.setOnClickListener(this);
        clearButton = new ImageButton(p_oContext);
        clearButton.setImageDrawable(FontLoader.getDrawable(strings[21]));
        clearButton.setBackgroundDrawable(null);
        clearButton.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(dropdownButton,params );
        addView(clearButton,params );
    }
}
