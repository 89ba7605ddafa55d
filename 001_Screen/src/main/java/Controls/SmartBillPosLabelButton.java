/*
 * Draws a JLabel as a clickable button, taking its colours, fonts, images, corner arcs and
 * placement from the shared propertySkin store. A mouse listener keeps the hovered, pressed and
 * double-click flags up to date. paintComponent reads those flags each time to choose the fill,
 * text colour and image, in the order pressed, hovered, disabled, selected, normal. It has one
 * path for rounded buttons and one for square buttons. The button counts as enabled only when
 * Swing's enabled flag is set and its own disabled flag is clear, and disabledPermanently locks it
 * off. In toggle mode (useAsState) each press flips pressed instead of holding it only while the
 * mouse button is down.
 */
package Controls;

import Main.SmartBillPos;

import TorveNix.SmartBillPosStringUtils;
import TorveNix.TorveNix;
import TorveNix.SmartBillStringMetrics;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Button-like label whose look is driven entirely by the fields below and repainted by its own
 * mouse listener; JLabel's own icon and text painting is never invoked because paintComponent does
 * not call super.
 */
public class SmartBillPosLabelButton extends JLabel

{
	/**
	 * Shadow geometry is used only by the rounded paint path and only when shadowEnabled is true:
	 * the shadow starts shadowDistance in from the padded origin and is shortened by shadowOffset
	 * plus shadowDistance on each axis.
	 */
	protected int shadowOffset = 1;
	protected Color shadowColor = Color.black;
	protected boolean shadowEnabled = false;
	protected boolean antiAliased = true;
	/**
	 * Placeholder arcs; the constructor replaces them with the skin's arcButton values, which feed
	 * every fillRoundRect and drawRoundRect call.
	 */
	protected Dimension arcSize = new Dimension(10, 10);
	protected int shadowGap = 0;
	protected int shadowDistance = 4;
	protected int shadowAlpha = 150;
	/**
	 * Line limit handed to wrapLines; the vertical offset formula in paintComponent is written for
	 * one or two lines.
	 */
	public static final int MAX_TEXT_LINES = 2;
	protected boolean rounded = true; // draw a rounded border around the button

	/**
	 * When roundedRight is false the right edge is squared off by an extra fill, and roundedLeft
	 * is checked only when roundedRight is true, so at most one side is ever squared.
	 */
	protected boolean roundedLeft = true;// round to the left

	protected boolean roundedRight = true;// round to the right

	protected boolean transparent = false; // draw a transparent button

	/**
	 * With no text, an image under this flag is sized through fitToBounds instead of being clamped
	 * to the padded area.
	 */
	protected boolean imageShrink = false; // shrink the image if control is
											// smaller
	protected String imagePosition = "left";
	/**
	 * Toggle mode: a press flips pressed, and neither release nor exit clears it, so the button
	 * stays down until pressed again.
	 */
	protected boolean useAsState = false;

	/**
	 * True while the one-shot double-click timer is waiting, so the second click of a pair does
	 * not schedule another timer.
	 */
	boolean doubleClickPending = false;

	boolean useDblClick = false;
	boolean doubleClicked = false;

	/**
	 * Insets applied by paintComponent to the fill, image clamp and text; setPadding also installs
	 * a matching EmptyBorder, but the setnPadding setters change only these fields.
	 */
	int paddingTop = 0;
	int paddingLeft = 0;
	int paddingBottom = 0;
	int paddingRight = 0;

	/**
	 * Starting font size. With fontAutoSize the paint loop writes back the largest size that fit,
	 * and it only grows from here, so later paints start from the grown size.
	 */
	int fontSize = 12;
	boolean fontAutoSize = false;
	String fontFamily = "Arial";
	boolean fontBold = false;

	/**
	 * Six text colours and six fill colours, one per visual state; paintComponent picks one of
	 * each per paint using the pressed, hover, disabled, selected, normal priority.
	 */
	Color fontColorNormal = Color.decode("#000000");
	Color fontColorSelected = Color.decode("#000000");
	Color fontColorHover = Color.decode("#000000");
	Color fontColorHit = Color.decode("#000000");
	Color fontColorDisable = Color.decode("#555555");
	Color fontColorFocus = Color.decode("#000000");
	Color colorNormal = Color.decode("#CCCCCC");
	Color colorSelected = Color.decode("#CCCCCC");
	Color colorHover = Color.decode("#CCCCCC");
	Color colorHit = Color.decode("#CCCCCC");
	Color colorDisable = Color.decode("#AAAAAA");
	Color colorFocus = Color.decode("#CCCCCC");
	/**
	 * Default image box. The rounded path shrinks it by grow(-2 * imagePad), which removes 4 *
	 * imagePad from each dimension: 32 with pad 4 becomes 16.
	 */
	int imageWidth = 32;
	int imageHeight = 32;
	int imagePad = 4;

	/**
	 * hovered and pressed come from the mouse listener, selected from setIsSelected, and skipHover
	 * suppresses the hover colours without affecting the cursor.
	 */
	boolean hovered = false;
	boolean pressed = false;
	boolean selected = false;
	boolean skipHover = false;
	Image imageNormal = null;
	Image imageDisabled = null;
	Image imageSelected = null;
	/**
	 * disabled mirrors the inverse of the last setEnabled call; disabledPermanently makes
	 * setEnabled a no-op and, once set, can only raise disabled.
	 */
	boolean disabled = false;
	boolean disabledPermanently = false;

	public void setUseAsState(boolean value)
	{
		this.useAsState = value;
	}

	public void setUseDblClick(boolean value)
	{
		this.useDblClick = value;
	}

	/**
	 * Produces a real click by moving the system pointer to the component's top-left screen point
	 * and pressing and releasing button 1, so the event goes through the normal mouse listener.
	 * The pointer stays where it was moved.
	 */
	public void simulateClick()
	{

		try
		{
			// A disabled button is not clicked at all, matching the listener's own guard.
			if (!isButtonEnabled())
				return;
			setRequestFocusEnabled(true);
			// Robot throws AWTException where the platform does not allow synthetic input; that
			// case is logged and nothing is clicked.
			Robot robot = new Robot();
			// getLocationOnScreen requires the component to be showing on screen.
			Point pt = this.getLocationOnScreen();
			robot.mouseMove(pt.x, pt.y);
			robot.mousePress(InputEvent.BUTTON1_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_MASK);
		} catch (AWTException ex)
		{
			Logger.getLogger(SmartBillPosLabelButton.class.getName()).log(
					Level.SEVERE, null, ex);
		}
	}

	/**
	 * Creates a new button, reading the corner arcs from the skin.
	 */
	public SmartBillPosLabelButton()
	{
		// The horizontal and vertical arc sizes are both resolved with parseSizeValue against the
		// screen height, with "0" as the skin fallback.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int arcsW = TorveNix.parseSizeValue(
				(String) (SmartBillPos.propertySkin.getValue("arcButton", "H", "0")),
				screenSize.height);
		int arcsV = TorveNix.parseSizeValue(
				(String) (SmartBillPos.propertySkin.getValue("arcButton", "V", "0")),
				screenSize.height);
		arcSize = new Dimension(arcsW, arcsV);

		// Non-opaque so Swing does not pre-fill the bounds; paintComponent clears and fills the
		// area itself.
		setOpaque(false);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Every handler consumes the event and returns before touching any state while the
				// button is disabled, so a disabled button neither highlights nor toggles.
				if (!isButtonEnabled())
				{
					e.consume();
					return;
				}

				// Records whether this click is the second of a double click; the timer clears it
				// again.
				if (e.getClickCount() == 2)
				{
					doubleClicked = true;
				}
				else
				{
					doubleClicked = false;
				}
				// Without double-click mode the press handler has already set or toggled pressed,
				// so the click only releases it for a momentary button.
				if (!useDblClick)
				{
					if (!useAsState)
					{
						pressed = false;
					}
				}
				else
				{
					// In double-click mode the press is deferred: the first click schedules a
					// single timer task, and clicks arriving while it is pending add nothing. With
					// a 500 ms multi-click interval the task fires after 250 ms.
					if (!doubleClickPending)
					{

						doubleClickPending = true;
						// A non-daemon java.util.Timer runs the task on its own thread, not on the
						// Swing event thread; the task only changes flags and then calls repaint.
						java.util.Timer timer = new java.util.Timer(
								"doubleclickTimer", false);
						int nClickInterval = (Integer) Toolkit
								.getDefaultToolkit().getDesktopProperty(
										"awt.multiClickInterval");
						nClickInterval /= 2;
						timer.schedule(new TimerTask()
						{
							@Override
							public void run()
							{
								// runs once half the double-click interval has passed
								if (useAsState)
								{
									// In double-click mode mousePressed leaves pressed alone, so
									// this deferred task is the only thing that sets it or flips
									// it.
									pressed = !pressed;
								}
								else
								{
									pressed = true;
								}
								doubleClicked = false;
								doubleClickPending = false;
								repaint();
							}
						}, nClickInterval);
					}

				}

				// Re-applies the cursor from the hover flag after the click has been handled.
				if (hovered)
					setCursor(new Cursor(Cursor.HAND_CURSOR));
				else
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				repaint();
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				if (!isButtonEnabled())
				{
					e.consume();
					return;
				}

				// Hover drives both the hover colours in paintComponent and the hand cursor.
				hovered = true;
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				repaint();
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				if (!isButtonEnabled())
				{
					e.consume();
					return;
				}

				// Momentary buttons go down here and come back up on release, exit or click;
				// toggle buttons flip here. In double-click mode pressed is left to the timer.
				if (!useDblClick)
				{
					if (useAsState)
					{
						pressed = !pressed;
					}
					else
					{
						pressed = true;
					}

				}
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				repaint();
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				if (!isButtonEnabled())
				{
					e.consume();
					return;
				}

				// Leaving the component releases a momentary button so it is not left showing the
				// hit colour after a drag off the button; a toggle keeps its state.
				hovered = false;
				if (!useAsState)
				{
					pressed = false;
				}
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				repaint();
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				if (!isButtonEnabled())
				{
					e.consume();
					return;
				}

				// Release ends a momentary press; toggle state is only changed by the next press.
				if (!useAsState)
				{
					pressed = false;
				}
				if (hovered)
					setCursor(new Cursor(Cursor.HAND_CURSOR));
				else
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				repaint();
			}
		});
	}

	/**
	 * Loads one file into all three image slots, so every state shows the same picture. An empty
	 * path leaves the current images unchanged. A null path throws, because the length check is
	 * outside the try.
	 */
	public void loadImage(String path)
	{
		if (path.length() == 0)
		{
			return;
		}
		try
		{
			imageNormal = new ImageIcon(path).getImage();
			imageDisabled = new ImageIcon(path).getImage();
			imageSelected = new ImageIcon(path).getImage();
		} catch (Exception e)
		{
		}
	}

	/**
	 * Replaces only the slots whose path is non-empty and keeps the rest. A null path throws
	 * inside the try, which swallows the exception, so the slots after it are left untouched.
	 */
	public void loadImageSet(String normalPath, String selectedPath,
			String disabledPath)
	{
		try
		{
			if (normalPath.length() > 0)
			{
				imageNormal = new ImageIcon(normalPath).getImage();
			}
			if (selectedPath.length() > 0)
			{
				imageSelected = new ImageIcon(selectedPath).getImage();
			}
			if (disabledPath.length() > 0)
			{
				imageDisabled = new ImageIcon(disabledPath).getImage();
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * The size and padding are stored even when the path is empty, so this call can resize the
	 * existing images without reloading them.
	 */
	public void loadImageWithSize(String path, int imageWidth, int imageHeight,
			int imagePad)
	{

		try
		{
			if (path.length() > 0)
			{
				imageNormal = new ImageIcon(path).getImage();
				imageDisabled = new ImageIcon(path).getImage();
				imageSelected = new ImageIcon(path).getImage();
			}
			this.imageWidth = imageWidth;
			this.imageHeight = imageHeight;
			this.imagePad = imagePad;
		} catch (Exception e)
		{
		}
	}

	/**
	 * Reads the image file names under strKey. The disabled and selected images fall back to the
	 * normal file when their entries are empty. Width and pad are resolved against the parent's
	 * width and height against its height, each with a fallback of "10". Any failure is logged and
	 * leaves the fields assigned before the failure.
	 */
	public void loadImagesFromSkin(String strKey, Dimension panerentDim)
	{
		if (strKey.isEmpty())
		{
			return;
		}

		try
		{
			String imageName = (String) SmartBillPos.propertySkin.getValue(strKey,
					"imageFile", "");
			String imageDisableName = (String) SmartBillPos.propertySkin.getValue(
					strKey, "imageFileDisable", "");
			String imageSelectedName = (String) SmartBillPos.propertySkin.getValue(
					strKey, "imageFileSelected", "");
			imageNormal = new ImageIcon(imageName).getImage();
			imageDisabled = new ImageIcon(imageDisableName.isEmpty() ? imageName
					: imageDisableName).getImage();
			imageSelected = new ImageIcon(imageSelectedName.isEmpty() ? imageName
					: imageSelectedName).getImage();

			imageWidth = TorveNix.getConfiguredSize(strKey,
					"imageWidth", "10", panerentDim.width);
			imageHeight = TorveNix.getConfiguredSize(strKey,
					"imageHeight", "10", panerentDim.height);
			this.imagePad = TorveNix.getConfiguredSize(strKey,
					"imagePad", "10", panerentDim.width);

		} catch (Exception ex)
		{
			Logger.getLogger(SmartBillPosButton.class.getName()).log(
					Level.SEVERE, null, ex);
		}

	}

	/**
	 * Translates the event's coordinates into the parent's space and redispatches it there, so the
	 * parent receives the event as if the pointer were over the parent itself.
	 */
	private void forwardMouseEvent(MouseEvent e)
	{
		Component source = (Component) e.getSource();
		MouseEvent parentEvent = SwingUtilities.convertMouseEvent(source, e,
				source.getParent());
		source.getParent().dispatchEvent(parentEvent);
	}

	/**
	 * Reads every style entry from the group "labelButton" + styleButtonLabel. The casts require
	 * the skin to hold Integer, Boolean, String and Color values. A cast or parse failure stops
	 * the method at that entry, keeps the fields already assigned, and only prints the exception.
	 */
	public void applyLabelStyle(String styleButtonLabel)
	{
		try
		{
			fontSize = (Integer) (SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "fontSize", 10));
			fontAutoSize = (Boolean) (SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "fontAutoSize", false));

			fontFamily = (String) SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "fontFamily", "Arial");
			fontBold = (Boolean) (SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "fontBold", false));

			fontColorNormal = (Color) SmartBillPos.propertySkin.getValue(
					"labelButton" + styleButtonLabel, "fontColorNormal",
					Color.BLACK);
			// The selected text colour falls back to the normal colour just read, not to black.
			fontColorSelected = (Color) SmartBillPos.propertySkin.getValue(
					"labelButton" + styleButtonLabel, "fontColorSelected",
					fontColorNormal);
			fontColorHover = (Color) SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "fontColorHover", Color.BLACK);
			fontColorHit = (Color) SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "fontColorHit", Color.BLACK);
			fontColorDisable = (Color) SmartBillPos.propertySkin.getValue(
					"labelButton" + styleButtonLabel, "fontColorDisable",
					Color.BLACK);
			fontColorFocus = (Color) SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "fontColorFocus", Color.BLACK);

			colorNormal = (Color) SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "colorNormal", Color.GRAY);
			colorSelected = (Color) SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "colorSelected", Color.GRAY);
			colorHover = (Color) SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "colorHover", Color.GRAY);
			colorHit = (Color) SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "colorHit", Color.GRAY);
			colorDisable = (Color) SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "colorDisable", Color.GRAY);
			colorFocus = (Color) SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "colorFocus", Color.GRAY);
			String strImagePadding = (String) (SmartBillPos.propertySkin.getValue(
					"labelButton" + styleButtonLabel, "imagePadding", "0"));
			// A value with "%" is a percentage of the current height: "25%" on a 40 px button
			// gives 40 * 25 / 100 = 10. Before layout the height is 0, so any percentage yields 0.
			if (strImagePadding.indexOf("%") > -1)
			{
				strImagePadding = strImagePadding.replace("%", "");
				imagePad = this.getHeight() * Integer.parseInt(strImagePadding)
						/ 100;
			}
			else
			{
				imagePad = Integer.parseInt(strImagePadding);
			}

			imageShrink = (Boolean) (SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "imageShrink", false));
			rounded = (Boolean) (SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "rounded", false));

			roundedLeft = (Boolean) (SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "roundedLeft", true));

			roundedRight = (Boolean) (SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "roundedRight", true));
			// setEnabled runs before disabledPermanently is re-read, so a lock set by an earlier
			// call still makes it a no-op here.
			setEnabled((Boolean) (SmartBillPos.propertySkin.getValue("labelButton"
					+ styleButtonLabel, "enabled", true)));

			disabledPermanently = (Boolean) (SmartBillPos.propertySkin.getValue(
					"labelButton" + styleButtonLabel, "disabledPermanently",
					false));

			// Only raises disabled: a skin value of false does not re-enable a button that was
			// disabled earlier.
			if (disabledPermanently)
			{
				disabled = disabledPermanently;
			}

		} catch (Exception ex)
		{
			System.out.println(ex.toString());
		}
	}

	/**
	 * Unlike the other skin loaders, this one resolves the button size against the current width
	 * and height, then resolves the image size against that result. It also reads imagePad as an
	 * Integer rather than as a string. The entries are read with no try, so a wrong type throws to
	 * the caller.
	 */
	public void setImages(String strKey)
	{
		String imageFileNormal = (String) SmartBillPos.propertySkin.getValue(strKey,
				"imageFileNormal", "");
		String imageFileDisabled = (String) SmartBillPos.propertySkin.getValue(strKey,
				"imageFileDisabled", "");
		String imageFileSelected = (String) SmartBillPos.propertySkin.getValue(strKey,
				"imageFileSelected", "");

		int nWLabelButtonRaport = TorveNix.getConfiguredSize(strKey,
				"width", "0", this.getWidth());
		int nHLabelButtonRaport = TorveNix.getConfiguredSize(strKey,
				"height", "0", this.getHeight());

		int nWLabelButtonRaportImg = TorveNix.getConfiguredSize(
				strKey, "imageWidth", "0", nWLabelButtonRaport);
		int nHLabelButtonRaportImg = TorveNix.getConfiguredSize(
				strKey, "imageHeight", "0", nHLabelButtonRaport);
		this.setImagePosition((String) SmartBillPos.propertySkin.getValue(strKey,
				"imagePosition", "left"));
		this.setTransparent((Boolean) SmartBillPos.propertySkin.getValue(strKey,
				"transparent", false));

		imageNormal = new ImageIcon(imageFileNormal).getImage();
		imageDisabled = new ImageIcon(imageFileDisabled).getImage();
		imageSelected = new ImageIcon(imageFileSelected).getImage();

		imageWidth = nWLabelButtonRaportImg;
		imageHeight = nHLabelButtonRaportImg;
		imagePad = (Integer) SmartBillPos.propertySkin.getValue(strKey, "imagePad", 0);
	}

	/**
	 * Positions and sizes the button from the skin: the pads are taken off the configured size,
	 * and nH shifts it down. For example, width 200 with padLeft 10 and padRight 10 gives a 180 px
	 * wide button at x = 10.
	 */
	public void placeFromSkin(String strKey, int nH)
	{
		int nWLabelButtonRaport = TorveNix.getConfiguredSize(strKey,
				"width", "0", this.getWidth());
		int nHLabelButtonRaport = TorveNix.getConfiguredSize(strKey,
				"height", "0", this.getHeight());
		int nPadLeft = TorveNix.getConfiguredSize(strKey, "padLeft",
				"0", this.getWidth());
		int nPadTop = TorveNix.getConfiguredSize(strKey, "padTop",
				"0", this.getHeight());
		int nPadRight = TorveNix.getConfiguredSize(strKey,
				"padRight", "0", this.getWidth());
		int nPadBottom = TorveNix.getConfiguredSize(strKey,
				"padBottom", "0", this.getHeight());

		nWLabelButtonRaport -= nPadLeft + nPadRight;
		nHLabelButtonRaport -= nPadTop + nPadBottom;

		this.setBounds(nPadLeft, nPadTop + nH, nWLabelButtonRaport,
				nHLabelButtonRaport);
		Dimension dimension = new Dimension(nWLabelButtonRaport,
				nHLabelButtonRaport);
		// Setting preferred, minimum and maximum to the same size keeps layout managers from
		// stretching or shrinking the button.
		this.setPreferredSize(dimension);
		this.setMinimumSize(dimension);
		this.setMaximumSize(dimension);
	}

	/**
	 * These wrappers each pass a fixed skin prefix to applyButtonSkin; applyCancelStyle and
	 * applyCancelStyleDefault pass the same one, as do applySaveSkin and applySaveStyle.
	 */
	public void applyCancelStyle()
	{
		applyButtonSkin("anuleaza");
	}

	public void applyCancelStyleDefault()
	{
		applyButtonSkin("anuleaza");
	}

	public void applyAddSkin()
	{
		applyButtonSkin("adaugare");
	}

	public void applySaveSkin()
	{
		applyButtonSkin("salveaza");
	}

	public void applySaveStyle()
	{
		applyButtonSkin("salveaza");
	}

	public void applyDeleteSkin()
	{
		applyButtonSkin("stergere");
	}

	/**
	 * Font, rounding and enabled settings come from the shared "btns" group, while the colours and
	 * image options are keyed by labelSkin plus a suffix, such as "salveaza" + "ColorNormal". The
	 * method has no try, so a value of the wrong type throws to the caller.
	 */
	public void applyButtonSkin(String labelSkin)
	{
		fontSize = (Integer) (SmartBillPos.propertySkin.getValue("btns", "fontSize",
				10));
		fontAutoSize = (Boolean) (SmartBillPos.propertySkin.getValue("btns",
				"fontAutoSize", false));

		fontFamily = (String) SmartBillPos.propertySkin.getValue("btns", "fontFamily",
				"Arial");
		fontBold = (Boolean) (SmartBillPos.propertySkin.getValue("btns", "fontBold",
				false));

		fontColorNormal = (Color) SmartBillPos.propertySkin.getValue("btns",
				labelSkin + "FontColorNormal", Color.BLACK);
		fontColorSelected = (Color) SmartBillPos.propertySkin.getValue("btns",
				labelSkin + "FontColorSelected", fontColorNormal);
		fontColorHover = (Color) SmartBillPos.propertySkin.getValue("btns",
				labelSkin + "FontColorHover", Color.BLACK);
		fontColorHit = (Color) SmartBillPos.propertySkin.getValue("btns", labelSkin
				+ "FontColorHit", Color.BLACK);
		fontColorDisable = (Color) SmartBillPos.propertySkin.getValue("btns",
				labelSkin + "FontColorDisable", Color.BLACK);
		fontColorFocus = (Color) SmartBillPos.propertySkin.getValue("btns",
				labelSkin + "FontColorFocus", Color.BLACK);

		colorNormal = (Color) SmartBillPos.propertySkin.getValue("btns", labelSkin
				+ "ColorNormal", Color.GRAY);
		colorSelected = (Color) SmartBillPos.propertySkin.getValue("btns", labelSkin
				+ "ColorSelected", Color.GRAY);
		colorHover = (Color) SmartBillPos.propertySkin.getValue("btns", labelSkin
				+ "ColorHover", Color.GRAY);
		colorHit = (Color) SmartBillPos.propertySkin.getValue("btns",
				labelSkin + "ColorHit", Color.GRAY);
		colorDisable = (Color) SmartBillPos.propertySkin.getValue("btns", labelSkin
				+ "ColorDisable", Color.GRAY);
		colorFocus = (Color) SmartBillPos.propertySkin.getValue("btns", labelSkin
				+ "ColorFocus", Color.GRAY);

		imagePad = (Integer) (SmartBillPos.propertySkin.getValue("btns", labelSkin
				+ "IimagePadding", 0));

		imageShrink = (Boolean) (SmartBillPos.propertySkin.getValue("btns", labelSkin
				+ "ImageShrink", false));

		rounded = (Boolean) (SmartBillPos.propertySkin.getValue("btns", "rounded",
				false));
		roundedLeft = (Boolean) (SmartBillPos.propertySkin.getValue("btns",
				"roundedLeft", true));

		roundedRight = (Boolean) (SmartBillPos.propertySkin.getValue("btns",
				"roundedRight", true));
		// As in applyLabelStyle, setEnabled is called before disabledPermanently is refreshed, so
		// an earlier lock still blocks it.
		setEnabled((Boolean) (SmartBillPos.propertySkin.getValue("btns", "enabled",
				true)));

		disabledPermanently = (Boolean) (SmartBillPos.propertySkin.getValue("btns",
				"disabledPermanently", false));

		if (disabledPermanently)
		{
			disabled = disabledPermanently;
		}
	}

	/**
	 * Ignored while the button is transparent or shrinks its image. Turning rounding off also
	 * zeroes shadowGap, which both paint paths subtract from the fill size.
	 */
	public void setRounded(boolean bRounded)
	{
		if (transparent || imageShrink)
		{
			return;
		}
		rounded = bRounded;
		if (!bRounded)
		{
			shadowGap = 0;
		}
	}

	/**
	 * Stores the flag before calling setRounded, and makes the component opaque exactly when it is
	 * not transparent.
	 */
	public void setTransparent(boolean bTransparent)
	{
		this.transparent = bTransparent;
		if (this.transparent)
		{
			setRounded(false);
		}
		setOpaque(!bTransparent);
	}

	public void setImageShrink(boolean shrink)
	{
		this.imageShrink = shrink;
		if (this.imageShrink)
		{
			setRounded(false);
		}

	}

	/**
	 * Repaints at once so the selected colours and image appear without waiting for mouse
	 * activity; setSkipHover and setIsButtonPressed do not repaint.
	 */
	public void setIsSelected(Boolean value)
	{
		this.selected = value;
		repaint();
	}

	public void setSkipHover(Boolean value)
	{
		this.skipHover = value;

	}

	public Boolean getIsSelected()
	{
		return (this.selected);
	}

	/**
	 * Overwrites all six fill colours with one value, so after this call the fill no longer
	 * changes with state. Only the text colours still vary.
	 */
	@Override
	public void setBackground(Color color)
	{
		this.colorNormal = color;
		this.colorSelected = color;
		this.colorHover = color;
		this.colorHit = color;
		this.colorDisable = color;
		this.colorFocus = color;
		super.setBackground(color);
	}

	public void setImagePosition(String position)
	{
		this.imagePosition = position;
	}

	public void setColorNormal(Color color)
	{
		this.colorNormal = color;
	}

	public void setColorSelected(Color color)
	{
		this.colorSelected = color;
	}

	public void setColorHit(Color color)
	{
		this.colorHit = color;
	}

	public Color getColorNormal()
	{
		return this.colorNormal;
	}

	public void setColorFocused(Color color)
	{
		this.colorFocus = color;
	}

	public void setColorHover(Color color)
	{
		this.colorHover = color;
	}

	public Color getColorFocused()
	{
		return this.colorFocus;
	}

	/**
	 * Stores the insets for paintComponent and installs a matching EmptyBorder, so JLabel's insets
	 * agree with the custom painting.
	 */
	public void setPadding(int nPadTop, int nPadLeft, int nPadBottom,
			int nPadRight)
	{
		this.paddingTop = nPadTop;
		this.paddingLeft = nPadLeft;
		this.paddingBottom = nPadBottom;
		this.paddingRight = nPadRight;
		setBorder(new EmptyBorder(nPadTop, nPadLeft, nPadBottom, nPadRight));
	}

	/**
	 * Paints everything in this order: background, shadow, state fill, squared edge, image, text,
	 * and the pressed outline on top. The state is re-read on each paint, so the mouse handlers
	 * only have to change flags and call repaint.
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		int width = getWidth();
		int height = getHeight();
		Graphics2D graphics = (Graphics2D) g;

		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BILINEAR);

		graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);

		if (rounded)
		{
			if (pressed)
			{
				graphics.setColor(colorHit);
			}
			else if (hovered && !skipHover)
			{
				// Hovering over a selected button brightens the selected colour instead of using
				// the hover colour, so the selection stays visible under the pointer.
				graphics.setColor(selected ? TorveNix
						.brightenColorByConfig(colorSelected) : colorHover);
			}
			else if (!isButtonEnabled())
			{
				graphics.setColor(colorDisable);
			}
			else if (selected)
			{
				graphics.setColor(colorSelected);
			}
			else
			{
				graphics.setColor(colorNormal);
			}

			int shadowGap = this.shadowGap;

			if (antiAliased)
			{
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
			}

			// Fills the whole bounds with the parent's background first, so the corners outside
			// the rounded rectangle show the parent and not leftovers from the last paint.
			if (!transparent && getParent() != null)
			{
				setOpaque(false);
				Color savedColor = graphics.getColor();
				graphics.setColor(getParent().getBackground());

				graphics.fillRect(0, 0, width, height);
				setOpaque(true);
				graphics.setColor(savedColor);
			}

			if (shadowEnabled)
			{
				Color shadowColorA = new Color(shadowColor.getRed(),
						shadowColor.getGreen(), shadowColor.getBlue(),
						shadowAlpha);

				graphics.setColor(shadowColorA);
				if (!transparent)
				{
					graphics.fillRoundRect(
							shadowDistance + paddingLeft,
							shadowDistance + paddingTop,
							width - shadowOffset - shadowDistance
									- paddingLeft - paddingRight,
							height - shadowOffset - shadowDistance
									- paddingTop - paddingBottom,
							arcSize.width, arcSize.height);
				}
			}

			if (!transparent)
			{
				// The main fill is shortened by shadowGap on the right and bottom, leaving room
				// for the shadow drawn above it.
				graphics.fillRoundRect(0 + paddingLeft, 0 + paddingTop, width
						- shadowGap - paddingLeft - paddingRight, height
						- shadowGap - paddingTop - paddingBottom, arcSize.width,
						arcSize.height);
			}

			// The width of the strip used to square one side comes from the skin's arcFill H
			// entry, resolved against the screen width.
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int arcWFill = TorveNix.parseSizeValue(
					(String) (SmartBillPos.propertySkin.getValue("arcFill", "H", "0")),
					screenSize.width);
			TorveNix.parseSizeValue(
					(String) (SmartBillPos.propertySkin.getValue("arcFill", "V", "0")),
					screenSize.height);
			// The colour is chosen again for the squaring strip, this time without the
			// brightened-selected hover case, so a selected button under the pointer gets the
			// hover colour in that strip.
			if (pressed)
			{
				graphics.setColor(colorHit);
			}
			else if (hovered && !skipHover)
			{
				graphics.setColor(colorHover);
			}
			else if (!isButtonEnabled())
			{
				graphics.setColor(colorDisable);
			}
			else if (selected)
			{
				graphics.setColor(colorSelected);
			}
			else
			{
				graphics.setColor(colorNormal);
			}

			// square off the side that is not rounded
			if (!transparent)
			{
				// Covers one side's rounded corners with a plain rectangle: with width 120 and
				// arcWFill 10, the fill spans x 110 to 120 at full height.
				if (!roundedRight)
				{
					graphics.fillRect(width - arcWFill, 0, arcWFill, height);

				}
				else if (!roundedLeft)
				{
					graphics.fillRect(0, 0, arcWFill, height);
				}
			}

			if (pressed)
			{
				graphics.setColor(fontColorHit);
			}
			else if (hovered && !skipHover)
			{
				graphics.setColor(fontColorHover);
			}
			else if (!isButtonEnabled())
			{
				graphics.setColor(fontColorDisable);
			}
			else if (selected)
			{
				graphics.setColor(fontColorSelected);

			}
			else
			{
				graphics.setColor(fontColorNormal);
			}

			// Stays 0 by 0 when no image is drawn, so the text centring and the autosize width
			// test then use the full width.
			Rectangle rectImage = new Rectangle(0, 0, 0, 0);
			// Chooses the image in the order selected (when pressed or selected), disabled,
			// normal, and only uses a slot that is not null.
			if (pressed && imageSelected != null || selected
					&& imageSelected != null)
			{
				rectImage = new Rectangle(0, 0, imageWidth, imageHeight);
				// With no text and shrinking on, fitToBounds sizes the image to the button;
				// otherwise the image is only clamped so it fits inside the padded area.
				if (imageShrink && this.getText().length() == 0)
				{
					rectImage = TorveNix.fitToBounds(width, height,
							rectImage);
				}
				else
				{
					if (rectImage.width > width - paddingLeft - paddingRight)
					{
						rectImage.width = width - paddingLeft - paddingRight;
					}
					if (rectImage.height > height - paddingTop - paddingBottom)
					{
						rectImage.height = height - paddingTop - paddingBottom;
					}
				}

				// The image is centred horizontally only when there is no text; with text it stays
				// at the left edge. It is always centred vertically.
				if (this.getText().length() == 0)
				{
					rectImage.x += width / 2 - rectImage.width / 2;
				}
				rectImage.y += height / 2 - rectImage.height / 2;
				// Shrinks the box on every side after centring, so the centre stays fixed. With
				// imagePad 4, a 32 by 32 box at (0, 4) becomes 16 by 16 at (8, 12).
				rectImage.grow(-2 * imagePad, -2 * imagePad);
				if (imagePosition.compareTo("left") == 0)
				{
					graphics.drawImage(imageSelected, rectImage.x, rectImage.y,
							rectImage.width, rectImage.height, this);
				}
				else
				{
					// A non-left position mirrors the box inside the component: it is drawn at
					// width - w - x and height - h - y.
					graphics.drawImage(imageSelected, width - rectImage.width
							- rectImage.x, height - rectImage.height
							- rectImage.y, rectImage.width, rectImage.height,
							this);
				}

			}
			else if (!isButtonEnabled() && imageDisabled != null)
			{
				rectImage = new Rectangle(0, 0, imageWidth, imageHeight);
				if (imageShrink && this.getText().length() == 0)
				{
					rectImage = TorveNix.fitToBounds(width, height,
							rectImage);
				}
				else
				{
					if (rectImage.width > width - paddingLeft - paddingRight)
					{
						rectImage.width = width - paddingLeft - paddingRight;
					}
					if (rectImage.height > height - paddingTop - paddingBottom)
					{
						rectImage.height = height - paddingTop - paddingBottom;
					}
				}

				if (this.getText().length() == 0)
				{
					rectImage.x += width / 2 - rectImage.width / 2;
				}
				rectImage.y += height / 2 - rectImage.height / 2;
				rectImage.grow(-2 * imagePad, -2 * imagePad);
				if (imagePosition.compareTo("left") == 0)
				{
					graphics.drawImage(imageDisabled, rectImage.x, rectImage.y,
							rectImage.width, rectImage.height, this);
				}
				else
				{
					graphics.drawImage(imageDisabled, width - rectImage.width
							- rectImage.x, height - rectImage.height
							- rectImage.y, rectImage.width, rectImage.height,
							this);
				}
			}
			else if (imageNormal != null)
			{
				rectImage = new Rectangle(0, 0, imageWidth, imageHeight);
				if (imageShrink && this.getText().length() == 0)
				{
					rectImage = TorveNix.fitToBounds(width, height,
							rectImage);
				}
				else
				{
					if (rectImage.width > width - paddingLeft - paddingRight)
					{
						rectImage.width = width - paddingLeft - paddingRight;
					}
					if (rectImage.height > height - paddingTop - paddingBottom)
					{
						rectImage.height = height - paddingTop - paddingBottom;
					}
				}

				if (this.getText().length() == 0)
				{
					rectImage.x += width / 2 - rectImage.width / 2;
				}
				rectImage.y += height / 2 - rectImage.height / 2;
				rectImage.grow(-2 * imagePad, -2 * imagePad);
				if (imagePosition.compareTo("left") == 0)
				{
					graphics.drawImage(imageNormal, rectImage.x, rectImage.y,
							rectImage.width, rectImage.height, this);
				}
				else
				{
					graphics.drawImage(imageNormal, width - rectImage.width
							- rectImage.x, height - rectImage.height
							- rectImage.y, rectImage.width, rectImage.height,
							this);
				}
			}
			if (this.getText().length() > 0)
			{
				// write the text
				int nFontSize = this.fontSize;
				graphics.setFont(new Font(fontFamily, fontBold ? Font.BOLD
						: Font.PLAIN, nFontSize));

				this.fontSize = nFontSize;

				Dimension dmSize = SmartBillStringMetrics.getStringSize(graphics,
						this.getText());

				// Grows the font one point at a time while the text still fits beside the image
				// and inside the padding. Example: starting at 12, if 12 fits, fontSize becomes 12
				// and 13 is tried next; when 13 fails, the font is reset to 12. If the text is
				// already too wide at the starting size, it is drawn at that size.
				if (this.fontAutoSize)
				{
					nFontSize = this.fontSize;
					while (true)
					{
						graphics.setFont(new Font(fontFamily,
								fontBold ? Font.BOLD : Font.PLAIN, nFontSize));
						dmSize = SmartBillStringMetrics.getStringSize(graphics,
								this.getText());
						if (dmSize.width < width - rectImage.width
								- (rectImage.width > 0 ? imagePad * 2 : 0)
								&& dmSize.height < height)
						{
							this.fontSize = nFontSize;
							nFontSize++;
							if (dmSize.width < width - paddingLeft
									- paddingRight - rectImage.width
									- (rectImage.width > 0 ? imagePad * 2 : 0)
									&& dmSize.height < height - paddingTop
											- paddingBottom)
							{
								// still fits inside the padding, try a larger size
							}
							else
							{
								break;
							}
						}
						else
						{
							graphics.setFont(new Font(fontFamily,
									fontBold ? Font.BOLD : Font.PLAIN,
									this.fontSize));
							break;
						}
					}
				}

				// Clamps the measured size to the component, so the centring arithmetic below
				// cannot push the text past the bounds.
				if (dmSize.width > width)
					dmSize.width = width;
				if (dmSize.height > height)
					dmSize.height = height;

				// Text is wrapped to at most two lines when the image is on the left or there is
				// no image.
				if (imagePosition.compareTo("left") == 0
						|| rectImage.width == 0)
				{
					FontMetrics fm2 = graphics.getFontMetrics(graphics
							.getFont());
					List<String> lines = SmartBillPosStringUtils.wrapLines(
							this.getText(), fm2, width, MAX_TEXT_LINES);

					for (int i = 0; i < lines.size(); i++)
					{
						int y = lines.size() == 1 ? 0
								: (i + 1)
										* (dmSize.height / 3)
										* (i % 2 == 0 ? 1 : -1);
						String str = lines.get(i);
						Dimension dmSizeLine = SmartBillStringMetrics.getStringSize(
								graphics, str);

						// Centres each line in the space to the right of the image: with width
						// 100, image 20 and a 40 px line, x = 60 - 20 + paddingLeft.
						graphics.drawString(str, (width + rectImage.width) / 2
								- Math.round(dmSizeLine.width / 2) + paddingLeft,
								height / 2 + Math.round(dmSizeLine.height / 4)
										- y);
					}
				}
				else
				{
					// With the image on the right, the text is drawn as one line starting at the
					// left padding and is not wrapped.
					graphics.drawString(this.getText(), paddingLeft, height
							/ 2 + Math.round(dmSize.height / 4));
				}
			}

			// A momentary press gets a 2 px white outline at 33 percent alpha, inset 4 px inside
			// the padding; toggle buttons get no outline here.
			if (pressed && !useAsState)
			{
				Composite composite = AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, 0.33F);
				graphics.setComposite(composite);
				graphics.setColor(Color.WHITE);

				double thickness = 2.0;
				Stroke oldStroke = graphics.getStroke();
				graphics.setStroke(new BasicStroke((float) thickness));
				graphics.drawRoundRect(paddingLeft + 4, paddingTop + 4, width
						- 9 - paddingLeft - paddingRight, height - 9
						- paddingTop - paddingBottom, arcSize.width,
						arcSize.height);
				graphics.setStroke(oldStroke);
			}
			// Resets the stroke so any later drawing with this Graphics starts from the default
			// width.
			graphics.setStroke(new BasicStroke());
		}
		else
		{
			// Square path: the same colour priority as the rounded path, but with no parent
			// background fill, no shadow and no squared edge.
			if (antiAliased)
			{
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
			}
			if (pressed)
			{
				graphics.setColor(colorHit);
			}
			else if (hovered && !skipHover)
			{
				graphics.setColor(colorHover);
			}
			else if (!isButtonEnabled())
			{
				graphics.setColor(colorDisable);
			}
			else if (selected)
			{
				graphics.setColor(colorSelected);
			}
			else
			{
				graphics.setColor(colorNormal);
			}

			if (!transparent)
			{
				graphics.fillRect(0 + paddingLeft, 0 + paddingTop, width
						- shadowGap - paddingLeft - paddingRight, height
						- shadowGap - paddingTop - paddingBottom);

			}
			if (pressed)
			{
				graphics.setColor(fontColorHit);
			}
			else if (hovered && !skipHover)
			{
				graphics.setColor(fontColorHover);
			}
			else if (!isButtonEnabled())
			{
				graphics.setColor(fontColorDisable);
			}
			else if (selected)
			{
				graphics.setColor(fontColorSelected);

			}
			else
			{
				graphics.setColor(fontColorNormal);
			}

			Rectangle rectImage = new Rectangle(0, 0, 0, 0);
			// Unlike the rounded path, selected alone chooses imageSelected here, without checking
			// it for null.
			if (pressed && imageSelected != null || selected)
			{
				rectImage = new Rectangle(0, 0, imageWidth, imageHeight);
				if (imageShrink && this.getText().length() == 0)
				{
					rectImage = TorveNix.fitToBounds(width, height,
							rectImage);
				}
				else
				{
					if (rectImage.width > width - paddingLeft - paddingRight)
					{
						rectImage.width = width - paddingLeft - paddingRight;
					}
					if (rectImage.height > height - paddingTop - paddingBottom)
					{
						rectImage.height = height - paddingTop - paddingBottom;
					}
				}
				// In the square path the image sits at the top-left corner, or is centred when
				// there is no text, and is never shrunk by imagePad.
				int x = 0, y = 0;
				if (this.getText().length() == 0)
				{
					x = width / 2 - rectImage.width / 2;
					y = height / 2 - rectImage.height / 2;
				}
				if (imagePosition.compareTo("left") == 0)
				{
					graphics.drawImage(imageSelected, x, y, rectImage.width,
							rectImage.height, this);
				}
				else
				{
					graphics.drawImage(imageSelected, width - rectImage.width
							- x, height - rectImage.height - y,
							rectImage.width, rectImage.height, this);
				}
			}
			else if (!isButtonEnabled() && imageDisabled != null)
			{
				rectImage = new Rectangle(0, 0, imageWidth, imageHeight);
				if (imageShrink && this.getText().length() == 0)
				{
					rectImage = TorveNix.fitToBounds(width, height,
							rectImage);
				}
				else
				{
					if (rectImage.width > width - paddingLeft - paddingRight)
					{
						rectImage.width = width - paddingLeft - paddingRight;
					}
					if (rectImage.height > height - paddingTop - paddingBottom)
					{
						rectImage.height = height - paddingTop - paddingBottom;
					}
				}
				int x = 0, y = 0;
				if (this.getText().length() == 0)
				{
					x = width / 2 - rectImage.width / 2;
					y = height / 2 - rectImage.height / 2;
				}
				if (imagePosition.compareTo("left") == 0)
				{
					graphics.drawImage(imageDisabled, x, y, rectImage.width,
							rectImage.height, this);
				}
				else
				{
					graphics.drawImage(imageDisabled, width - rectImage.width
							- x, height - rectImage.height - y,
							rectImage.width, rectImage.height, this);
				}
			}
			else if (imageNormal != null)
			{
				rectImage = new Rectangle(0, 0, imageWidth, imageHeight);
				if (imageShrink && this.getText().length() == 0)
				{
					rectImage = TorveNix.fitToBounds(width, height,
							rectImage);
				}
				else
				{
					if (rectImage.width > width - paddingLeft - paddingRight)
					{
						rectImage.width = width - paddingLeft - paddingRight;
					}
					if (rectImage.height > height - paddingTop - paddingBottom)
					{
						rectImage.height = height - paddingTop - paddingBottom;
					}
				}

				int x = 0, y = 0;
				if (this.getText().length() == 0)
				{
					x = width / 2 - rectImage.width / 2;
					y = height / 2 - rectImage.height / 2;
				}
				if (imagePosition.compareTo("left") == 0)
				{
					graphics.drawImage(imageNormal, x, y, rectImage.width,
							rectImage.height, this);
				}
				else
				{
					graphics.drawImage(imageNormal, width - rectImage.width - x,
							height - rectImage.height - y, rectImage.width,
							rectImage.height, this);
				}
			}

			if (this.getText().length() > 0)
			{
				// write the text
				int nFontSize = this.fontSize;
				graphics.setFont(new Font(fontFamily, fontBold ? Font.BOLD
						: Font.PLAIN, nFontSize));

				this.fontSize = nFontSize;

				Dimension dmSize = SmartBillStringMetrics.getStringSize(graphics,
						this.getText());

				if (this.fontAutoSize)
				{
					nFontSize = this.fontSize;
					while (true)
					{
						graphics.setFont(new Font(fontFamily,
								fontBold ? Font.BOLD : Font.PLAIN, nFontSize));
						dmSize = SmartBillStringMetrics.getStringSize(graphics,
								this.getText());
						if (dmSize.width < width - rectImage.width
								- (rectImage.width > 0 ? imagePad * 2 : 0)
								&& dmSize.height < height)
						{
							this.fontSize = nFontSize;
							nFontSize++;
							// The inner test repeats the outer one on the same measurement, so it
							// always passes. The loop keeps growing until a size fails and then
							// falls back to the last size that fit.
							if (dmSize.width < width - rectImage.width
									- (rectImage.width > 0 ? imagePad * 2 : 0)
									&& dmSize.height < height)
							{
								// still fits, try a larger size
							}
							else
							{
								break;
							}

						}
						else
						{
							graphics.setFont(new Font(fontFamily,
									fontBold ? Font.BOLD : Font.PLAIN,
									this.fontSize));
							break;
						}
					}
				}
				if (dmSize.width > width)
					dmSize.width = width;
				if (dmSize.height > height)
					dmSize.height = height;

				if (imagePosition.compareTo("left") == 0
						|| rectImage.width == 0)
				{
					FontMetrics fm2 = graphics.getFontMetrics(graphics
							.getFont());
					List<String> lines = SmartBillPosStringUtils.wrapLines(
							this.getText(), fm2, width, MAX_TEXT_LINES);

					for (int i = 0; i < lines.size(); i++)
					{
						int y = lines.size() == 1 ? 0
								: (i + 1)
										* (dmSize.height / 3)
										* (i % 2 == 0 ? 1 : -1);
						String str = lines.get(i);
						Dimension dmSizeLine = SmartBillStringMetrics.getStringSize(
								graphics, str);

						graphics.drawString(str, (width + rectImage.width) / 2
								- Math.round(dmSizeLine.width / 2) + paddingLeft,
								height / 2 + Math.round(dmSizeLine.height / 4)
										- y);
					}
				}
				else
				{
					// The right-image text is centred vertically in the padded height, whereas the
					// rounded path uses the full height.
					graphics.drawString(this.getText(), paddingLeft, (height
							- paddingTop - paddingBottom)
							/ 2 + Math.round(dmSize.height / 4));
				}

			}
			// Any press, including a toggled one, gets a 1 px grey outline inset 3 px; shadowGap
			// is taken off twice from each dimension.
			if (pressed)
			{
				graphics.setColor(Color.gray);
				double thickness = 1.0;
				Stroke oldStroke = graphics.getStroke();
				graphics.setStroke(new BasicStroke((float) thickness));
				graphics.drawRect(paddingLeft + 3, paddingTop + 3, width - 6
						- shadowGap * 2, height - 6 - shadowGap * 2);
				graphics.setStroke(oldStroke);
			}
		}
	}

	/**
	 * While the permanent lock is on, calls are ignored entirely, so neither the local flag nor
	 * Swing's enabled state changes.
	 */
	@Override
	public void setEnabled(boolean bln)
	{
		if (this.disabledPermanently)
		{
			return;
		}
		this.disabled = !bln;
		super.setEnabled(bln);
	}

	public void setIsButtonPressed(boolean value)
	{
		this.pressed = value;
	}

	/**
	 * Both flags must allow the button: Swing's enabled flag and the local disabled flag, which
	 * applyLabelStyle and applyButtonSkin can raise on their own.
	 */
	public boolean isButtonEnabled()
	{
		return (!disabled && super.isEnabled());
	}

	public boolean isButtonPressed()
	{
		return (pressed);
	}

	public int getButtonLabelFontSize()
	{
		return fontSize;
	}

	/**
	 * These padding setters change only the fields; the border set by setPadding stays as it was,
	 * and no repaint is requested.
	 */
	public int getnPaddingTop()
	{
		return paddingTop;
	}

	public void setnPaddingTop(int nPaddingTop)
	{
		this.paddingTop = nPaddingTop;
	}

	public int getnPaddingLeft()
	{
		return paddingLeft;
	}

	public void setnPaddingLeft(int nPaddingLeft)
	{
		this.paddingLeft = nPaddingLeft;
	}

	public int getnPaddingBottom()
	{
		return paddingBottom;
	}

	public void setnPaddingBottom(int nPaddingBottom)
	{
		this.paddingBottom = nPaddingBottom;
	}

	public int getnPaddingRight()
	{
		return paddingRight;
	}

	public void setnPaddingRight(int nPaddingRight)
	{
		this.paddingRight = nPaddingRight;
	}

	/**
	 * Sets the starting size for painting; with fontAutoSize the next paint may grow it.
	 */
	public void setButtonLabelFontSize(int buttonLabelFontSize)
	{
		this.fontSize = buttonLabelFontSize;
	}

	/**
	 * Builds a new Font from the current family, weight and size; after an autosized paint the
	 * size is the last one that fit.
	 */
	public Font getSbFont()
	{
		Font f = new Font(fontFamily, fontBold ? Font.BOLD : Font.PLAIN, fontSize);
		return f;
	}

}
