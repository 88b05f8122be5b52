/*
 * Both typed and pasted text pass through clean before they reach the document.
 */
package alnodor;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps typed or pasted licence keys in upper case and free of white space.
 */
final class LicenseKeyFilter extends DocumentFilter
{
    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
    {
        super.insertString(fb, offset, clean(text), attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        super.replace(fb, offset, length, clean(text), attrs);
    }

    private static String clean(String text)
    {
        // Removes every run of white space and upper-cases with the English locale, so the result
        // does not depend on the default locale; " ab cd " becomes "ABCD". A null text stays null.
        return text == null ? null : text.replaceAll("\\s+", "").toUpperCase(Locale.ENGLISH);
    }
}
