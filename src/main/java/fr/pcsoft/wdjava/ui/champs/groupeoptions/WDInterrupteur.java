/*
 * Runs a group of on/off options as a single control. Its value is the first option's boolean, or
 * a series with one entry per option while the control is being bound to a collection. An initial
 * value is kept as an int, where greater than zero means checked. That value is applied when the
 * first option is inserted, on reset and through setValeurInitiale. One check listener is created
 * in the constructors and given to each option as it is inserted. The on/off states can also be
 * saved to and restored from the session when the control is persistent.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.navigation.DefaultPath;
import fr.pcsoft.wdjava.core.navigation.PathSegment;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.ObjetCollection;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.config.ProjectContext;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnApi;

import java.util.StringTokenizer;

public class WDInterrupteur extends OptionGroup {

  private static final String[] etiquettes={
      decode(toChars("")),
      decode(toChars(""))
  };
	/**
	 * Initial state as an int: any value greater than zero checks the first option, while zero or
	 * a negative value leaves it unchecked.
	 */
	protected int					valeurInitiale									= 0;
	/**
	 * Shared by every inserted option and cleared on release, so options inserted after release
	 * get no listener.
	 */
	protected CompoundButton.OnCheckedChangeListener checkedChangeListener=null;
	/**
	 * True only inside screenToSource; it makes getValeur return a series instead of one boolean.
	 */
	private boolean multiValue=false;

	@Override
  protected int insertOption(CheckOption option, int index) {
	  int result=super.insertOption(option, index);
	  // When optionCount is 1 after insertion the option is the first one, so a pending initial
	  // value of e.g. 1 checks it as soon as it exists.
	  if(valeurInitiale>0 && optionCount==1)
	    option.setValeur(true);
	  if(checkedChangeListener!=null)
	    option.getComposant().setOnCheckedChangeListener(checkedChangeListener);
	  return result;
	}

  @Override
  public WDObjet getValeur() {
    // With no options the value is false. With multiValue unset, only option 0 counts, even when
    // there are several.
    if(optionCount>0) {
      if(multiValue) {
        WDObjet[] tmpSource=new WDObjet[optionCount];
        for(int i=0;i<optionCount;i++) {
          tmpSource[i]=options[i].getValeur();
        }
        return new WDSerie(tmpSource);
      }
      return new WDBooleen(options[0].isSelectionnee());
    }
    return new WDBooleen(false);
  }

  @Override
  protected ViewGroup creerConteneur() {
    // A control that already has a container gets a plain RelativeLayout, and only a control
    // without one gets the dedicated InterrupteurView.
    return conteneur==null ? new InterrupteurView(this,ActivityProvider.getActivity()) : new RelativeLayout(ActivityProvider.getActivity());
  }

  @Override
  public void raz(boolean sauver) {
    // Every option is unchecked first, so options other than the first end up unchecked whatever
    // the initial value is.
    super.updating=true;
    for(int i=0;i<optionCount;i++) {
      options[i].setValeur(false);
    }
    setValeur(valeurInitiale);
    super.updating=false;
  }

  @Override
	public void screenToSource(String source) {
  	// Multi-value mode is entered only with more than one option and a DefaultPath whose first
  	// segment targets a collection, for example three options bound to a list.
  	if(optionCount>1 && dataPath instanceof DefaultPath) {
  		PathSegment tmpSegment=((DefaultPath)dataPath).getSegment(0);
  		if(tmpSegment!=null) {
  			if(tmpSegment.getTarget() instanceof ObjetCollection)
  				multiValue=true;
  		}
  	}
  	try {
  		super.screenToSource(source);
  	}
  	finally {
  		// Reset in finally so that a failing transfer never leaves later getValeur calls returning
  		// a series.
  		multiValue=false;
  	}
  }

	@Override
	public void sauverValeur() {
  	if(persistant) {
  	  String valTmp="";
		  // Builds one entry per option in option order, with a separator between entries but none
		  // after the last.
		  for(int i=0;i<optionCount;i++) {
		  	if(options[i].isSelectionnee())
		  		valTmp+="";
		  	else
		  		valTmp+=etiquettes[1];
		  	if(i<optionCount-1)
		  		valTmp+="";
		  }
		  ProjectContext.getSession().saveValue(this, valTmp);
  	}
	}

	@Override
	public boolean restaurerValeur() {
  	if(persistant) {
    	String valTmp=ProjectContext.getSession().loadValue(this);
    	if(valTmp!=null) {
    		// Tokens are matched to options by position. Tokens past optionCount are counted but
    		// ignored, and options with no token keep their state.
    		StringTokenizer st=new StringTokenizer(valTmp,"");
    		int i=0;
    		while(st.hasMoreElements()) {
    			valTmp=st.nextToken();
    			if(i<optionCount) {
    				options[i].setValeur(valTmp.equals(""));
    			}
    			i++;
    		}
    		// True is returned whenever a stored value exists, even if it matched no option.
    		return true;
    	}
		}
		return false;
	}

	public WDInterrupteur() {
		initialiser();
	}

	private void initialiser() {
		checkedChangeListener=new InterrupteurCheckListener(this);
	}

	public WDInterrupteur(ColumnApi colonne) {
		super(colonne);
		initialiser();
	}

	@Override
	public void setValeur(boolean valeur) {
		super.updating=true;
		// Only option 0 is touched. The updating flag is set around the change so the options'
		// listeners can tell it apart from a user click.
		if(optionCount>0)
			options[0].setValeur(valeur);
		super.updating=false;
	}

	@Override
	public void setValeur(WDObjet valeur) {
	  ObjetCollection col=valeur.checkType(ObjetCollection.class);
	  if(col!=null) {
	    // A collection sets options pairwise up to the shorter length: a 3-item collection on 2
	    // options sets options 0 and 1 and drops item 2.
	    for(int i=0,c=Math.min(optionCount,(int)col.size());i<c;) {
	      options[i].setValeur(col.get(i++).getBoolean());
	    }
	  } else
		  setValeur(valeur.getInt()>0);
	}

  @Override
  public WDObjet getValeurInitiale() {
    return new WDEntier4(valeurInitiale);
  }

	@Override
	public void setValeurInitiale(WDObjet valeur) {
		valeurInitiale=valeur.getInt();
		setValeur(valeurInitiale>0);
	}

	@Override
	public void setValeurInitiale(boolean valeur) {
		valeurInitiale=valeur ? 1:0;
		setValeur(valeur);
	}

	@Override
  public void setValeurInitiale(int initial) {
	  valeurInitiale=initial;
	  setValeur(initial>0);
  }

  @Override
	public void positionnerOptions(int[] ltmp) {
  	// When a container was supplied, the options keep its layout and the inherited positioning is
  	// skipped.
  	if(this.conteneur!=null) {
  		return;
  	}
  	super.positionnerOptions(ltmp);
	}

	@Override
	public String getNomType() {
		return MessageFormatter.format(etiquettes[0], new String[0]);
	}

	@Override
  public void release() {
	  super.release();
	  checkedChangeListener=null;
  }

	// XOR-decodes an entry of the obfuscated string table
	private static String decode(char[] chars) {
		int length=chars.length;
		// Each char is XORed with one of five keys chosen by its index modulo 5, and the result is
		// interned.
		for(int i=0;length>i;i++) {
			char c=chars[i];
			int key=i%5;
			chars[i]=(char)(c^(key!=0 ? key!=1 ? key!=2 ? key!=3 ? 59 : 43 : 11 : 28 : 121));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars=s.toCharArray();
		// A one-char input gets an extra XOR before decode applies its own per-position key.
		if(chars.length==1) {
			chars[0]^=0x3b;
		}
		return chars;
	}

}
