/*
 * Contract for writing primitives, single bytes and strings to an output; writeString takes a
 * target encoding code and returns a boolean, and each call may throw IOException.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.IOException;

public interface DataWriter
{
   void writeDouble(double value) throws IOException;

   void writeInt(int value) throws IOException;

   void writeLong(long value) throws IOException;

   void writeBoolean(boolean value) throws IOException;

   boolean writeString(String value, int targetEncoding) throws IOException;

   void writeByte(int value) throws IOException;
}
