/*
 * Holds the page index, generation and priority given at construction, plus a SearchIterator slot.
 * release closes that iterator and clears the slot, so a repeated release does nothing.
 */
package fr.pcsoft.wdjava.pdf;

public final class RenderRequest {
   private int pageIndex;
   private int generation;
   private int priority;
   private SearchIterator task = null;

   public RenderRequest(int pageIndex, int generation, int priority) {
      this.pageIndex = pageIndex;
      this.generation = generation;
      this.priority = priority;
   }

   public int getGeneration() {
      return this.generation;
   }

   public final void release() {
      SearchIterator task = this.task;
      if(task != null) {
         task.close();
         this.task = null;
      }

   }

   public int getPageIndex() {
      return this.pageIndex;
   }

   public int getPriority() {
      return this.priority;
   }
}
