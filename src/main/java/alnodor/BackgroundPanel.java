package alnodor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Shows an area painted with the background color
 */
class BackgroundPanel extends JComponent
{
    /**
     * Creates a new panel that prefers the largest square fitting inside 
     * the available area
     * @param width available width
     * @param height available height
     */
    private BackgroundPanel(int width, int height)
    {
        int style = Math.min(width, height);
        this.setPreferredSize
            (new Dimension(style,style));
        this.setMaximumSize
            (new Dimension(width,height));
    }
    
    BackgroundPanel(int width, int height, Object accessTag)
    {
        this(width, height);
    }

    /**
     * Paints the panel background
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        g.setColor(OptionPanel.getDefaultColor());
        g.fillRect(0 , 0, this.getWidth(), this.getHeight());
    }
}
