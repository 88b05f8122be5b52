/*
 * Callback interface that receives a Visitor2 result through onResult.
 */
package alnodor;

interface ResultCallback {

   void onResult(Visitor2 result);
}
