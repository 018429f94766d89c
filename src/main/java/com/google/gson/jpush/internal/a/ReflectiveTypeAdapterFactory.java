/*
 * Creates reflection-based adapters for object types. For a type token it gets a constructor from
 * the constructor factory and a map from JSON name to bound field, and passes both to s. Fields
 * are collected by walking from the class up through its superclasses. Each field's generic type
 * is resolved against the type being walked, and a field is kept if the excluder allows it in
 * either direction. Names come from an annotation or the naming policy, and a name bound twice
 * aborts with IllegalArgumentException.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.a.a_2;
import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.internal.ae;
import com.google.gson.jpush.internal.af;
import com.google.gson.jpush.internal.f;
import com.google.gson.jpush.j;
import com.google.gson.jpush.k;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements am {

   /**
    * Package-visible so the static getFieldAdapter helper can reach it.
    */
   final f constructorFactory;
   private final j namingPolicy;
   private final com.google.gson.jpush.internal.s excluder;
   private static final String TEXT;


   static {
      // TEXT is used only as the separator in the duplicate-name error message.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;

      // XOR-decodes the text with a five-byte rolling key
      do {
         char current = chars[index];
         int key;
         switch(index % 5) {
         case 0:
            key = 37;
            break;
         case 1:
            key = 33;
            break;
         case 2:
            key = 54;
            break;
         case 3:
            key = 96;
            break;
         default:
            key = 53;
         }

         chars[index] = (char)(key ^ current);
         ++index;
      } while(index < length);

      TEXT = (new String(chars)).intern();
   }

   public ReflectiveTypeAdapterFactory(f constructorFactory, j namingPolicy, com.google.gson.jpush.internal.s excluder) {
      this.constructorFactory = constructorFactory;
      this.namingPolicy = namingPolicy;
      this.excluder = excluder;
   }

   /**
    * A field carrying annotation b gets the adapter that g.a builds from it. If there is no
    * annotation or g.a returns null, the adapter comes from context.a for the field's type.
    */
   static al getFieldAdapter(ReflectiveTypeAdapterFactory factory, k context, Field field, a_2 fieldType) {
      com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
      al adapter;
      if(annotation != null) {
         adapter = g.a(factory.constructorFactory, context, fieldType, annotation);
         if(adapter != null) {
            return adapter;
         }
      }

      adapter = context.a(fieldType);
      return adapter;
   }

   /**
    * Gives the serialized name first, then the alternates in order: primary "x" with alternates
    * {"y", "z"} yields [x, y, z]. Without the annotation the list holds only the naming policy's
    * name.
    */
   private List<String> getFieldNames(Field field) {
      com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
      List<String> names = new LinkedList<>();
      if(annotation == null) {
         names.add(this.namingPolicy.a(field));
      } else {
         names.add(annotation.a());
         String[] alternates = annotation.b();
         int count = alternates.length;
         int index = 0;

         while(index < count) {
            names.add(alternates[index]);
            ++index;
         }
      }

      return names;
   }

   /**
    * Interfaces have no fields and get an empty map. The LinkedHashMap keeps order: the class's
    * own fields come first, then each superclass's, stopping at Object.
    */
   private Map<String, t> getBoundFields(k context, a_2<?> typeToken, Class<?> raw) {
      Map<String, t> result = new LinkedHashMap<>();
      if(!raw.isInterface()) {
         Type declaredType = typeToken.b();

         while(raw != Object.class) {
            Field[] fields = raw.getDeclaredFields();
            int count = fields.length;

            for(int index = 0; index < count; ++index) {
               Field field = fields[index];
               boolean serialize = this.includeField(field, true);
               boolean deserialize = this.includeField(field, false);
               // A field is kept if either direction allows it, and both direction flags are
               // recorded on the bound field.
               if(serialize || deserialize) {
                  // Needed so reflection can read and write private fields.
                  field.setAccessible(true);
                  // Resolves type variables, so a field declared as T in a generic superclass gets
                  // the concrete argument from the subclass's token.
                  Type fieldType = com.google.gson.jpush.internal.b.a(typeToken.b(), raw, field.getGenericType());
                  List<String> names = this.getFieldNames(field);
                  t previous = null;
                  int nameIndex = 0;

                  while(nameIndex < names.size()) {
                     String name = names.get(nameIndex);
                     // only the first name is used when serializing
                     if(nameIndex != 0) {
                        serialize = false;
                     }

                     a_2 fieldTypeToken = a_2.a(fieldType);
                     boolean isPrimitive = af.a((Type)fieldTypeToken.a());
                     // put returns any field already bound to this name. previous keeps the first
                     // such clash across all of this field's names. For example, with names [x, y]
                     // where only y was taken, previous ends up holding y's earlier field and the
                     // check below throws.
                     t replaced = result.put(name, new r(this, name, serialize, deserialize, context, field, fieldTypeToken, isPrimitive));
                     if(previous != null) {
                        replaced = previous;
                     }

                     ++nameIndex;
                     previous = replaced;
                  }

                  // This also catches a subclass field and a superclass field that share a name,
                  // since superclass fields are added later into the same map.
                  if(previous != null) {
                     StringBuilder message = (new StringBuilder()).append(declaredType);
                     String text = TEXT;
                     throw new IllegalArgumentException(message.append(text).append(previous.g).toString());
                  }
               }
            }

            // Moves to the superclass and resolves its generic form against the current token, so
            // deeper fields see concrete types.
            typeToken = a_2.a(com.google.gson.jpush.internal.b.a(typeToken.b(), raw, raw.getGenericSuperclass()));
            raw = typeToken.a();
         }
      }

      return result;
   }

   /**
    * The excluder is asked about the field's declared class and about the field itself. A
    * rejection by either one excludes the field for that direction.
    */
   private boolean includeField(Field field, boolean serialize) {
      return !this.excluder.a(field.getType(), serialize) && !this.excluder.a(field, serialize);
   }

   @Override
   public final <T> al<T> a(k context, a_2<T> typeToken) {
      Class<? super T> raw = typeToken.a();
      s<T> adapter;
      // Primitive classes are not assignable to Object, so this factory returns null for them.
      if(!Object.class.isAssignableFrom(raw)) {
         adapter = null;
      } else {
         ae constructor = this.constructorFactory.a(typeToken);
         adapter = new s<>(constructor, this.getBoundFields(context, typeToken, raw), (byte)0);
      }

      return adapter;
   }
}
