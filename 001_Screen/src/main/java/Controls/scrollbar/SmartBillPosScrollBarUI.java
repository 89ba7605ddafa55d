/*
 * Scroll bar look that installs its own pre-built increase and decrease buttons and paints the
 * thumb as a flat bar of one color and width, centered in the thumb area. One constructor takes
 * the color and width directly. The other reads button size, images, border, color and width from
 * a skin section, using "panelConfigurari" when the key is empty. The getters expose the same
 * button instances that the create methods hand to BasicScrollBarUI, so callers can restyle the
 * installed buttons.
 */
package Controls.scrollbar;

import Controls.SmartBillPosButton;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicScrollBarUI;

public class SmartBillPosScrollBarUI extends BasicScrollBarUI
{
	/**
	 * Created once per UI object and returned unchanged by createDecreaseButton and
	 * createIncreaseButton.
	 */
	SmartBillPosButton decreaseButton = new SmartBillPosButton();
	SmartBillPosButton increaseButton = new SmartBillPosButton();
	
	Color scrollColor = Color.GRAY;
	/**
	 * Thumb width in pixels used by paintThumb; with 0 the filled rectangle has no width and
	 * nothing shows.
	 */
	int   scrollWidth = 0;
	
	public SmartBillPosButton getButtonDecrease()
	{
		return decreaseButton;
	}
	
	public SmartBillPosButton getButtonIncrease()
	{
		return increaseButton;
	}
	
	public SmartBillPosScrollBarUI(Color color, int width)
	{
		scrollColor = color;
		scrollWidth = width;
		
		decreaseButton.addMouseListener (new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
			}
				
			@Override
			public void mouseReleased(MouseEvent e)
			{
			}
				
			@Override
			public void mouseClicked(MouseEvent e)
			{
			}
		});
			
		increaseButton.addMouseListener (new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
			}
				
			@Override
			public void mouseReleased(MouseEvent e)
			{
			}
				
			@Override
			public void mouseClicked(MouseEvent e)
			{
			}
		});
	}
	
	public SmartBillPosScrollBarUI(String strKey)
	{
		// An empty key falls back to the default section; a null key throws NullPointerException
		// at isEmpty.
		if(strKey.isEmpty())
			strKey = "panelConfigurari";
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Button width and height are both resolved against the screen height, while scrollWidth
		// further down is resolved against the screen width.
		int nWBtn = TorveNix.getConfiguredSize(strKey, "labelButtonScrollwidth"   , "30", screenSize.height);
		int nHBt  = TorveNix.getConfiguredSize(strKey, "labelButtonScrollheight"  , "30", screenSize.height);
		
		// Image width and height are resolved against the button size, and the pad against the
		// button height.
		int imageWidth  = TorveNix.getConfiguredSize(strKey, "labelButtonScrollimageWidth"    , "10", nWBtn);
		int imageHeight = TorveNix.getConfiguredSize(strKey, "labelButtonScrollimageHeight"   , "10", nHBt);
		int imagePad    = TorveNix.getConfiguredSize(strKey, "labelButtonScrollimagePad"      , "0" , nHBt);
		
		scrollColor = (Color) SmartBillPos.propertySkin.getProperty(strKey, "scrollBarColor", Color.GRAY);
		scrollWidth = TorveNix.getConfiguredSize(strKey, "scrollBarWidth", "10", screenSize.width);
		
		increaseButton.loadStyle("", strKey, "labelButtonScroll");
		
		Dimension btnScrollDim = new Dimension(nWBtn,nHBt);
		
		increaseButton.setPreferredSize(btnScrollDim);
		increaseButton.setMinimumSize(btnScrollDim);
		increaseButton.setMaximumSize(btnScrollDim);
		increaseButton.setSize(btnScrollDim);
		increaseButton.setImageWithSize( (String)SmartBillPos.propertySkin.getProperty(strKey, "labelButtonScrollIncreaseimageFile", ""), imageWidth, imageHeight, imagePad );
		

		decreaseButton.loadStyle("", strKey, "labelButtonScroll");
		
		// Borders are removed from both buttons only when the skin sets this flag to false; the
		// default true leaves them as they are.
		if((Boolean)SmartBillPos.propertySkin.getProperty(strKey, "labelButtonScrollborder", true)==false)
		{
			EmptyBorder border=new EmptyBorder(0, 0, 0, 0);
			decreaseButton.setBorder(border);
			increaseButton.setBorder(border);
		}
		
		decreaseButton.setPreferredSize(btnScrollDim);
		decreaseButton.setMinimumSize(btnScrollDim);
		decreaseButton.setMaximumSize(btnScrollDim);
		// Each button reads its own image key but shares the same image size and pad.
		decreaseButton.setImageWithSize( (String)SmartBillPos.propertySkin.getProperty(strKey, "labelButtonScrollDecreaseimageFile", ""), imageWidth, imageHeight, imagePad );
		
		decreaseButton.addMouseListener (new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
			}
				
			@Override
			public void mouseReleased(MouseEvent e)
			{
			}
				
			@Override
			public void mouseClicked(MouseEvent e)
			{
			}
		});
			
		increaseButton.addMouseListener (new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
			}
				
			@Override
			public void mouseReleased(MouseEvent e)
			{
			}
				
			@Override
			public void mouseClicked(MouseEvent e)
			{
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#configureScrollBarColors()
	 */
	@Override
	protected void configureScrollBarColors()
	{
		// Called by BasicScrollBarUI while installing defaults; only thumbColor is assigned here,
		// and the superclass version is not called.
		this.thumbColor = scrollColor;
	}

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#createDecreaseButton(int)
	 */
	@Override
	protected JButton createDecreaseButton( int orientation ) 
	{
		// The orientation is ignored; the same prepared button is returned every time.
		return decreaseButton;
	}

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#createIncreaseButton(int)
	 */
	@Override
	protected JButton createIncreaseButton( int orientation )
	{
		return increaseButton;
	}

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicScrollBarUI#paintThumb(java.awt.Graphics, javax.swing.JComponent, java.awt.Rectangle)
	 */
	@Override
	protected void paintThumb( Graphics graphics, JComponent component, Rectangle thumbBounds )
	{
		graphics.setColor(this.thumbColor);
		// center a thumb of the configured width inside the track
		thumbBounds.x = thumbBounds.x + (thumbBounds.width / 2) - (scrollWidth / 2);
		thumbBounds.width = scrollWidth;
		graphics.fillRect ( thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height);
	}
}
