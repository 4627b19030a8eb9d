/*
 * Serialises a WDClasse member-by-member as a visitor, writing each member flagged serialisable
 * into the shared BinarySerializer.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.ElementVisitor;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.binary.BinarySerializer;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.reflect.UndeclaredThrowableException;

class MemberSerializer2 implements ElementVisitor<WDClasse.Membre> {
   final WDClasse refClasse;
   
   final BinarySerializer refSerialiseur;
   
   @Override
   public void visiter(WDClasse.Membre membre) {
      if (!membre.m_bSerialisable)
         return; 
      // An empty serialisation name falls back to the member's WL name, so a member "Total" with
      // no serialisation name is written as "Total".
      String strNom = StringUtils.estVide(membre.m_strNomSerialisation) ? membre.m_strNomMembreWL : membre.m_strNomSerialisation;
      try {
         refSerialiseur.serialiser(strNom, membre.m_refMembre);
      } catch (SerializationException e) {
         // visiter declares no checked exceptions, so the failure is wrapped unchecked and
         // propagates out of the visit.
         throw new UndeclaredThrowableException(e);
      } 
   }
   
   MemberSerializer2(WDClasse refClasse, BinarySerializer refSerialiseur) {
      this.refClasse = refClasse;
      this.refSerialiseur = refSerialiseur;
   }
}
