/*
 * Holds the size worked out for one full-screen page, along with the cell size and the maximum
 * bounds used to get it; FullScreenPager.computePageBounds fills it through setSizes, and set does
 * the same.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

public final class PageSize
{
  public void setSizes( int pageWidth,  int pageHeight,  int containerWidth,  int containerHeight,  int maxWidth,  int maxHeight) {
    this.pageWidth = pageWidth;
    this.pageHeight = pageHeight;
    this.containerWidth = containerWidth;
    this.containerHeight = containerHeight;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
  }
  
  /**
   * Package-private, so classes in this package read these fields directly.
   */
  int pageWidth;
  int pageHeight;
  int containerWidth;
  int containerHeight;
  int maxWidth;
  int maxHeight;

  public void set( int pageWidth,  int pageHeight,  int containerWidth,  int containerHeight,  int maxWidth,  int maxHeight) {
    setSizes(pageWidth, pageHeight, containerWidth, containerHeight, maxWidth, maxHeight);
  }
}
