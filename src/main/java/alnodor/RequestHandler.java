/*
 * Base for handlers that act on a TileRenderer; subclasses supply handle.
 */
package alnodor;

abstract class RequestHandler {

  RequestHandler(Object tag) {
  }

  abstract void handle(TileRenderer request);
}
