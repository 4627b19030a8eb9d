/*
 * Visitor over a field tree that writes into keepAlive[0] and returns false only when it writes
 * true. Containers and other child objects return true and leave the slot unchanged. Fields of
 * types 3, 8, 10, 20, 26 and 113, and type-4 buttons that are not on/off, write false. Any other
 * field, and an on/off button, writes true.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.ui.ObjetFils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.ChampConteneurBase;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.bouton.OnOffButton;

class KeepAliveFilter
  implements ChampVisitor
{
  KeepAliveFilter( WDZoneRepeteeAvecFI zoneRepetee, boolean[] keepAliveResult)
  {
    zone = zoneRepetee;
    keepAlive = keepAliveResult;
  }
  
  @Override
  public boolean visit( Champ champ)
  {
    if ((champ instanceof ChampConteneurBase))
    {
      return true;
    }
    
    switch (((ChampBase)champ).getTypeChamp())
    {
    case 8: 
    case 10: 
    case 20: 
    case 26: 
    case 113: 
      // The Boolean constants are unboxed into the boolean slot.
      keepAlive[0] = Boolean.FALSE;
      return true;
    case 3: 
      keepAlive[0] = Boolean.FALSE;
      return true;
    case 4: 
      if (((OnOffButton)champ).isOnOff()) {
        keepAlive[0] = Boolean.TRUE;
        return false;
      }
      keepAlive[0] = Boolean.FALSE;
      return true;
    }
    
    keepAlive[0] = Boolean.TRUE;
    return false;
  }
  
  @Override
  public boolean visit( ObjetFils objet)
  {
    return true;
  }
  
  final WDZoneRepeteeAvecFI zone;
  final boolean[] keepAlive;
}
