package alnodor;

abstract class RequestHandler {

  abstract void handle(TileRenderer request);
}
