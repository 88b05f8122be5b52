/*
 * Builds an Element2 piece from an ElementReader node.
 */
package alnodor;

public interface PieceFactory2 {
	Element2 createPiece(ElementReader node);
}
