/*
 * Exposes the runtime's in-memory store functions as static entry points that forward to
 * MemoryStore. Each overload that takes a store id opens a WDContexte named by one fixed slot of
 * encodedStrings, calls the matching MemoryStore method, wraps boolean or int results in WDBooleen
 * or WDEntier4, and closes the context in a finally block. Overloads without a store id look up
 * the current store through MemoryStore.getIdMemoireCourante and then call the id-taking overload,
 * so the context is opened only once, in that overload.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.WDContexteManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.memoire.MemoryStore;

public class WDAPIMem
{
  /**
   * Context names are built once at class load by passing each literal through encode and then
   * decode. Each wrapper reads one hard-coded index, and several indices appear only once, so
   * inserting, removing or reordering entries changes which name a function's context receives.
   */
  private static final String[] encodedStrings = {
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")),
          decode(encode("")) };


  public static WDObjet memPositionne(String p_sIdStore, int p_iPosition)
  {
    // The context is opened before the delegate call and closed in finally, so it is closed even
    // when MemoryStore throws. Every id-taking wrapper below repeats this open/try/finally pattern
    // with its own index.
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[5]);
    try {
      return MemoryStore.positionne(p_sIdStore, p_iPosition);
    }
    finally {
      contexte.fermer();
    }
  }

  public static WDObjet memPremier(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[10]);
    try {
      return MemoryStore.premier(p_sIdStore);
    }
    finally {
      contexte.fermer();
    }
  }

  public static WDObjet memRecupere(String p_sIdStore, int p_iPosition)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[18]);
    try {
      return MemoryStore.recupere(p_sIdStore, p_iPosition);
    }
    finally {
      contexte.fermer();
    }
  }

  public static WDBooleen memExiste(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[7]);
    try {
      // MemoryStore returns a plain boolean here, and it is wrapped in the runtime's WDBooleen
      // type. memOccurrence and memEnCours wrap their int results in WDEntier4 the same way.
      return new WDBooleen(MemoryStore.existe(p_sIdStore));
    }
    finally {
      contexte.fermer();
    }
  }

  public static WDObjet memValCle(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[0]);
    try {
      return MemoryStore.valeurCle(p_sIdStore);
    }
    finally {
      contexte.fermer();
    }
  }

  public static WDEntier4 memOccurrence(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[17]);
    try {
      return new WDEntier4(MemoryStore.occurrence(p_sIdStore));
    }
    finally {
      contexte.fermer();
    }
  }

  public static WDObjet memRecherche(String p_sIdStore, WDObjet p_clef)
  {
    // The two-argument form always passes true for p_bRechercheClae.
    return memRecherche(p_sIdStore, p_clef, true);
  }

  public static WDObjet memRecherche(String p_sIdStore, WDObjet p_clef, boolean p_bRechercheClae)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[14]);
    try {
      return MemoryStore.recherche(p_sIdStore, p_clef, p_bRechercheClae);
    }
    finally {
      contexte.fermer();
    }
  }
  public static WDBooleen memTrouve(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[15]);
    try {
      return new WDBooleen(MemoryStore.trouve(p_sIdStore));
    }
    finally {
      contexte.fermer();
    }
  }
  public static void memSupprimeTout(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[8]);
    try {
      MemoryStore.supprimeTout(p_sIdStore);
    }
    finally {
      contexte.fermer();
    }
  }
  /**
   * This overload calls getIdMemoireCourante with both flags false. memSupprimeTout() passes true,
   * false, and every other store-less overload passes true, true.
   */
  public static WDObjet memValCle()
  {
    return memValCle(MemoryStore.getIdMemoireCourante(false, false));
  }

  public static void memTrie(String p_sIdStore)
  {
    // With no order given, the sort defaults to p_bOrdreCroissant = true.
    memTrie(p_sIdStore, true);
  }

  public static void memTrie(String p_sIdStore, boolean p_bOrdreCroissant)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[6]);
    try {
      MemoryStore.trie(p_sIdStore, p_bOrdreCroissant);
    }
    finally {
      contexte.fermer();
    }
  }
  public static void memCree(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[4]);
    try {
      MemoryStore.cree(p_sIdStore);
    }
    finally {
      contexte.fermer();
    }
  }

  public static WDBooleen memEnDehors(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[9]);
    try {
      return new WDBooleen(MemoryStore.enDehors(p_sIdStore));
    }
    finally {
      contexte.fermer();
    }
  }

  public static void memModifie(String p_sIdStore,
                                WDObjet p_clefOuValeur,
                                WDObjet p_valeur,
                                int p_iModeComparaison)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[16]);
    try {
      // The key-or-value, the new value and the comparison mode are forwared unchanged, so how
      // they are matched is decided entirely by MemoryStore.modifie.
      MemoryStore.modifie(p_sIdStore, p_clefOuValeur, p_valeur, p_iModeComparaison);
    }
    finally {
      contexte.fermer();
    }
  }
  public static WDEntier4 memOccurrence()
  {
    // The current store id is resolved before the call. Because the id-taking overload then opens
    // its own context, this method opens none itself.
    return memOccurrence(MemoryStore.getIdMemoireCourante(true, true));
  }
  public static void memAjoute(String p_sIdStore, WDObjet p_clef, WDObjet p_valeur)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[13]);
    try {
      MemoryStore.ajoute(p_sIdStore, p_clef, p_valeur);
    }
    finally {
      contexte.fermer();
    }
  }
  public static WDObjet memPrecedent()
  {
    return memPrecedent(MemoryStore.getIdMemoireCourante(true, true));
  }

  public static WDObjet memDernier(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[3]);
    try {
      return MemoryStore.dernier(p_sIdStore);
    }
    finally {
      contexte.fermer();
    }
  }

  public static void memSupprime(String p_sIdStore, int p_iPosition)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[11]);
    try {
      MemoryStore.supprime(p_sIdStore, p_iPosition);
    }
    finally {
      contexte.fermer();
    }
  }
  public static WDEntier4 memEnCours(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[2]);
    try {
      return new WDEntier4(MemoryStore.enCours(p_sIdStore));
    }
    finally {
      contexte.fermer();
    }
  }

  public static void memAjoute(WDObjet p_clef, WDObjet p_valeur)
  {
    // The pair is added to whichever store getIdMemoireCourante(true, true) reports as current.
    memAjoute(MemoryStore.getIdMemoireCourante(true, true), p_clef, p_valeur);
  }
  public static WDObjet memSuivant(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[1]);
    try {
      return MemoryStore.suivant(p_sIdStore);
    }
    finally {
      contexte.fermer();
    }
  }
  public static WDObjet memPrecedent(String p_sIdStore)
  {
    WDContexte contexte = WDContexteManager.openContexte(encodedStrings[12]);
    try {
      return MemoryStore.precedent(p_sIdStore);
    }
    finally {
      contexte.fermer();
    }
  }

  public static WDEntier4 memEnCours()
  {
    return memEnCours(MemoryStore.getIdMemoireCourante(true, true));
  }

  public static WDObjet memPremier()
  {
    return memPremier(MemoryStore.getIdMemoireCourante(true, true));
  }
  public static WDBooleen memEnDehors()
  {
    return memEnDehors(MemoryStore.getIdMemoireCourante(true, true));
  }
  public static WDObjet memSuivant()
  {
    return memSuivant(MemoryStore.getIdMemoireCourante(true, true));
  }

  public static void memSupprimeTout()
  {
    // Clearing the current store resolves its id with flags true, false, which differs from the
    // true, true used by the other current-store overloads.
    memSupprimeTout(MemoryStore.getIdMemoireCourante(true, false));
  }

  public static WDObjet memDernier()
  {
    return memDernier(MemoryStore.getIdMemoireCourante(true, true));
  }
  public static WDBooleen memTrouve()
  {
    return memTrouve(MemoryStore.getIdMemoireCourante(true, true));
  }

  public static WDObjet memRecupere(int p_iPosition)
  {
    // The position is passed through as given. Any range check is left to MemoryStore.recupere.
    return memRecupere(MemoryStore.getIdMemoireCourante(true, true), p_iPosition);
  }

  /* ********************************************************************************** */
  /* **************       Méthodes de chiffrement / déchiffrement     ***************** */
  /* ********************************************************************************** */
  private static String decode(char[] data)
  {
    // decode XORs each char in place with a key that cycles every five positions (E, X, [, ., a),
    // chosen by i % 5.
    final int size = data.length;
    for (int i = 0; i < size; i++)
    {
      final char c = data[i];
      char v;
      switch (i % 5)
      {
        case 0:
          v = 'E';
          break;
        case 1:
          v = 'X';
          break;
        case 2:
          v = '[';
          break;
        case 3:
          v = '.';
          break;
        default:
          v = 'a';
          break;
      }
      // The caller's array is overwritten. This is harmless here because encode always supplies a
      // fresh array from toCharArray.
      data[i] = (char) (c ^ v);
    }
    // Interning makes equal results share one String instance.
    return new String(data).intern();
  }

  private static char[] encode(String strToEncrypt)
  {
    // encode copies the literal into a new char array.
    char[] array = strToEncrypt.toCharArray();
    if (array.length == 1)
    {
      // Only a single-character input is pre-XORed, with 97. Longer inputs reach decode unchanged.
      array[0] ^= 97;
    }
    return array;
  }

}
