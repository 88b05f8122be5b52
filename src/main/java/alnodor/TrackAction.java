/*
 * RenderNode for a named cue that picks its renderer from the cue's file name: AudioClip for audio
 * files, StreamTask for supported stream files, otherwise the first context renderer factory that
 * accepts the cue. If none does, a NullCursor is returned. writeTo hands archiving to
 * TrackArchiver.
 */
package alnodor;

import java.io.IOException;
import java.util.Iterator;

public class TrackAction extends RenderNode {
   private final NamedResource cue;

   public TrackAction(AppContext2 context, String name, NamedResource cue) {
      super(context, name);
      this.cue = cue;
   }

   @Override
   public Cursor2 createRenderer() {
      int count = Cursor2.count;
      Object renderer;
      if(AudioClip.isAudioFile(this.cue.getName())) {
         // Each call opens a new stream from the cue.
         renderer = new AudioClip(this.cue.openStream());
      } else if(StreamTask.isSupportedFile(this.cue.getName())) {
         renderer = new StreamTask(this.context, this.cue.openStream());
      } else {
         renderer = new NullCursor();
         // NullCursor is the result when no factory accepts the cue.
         Iterator factories = this.context.getRendererFactories().iterator();

         do {
            if(!factories.hasNext()) {
               return (Cursor2)renderer;
            }

            ResourceFormat factory = (ResourceFormat)factories.next();
            if(factory.accepts(this.cue)) {
               return factory.createReader(this.cue);
            }
         } while(count == 0);
      }

      return (Cursor2)renderer;
   }

   public NamedResource getCue() {
      return this.cue;
   }

   public String getName() {
      return this.cue.getName();
   }

   @Override
   public void writeTo(ResourceArchive2 archive, String path) throws IOException {
      TrackArchiver.write(archive, path, this);
   }
}
