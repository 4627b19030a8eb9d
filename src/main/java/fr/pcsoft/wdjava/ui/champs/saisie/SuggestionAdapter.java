/*
 * ArrayAdapter of suggestion strings whose visible entries come from items, which its
 * SuggestionFilter can replace through setItems. A second list, sourceList, copies every add,
 * addAll, clear and remove once it has been set, so it keeps up with the adapter's data. getCount
 * and getItem read items instead of the superclass data, so the filter's result is what the list
 * shows.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class SuggestionAdapter extends ArrayAdapter<String>
{
   /**
    * Built lazily by getFilter and then reused; calling lock() also forces it to exist.
    */
   private Filter       filter     = null;
   private List<String> items      = null;
   /**
    * Private and never changed in this class; the filter reads it through getMatchMode.
    */
   private int          matchMode  = 0x7CEB;
   /**
    * Private and never changed here; the filter reads it through getNormalizeFlags.
    */
   private int          normalizeFlags = 20;
   /**
    * Null until setSourceList is called; while it is null, the mutators below change only the
    * superclass list.
    */
   private List<String> sourceList = null;

   final BaseChampSaisie champ;

   @Override
   public int getCount()
   {
      return items.size();
   }

   @Override
   public String getItem( int a_pos )
   {
      return items.get( a_pos );
   }

   @Override
   public Filter getFilter()
   {
      // The first call, which may come from lock(), creates the filter bound to this adapter.
      if( filter == null )
      {
         filter = new SuggestionFilter( this );
      }
      return filter;
   }

   @Override
   public void add( String object )
   {
      // The superclass list changes first and outside the lock; only the sourceList copy is
      // guarded.
      super.add( object );
      synchronized( lock() )
      {
         if( sourceList != null )
         {
            sourceList.add( object );
         }
      }
   }

   @Override
   public void addAll( Collection<? extends String> collection )
   {
      super.addAll( collection );
      synchronized( lock() )
      {
         if( sourceList != null )
         {
            sourceList.addAll( collection );
         }
      }
   }

   @Override
   public void addAll( String... items )
   {
      super.addAll( items );
      synchronized( lock() )
      {
         if( sourceList != null )
         {
            Collections.addAll( sourceList, items );
         }
      }
   }

   @Override
   public void clear()
   {
      super.clear();
      synchronized( lock() )
      {
         if( sourceList != null )
         {
            sourceList.clear();
         }
      }
   }

   @Override
   public void remove( String object )
   {
      super.remove( object );
      synchronized( lock() )
      {
         if( sourceList != null )
         {
            sourceList.remove( object );
         }
      }
   }

   SuggestionAdapter( BaseChampSaisie a_champSaisie, Context a_context, int a_layout, List<String> a_data )
   {
      super( a_context, a_layout, a_data );
      this.champ = a_champSaisie;
      // items starts as the very list handed to the superclass, so super.add and the others change
      // what getCount reports until the filter replaces items.
      items = a_data;
   }

   // the filter's lock, which its copies of the source list take
   private Object lock()
   {
      return ( (SuggestionFilter) getFilter() ).lock;
   }

   // the fields as the filter and the loader read and set them

   static int getMatchMode( SuggestionAdapter a ) { return a.matchMode; }

   static int getNormalizeFlags( SuggestionAdapter a ) { return a.normalizeFlags; }

   static List<String> getSourceList( SuggestionAdapter a ) { return a.sourceList; }

   /**
    * Returns the list it assigns, so a caller can set the list and use it in one expression.
    */
   static List<String> setSourceList( SuggestionAdapter a, List<String> l ) { return a.sourceList = l; }

   static List<String> getItems( SuggestionAdapter a ) { return a.items; }

   static List<String> setItems( SuggestionAdapter a, List<String> l ) { return a.items = l; }
}
