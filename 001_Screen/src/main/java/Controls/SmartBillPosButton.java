/*
 * Custom-painted Swing button whose colors, fonts, corner arcs and images come from skin settings.
 * The mouse listener keeps the hovered and pressed flags and repaints. paintComponent reads those
 * flags, along with the enabled and selected states, to pick fill and text colors, then draws a
 * rounded or square face, a state image and the label. Style and image setters just store fields,
 * so their effect shows on the next paint. While painting, the label is fitted to the space beside
 * the image by shrinking or growing the font or by cutting it with "...", and the chosen size
 * stays in fontSize for later paints.
 */
package Controls;

import Main.SmartBillPos;

import TorveNix.TorveNix;
import TorveNix.SmartBillStringMetrics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class SmartBillPosButton extends JButton {

    /**
     * @return the image_disable
     */
    public Image getImage_disable() {
	return disabledImage;
    }

    /**
     * @param image_disable the image_disable to set
     */
    public void setImage_disable(String image_disable) {
	this.disabledImage = new ImageIcon(image_disable).getImage();
	this.disabledImage = new ImageIcon(image_disable).getImage();
    }
    /**
     * Shadow geometry, used when shadowEnabled is true: the offset moves the shadow down and
     * right, the size shrinks it further, and the alpha (0 to 255) tints fontColor.
     */
    protected int shadowSize = 1;
    protected Color fontColor = Color.black;
    protected boolean shadowEnabled = false;
    protected boolean antiAliasing = true;
    /**
     * Corner arc width and height for fillRoundRect; the constructor replaces this default with
     * skin values.
     */
    protected Dimension arcSize = new Dimension(10, 10);
    /**
     * Pixels trimmed off the right and bottom of the fill; setRounded(false) resets it to 0.
     */
    protected int unroundedInset = 0;
    protected int shadowOffset = 4;
    protected int shadowAlpha = 150;
    protected boolean rounded = true;
    protected boolean roundedLeft = true;
    protected boolean roundedRight = true;
    protected boolean transparent = true;
    /**
     * Inner padding in pixels. setPadding keeps these in step with an EmptyBorder, and
     * paintComponent subtracts them from its drawing boxes.
     */
    int padTop = 0;
    int padLeft = 0;
    int padBottom = 0;
    int padRight = 0;
    /**
     * Starting font size. paintComponent overwrites it with the size that fit, so the next paint
     * starts from there rather than from the configured value.
     */
    int fontSize = 12;
    /**
     * When true, the label grows past fontSize up to the available space; when false, an overlong
     * label is cut short with "..." instead.
     */
    boolean fontAutoSize = false;
    String fontFamily = "Arial";
    boolean fontBold = false;
    /**
     * Text colors per state; paint picks hit, then hover, then disable, otherwise normal.
     */
    Color fontColorNormal = Color.decode("#000000");
    Color fontColorHover = Color.decode("#000000");
    Color fontColorHit = Color.decode("#000000");
    Color fontColorDisable = Color.decode("#555555");
    Color fontColorFocus = Color.decode("#000000");
    /**
     * Fill colors per state. Paint picks hit, then hover, then disable, then selected, otherwise
     * normal, so a hovered selected button shows colorHover.
     */
    Color colorNormal = Color.decode("#CCCCCC");
    Color colorSelected = Color.decode("#CCCCCC");
    Color colorHover = Color.decode("#CCCCCC");
    Color colorHit = Color.decode("#CCCCCC");
    Color colorDisable = Color.decode("#AAAAAA");
    Color colorFocus = Color.decode("#CCCCCC");
    /**
     * Image box for the rounded style. It is centered and then inset by 2*imagePad on every side;
     * see paintComponent.
     */
    int imageWidth = 32;
    int imageHeight = 32;
    int imagePad = 4;
    /**
     * Mouse state is written by the listener set up in the constructor; selected comes from
     * setIsSelected.
     */
    boolean hovered = false;
    boolean pressed = false;
    boolean selected = false;
    /**
     * Images per state. activeImage is drawn while pressed, and setEnabled points it at the normal
     * or disabled image.
     */
    Image normalImage = null;
    Image disabledImage = null;
    Image activeImage = null;

    /**
     * Both arc values are scaled against the screen height through TorveNix.parseSizeValue, with
     * "0" passed as the fallback.
     */
    public SmartBillPosButton() {
	Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	int arcsW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcButton", "H", "0"), screenSize.height);
	int arcsV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcButton", "V", "0"), screenSize.height);
	arcSize = new Dimension(arcsW, arcsV);

	// Non-opaque so the parent shows through the corners that fillRoundRect leaves unpainted.
	setOpaque(false);
	addMouseListener(new MouseAdapter() {

	    // Clears pressed and sets the cursor by hover state; mouseReleased does the same, so
	    // either event order leaves the button unpressed.
	    @Override
	    public void mouseClicked(MouseEvent e) {
		pressed = false;
		if (hovered) {
		    setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else {
		    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		repaint();
	    }

	    @Override
	    public void mouseEntered(MouseEvent e) {
		hovered = true;
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		repaint();
	    }

	    @Override
	    public void mousePressed(MouseEvent me) {
		pressed = true;
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		repaint();
	    }

	    // Clearing pressed here stops a drag off the button from leaving it drawn as pushed.
	    @Override
	    public void mouseExited(MouseEvent e) {
		hovered = false;
		pressed = false;
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		repaint();
	    }

	    @Override
	    public void mouseReleased(MouseEvent e) {
		pressed = false;
		if (hovered) {
		    setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else {
		    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		repaint();
	    }
	});
    }

    /**
     * Uses one file for all three states, so the button looks the same when normal, pressed or
     * disabled. An empty path keeps the current images.
     */
    public void setImages(String strImg) {
	if (strImg.length() == 0) {
	    return;
	}

	try {
	    normalImage = new ImageIcon(strImg).getImage();
	    disabledImage = new ImageIcon(strImg).getImage();
	    activeImage = new ImageIcon(strImg).getImage();
	} catch (Exception e) {
	}
    }

    public void setRoundLeft(boolean value) {
	roundedLeft = value;
    }

    public void setRoundRight(boolean value) {
	roundedRight = value;
    }

    /**
     * Points activeImage at the normal or disabled image, which also replaces any separate pressed
     * image set by setImagePair or loadImagesFromConfig. The repaint is queued, so it paints after
     * super.setEnabled has changed isEnabled().
     */
    @Override
    public void setEnabled(boolean enabled) {
	if (enabled) {
	    this.activeImage = this.normalImage;
	} else {
	    this.activeImage = this.disabledImage;
	}
	this.repaint();
	super.setEnabled(enabled);
    }

    /**
     * Does not repaint; the selected fill shows on the next paint.
     */
    public void setIsSelected(Boolean value) {
	this.selected = value;
    }

    public Boolean getIsSelected() {
	return this.selected;
    }

    /**
     * The normal file fills both the normal and disabled slots, and the active file is the pressed
     * image. An empty path leaves that slot unchanged.
     */
    public void setImagePair(String strImgNormal, String strImgActive) {
	try {
	    if (strImgNormal.length() > 0) {
		normalImage = new ImageIcon(strImgNormal).getImage();
	    }
	    if (strImgNormal.length() > 0) {
		disabledImage = new ImageIcon(strImgNormal).getImage();
	    }
	    if (strImgActive.length() > 0) {
		activeImage = new ImageIcon(strImgActive).getImage();
	    }

	} catch (Exception e) {
	}
    }

    /**
     * Like setImages, but also sets the image box and pad. The box limits the image in the rounded
     * style, while the square style stretches the image over the padded area.
     */
    public void setImageWithSize(String strImg, int width, int height, int pad) {
	if (strImg.length() == 0) {
	    return;
	}

	try {
	    normalImage = new ImageIcon(strImg).getImage();
	    disabledImage = new ImageIcon(strImg).getImage();
	    activeImage = new ImageIcon(strImg).getImage();

	    imageWidth = width;
	    imageHeight = height;
	    imagePad = pad;
	} catch (Exception e) {
	}
    }

    /**
     * Reads imageFile, imageFileDisable and imageFileSelected under strKey; an empty selected name
     * reuses the normal file for the pressed image. Sizes come from TorveNix.getConfiguredSize
     * against the parent's width or height. An exception is logged and keeps the fields assigned
     * before it.
     */
    public void loadImagesFromConfig(String strKey, Dimension parentDim) {
	if (strKey.isEmpty()) {
	    return;
	}

	try {
	    String imageName = (String) SmartBillPos.propertySkin.getValue(strKey, "imageFile", "");
	    String imageDisableName = (String) SmartBillPos.propertySkin.getValue(strKey, "imageFileDisable", "");
	    String imageSelectedName = (String) SmartBillPos.propertySkin.getValue(strKey, "imageFileSelected", "");

	    normalImage = new ImageIcon(imageName).getImage();
	    disabledImage = new ImageIcon(imageDisableName).getImage();
	    activeImage = new ImageIcon(imageSelectedName.isEmpty() ? imageName : imageSelectedName).getImage();

	    imageWidth = TorveNix.getConfiguredSize(strKey, "imageWidth", "10", parentDim.width);
	    imageHeight = TorveNix.getConfiguredSize(strKey, "imageHeight", "10", parentDim.height);
	    imagePad = TorveNix.getConfiguredSize(strKey, "imagePad", "0", parentDim.width);
	} catch (Exception ex) {
	    Logger.getLogger(SmartBillPosButton.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    // Re-dispatches the mouse event to the parent component
    private void forwardMouseEvent(MouseEvent e) {
	Component source = (Component) e.getSource();
	MouseEvent parentEvent;
	// Coordinates are translated into the parent's space before dispatch, so the parent sees the
	// point where the event landed on it.
	parentEvent = SwingUtilities.convertMouseEvent(source, e, source.getParent());
	source.getParent().dispatchEvent(parentEvent);
    }

    /**
     * Each lookup uses the key prefixKey + styleButtonLabel and the attribute prefixAtribut +
     * name; e.g. applyStyle("Pay") reads "fontSize" under "labelButtonPay". Values are cast to
     * Integer, Boolean, String or Color, so a wrong type stops loading at that field: earlier
     * fields keep their new values and later ones stay as before. The defaults passed here differ
     * from the field initializers; rounded, for example, defaults to false.
     */
    public void loadStyle(String styleButtonLabel, String prefixKey, String prefixAtribut) {
	try {
	    fontSize = (Integer) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "fontSize", 10);
	    fontAutoSize = (Boolean) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "fontAutoSize", false);
	    fontFamily = (String) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "fontFamily", "Arial");
	    fontBold = (Boolean) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "fontBold", false);
	    fontColorNormal = (Color) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "fontColorNormal", Color.BLACK);
	    fontColorHover = (Color) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "fontColorHover", Color.BLACK);
	    fontColorHit = (Color) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "fontColorHit", Color.BLACK);
	    fontColorDisable = (Color) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "fontColorDisable", Color.BLACK);
	    fontColorFocus = (Color) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "fontColorFocus", Color.BLACK);
	    colorNormal = (Color) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "colorNormal", Color.GRAY);
	    colorSelected = (Color) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "colorSelected", Color.GRAY);
	    colorHover = (Color) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "colorHover", Color.GRAY);
	    colorHit = (Color) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "colorHit", Color.GRAY);
	    colorDisable = (Color) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "colorDisable", Color.GRAY);
	    colorFocus = (Color) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "colorFocus", Color.GRAY);
	    rounded = (Boolean) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "rounded", false);
	    roundedLeft = (Boolean) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "roundedLeft", true);
	    roundedRight = (Boolean) SmartBillPos.propertySkin.getValue(prefixKey + styleButtonLabel, prefixAtribut + "roundedRight", true);
	} catch (Exception e) {
	}
    }

    public void applyStyle(String styleButtonLabel) {
	loadStyle(styleButtonLabel, "labelButton", "");
    }

    /**
     * Turning rounding off zeroes unroundedInset, so the square fill covers the whole padded area.
     */
    public void setRounded(boolean bRounded) {
	this.rounded = bRounded;
	if (!bRounded) {
	    unroundedInset = 0;
	}
    }

    /**
     * Keeps Swing's opaque flag the inverse of transparent.
     */
    public void setTransparent(boolean bTransparent) {
	this.transparent = bTransparent;
	setOpaque(!bTransparent);
    }

    /**
     * Sets every state to one color, so hover and press no longer change the fill until loadStyle
     * sets the colors again.
     */
    @Override
    public void setBackground(Color color) {
	this.colorNormal = color;
	this.colorSelected = color;
	this.colorHover = color;
	this.colorHit = color;
	this.colorDisable = color;
	this.colorFocus = color;
	super.setBackground(color);
    }

    /**
     * The EmptyBorder gives layout the same insets that paintComponent skips when drawing.
     */
    public void setPadding(int nPadTop, int nPadLeft, int nPadBottom, int nPadRight) {
	this.padTop = nPadTop;
	this.padLeft = nPadLeft;
	this.padBottom = nPadBottom;
	this.padRight = nPadRight;
	setBorder(new EmptyBorder(nPadTop, nPadLeft, nPadBottom, nPadRight));
    }

    /**
     * Never calls super.paintComponent, so Swing's standard button face and text are not drawn.
     * The rounded flag picks one of two paths, and each draws the fill, image, label and pressed
     * outline in that order.
     */
    @Override
    protected void paintComponent(Graphics g) {
	int width = getWidth();
	int height = getHeight();
	Graphics2D graphics = (Graphics2D) g;
	graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	if (rounded) {
	    if (pressed) {
		graphics.setColor(colorHit);
	    } else if (hovered) {
		graphics.setColor(colorHover);
	    } else if (!isEnabled()) {
		graphics.setColor(colorDisable);
	    } else if (selected) {
		graphics.setColor(colorSelected);
	    } else {
		graphics.setColor(colorNormal);
	    }

	    // The inset doubles as the gap trimmed off the fill's right and bottom.
	    int shadowGap = unroundedInset;

	    if (antiAliasing) {
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    }
	    // Example: a 100x40 button with no pads gets a shadow at (4,4) sized 95x35, because width
	    // and height lose shadowSize + shadowOffset.
	    if (shadowEnabled) {
		Color shadowColorA = new Color(fontColor.getRed(), fontColor.getGreen(), fontColor.getBlue(), shadowAlpha);
		graphics.setColor(shadowColorA);
		graphics.fillRoundRect(shadowOffset + padLeft,
			shadowOffset + padTop,
			width - shadowSize - shadowOffset - padLeft - padRight,
			height - shadowSize - shadowOffset - padTop - padBottom,
			arcSize.width, arcSize.height);
	    }
	    //fill the button
	    graphics.fillRoundRect(0 + padLeft, 0 + padTop,
		    width - shadowGap - padLeft - padRight,
		    height - shadowGap - padTop - padBottom,
		    arcSize.width, arcSize.height);
	    if (pressed) {
		graphics.setColor(fontColorHit);
	    } else if (hovered) {
		graphics.setColor(fontColorHover);
	    } else if (!isEnabled()) {
		graphics.setColor(fontColorDisable);
	    } else {
		graphics.setColor(fontColorNormal);
	    }

	    // arcFill sizes are read from the skin again on each paint; H is scaled by screen width
	    // and V by screen height.
	    Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	    int arcWFill = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcFill", "H", "0"), screenSize.width);
	    int arcVFill = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcFill", "V", "0"), screenSize.height);
	    // Squares off one end by painting a plain rectangle over it; when both flags are false,
	    // only the right end is covered.
	    if (!roundedRight) {
		graphics.fillRect(width - arcWFill, 0, arcVFill, height);
	    } else if (!roundedLeft) {
		graphics.fillRect(0, 0, arcWFill, height);
	    }
	    // Stays 0x0 when no image is drawn, so the text-space checks below reserve no room for an
	    // image.
	    Rectangle rectImage = new Rectangle(0, 0, 0, 0);
	    // Example: a 100x50 button, no pads, a 32x32 image, imagePad 4 and no text. Centering
	    // gives (34,9), then grow(-8,-8) moves each side in by 8, to (42,17) sized 16x16. With
	    // text, x stays 0 and the image sits at the left edge.
	    if (pressed && activeImage != null) {
		rectImage = new Rectangle(0, 0, imageWidth, imageHeight);
		// Clamps the image box to the padded area before centering.
		if (rectImage.width > width - padLeft - padRight) {
		    rectImage.width = width - padLeft - padRight;
		}
		if (rectImage.height > height - padTop - padBottom) {
		    rectImage.height = height - padTop - padBottom;
		}

		if (getText().length() == 0) {
		    rectImage.x += width / 2 - rectImage.width / 2;
		}
		rectImage.y += height / 2 - rectImage.height / 2;
		rectImage.grow(-2 * imagePad, -2 * imagePad);


		graphics.drawImage(activeImage, rectImage.x, rectImage.y, rectImage.width, rectImage.height, this);
	    } else if (!isEnabled() && disabledImage != null) {
		rectImage = new Rectangle(0, 0, imageWidth, imageHeight);
		if (rectImage.width > width - padLeft - padRight) {
		    rectImage.width = width - padLeft - padRight;
		}
		if (rectImage.height > height - padTop - padBottom) {
		    rectImage.height = height - padTop - padBottom;
		}

		if (getText().length() == 0) {
		    rectImage.x += width / 2 - rectImage.width / 2;
		}
		rectImage.y += height / 2 - rectImage.height / 2;
		rectImage.grow(-2 * imagePad, -2 * imagePad);


		graphics.drawImage(this.disabledImage, rectImage.x, rectImage.y, rectImage.width, rectImage.height, this);
	    } else if (normalImage != null) {
		rectImage = new Rectangle(0, 0, imageWidth, imageHeight);
		if (rectImage.width > width - padLeft - padRight) {
		    rectImage.width = width - padLeft - padRight;
		}
		if (rectImage.height > height - padTop - padBottom) {
		    rectImage.height = height - padTop - padBottom;
		}

		if (getText().length() == 0) {
		    rectImage.x += width / 2 - rectImage.width / 2;
		}
		rectImage.y += height / 2 - rectImage.height / 2;
		rectImage.grow(-2 * imagePad, -2 * imagePad);
		graphics.drawImage(activeImage, rectImage.x, rectImage.y, rectImage.width, rectImage.height, this);
	    }
	    //calculate the size of the String in order to paint it
	    if (getText().length() > 0) {
		Dimension dmSize;
		int nFontSize = fontSize;
		// Shrinks from fontSize one point at a time until the text fits both the padded height and
		// the padded width minus the image and its 2*imagePad. fontSize keeps the last size tried,
		// which is the one that fit.
		do {
		    Font f1 = new Font(fontFamily, fontBold ? Font.BOLD : Font.PLAIN, nFontSize);
		    graphics.setFont(f1);
		    fontSize = nFontSize;
		    dmSize = SmartBillStringMetrics.getStringSize(graphics, getText());
		    nFontSize--;
		} while ((dmSize.width > width - padLeft - padRight - rectImage.width - (rectImage.width > 0 ? imagePad * 2 : 0))
			|| (dmSize.height > height - padTop - padBottom));

		// Auto size adopts each larger size whose text is still below the unpadded bounds. It
		// stops after adopting one that reaches the padded bounds, or it restores the last adopted
		// size once the unpadded bounds are reached.
		if (fontAutoSize) {
		    nFontSize = fontSize;
		    for (;;) {
			Font f1 = new Font(fontFamily, fontBold ? Font.BOLD : Font.PLAIN, nFontSize);
			graphics.setFont(f1);
			dmSize = SmartBillStringMetrics.getStringSize(graphics, getText());
			if ((dmSize.width >= (width - rectImage.width - (rectImage.width > 0 ? imagePad * 2 : 0)))
				|| (dmSize.height >= (height))) {
			    Font f2 = new Font(fontFamily, fontBold ? Font.BOLD : Font.PLAIN, fontSize);
			    graphics.setFont(f2);
			    break;
			}
			fontSize = nFontSize;
			nFontSize++;

			if ((dmSize.width >= (width - padLeft - padRight - rectImage.width - (rectImage.width > 0 ? imagePad * 2 : 0)))
				|| (dmSize.height >= (height - padTop - padBottom))) {
			    break;
			}

		    }
		} else {
		    // Drops one trailing character per pass while the text reaches the unpadded width or
		    // height. It then swaps the last three kept characters for "..." and stores the result
		    // through setText, so later paints start from the shortened label. E.g. if "Checkout"
		    // first fits as "Checko", the label becomes "Che...".
		    String strTextTmp = getText();
		    boolean bHasChange = false;
		    nFontSize = fontSize;
		    while (true) {
			Font f1 = new Font(fontFamily, fontBold ? Font.BOLD : Font.PLAIN, nFontSize);
			graphics.setFont(f1);


			dmSize = SmartBillStringMetrics.getStringSize(graphics, strTextTmp);
			if ((dmSize.width >= (width - rectImage.width - (rectImage.width > 0 ? imagePad * 2 : 0)))
				|| (dmSize.height >= (height))) {
			    bHasChange = true;
			    strTextTmp = strTextTmp.substring(0, strTextTmp.length() - 1);
			}
			if (strTextTmp.isEmpty() || dmSize.width <= width - rectImage.width - (rectImage.width > 0 ? imagePad * 2 : 0)) {
			    break;
			}
		    }
		    if (bHasChange) {
			strTextTmp = strTextTmp.substring(0, Math.max(0, strTextTmp.length() - 3)) + "...";
			setText(strTextTmp);
		    }
		}

		//if bigger then the round the String so the size is consistent
		if (dmSize.width > width) {
		    dmSize.width = width;
		}
		// The clamped size feeds the centering below: for width 100, image width 16, text 40 wide
		// and padLeft 0, x = 58 - 20 = 38, and the baseline sits a quarter of the text height
		// below the middle.
		if (dmSize.height > height) {
		    dmSize.height = height;
		}

		//paint the String
		graphics.drawString(getText(),
			(width + rectImage.width) / 2 - Math.round(dmSize.width / 2) + padLeft,
			height / 2 + Math.round(dmSize.height / 4));
	    }

	    // Pressed feedback is a 1-pixel gray outline 3 pixels inside the padded area; the previous
	    // stroke is restored afterwards.
	    if (pressed) {
		graphics.setColor(Color.gray);
		double thickness = 1.0;
		Stroke oldStroke = graphics.getStroke();
		graphics.setStroke(new BasicStroke((float) thickness));
		graphics.drawRect(padLeft + 3, padTop + 3,
			width - 6 - padLeft - padRight,
			height - 6 - padTop - padBottom);
		graphics.setStroke(oldStroke);
	    }
	    graphics.setStroke(new BasicStroke());
	} else {

	    // Square style uses the same color priority, but the image is stretched over the whole
	    // padded area instead of the image box.
	    if (antiAliasing) {
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	    }
	    if (pressed) {
		graphics.setColor(colorHit);
	    } else if (hovered) {
		graphics.setColor(colorHover);
	    } else if (!isEnabled()) {
		graphics.setColor(colorDisable);
	    } else if (selected) {
		graphics.setColor(colorSelected);
	    } else {
		graphics.setColor(colorNormal);
	    }

	    //fill the button
	    graphics.fillRect(0 + padLeft, 0 + padTop,
		    width - unroundedInset - padLeft - padRight,
		    height - unroundedInset - padTop - padBottom);
	    if (pressed) {
		graphics.setColor(fontColorHit);
	    } else if (hovered) {
		graphics.setColor(fontColorHover);
	    } else if (!isEnabled()) {
		graphics.setColor(fontColorDisable);
	    } else {
		graphics.setColor(fontColorNormal);
	    }

	    Rectangle rectImage = new Rectangle(0, 0, 0, 0);
	    if (pressed && activeImage != null) {
		rectImage = new Rectangle(padLeft, padTop,
			width - padLeft - padRight,
			height - padTop - padBottom);
		graphics.drawImage(activeImage, rectImage.x, rectImage.y, rectImage.width, rectImage.height, this);
	    } else if (!isEnabled() && this.getImage_disable() != null) {
		rectImage = new Rectangle(padLeft, padTop,
			width - padLeft - padRight,
			height - padTop - padBottom);
		graphics.drawImage(this.disabledImage, rectImage.x, rectImage.y, rectImage.width, rectImage.height, this);
	    } else if (normalImage != null) {
		rectImage = new Rectangle(padLeft, padTop,
			width - padLeft - padRight,
			height - padTop - padBottom);
		graphics.drawImage(normalImage, rectImage.x, rectImage.y, rectImage.width, rectImage.height, this);
	    }
	    //calculate the size of the String in order to paint it
	    if (getText().length() > 0) {

		Dimension dmSize;
		int nFontSize = fontSize;

		// Shrinks like the rounded path, but measures against the unpadded width and height and
		// also stops below size 1, so the loop ends even when nothing fits.
		for (;;) {
		    Font f1 = new Font(fontFamily, fontBold ? Font.BOLD : Font.PLAIN, nFontSize);
		    graphics.setFont(f1);
		    fontSize = nFontSize;
		    dmSize = SmartBillStringMetrics.getStringSize(graphics, getText());

		    nFontSize--;

		    if (nFontSize < 1 || ((dmSize.width <= width - rectImage.width - (rectImage.width > 0 ? imagePad * 2 : 0))
			    && (dmSize.height <= height))) {
			break;
		    }
		}

		// Grows until the text reaches the unpadded width or height, then restores the last size
		// that stayed below; both checks use the same unpadded bounds.
		if (fontAutoSize) {
		    nFontSize = fontSize;
		    for (;;) {
			Font f1 = new Font(fontFamily, fontBold ? Font.BOLD : Font.PLAIN, nFontSize);
			graphics.setFont(f1);
			dmSize = SmartBillStringMetrics.getStringSize(graphics, getText());
			if ((dmSize.width >= (width - rectImage.width - (rectImage.width > 0 ? imagePad * 2 : 0)))
				|| (dmSize.height >= (height))) {
			    Font f2 = new Font(fontFamily, fontBold ? Font.BOLD : Font.PLAIN, fontSize);
			    graphics.setFont(f2);
			    break;
			}
			fontSize = nFontSize;
			nFontSize++;

			if ((dmSize.width >= (width - rectImage.width - (rectImage.width > 0 ? imagePad * 2 : 0)))
				|| (dmSize.height >= (height))) {
			    break;
			}

		    }
		} else {
		    // Same truncation rule as the rounded path: trailing characters go one at a time, then
		    // "..." replaces the last three, and setText keeps the shortened label.
		    String strTextTmp = getText();
		    boolean bHasChange = false;
		    nFontSize = fontSize;
		    while (true) {
			Font f1 = new Font(fontFamily, fontBold ? Font.BOLD : Font.PLAIN, nFontSize);
			graphics.setFont(f1);


			dmSize = SmartBillStringMetrics.getStringSize(graphics, strTextTmp);
			if ((dmSize.width >= (width - rectImage.width - (rectImage.width > 0 ? imagePad * 2 : 0)))
				|| (dmSize.height >= (height))) {
			    bHasChange = true;
			    strTextTmp = strTextTmp.substring(0, strTextTmp.length() - 1);
			}
			if (strTextTmp.isEmpty() || dmSize.width <= width - rectImage.width - (rectImage.width > 0 ? imagePad * 2 : 0)) {
			    break;
			}
		    }
		    if (bHasChange) {
			strTextTmp = strTextTmp.substring(0, Math.max(0, strTextTmp.length() - 3)) + "...";
			setText(strTextTmp);
		    }
		}

		//if bigger then the round the String so the size is consistent
		if (dmSize.width > width) {
		    dmSize.width = width;
		}
		// Here the text is centered in the padded box: x is half of (width + image width - pads)
		// minus half the text width, and y is half the padded height plus a quarter of the text
		// height.
		if (dmSize.height > height) {
		    dmSize.height = height;
		}

		//paint the String
		graphics.drawString(getText(),
			(width + rectImage.width - padLeft - padRight) / 2 - Math.round(dmSize.width / 2),
			(height - padTop - padBottom) / 2 + Math.round(dmSize.height / 4));
	    }

	    // The outline here is inset by 3 plus 2*unroundedInset on the size and ignores the right
	    // and bottom pads, unlike the rounded path.
	    if (pressed) {
		graphics.setColor(Color.gray);
		double thickness = 1.0;

		Stroke oldStroke = graphics.getStroke();
		graphics.setStroke(new BasicStroke((float) thickness));
		graphics.drawRect(padLeft + 3, padTop + 3,
			width - 6 - unroundedInset * 2,
			height - 6 - unroundedInset * 2);
		graphics.setStroke(oldStroke);
	    }
	}
    }
}
