/*
 * Alpha-aware paint that also exposes the single color it fills with.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

public interface ColorSource extends AlphaPaint{
  int getColor();
}
