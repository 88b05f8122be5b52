/*
 * Callback interface that receives a Move through onSettings.
 */
package alnodor;

public interface SettingsListener {
   void onSettings(Move move);
}
