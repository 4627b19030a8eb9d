/*
 * Maps ZXing BarcodeFormat ordinals to local codes: QR_CODE to 1, UPC_E to 2, and every other
 * format stays 0.
 */
package fr.pcsoft.wdjava.media;

import com.google.zxing.BarcodeFormat;

class BarcodeTypeMap {

   static final int[] barcodeOrdinalMap = new int[BarcodeFormat.values().length];

   static {
      // Each entry is guarded, so a library lacking that constant just leaves its slot at 0.
      try {
         barcodeOrdinalMap[BarcodeFormat.QR_CODE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         barcodeOrdinalMap[BarcodeFormat.UPC_E.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }
   }

}
