package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * {@link SeekBar} native utilisée par {@link WDPotentiometreNatif}.
 * <p>
 * Centre verticalement la barre en répartissant en marges haute et basse la hauteur
 * qui dépasse celle du curseur, et refuse les évènements tactiles lorsque l'état
 * du champ est non nul.
 * </p>
 */
class NativeSeekBar extends SeekBar
{
  final WDPotentiometreNatif owner;


  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    if(h> owner.thumbHeight){
      final int delta = h - owner.thumbHeight;
      owner.seekBar.setPadding(owner.seekBar.getPaddingLeft(),delta/2, owner.seekBar.getPaddingRight(),delta/2);
    }
    else {
      owner.seekBar.setPadding(owner.seekBar.getPaddingLeft(),0, owner.seekBar.getPaddingRight(),0);
    }
    super.onSizeChanged(w,h,oldw,oldh);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    if(owner._getEtat() !=0){
      return false;
    }
    return super.onTouchEvent(event);
  }

  NativeSeekBar(WDPotentiometreNatif owner, Context oCtx) {
    super(oCtx);
    this.owner=owner;
  }
}
