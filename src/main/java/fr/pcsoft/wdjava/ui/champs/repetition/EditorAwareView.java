/*
 * Draws one repetition row for the cached renderer. The cell background and the separators are
 * drawn only while no drawn cache holds them, and the row's children are drawn only when the cache
 * has no cached copy of that row. When the row is the one open in an editor of type 1, the edited
 * field's view is left out of the draw, except for image fields. drawCellBackground is the entry
 * point.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import fr.pcsoft.wdjava.ui.cache.CacheElement;
import fr.pcsoft.wdjava.ui.champs.ChampBase;

public class EditorAwareView
  extends ChildContainerView
{
  private void drawItem( Canvas canvas,  int index,  boolean selected,  int x,  int y)
  {
    // Once a cache exists and reports itself as drawn, the background and separators are taken as
    // already present, so at most the children are drawn.
    boolean drawDecorations = (renderer.cache == null) || (!renderer.cache.isDrawn());
    if (drawDecorations) {
      renderer.dessinerFondCellule(canvas, index, renderer.noPosition, selected, x, y);
    }
    CacheElement cachedItem = null;
    if (renderer.cache != null) {
      // The cache is indexed by view position, so the model index is converted first.
      cachedItem = renderer.cache.getItem(renderer.zone.convertirIndiceModeleVersVue(index));
    }
    
    if ((cachedItem == null) || (!cachedItem.isCached())) {
      // The editor's current index is a view index, so it is converted to a model index before it
      // is compared with index.
      if ((!renderer.zone.isEditing()) || (renderer.zone.getEditor().getEditorType() != 1) || (renderer.zone.convertirIndiceVueVersModele(renderer.zone.getEditor().getCurrentIndex()) != index))
      {
        draw(canvas);
      }
      else
      {
        // Hide the edited field while drawing the row being edited
        suppressChild = true;
        // The finally block clears the flag even if draw throws, so later rows are not drawn with
        // the field still hidden.
        try {
          draw(canvas);
        }
        finally {
          suppressChild = false;
        }
      }
    }
    if (drawDecorations)
    {
      renderer.dessinerSeparateurHorizontal(canvas, x, y);
      renderer.dessinerSeparateurVertical(canvas, x, y);
    }
  }
  
  @Override
  protected boolean drawChild( Canvas canvas,  View child,  long drawingTime)
  {
    ChampBase cp = renderer.zone.getEditor().getEditedField();
    // Returning false skips the edited field's container only while suppressChild is set; image
    // fields are still drawn.
    if ((suppressChild) && (child == cp.getCompConteneur()) && (!(cp instanceof fr.pcsoft.wdjava.ui.champs.image.WDChampImage))) {
      return false;
    }
    return super.drawChild(canvas, child, drawingTime);
  }
  
  public EditorAwareView( CachedRepetitionRenderer repetitionRenderer,  Context context)
  {
    super(repetitionRenderer, context);
    renderer = repetitionRenderer;
  }
  
  final CachedRepetitionRenderer renderer;
  private boolean suppressChild = false;

  final void drawCellBackground( Canvas canvas,  int index,  boolean selected,  int x,  int y)
  {
    drawItem(canvas, index, selected, x, y);
  }
}
