package alnodor;

/** Kinds of attribute values in a manifest, each with its parser. */
public enum AttributeType {
	/** A quarter turn given in degrees: -90, 0 or 90. */
	ROTATE {
		@Override
		public Object parse(String text) {
			switch (Integer.parseInt(text.trim())) {
				case -90:
					return QuarterTurn.LEFT_TURN;
				case 0:
					return QuarterTurn.NO_TURN;
				case 90:
					return QuarterTurn.RIGHT_TURN;
				default:
					throw new FormatException(text);
			}
		}
	};

	public abstract Object parse(String text);
}
