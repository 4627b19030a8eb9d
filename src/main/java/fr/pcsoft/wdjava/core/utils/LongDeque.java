/*
 * A growable double-ended sequence of primitive longs backed by one array, with the live elements
 * in elements[head..tail]. size() is tail - head + 1, so an empty deque has tail one below head.
 * Values are added only at the tail, removed from either end, and read or overwritten by a
 * position counted from head. When the tail reaches the end of the array, grow either copies into
 * a larger array or shifts the live range back to index 0, and in both cases refills the slots
 * past tail with fillValue when it is non-zero.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.util.Arrays;

public class LongDeque implements  Cloneable {

      /**
       * Tag under which copy logs a failed clone.
       */
      private static final String LOG_TAG = decode(toChars(""));
      long[] elements;
      int head = 0;
      int tail = -1;
      /**
       * Value written into the slots beyond tail at construction and after each grow.
       */
      long fillValue = 0;

      /**
       * pos counts from the first live element, so get(0) equals peekFirst; any pos outside
       * 0..size()-1 throws ArrayIndexOutOfBoundsException.
       */
      public long get( int pos) {
         try {
            if (pos >= 0 && pos < size()) {
               return elements[pos+head];
            } else {
               throw new ArrayIndexOutOfBoundsException();
            }
         } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
         }
      }

      public long peekLast() {
         try {
            if (head <= tail) {
               return elements[tail];
            } else {
               throw new ArrayIndexOutOfBoundsException();
            }
         } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
         }
      }

      public void add( long value) {
         try {
            // Only a full last slot triggers grow(0), which may compact the live range instead of
            // enlarging the array when elements were removed from the front.
            if (tail == elements.length - 1) {
               grow(0);
            }
         } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
         }
         elements[++tail] = value;
      }

      public LongDeque(int initialSize) {
         this(initialSize, 0);
      }

      public long peekFirst() {
         try {
            if (head <= tail) {
               return elements[head];
            } else {
               throw new ArrayIndexOutOfBoundsException();
            }
         } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
         }
      }

      public int size() {
         return tail-head+1;
      }

      /**
       * index counts from head, as in get. An index past the array end grows the array to
       * max(index + 1, 1.5 × length) and moves head to 0 first. Example: with length 4, head 0 and
       * tail 1, setAt(v, 6) gives a new length of 7, slots 2 to 5 hold fillValue, elements[6] = v
       * and tail becomes 6.
       */
      public final void setAt( long value, int index) {
         if (index < 0) {
            try {
               throw new ArrayIndexOutOfBoundsException();
            } catch (ArrayIndexOutOfBoundsException e) {
               throw e;
            }
         } else {
            try {
               if (head + index >= elements.length) {
                  grow(Math.max(index + 1, elements.length+elements.length/2));
                  elements[index] = value;
                  tail = index;
                  return;
               }
            } catch (ArrayIndexOutOfBoundsException e) {
               throw e;
            }
            try {
               // Within capacity the write may land beyond tail; tail then moves there, and the
               // skipped slots keep whatever they held.
               index += head;
               elements[index] = value;
               if (index > tail) {
                  tail = index;
               }
            } catch (ArrayIndexOutOfBoundsException e) {
               throw e;
            }
         }
      }

      public LongDeque(int initialSize, long fillValue) {
         // Capacity is at least 4, so LongDeque(1) still allocates 4 slots.
         elements= new long[Math.max(4, initialSize)];
         this.fillValue = fillValue;
         if (fillValue != 0L) {
            Arrays.fill(elements, 0, elements.length, fillValue);
         }
      }

    /**
     * The clone gets its own array, so later changes to either deque do not show in the other. If
     * cloning fails, the failure is logged and this same instance is returned.
     */
    public LongDeque copy() {
       try {
          LongDeque clone = (LongDeque) clone();
          clone.elements = elements.clone();
          return clone;
       } catch (CloneNotSupportedException e) {
          DebugLog.logError(LOG_TAG, e);
       }
       return this;
    }



      private void grow(int newSize) {
         // newSize 0 means 1.5 × size(). Example: a full array of length 4 with head 0 is replaced
         // by an array of 6; with head 2 and tail 3, newSize is 3, which is not above 4, so the
         // two live values move in place to slots 0 and 1.
         if (newSize == 0) {
            int l = size();
            newSize = l + l/2;
         }
         if (newSize > elements.length) {
            long[] newElements = new long[newSize];
            System.arraycopy(elements, head, newElements, 0, size());
            elements = newElements;
         } else {
            // System.arraycopy copies correctly even when source and target overlap, as they do
            // here.
            System.arraycopy(elements, head, elements, 0, size());
         }
         try {
            tail-=head;
            head = 0;
            if (fillValue!=0L) {
               Arrays.fill(elements, tail+1, elements.length, fillValue);
            }
         } catch (ArrayIndexOutOfBoundsException e) {
            throw e;
         }
      }


   /**
    * Removing the only element resets head to 0 and tail to -1, so the array is reused from the
    * start; an empty deque throws ArrayIndexOutOfBoundsException.
    */
   public long pollLast() {
      long value;
      try {
         if (head < tail) {
            value = elements[tail];
            elements[tail]=0;
            tail--;
            return value;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         throw e;
      }
      if (head == tail) {
         value = elements[head];
         head=0;tail=-1;
         return value;
      } else {
         throw new ArrayIndexOutOfBoundsException();
      }
   }

   /**
    * Example: with head 0 and tail 2, the call returns elements[0], clears that slot and sets head
    * to 1; the freed front slot is reused only after a grow compacts the array.
    */
   public long pollFirst() {
      long value;
      try {
         if (head < tail) {
            value = elements[head];
            elements[head]=0;
            head++;
            return value;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         throw e;
      }
      if (head == tail) {
         value = elements[head];
         head=0;tail=-1;
         return value;
      } else {
         throw new ArrayIndexOutOfBoundsException();
      }
   }

   /**
    * Returns a new array holding exactly size() values, in order from head.
    */
   public final long[] toArray() {
      long[] resultArray = new long[size()];
      System.arraycopy(elements, head, resultArray, 0, resultArray.length);
      return resultArray;
   }


   /**
    * An empty deque yields 0, the same result as a deque whose largest value is 0.
    */
   public final long max() {
      try {
         if (size()==0) {
            return 0;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         throw e;
      }
      long max = Long.MIN_VALUE;
      for(int i=head ;i<=tail;i++){
         final long v = elements[i];
         if (v>max) {
            max = v ;
         }
      }
      return max;
   }

   /**
    * As in max, an empty deque yields 0.
    */
   public final long min() {
      try {
         if (size()==0) {
            return 0;
         }
      } catch (ArrayIndexOutOfBoundsException e) {
         throw e;
      }
      long min = Long.MAX_VALUE;
      for(int i=head;i<=tail;i++){
         final long v = elements[i];
         if (v<min) {
            min = v ;
         }
      }
      return min;
   }

   // Decodes the obfuscated string constants
   private static String decode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 59;
               break;
            case 1:
               key = 44;
               break;
            case 2:
               key = 85;
               break;
            case 3:
               key = 64;
               break;
            default:
               key = 25;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 25;
      }
      return chars;
   }


}
