package alnodor;

// Thrown when a user interface part cannot be set up.
final class UiException extends RuntimeException
{
	UiException(Throwable cause)
	{
		super(cause);
	}
}
