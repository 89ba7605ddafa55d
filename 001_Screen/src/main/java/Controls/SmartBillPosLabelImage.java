/*
 * Label that draws a single image scaled into its area, or fills the padded area with the
 * background colour when no image is loaded. A mouse listener tracks hover and press state,
 * switches between the hand and default cursors and repaints on each change. Painting takes its
 * size from getWidth/getHeight, optionally squared. It then either fits the image's own size using
 * TorveNix.fitToBounds or stretches the image over the area inside the padding.
 */
package Controls;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class SmartBillPosLabelImage extends JLabel
{
    int padTop = 0;
    int padLeft = 0;
    int padBottom = 0;
    int padRight = 0;

    /**
     * Set and cleared by the mouse listener; each change triggers a repaint.
     */
    boolean hovered = false;

    /**
     * When true, painting starts from the image's own width and height instead of the padded area.
     */
    boolean naturalSize = false;

    boolean pressed = false;
    Image image = null;

    /**
     * When true, painting uses a square of the smaller side.
     */
    boolean squareImage = false;

    public void setImageSizeConstraints(boolean squareImage){
        this.squareImage = squareImage;
    }

    public boolean getImageSizeConstraints(){
        return squareImage;
    }

    public void setNaturalSize(boolean naturalSize)
    {
        this.naturalSize = naturalSize;
    }

    public SmartBillPosLabelImage()
    {
        setOpaque(false);

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                hovered = true;
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                repaint();
            }

            @Override
            public void mousePressed(MouseEvent me)
            {
                pressed = true;
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                hovered = false;
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                repaint();
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                pressed = false;

                // On release the cursor depends on whether the pointer is still over the label.
                if (hovered)
                {
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                }
                else
                {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }

                repaint();
            }
        });
    }

    public void loadImage(String strImg)
    {
        try
        {
            // If this throws, the exception is ignored and image keeps whatever it held before.
            image = new ImageIcon(strImg).getImage();
        }
        catch (Exception e)
        {
        }
    }

    public void applyStyle(String styleButtonLabel){

    }

    @Override
    public void setBackground(Color color)
    {
        super.setBackground(color);
    }

    /**
     * The pad values are kept for painting and also applied as an EmptyBorder.
     */
    public void setPadding(int nPadTop, int nPadLeft, int nPadBottom, int nPadRight)
    {
        padTop = nPadTop;
        padLeft = nPadLeft;
        padBottom = nPadBottom;
        padRight = nPadRight;

        setBorder(new EmptyBorder(nPadTop, nPadLeft, nPadBottom, nPadRight));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        setOpaque(false);

        int width = getWidth();
        int height = getHeight();

        // A 120 by 80 label is treated as 80 by 80, drawn from the top-left corner.
        if(squareImage){
            if(width > height){
                width = height;
            }
            else {
                height = width;
            }
        }

        Graphics2D graphics = (Graphics2D) g;
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        if (image != null)
        {
            Rectangle rectImage = new Rectangle(0, 0, 0, 0);

            // The image's own dimensions are passed to TorveNix.fitToBounds together with the
            // available size, and the returned rectangle is used for drawing.
            if (naturalSize)
            {
                rectImage.width = image.getWidth(null);
                rectImage.height = image.getHeight(null);

                rectImage = TorveNix.fitToBounds(width, height, rectImage);
            }
            else
            {
                // The image is stretched into the padded area: a 100 by 60 label with 5 px on
                // every side draws at (5, 5) with size 90 by 50.
                rectImage = new Rectangle(0, 0, width, height);

                rectImage.x = rectImage.x + padLeft;
                rectImage.y = rectImage.y + padTop;
                rectImage.width = rectImage.width - (padLeft + padRight);
                rectImage.height = rectImage.height - (padTop + padBottom);
            }

            graphics.drawImage(image, rectImage.x, rectImage.y, rectImage.width, rectImage.height, this);
        }
        else
        {
            // With no image, only the padded area is filled with the background colour.
            graphics.setColor(getBackground());
            graphics.fillRect(0 + padLeft, 0 + padTop, width - padLeft - padRight, height - padTop - padBottom);
        }
    }
}
