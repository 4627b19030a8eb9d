package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.JaugeBase;
import fr.pcsoft.wdjava.ui.utils.UnitConverter;

public class WDPotentiometreNatif extends JaugeBase implements SeekBar.OnSeekBarChangeListener {
  private static final String nomType = appliquerXor(convertirEnChars(""));

  SeekBar seekBar;
  int thumbHeight;

  private boolean updating = false;

  // ── Paramètrage (interne) ─────────────────────────────────────────────────

  protected final void setParamPotar(final int borneMin, final int borneMax, final int valeurInitiale, final boolean bFocaliser) {
    this.borneMin = borneMin;
    this.borneMax = borneMax <= borneMin ? 100 : borneMax;
    syncSeekBarMax();
    setValeurInitiale(valeurInitiale);
    seekBar.setFocusable(bFocaliser);
    seekBar.setFocusableInTouchMode(bFocaliser);
  }

  /**
   * Sans effet sur la SeekBar native.
   * @param unused ignoré.
   */
  @Override
  protected void applyProgressImage(final Drawable unused) {
  }

  /**
   * Sans effet sur la SeekBar native.
   * @param unused ignoré.
   */
  @Override
  protected void applyBackgroundImage(final Drawable unused) {
  }

  // ── Création de la vue ────────────────────────────────────────────────────

  @Override
  protected View createView(final Context oCtx) {
    seekBar = new NativeSeekBar(this, oCtx);

    // Hauteur du curseur de la SeekBar, ou hauteur par défaut s'il n'y en a pas.
    final Drawable oThumb = HardwareLayerManager.getInstance().getThumb(seekBar);
    thumbHeight = (oThumb != null) ? oThumb.getIntrinsicHeight() : UnitConverter.SEEKBAR_THUMB_HEIGHT;
    seekBar.setOnSeekBarChangeListener(this);
    return seekBar;
  }

  @Override
  public boolean isChampEditableDansZR() {
    return true;
  }

  @Override
  public boolean isSauverValeurEnFinEditionZR(){
    return _getEtat()==0;
  }

  @Override
  public EWDPropriete getProprietePourAttributAuto() {
    return EWDPropriete.PROP_VALEUR;
  }

  @Override
  public boolean isChampFocusable(){
    return seekBar.isFocusable();
  }

  @Override
  public String getNomType(){
    return MessageFormatter.getMessage(nomType, new String[0]);
  }

  @Override
  protected void onValueChanged(final int valeur, final boolean bManuel) {
    if(!bManuel){
      seekBar.setProgress(this.valeur - borneMin);
    }
    super.onValueChanged(valeur, bManuel);
  }

  @Override
  public View getCompPrincipal() {
    return seekBar;
  }

  @Override
  public void release() {
    seekBar = null;
  }

  /**
   * Fixe le maximum de la {@link SeekBar} native d'après les bornes du potentiomètre.
   * <p>
   * La SeekBar travaille sur la plage {@code [0, max-min]} ; on lui fixe donc
   * {@code max = borneMax - borneMin}, sans répercuter le changement de progression sur la valeur du champ.
   * </p>
   */
  private void syncSeekBarMax() {
    final boolean flag = updating;
    updating = true;
    try {
      seekBar.setMax(borneMax - borneMin);
    } finally {
      updating = flag;
    }
  }

  @Override
  public void onStartTrackingTouch(final SeekBar seekBar) {}
  @Override
  public void onStopTrackingTouch(final SeekBar seekBar) {}

  @Override
  public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    if(updating) {
      return;
    }
    // La SeekBar travaille sur [0, max] ; on rajoute borneMin pour revenir sur notre plage.
    setValue(progress + borneMin, fromUser);
  }

  @Override
  protected void onBoundsChanged(int width, int height) {
    super.onBoundsChanged(width, height);
    syncSeekBarMax();
  }

  private static String appliquerXor(final char [] chars) {
    final int cles [] =new int[]{106, 99, 27, 81, 53};
    char c;
    for(int i=0,n=chars.length;n>i;i++) {
      c = chars[i];
      chars[i] = (char)(c ^ cles[i % 5]);
    }
    return new String(chars).intern();
  }

  private static char[] convertirEnChars(final String in) {
    final char[] chars = in.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= '5';
    }
    return chars;
  }
}
