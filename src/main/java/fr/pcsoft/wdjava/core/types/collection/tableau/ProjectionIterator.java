/*
 * Walks a TableauBase like its parent iterator but hands back, for each element, a value a
 * ValueExtractor derives from it. The constructor chooses the extractor once, through the array's
 * createExtractor, from the WD class of the array's allocator and the requested name. next then
 * applies that extractor to every element.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;

/**
 * Itération sur les éléments d'un tableau qui extrait une propriété ou un membre de chaque valeur.
 *
 * @see TableauIterator
 * @see ValueExtractor
 */
public final class ProjectionIterator extends TableauIterator {
    private static final String debugTag = decode(toChars(""));
    final TableauBase tableau;

    ValueExtractor extractor;


    public ProjectionIterator(TableauBase tab, String prop) {
        super(tab);
        this.tableau=tab;
        // The allocator must be present, because its WD class is needed to resolve the name;
        // checkNotNull receives the debug tag.
        DebugLog.checkNotNull(tableau.allocateur,debugTag);
        this.extractor=tableau.createExtractor(tableau.allocateur.getClasseWD(),prop);
    }

  @Override
  public WDObjet next() {
    // Whatever the extractor returns is passed through unchanged, including a null from a field
    // read that failed.
    return extractor.extract(super.next());
  }


    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        int l = cs.length;
        // A single-character input has its character XORed with 'B' before decode runs.
        if (l == 1)
            cs[0] ^= 'B';
        return cs;
    }

    // Décodage XOR des chaînes embarquées
    private static String decode(char[] cs) {
        int l = cs.length;
        for (int i = 0; l > i; i++) {
            char cChar0 = cs[i];
            int ord;
            switch (i % 5) {
                case 1:
                    ord = 24;
                    break;
                case 2:
                    ord = 0x49;
                    break;
                case 3:
                    ord = 0x46;
                    break;
                case 0:
                    ord = 0x50;
                    break;
                default:
                    ord = 66;
            }
            cs[i] = (char) (cChar0 ^ ord);
        }
        return new String(cs).intern();
    }
}
