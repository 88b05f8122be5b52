/*
 * Contract for writing a setting's value to an IndentedWriter and reading it back from a Node,
 * with six shared implementation instances.
 */
package alnodor;

interface Serializer {
   Serializer defaultImpl = new DefaultSerializer();
   Serializer alternateImpl = new MnemonicPropertyHandler();
   Serializer primaryImpl = new ValueCodec();
   Serializer lazyImpl = new LazySerializer();
   Serializer cachedImpl = new StringValueAdapter();
   Serializer fallbackImpl = new RectangleCodec();

   void write(IndentedWriter writer, Setting setting, Object value);

   Object read(Node node);
}
