package alnodor;

import java.util.HashMap;
import java.util.Map;

/**
 * A scene read from a document of a resource store: each entry of the document is turned into a named
 * element by the content reader registered for the entry's name; images are read from the store.
 */
public abstract class SceneBase extends FontResolver {
   private final StringResolver store;
   private final String kind;
   private final Map<String, ContentElement> readers = new HashMap<>();
   private final Map<String, ImageResource> images = new HashMap<>();

   protected SceneBase(AppContext2 context, StringResolver store, String kind) {
      super(context, null);
      this.store = store;
      this.kind = kind;
      initialize(0);
   }

   /** Registers the content readers; a scene kind adds its own after these. */
   protected void initialize(int detailLevel) {
      addAction(new ElementParser());
      addAction(new TextStyleParser());
      addAction(new TileRowLayout());
   }

   protected final void addAction(ContentElement reader) {
      readers.put(reader.getTag(), reader);
   }

   /** Reads the scene's own values from the document's root; the base scene has none. */
   protected void loadCaption(NameRegistry mapping) {
   }

   /** Reads the document of the given name and the elements of its entries. */
   protected final void bindName(String name) {
      Command root = new EntityParser(store.resolve(name).openStream()).parse();
      loadCaption(root.getAttributes());
      for (Command entry : root.getChildren()) {
         ContentElement reader = readers.get(entry.getName());
         if (reader == null)
            throw FormatException.unexpected(kind + entry.getName());
         Element element = reader.parseElement(entry.getKey(), entry.getAttributes(), entry.getChildren(), this);
         if (element != null)
            put(entry.getKey(), element);
      }
   }

   @Override
   public ImageResource getImage(String name) {
      ImageResource image = images.get(name);
      if (image == null) {
         image = new ImageResource(getContext(), name, store.resolve(name));
         images.put(name, image);
      }
      return image;
   }
}
