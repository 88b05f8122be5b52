package alnodor;

public interface PieceFactory2 {
	Component2 createPiece(ElementReader node);
}
