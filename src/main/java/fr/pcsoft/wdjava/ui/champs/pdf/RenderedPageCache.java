/*
 * Keeps rendered tiles in two tiers: a list of at most eight visible tiles, and a cache split into
 * idlePages and pendingPages, both ordered by PAGE_ORDER. demotePages moves every idle tile to
 * pending, reuseCachedPage promotes a matching tile back, and cachePage trims before adding. The
 * visible list is guarded by its own monitor and the queues by pageLock. Every removal recycles
 * the tile's bitmap, so an evicted tile must not be drawn again.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import fr.pcsoft.wdjava.pdf.BitmapTile;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Cache of rendered pages.  Visible pages are tracked separately.
 */
final class RenderedPageCache {
   /** Maximum number of pages kept in the cache queues. */
   private static final int MAX_CACHED_PAGES = 120;

   /** Maximum number of simultaneously displayed pages. */
   private static final int MAX_VISIBLE_PAGES = 8;

   // ******************************************************************************
   // ***                                CONST                                   ***
   // ******************************************************************************
   /** Comparateur sur les pages */
   private final static PositionComparator PAGE_ORDER =
      new PositionComparator();

   // ******************************************************************************
   // ***                                 VARS                                   ***
   // ******************************************************************************
   /**
    * Verrou d'accès aux files du cache
    */
   private final Object pageLock = new Object();

   /** Cached pages currently in use. */
   private final PriorityQueue<BitmapTile> idlePages = new PriorityQueue<>(MAX_CACHED_PAGES, PAGE_ORDER);

   /** Pages demoted from {@link #idlePages}, evicted first when the cache is full. */
   private final PriorityQueue<BitmapTile> pendingPages = new PriorityQueue<>(MAX_CACHED_PAGES, PAGE_ORDER);

   /**
    * Bitmap des pages en cours d'affichage
    */
   private final List<BitmapTile> visiblePages = new ArrayList<>();

   public RenderedPageCache() {
      super();
   }

   public  List<BitmapTile> getVisiblePages() {
      synchronized (visiblePages) {
         // Returns the live list itself, and the lock covers only the return.
         return visiblePages;
      }
   }

   public void showPage(BitmapTile pPage) {
      synchronized (visiblePages) {
         // Frees room first by recycling the oldest tile at index 0. This runs before the
         // duplicate check, so even a rejected tile can push one out.
         while (visiblePages.size() >= MAX_VISIBLE_PAGES) {
            BitmapTile old = visiblePages.remove(0);
            old.recycleBitmap();
         }
         // Matches on page index alone. The incoming tile is recycled and the one already shown is
         // kept.
         if (hasVisiblePage(pPage.getPageIndex())) {
            pPage.recycleBitmap();
            return;
         }
         visiblePages.add(pPage);
      }
   }

  public List<BitmapTile> getCachedPages() {
      synchronized (pageLock) {
         // A new list with pending tiles first, then idle ones, each in PriorityQueue iteration
         // order, which is not sorted.
         List<BitmapTile> all = new ArrayList<>(pendingPages);
         all.addAll(idlePages);
         return all;
      }
   }

   private void trimCache() {
      synchronized (pageLock) {
         // Pending tiles go before idle ones, each taken from the queue head. Using >= leaves room
         // for one more, so a total of 120 drops to 119.
         while ((idlePages.size() + pendingPages.size()) >= MAX_CACHED_PAGES && !pendingPages.isEmpty()) {
            BitmapTile evicted = pendingPages.poll();
            evicted.recycleBitmap();
         }

         while ((idlePages.size() + pendingPages.size()) >= MAX_CACHED_PAGES && !idlePages.isEmpty()) {
            BitmapTile evicted = idlePages.poll();
            evicted.recycleBitmap();
         }
      }
   }

   final public void clearAll() {
      synchronized (pageLock) {
         for (BitmapTile p : pendingPages) {
            p.recycleBitmap();
         }
         pendingPages.clear();

         for (BitmapTile p : idlePages) {
            p.recycleBitmap();
         }
         idlePages.clear();
      }

      synchronized (visiblePages) {
         for (BitmapTile p : visiblePages) {
            p.recycleBitmap();
         }
         visiblePages.clear();
      }
   }

   public void demotePages() {
      synchronized (pageLock) {
         pendingPages.addAll(idlePages);
         idlePages.clear();
      }
   }

   public boolean hasVisiblePage(int pPageIndex) {
      synchronized (visiblePages) {
         return findPage(visiblePages, pPageIndex, null) != null;
      }
   }

   /**
    * Needs an equal page index and equal bounds. A pending match gets the new rotation and returns
    * to idlePages, while an idle match is left untouched. False means the page must be rendered.
    */
   public boolean reuseCachedPage(int pPageIndex, WDGraphicObjects.RectF pBounds, int pRotation) {
      synchronized (pageLock) {
         BitmapTile fromPending = findPage(pendingPages, pPageIndex, pBounds);
         if (fromPending != null) {
            pendingPages.remove(fromPending);
            fromPending.setRotation(pRotation);
            idlePages.offer(fromPending);
            return true;
         }

         BitmapTile fromIdle = findPage(idlePages, pPageIndex, pBounds);
         if (fromIdle != null) {
            return true;
         }

         return false;
      }
   }

   /**
    * Null bounds match on page index alone, as hasVisiblePage uses.
    */
   private static BitmapTile findPage(Collection<BitmapTile> pPages, int pPageIndex, WDGraphicObjects.RectF pBounds) {
      for (BitmapTile page : pPages) {
         if (page.getPageIndex() == pPageIndex
            && (pBounds == null || page.getBounds().equals(pBounds))) {
            return page;
         }
      }
      return null;
   }

   public void cachePage(BitmapTile pPage) {
      synchronized (pageLock) {
         // Trimming first keeps the two queues at 120 tiles or fewer after the offer.
         trimCache();
         idlePages.offer(pPage);
      }
   }

   public void release() {
      clearAll();
   }


   public void addVisiblePage(BitmapTile pPage) {
      showPage(pPage);
   }

   public void addTile(BitmapTile pPage) {
      cachePage(pPage);
   }
}
