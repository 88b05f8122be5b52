package alnodor;

/** Key of a property of an icon or element, with a check of the values it takes. */
public interface PropertyKey {
   boolean accepts(Object value);

   String getName();
}
