package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visiteur;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.serialisation.ecriture.Serialiseur;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.UndeclaredThrowableException;

class MemberSerializer2 implements Visiteur<WDClasse.Membre> {
   final WDClasse refClasse;
   
   final Serialiseur refSerialiseur;
   
   @Override
   public void visiter(WDClasse.Membre membre) {
      if (!membre.m_bSerialisable)
         return; 
      String strNom = StringUtils.estVide(membre.m_strNomSerialisation) ? membre.m_strNomMembreWL : membre.m_strNomSerialisation;
      try {
         refSerialiseur.serialiser(strNom, membre.m_refMembre);
      } catch (SerialisationException e) {
         throw new UndeclaredThrowableException(e);
      } 
   }
   
   MemberSerializer2(WDClasse refClasse, Serialiseur refSerialiseur) {
      this.refClasse = refClasse;
      this.refSerialiseur = refSerialiseur;
   }
}
