/*
 * Wraps a ToggleSwitch view as an on/off field whose value is one of two configurable values.
 * setOptionOnOff sets the captions and values, and a value that reads as a boolean is stored as
 * WDBooleen true for on or false for off, and as a string otherwise. setValeur checks the switch
 * when the value equals the on value and unchecks it when it equals the off value. Any other value
 * is read as a boolean. The style setters load a named drawable or fall back to a layered drawable
 * built from five border snapshots, then pass sizes converted to pixels to ToggleSwitch's static
 * setters. All setters use switchView, so they are valid only between construction and release,
 * which nulls it.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.ChampEtatAbstrait;
import fr.pcsoft.wdjava.ui.cadre.BorderDrawable;
import fr.pcsoft.wdjava.ui.cadre.BorderSnapshot;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.utils.ComposantLayout;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

public class WDInterrupteurABascule extends ChampEtatAbstrait {

	private static final String[] libelles={
    decode(toChars("")),
    decode(toChars(""))
	};

	ToggleSwitch			  switchView=null;
	/**
	 * Value returned while checked; it stays null until setOptionOnOff has run.
	 */
	WDObjet             valeurOn=null;
	/**
	 * Value returned while unchecked; it stays null until setOptionOnOff has run.
	 */
	WDObjet             valeurOff=null;
	/**
	 * Set while setValeur changes the switch programmatically.
	 */
	boolean             enMiseAJour=false;
	/**
	 * Initial value kept as text, so getValeurInitiale returns a string even when the value was
	 * boolean.
	 */
	private String      valeurInitialeTexte="";

	protected final void setOptionOnOff(String libelleOn,String valeurOn,String libelleOff,String valeurOff) {
	  switchView.setOnText(libelleOn);
	  // The on value becomes true for any boolean-looking text, whatever its wording, and stays a
	  // string otherwise.
	  this.valeurOn=StringUtils.isBooleanString(valeurOn) ? new WDBooleen(true):new WDChaine(valeurOn);
	  switchView.setOffText(libelleOff);
	  // The off value becomes false for any boolean-looking text, whatever its wording.
	  this.valeurOff=StringUtils.isBooleanString(valeurOff) ? new WDBooleen(false):new WDChaine(valeurOff);
	}
	
	protected final void setStyleCurseur(String backDrawable,
	                               BorderSnapshot borderGaucheOn,BorderSnapshot borderDroiteOn,BorderSnapshot borderHautOn,BorderSnapshot borderBasOn,BorderSnapshot borderPrincipaleOn,
	                               String knobDrawable,
	                               BorderSnapshot borderGaucheOff,BorderSnapshot borderDroiteOff,BorderSnapshot borderHautOff,BorderSnapshot borderBasOff,BorderSnapshot borderPrincipaleOff,
	                               int margeGaucheKnob,int margeDroiteKnob,int margeHautKnob) {
	  Drawable fond=DrawableLoader.load(backDrawable);
	  // If the named image does not load, the background falls back to layered frames in the order
	  // left, right, top, bottom, main. The top layer is the main frame.
	  if(fond==null) {
	    fond=ComposantLayout.createLayerDrawable(new Drawable[]{new BorderDrawable(borderGaucheOn,false),new BorderDrawable(borderDroiteOn,false),new BorderDrawable(borderHautOn,false),new BorderDrawable(borderBasOn,false),new BorderDrawable(borderPrincipaleOn,false)});
	  }
	  Drawable knob=DrawableLoader.load(knobDrawable);
	  // The thumb falls back the same way, built from the second set of five frames.
	  if(knob==null) {
	    knob=ComposantLayout.createLayerDrawable(new Drawable[]{new BorderDrawable(borderGaucheOff,false),new BorderDrawable(borderDroiteOff,false),new BorderDrawable(borderHautOff,false),new BorderDrawable(borderBasOff,false),new BorderDrawable(borderPrincipaleOff,false)});
	  }
	  // The three margin arguments reach appliquerStyleCurseur in order, as thumb width, height
	  // and margin.
	  appliquerStyleCurseur(fond,knob,margeGaucheKnob,margeDroiteKnob,margeHautKnob);
	}

	protected final void setStyleGlissiere(String backDrawable,
	                                 BorderSnapshot borderGaucheOn,BorderSnapshot borderDroiteOn,BorderSnapshot borderHautOn,BorderSnapshot borderBasOn,BorderSnapshot borderPrincipaleOn,
	                                 String knobDrawable,
	                                 BorderSnapshot borderGaucheOff,BorderSnapshot borderDroiteOff,BorderSnapshot borderHautOff,BorderSnapshot borderBasOff,BorderSnapshot borderPrincipaleOff,
	                                 int margeGaucheOn,int margeDroiteOn,int margeHautOn,int margeBasOn,int rayonOn) {
    Drawable fond=DrawableLoader.load(backDrawable);
    if(fond==null) {
      fond=ComposantLayout.createLayerDrawable(new Drawable[]{new BorderDrawable(borderGaucheOn,false),new BorderDrawable(borderDroiteOn,false),new BorderDrawable(borderHautOn,false),new BorderDrawable(borderBasOn,false),new BorderDrawable(borderPrincipaleOn,false)});
    }
    Drawable knob=DrawableLoader.load(knobDrawable);
    if(knob==null) {
      knob=ComposantLayout.createLayerDrawable(new Drawable[]{new BorderDrawable(borderGaucheOff,false),new BorderDrawable(borderDroiteOff,false),new BorderDrawable(borderHautOff,false),new BorderDrawable(borderBasOff,false),new BorderDrawable(borderPrincipaleOff,false)});
    }
	  // The five trailing arguments map in order to the start inset, end inset, track width, track
	  // height and radius.
	  appliquerStyleGlissiere(fond,knob,margeGaucheOn,margeDroiteOn,margeHautOn,margeBasOn,rayonOn);
	}

	  // The three sizes of the thumb (curseur), as the generated code gives them: its width, its
	  // height, and its margin in the track (negative: the thumb stays inside the track by that much).
	  private void appliquerStyleCurseur(Drawable fond,Drawable knob,int largeurCurseur,int hauteurCurseur,int margeCurseur) {
      switchView.setThumbDrawables(fond,knob);
      // Each size goes through UnitConverter.toPixels with mode 2 before it reaches the view.
      ToggleSwitch.setThumbOffsetOf(switchView,UnitConverter.toPixels(largeurCurseur,2));
      ToggleSwitch.setThumbHeightOf(switchView,UnitConverter.toPixels(hauteurCurseur,2));
      ToggleSwitch.setThumbMarginOf(switchView,UnitConverter.toPixels(margeCurseur,2));
	  }

    // The track (glissiere): its start and end insets in the control, its width and height (the
    // width is used when the captions stand beside the track; otherwise the track fills the
    // control's width), and its corner radius (the frames passed carry their own radius).
    private void appliquerStyleGlissiere(Drawable backOn,Drawable backOff,int margeDebut,int margeFin,int largeurGlissiere,int hauteurGlissiere,int rayon) {
      switchView.setTrackDrawables(backOn,backOff);
      ToggleSwitch.setStartInsetOf(switchView,UnitConverter.toPixels(margeDebut,2));
      ToggleSwitch.setEndInsetOf(switchView,UnitConverter.toPixels(margeFin,2));
      // The track width is handed to setThumbWidthOf.
      ToggleSwitch.setThumbWidthOf(switchView,UnitConverter.toPixels(largeurGlissiere,2));
      ToggleSwitch.setSwitchHeightOf(switchView,UnitConverter.toPixels(hauteurGlissiere,2));
    }

	// A caption is drawn in its colour when its state is shown (on caption when on), and fades to
	// its second colour (couleurOmbre) as the thumb moves away.
	protected final void setStyleLibelleOn(int couleurTexte,int couleurOmbre,FontImpl font) {
      // The font is set before the two colours so the caption style is complete in one call.
      ToggleSwitch.setOnFontOf(switchView,font);
	  ToggleSwitch.setOnStartColorOf(switchView,ColorUtils2.resolveColor(couleurTexte));
      ToggleSwitch.setOnEndColorOf(switchView,ColorUtils2.resolveColor(couleurOmbre));
	}

	protected final void setStyleLibelleOff(int couleurTexte,int couleurOmbre,FontImpl font) {
      ToggleSwitch.setOffFontOf(switchView,font);
	  ToggleSwitch.setOffStartColorOf(switchView,ColorUtils2.resolveColor(couleurTexte));
	  ToggleSwitch.setOffEndColorOf(switchView,ColorUtils2.resolveColor(couleurOmbre));
	}

	@Override
  protected void setPersistant(boolean persistant) {
	  // Only the flag is stored here; the inherited setter is bypassed.
	  this.persistant=persistant;
  }
	
	@Override
  public boolean restaurerValeur() {
  	boolean valOk=super.restaurerValeur();
  	if(valOk) {
    	// appelPCode(17) runs only after a value was actually restored, never when restoring found
    	// nothing.
    	appelPCode(17);
  	}
	  return valOk;
  }

	public WDInterrupteurABascule() {
	  // The view and its listener exist from construction on, because every setter dereferences
	  // switchView.
	  switchView=new ToggleSwitch(ActivityProvider.getActivity());
	  switchView.setListener(new BasculeListener(this));
	}
	
  protected final void setModeAffichage(int nMode,int nAlignement) {
    // The two-argument form always turns compact mode off.
    setModeAffichage(nMode,nAlignement,false);
  }

  protected final void setModeAffichage(int nMode,int nAlignement,boolean modeCompact) {
    switchView.setLabelMode(nMode);
    switchView.setTextAlignment(nAlignement);
    switchView.setCompactMode(modeCompact);
  }
  
  @Override
  public String getNomType() {
    return MessageFormatter.format(libelles[0], new String[0]);
  }

  @Override
  public void setValeur(WDObjet value) {
    // The previous flag is saved and restored in finally, so a nested call or an exception leaves
    // the outer state intact.
    boolean ov=enMiseAJour;
    try {
      enMiseAJour=true;
      // The on value is tested first, so if both values are equal a matching value checks the
      // switch.
      if(valeurOn!=null && valeurOn.opEgal(value)) {
        switchView.setChecked(true);
      }
      else if(valeurOff!=null && valeurOff.opEgal(value)) {
        switchView.setChecked(false);
      }
      else {
        // A value equal to neither falls back to its boolean reading, e.g. a value whose
        // getBoolean is true checks the switch.
        switchView.setChecked(value.getBoolean());
      }
    }
    finally {
      enMiseAJour=ov;
    }
  }
	
  @Override
  public WDObjet getValeur() {
    // This returns the configured value for the current state, not a boolean, so it can be a
    // string or null.
    return switchView.isChecked() ? valeurOn : valeurOff;
  }
	
  @Override
  public void setValeurInitiale(WDObjet valeurInitiale) {
    valeurInitialeTexte=valeurInitiale.getString();
    // The raw value is applied through setValeur, so it is matched against the on and off values
    // like any other value.
    setValeur(valeurInitiale);
  }

  @Override
  public WDObjet getValeurInitiale() {
    return new WDChaine(valeurInitialeTexte);
  }

  @Override
  protected void appliquerTransparent() {
  }

  @Override
  protected void appliquerCouleur(int nCouleur) {

  }

	@Override
	public View getCompPrincipal() {
		// The same view serves as both the main and the container component, with no extra
		// wrapper.
		return switchView;
	}
	@Override
	public View getCompConteneur() {
		return switchView;
	}

  @Override
  public boolean isChampEditableDansZR() {
    return true;
  }
  @Override
  public boolean isChampFocusable() {
    // The field never takes focus as a field, though setFocusAuClic can still make the view
    // focusable on touch.
    return false;
  }
  @Override
  public boolean isSauverValeurEnFinEditionZR() {
    return true;
  }

  @Override
  public EWDPropriete getProprietePourAttributAuto() {
    return EWDPropriete.PROP_VALEUR;
  }

  @Override
  public WDBooleen getFocusAuClic() {
    return new WDBooleen(switchView.isFocusableInTouchMode());
  }
  @Override
  public void setFocusAuClic(boolean flag) {
    switchView.setFocusableInTouchMode(flag);
  }

  @Override
  public WDObjet get(int numero) {
    // Index 1 yields a proxy built with false and index 2 one built with true. Any other index
    // reports a formatted error naming the index and the field, then returns null.
    if(numero==1) {
      return new BasculeValueProxy(this,false);
    }
    if(numero==2) {
      return new BasculeValueProxy(this,true);
    }
    WDErreurManager.report(MessageFormatter.formatMessage(libelles[1],""+numero,getName(),"",""));
    return null;
  }

  @Override
  public void release() {
    super.release();
    // The view is read into a local so it can be released and nulled even when release runs again.
    ToggleSwitch view=switchView;
    if(view!=null) {
      view.release();
      switchView=null;
    }
    valeurOn=null;
    valeurOff=null;
  }

  // XOR-decodes an entry of the obfuscated string table
  private static String decode(char[] chars) {
    int length=chars.length;
    // Each char is XORed with one of five keys chosen by its index modulo 5, and the result is
    // interned.
    for(int i=0;length>i;i++) {
      char c=chars[i];
      int key=i%5;
      chars[i]=(char)(c^(key!=0 ? key!=1 ? key!=2 ? key!=3 ? 10 : 61 : 66 : 72 : 50));
    }
    return new String(chars).intern();
  }

  private static char[] toChars(String s) {
    char[] chars=s.toCharArray();
    // A one-char input gets an extra XOR before decode applies its own per-position key.
    if(chars.length==1) {
      chars[0]^=0xa;
    }
    return chars;
  }

}
