package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.IntDeque;

public abstract class AbstractSampler {
   private static final String logTag = unscramble(toScrambledChars(""));
   protected int pointCount = -1;
   private IntDeque buffer;
   private int startIndex  = -1;
   private int endIndex    = -1;
   private int bucketCount = 0;

   public AbstractSampler(int _pointCount) {
      pointCount = _pointCount;
   }

   public final void resample(int _startIndex,int _endIndex,int _bucketCount){
      if(startIndex == _startIndex && endIndex == _endIndex && bucketCount == _bucketCount)
         return;
      startIndex = _startIndex;
      endIndex = _endIndex;
      bucketCount = _bucketCount;
      if(buffer == null)
         buffer = new IntDeque(_bucketCount);
      else
         buffer.clear();
      buffer.addLast(_startIndex);

      // We always add the first point
      long apm2 = getPoint(_startIndex); // previous
      // We use this object to store the start/end range index of the samples we get through computeBucket
      IntPair durp = new IntPair();
      for(int i=1;i<_bucketCount-1;i++){// for all buckets
         computeBucket(i, durp);
         int bRange = durp.first, bEnd = durp.second;

         // compute average for the point of the next bucket
         computeBucket(i+1, durp);
         long next = averageBucket(durp);
         // To keep ints only we use the upper int and lower int to store the x and y values

         // find the largest triangle in that bucket
         int smallestTriagle = 0; // we store the largest value in it
         long apm;
         long selectedApm = 0L;
         int apmPosition = 0;
         while(bRange<=bEnd){ // for all points in this bucket
            apm = getPoint(bRange);
            int triangle = triangleArea((int)(apm2>>32),(int)(apm2),
                                        (int)(apm>>32), (int)apm,
                                        (int)(next>>32),(int)next);
            if(triangle>smallestTriagle || apmPosition == 0){
               smallestTriagle = triangle;
               apmPosition = bRange;
               selectedApm = apm;
            }

            bRange++;
         }
         buffer.addLast(apmPosition); // Add the point's index to the new series
         // store the previous point
         apm2 = selectedApm;
      }
      buffer.addLast(_endIndex); // and the last one
   }

   /**
    * Computes the [start, end] index range of the given bucket
    */
   private void computeBucket(int index,IntPair out){
      if( index==0 ){ // first
         out.set(startIndex,startIndex);
         return;
      }
      else if( index == bucketCount - 1 ){// last
         out.set(endIndex,endIndex);
         return;
      }
      int T = endIndex - startIndex + 1 - 2; // total
      int N = bucketCount-2; // total number of buckets (minus the first and last)
      int pB = T / N; // point per bucket
      int lef = T % N; // leftover

      // range:
      out.set(startIndex + 1 + pB*(index-1) + Math.min(index - 1, lef) , 0);
      out.second = out.first + pB -1;
      if( index-1 < lef )
         out.second++;

   }

   private long averageBucket(IntPair durp){
      int xAverage = 0;
      int yAverage = 0;
      int i = durp.first;
      int nbrBucketPoints = 0;
      while(i <= durp.second) { // for all points in this bucket
         try{
            long point = getPoint(i);
            xAverage += (int)(point >> 32);
            yAverage += (int)(point);
            nbrBucketPoints++; // we should keep count ourselves
            i++;
         } catch (ArrayIndexOutOfBoundsException e) {
            DebugLog.logException(logTag,e);
            break;
         }
      }
      if(nbrBucketPoints==0)
         nbrBucketPoints=1;

      long result = (long)(xAverage/nbrBucketPoints) << 32;
      result |= (yAverage/nbrBucketPoints) & 0x0FFFFFFFFL;
      return result;
   }

   /**
    * Returns twice the area of a triangle
    */
   private int triangleArea(int x1,int y1,int x2,int y2,int x3,int y3){
      return Math.abs((x1 - x3) * (y2 - y1) - (x1 - x2) * (y3 - y1));
   }

   /**
    * Returns the point at the given index: x in the upper 32 bits, y in the lower 32 bits
    */
   protected abstract long getPoint(int i);

   public void reset() {
      buffer = null;
   }

   public final int getValue(int index) {
      try {
         if(buffer != null && index >= 0 && index < buffer.size())
            return buffer.get(index);
      } catch (ArrayIndexOutOfBoundsException e) {
         throw e;
      }

      return -1;
   }

   private static String unscramble(char[] chars) {
      int i = 0;
      int length = chars.length;

      while(length > i) {
         char key;
         switch(i % 5) {
            case 0:
               key = 'm';
               break;
            case 1:
               key = '\u0013';
               break;
            case 2:
               key = 'e';
               break;
            case 3:
               key = '+';
               break;
            default:
               key = 'O';
         }

         chars[i] = (char)(chars[i] ^ key);
         ++i;
      }

      return new String(chars).intern();
   }

   private static char[] toScrambledChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 79);
      }

      return chars;
   }
}
