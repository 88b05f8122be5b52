/*
 * Lets a value report its token type and its string value.
 */
package alnodor;

interface Identifiable
{
    TokenType id();
    String value();
}
