/*
 * Swing-backed view of one ranked entry (rank, username, score), with controls for visibility,
 * enablement, refresh, clearing and disposal.
 */
package alnodor;

import javax.swing.JComponent;

public interface EntryView {

    public JComponent getComponent();
    
    public void setVisible(boolean enabled);
    
    public void setEnabled(boolean enabled);
    
    public void refresh();
    
    public void clear();
    
    public void dispose();
    
    public void setEntry(int rank, String username, String score);
            
}
