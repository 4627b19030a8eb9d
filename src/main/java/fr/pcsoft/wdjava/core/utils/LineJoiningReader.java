/*
 * Reads logical lines from a text stream in which a line starting with whitespace continues the
 * previous one. readLine reads one physical line ahead to see whether it continues the current
 * one, and keeps the line that ended the join in pendingLine for the next call. readNonEmptyLine
 * builds on readLine and counts the lines it reads.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class LineJoiningReader extends BufferedReader {


   private String pendingLine  = null;
   private boolean first       = true;
   private int     lineCount   = 0;

   public LineJoiningReader(  Reader reader) {
      super(reader);
   }


   public String readLine() throws IOException {
      try {
         // Example: for the physical lines "a", " b" and "c", the first call returns "ab" and
         // keeps "c", and the next call starts from "c". An empty physical line also ends a join.
         String startLine = pendingLine == null ? super.readLine() : pendingLine;
         if (startLine == null) {
            return null;
         }
         pendingLine = null;
         StringBuilder resultBuilder = new StringBuilder(startLine);
         String nextLine;
         // Lines starting with whitespace continue the previous line
         while ((nextLine = super.readLine()) != null && nextLine.length() > 0 && Character.isWhitespace(nextLine.charAt(0))) {
            int whitespaceIndex = 1;
            // While first is true, only the single leading whitespace character is dropped;
            // otherwise all leading whitespace is dropped.
            if (!first) {
               while (whitespaceIndex < nextLine.length() && Character.isWhitespace(nextLine.charAt(whitespaceIndex))) {
                  ++whitespaceIndex;
               }
            }
            resultBuilder.append(nextLine.substring(whitespaceIndex));
         }
         pendingLine = nextLine;
         return resultBuilder.toString();
      } catch (IOException e) {
         throw e;
      }
   }

  /**
   * Empty logical lines are skipped but still counted in lineCount; at end of input null is
   * returned as is.
   */
  protected String readNonEmptyLine() throws IOException {
      while (true) {
         String line = readLine();
         if (line!=null) {
            ++lineCount;
         }
         if (line==null ||  line.length()!=0) {
            return line ;
         }
      }
   }

   final public int getLineCount() {
      return lineCount;
   }
}
