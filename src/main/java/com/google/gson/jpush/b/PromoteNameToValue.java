/*
 * Adjusts a reader's cached peek state in place, or hands the work to o() when the reader is an h.
 * The static block builds four strings once at class load. They are used only to build the error
 * message when the peek code cannot be remapped.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class PromoteNameToValue extends u {
   private static final String[] STRINGS;


   static {
      // Each entry is decoded once and interned; the error message uses them in the order 2, 0, 1,
      // 3.
      String[] encoded = new String[] {"", "", "", ""};
      String[] strings = new String[4];

      // XOR-decodes each entry with a five-byte rolling key
      for(int entry = 0; entry < encoded.length; ++entry) {
         char[] chars = encoded[entry].toCharArray();
         int length = chars.length;
         int index = 0;

         do {
            char current = chars[index];
            int key;
            switch(index % 5) {
            case 0:
               key = 27;
               break;
            case 1:
               key = 32;
               break;
            case 2:
               key = 76;
               break;
            case 3:
               key = 35;
               break;
            default:
               key = 44;
            }

            chars[index] = (char)(key ^ current);
            ++index;
         } while(index < length);

         strings[entry] = (new String(chars)).intern();
      }

      STRINGS = strings;
   }

   /**
    * A zero peek code means nothing is cached yet, so access$5800 computes it first. Codes 13, 12
    * and 14 become 9, 8 and 10 respectively. Any other code raises IllegalStateException with
    * details taken from the reader.
    */
   @Override
   public final void a(a_2 reader) {
      if(reader instanceof h) {
         ((h)reader).o();
      } else {
         int peeked = reader.i;
         if(peeked == 0) {
            peeked = a_2.access$5800(reader);
         }

         if(peeked == 13) {
            reader.i = 9;
         } else if(peeked == 12) {
            reader.i = 8;
         } else {
            if(peeked != 14) {
               throw new IllegalStateException((new StringBuilder(STRINGS[2])).append(reader.f()).append(STRINGS[0]).append(a_2.access$6600(reader)).append(STRINGS[1]).append(reader.u()).append(STRINGS[3]).append(reader.q()).toString());
            }

            reader.i = 10;
         }

      }
   }
}
