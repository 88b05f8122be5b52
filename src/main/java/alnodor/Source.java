/*
 * Supplies a Hand each time get is called.
 */
package alnodor;

interface Source
{
	public Hand get();
}
