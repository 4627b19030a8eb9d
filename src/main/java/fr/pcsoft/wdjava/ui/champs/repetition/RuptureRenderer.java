package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.AttributeBinding;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

public class RuptureRenderer extends WDAbstractZRRenderer {

    private final static String attributNamePrefix = decodeChars(toEncodedChars(""));
    
    public RuptureRenderer(AbstractZoneRepetee comp ) {
        super(comp);
    }

    @Override
    protected StickyRuptureLayout creerConteneurRuptures( Context context, int[] argRuptures ){
        return new RuptureRowLayout(this,context,argRuptures);
    }

    
    private static char[] toEncodedChars(String v){
        char[] tab = v.toCharArray();
        if( tab.length == 1 ){
            tab[0] ^= 'w';
        }
        return tab;
    }
    
    // XOR-decodes the characters with a key that cycles every five positions
    private static String decodeChars(char[] v ){
        char c;
        for( int n = 0, t = v.length ; t>n ; n++){
            c = v[n];
            switch( n % 5 )                
            {
                case 1:
                    v[n] = (char)(c ^ 'P') ;
                    break;
                case 2:
                    v[n] = (char)(c ^ '\u001c') ;
                    break;
                case 3:
                    v[n] = (char)(c ^ '\u000f') ;                        
                    break;         
                case 4:
                    v[n] = (char)(c ^ 'w') ;                        
                    break;         
                default:
                    v[n] = (char)(c ^  'y') ;                    
            }
        }
        return new String( v ).intern();
    }
 
    @Override
    public void onProprieteChanged(ChampBase champ, EWDPropriete propriete, WDObjet valeur) {
        super.onProprieteChanged(champ, propriete, valeur);
        if( !this.controle.isPropNeedUpdateLayout(propriete) ){
            AttributeBinding attribut = champ.getAttribut(propriete);
            if (attribut == null) {
                String name = attributNamePrefix + champ.getName() + String.valueOf(propriete.ordinal());
                attribut = this.controle.creerAttribut(name, propriete, champ);
            }
            attribut.setValeurDefautAttribut(valeur);
        }
        this.controle.updateContenu();
    }

    @Override
    public ListRepetitionView creerVue(Context context, boolean avecAnimation) {
        return new ListRepetitionView(this, context, avecAnimation);
    }


}
