/*
 * Builds one row of a payment dialog: a button showing the payment method, a numeric amount field
 * and a clear button, placed at absolute positions read from skin properties and stacked by row
 * index. A row whose method is "TICHETE DE MASA" is filled only through a tickets dialog opened
 * from the button or the field; the count, unit price and total it returns are kept here and
 * passed on to the parent dialog. Other rows hand an empty field to the parent's updateFromField
 * on click. Key releases and ticket changes call the parent's refreshTotals, and the parent can
 * push back the collected sum and ticket data, which shape the next tickets dialog.
 */
package Dialogs;

import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.GroupLayout;

public class SmartBillPosDialogIncasareItem extends SmartBillPosPanel{

	SmartBillPosLabelButton methodButton=new SmartBillPosLabelButton();
	SmartBillPosText valueField=new SmartBillPosText();
	SmartBillPosLabelButton labelX=new SmartBillPosLabelButton();
	
    /**
     * Not read anywhere in this class; the row's position comes from rowIndex instead.
     */
    int itemNumber=0;
    SmartBillPosDialogIncasare parentDialog=null;
    String  paymentMethod = "";			//metoda de incasare	
    int rowIndex=0;

    // Pentru tichete de masa
    BigDecimal salesSum = BigDecimal.valueOf(0.0);
    /**
     * Amount collected so far, compared with salesSum in initPanel; the parent can update it
     * through setSumaIncasare.
     */
    BigDecimal cashSum = BigDecimal.valueOf(0.0);
    int ticketCount = 0;
    /**
     * Price of one meal ticket, while ticketValue below holds the total of all tickets.
     */
    BigDecimal ticketPrice = BigDecimal.valueOf(0.0);
    BigDecimal ticketValue = BigDecimal.valueOf(0.0);
    
	
	/**
	 * The order matters: rowIndex must be set before layoutControls computes the vertical offset,
	 * and paymentMethod and the sums must be set before it because it uses the method for the
	 * button text and for making ticket rows read-only. initLayout runs first and its group layout
	 * is then replaced by the null layout.
	 */
	public SmartBillPosDialogIncasareItem(int nItem,SmartBillPosDialogIncasare objParent,
                                          Dimension sizeParent,String strMetoda,BigDecimal bgSumaVanzare,
                                          BigDecimal bgSumaIncasare,int nCountTicket,BigDecimal bgPriceTicket,
                                          BigDecimal bgValoareTickete)
	{
		super();

        rowIndex=nItem;
		initLayout();

        paymentMethod = strMetoda;         //metoda de incasare
        parentDialog=objParent;

        salesSum = bgSumaVanzare;
        cashSum = bgSumaIncasare;
        ticketCount = nCountTicket;
        ticketPrice = bgPriceTicket;
        ticketValue = bgValoareTickete;

        layoutControls(sizeParent);
		
	}
	
	public void layoutControls(Dimension sizeParent)
	{
		// A null layout makes the setBounds calls below position the children directly, replacing
		// the group layout installed by initLayout.
		setLayout(null);		
		
		//CITIM PARAMETRII SKINULUI
		//---------------------------------------------------------------------
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// Button width and height come from the "btns" skin section, resolved against the screen
		// width and height.
		int wBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("btns", "width", "0"), screenSize.width);
        int hBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("btns", "height", "0"), screenSize.height);
        
        // Both paddings are resolved against the larger screen dimension, so they scale the same
        // way in landscape and portrait.
        int hPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("btns", "padH", "0"),
                screenSize.width > screenSize.height
                        ? screenSize.width
                        : screenSize.height);        
        int vPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("btns", "padV", "0"),
                screenSize.width > screenSize.height
                        ? screenSize.width
                        : screenSize.height);		
		
		
		int nWControls=0;
		int nHControls=0;
		
		// Row sizes and pads are resolved against the parent's size rather than the screen.
		int nWPanelRecord=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "width", "0"), sizeParent.width);        
		int nHPanelRecord=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "height", "0"), sizeParent.height);
        int nPanelRecordPadLeft=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "padLeft", "0"), sizeParent.width);
        int nPanelRecordPadRight=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "padRight", "0"), sizeParent.width);
        int nPanelRecordPadTop=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "padTop", "0"), sizeParent.height);
        int nPanelRecordPadBottom=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "padBottom", "0"), sizeParent.height);
        

        // The usable width is the skin width minus the left and right pads.
        nWPanelRecord-=nPanelRecordPadLeft+nPanelRecordPadRight;
        nHPanelRecord-=nPanelRecordPadTop+nPanelRecordPadBottom;
         
        // The row height is replaced by one button height plus one vertical pad, so every row has
        // the same height whatever the skin row height is.
        nHPanelRecord=hBtn+vPadBtn;


	    setBackground((Color)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "color",Color.LIGHT_GRAY));
	    // Rows stack vertically by index; with padTop 10, hBtn 40 and vPadBtn 5, nHPanelRecord is
	    // 45 and row 2 starts at y = 10 + 2 * (45 + 2 * 5) = 120. The height adds padBottom below
	    // the controls.
	    setBounds(nPanelRecordPadLeft,nPanelRecordPadTop+rowIndex*(nHPanelRecord+vPadBtn*2),nWPanelRecord,nHPanelRecord+nPanelRecordPadBottom);        
        
        setPreferredSize(new Dimension(nWPanelRecord,nHPanelRecord+nPanelRecordPadBottom));
        setMinimumSize(new Dimension(nWPanelRecord,nHPanelRecord+nPanelRecordPadBottom));
        setMaximumSize(new Dimension(nWPanelRecord,nHPanelRecord+nPanelRecordPadBottom));
        setSize(new Dimension(nWPanelRecord,nHPanelRecord+nPanelRecordPadBottom));
        
        setIsTransparent(false);
        setRounded((Boolean) SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "rounded",false));
	    
    
        /// IL ADAUGAM PE PANEL ***************************************

        //BUTONUL CU METODA DE INCASARE
        methodButton=new SmartBillPosLabelButton();
        methodButton.addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(MouseEvent e) {
                // Ticket rows open the tickets dialog instead of filling the field directly.
                if(paymentMethod.toUpperCase().compareTo("TICHETE DE MASA") == 0)
                {
                        SmartBillPosDialogTickete dlgTickete = initPanel();
                        // Any answer other than 1 leaves the stored ticket data and the field
                        // unchanged.
                        if (dlgTickete.getAnswer() != 1)
                                return;
                        ticketCount = dlgTickete.getNumarTickete();
                        ticketPrice = dlgTickete.getPretTickete();
                        ticketValue = dlgTickete.getValoareTickete();
                        // A zero total empties the field instead of showing 0; a total such as
                        // 45.00 is shown with its scale kept.
                        if (ticketValue.doubleValue() != 0)
                                valueField.setText(ticketValue.toString());
                        else
                                valueField.setText("");
                        // The parent gets the new ticket data before it recomputes its totals.
                        parentDialog.setTicketData(ticketCount,ticketPrice,ticketValue);
                        parentDialog.refreshTotals();
                }
                else
                {
                    // Only an empty field is passed to the parent; a field that already holds an
                    // amount is left alone.
                    if(valueField.getText().length() == 0)
                        parentDialog.updateFromField(valueField);
                }
            }
        });
        
        methodButton.applySaveSkin();
        methodButton.setText(paymentMethod);        
        // The button sits at the row's left edge; nWControls and nHControls are still 0 here.
        methodButton.setBounds(nWControls,nHControls,SmartBillPos.propertySkin.getwLabelButon(),hBtn);
        
        methodButton.setPreferredSize(new Dimension(SmartBillPos.propertySkin.getwLabelButon(),hBtn));
        methodButton.setMinimumSize(new Dimension(SmartBillPos.propertySkin.getwLabelButon(),hBtn));
        
		
        //INPUT CU VALOARE
        valueField=new SmartBillPosText();
        // Commas typed as decimal separators become dots.
        valueField.setReplaceCommaWithDot(true);
        valueField.addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(MouseEvent e) {
                // Only single clicks react; for a double click the first press still has a count
                // of 1, so the dialog or the parent update runs once.
                if (e.getClickCount()==1){
                    if(paymentMethod.equalsIgnoreCase("TICHETE DE MASA"))
                    {
                        SmartBillPosDialogTickete dlgTickete = initPanel();
                        if (dlgTickete.getAnswer() != 1)
                            return;
                        ticketCount = dlgTickete.getNumarTickete();
                        ticketPrice = dlgTickete.getPretTickete();
                        ticketValue = dlgTickete.getValoareTickete();
                        if (ticketValue.doubleValue() != 0)
                            valueField.setText(ticketValue.toString());
                        else
                            valueField.setText("");
                        parentDialog.setTicketData(ticketCount,ticketPrice,ticketValue);
                        parentDialog.refreshTotals();
                     }
                    else
                    {
                    if(valueField.getText().length() == 0)
                        parentDialog.updateFromField(valueField);
                    }
                }
            }
        });    
        
        
        // Moves the x position past the method button and its horizontal pad, where the value
        // field starts.
        nWControls+=SmartBillPos.propertySkin.getwLabelButon()+hPadBtn;
        
        valueField.setFontStyle(
                ((Integer)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueFontSize",10)).intValue(), 
                (String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueFontFamily", "Arial"), 
                ((Boolean)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueFontBold", false)).booleanValue(),
                (Color)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueFontColor",Color.black));
        valueField.isDecimals();
        valueField.setBackground((Color)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueColor", Color.black));
        // Editability comes from the skin's read-only flag, negated.
        valueField.setEditable(!(Boolean)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueReadOnly", false));
        
        // Ticket rows are always read-only, whatever the skin says, so their amount can only
        // change through the tickets dialog or the clear button.
        if(paymentMethod.toUpperCase().compareTo("TICHETE DE MASA") == 0)
            valueField.setEditable(false);
        valueField.setTextAlignment((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueFontAlign", "center"));
        
        
        // The field starts with the skin's default text, not with cashSum or ticketValue.
        valueField.setText((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueFontText", ""));
        valueField.setBorder(((Boolean)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueBorder", true)).booleanValue());
        
        valueField.addKeyListener(new KeyAdapter(){ 
            @Override
            public void keyReleased(KeyEvent ke) {
            	   // Every key release recalculates totals, so the parent sees each digit as it is
            	   // typed.
            	   parentDialog.refreshTotals();
            }
        });        
        // Puts the caret after any default text, so typing appends to it.
        if(valueField.getText().length() > 0)
        	valueField.setCaretPosition(valueField.getText().length());
        
        // Numeric rules come from the skin; without settings the field takes only unsigned numbers
        // with no decimals and no limits.
        valueField.setNumericProperties(((Boolean)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueTextNumericOnly", true)).booleanValue(),
                ((Boolean)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueTextNumericUnsigned", true)).booleanValue(),
                ((Boolean)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueTextNumericDecimals", false)).booleanValue(),
                ((Integer)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueTextNumericDecimalsNo", 0)).intValue(),
                ((Boolean)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueTextNumericLimitMin", false)).booleanValue(),
                ((Double)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueTextNumericMin", 0d)).doubleValue(),
                ((Boolean)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueTextNumericLimitMax", false)).booleanValue(),
                ((Double)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueTextNumericMax", 0d)).doubleValue());
        
        valueField.setRounded(((Boolean)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueRounded", false)).booleanValue());
        
    	
        // Width is resolved against the row width, height against the row height.
        int nWValue=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueWidth", "0"),nWPanelRecord);        
    	int nHValue=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueHeight", "0"),nHPanelRecord);
    	
		// State colours are applied only when the skin enables them.
		if ((Boolean)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem","denumireValueIsColors",false))
    		valueField.setStateColors(
		        (Color)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem","denumireValueColorNormal",Color.WHITE),
		        (Color)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem","denumireValueColorFocus",Color.WHITE),
		        (Color)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem","denumireValueColorDisabled",Color.LIGHT_GRAY));    	
	    

        valueField.setToolTipText((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireValueFontTooltip", ""));
        // The resolved height is replaced by the button height, so all three controls line up.
        nHValue=hBtn;
        valueField.setBounds(nWControls,nHControls,nWValue,nHValue);
        
        valueField.setPreferredSize(new Dimension(nWValue,nHValue));
        valueField.setMinimumSize(new Dimension(nWValue,nHValue));
        valueField.setMaximumSize(new Dimension(nWValue,nHValue));
        
        
        
        //BUTON x      
	    labelX=new SmartBillPosLabelButton();
	    labelX.addMouseListener(new MouseAdapter(){
            @Override
            public void mousePressed(MouseEvent e) {                
                if(paymentMethod.toUpperCase().compareTo("Tichete de masa") == 0 || paymentMethod.toUpperCase().compareTo("TICHETE DE MASA") == 0)
                {
                    // For ticket rows the stored ticket data is zeroed here and in the parent
                    // before the field is cleared.
                    setTicketInfo(0,BigDecimal.ZERO,BigDecimal.ZERO);
                    parentDialog.resetTicketData();
                }
                // Every row, ticket or not, has its field cleared through the parent.
                parentDialog.clearField(valueField);
                
            }
        });
	    
	    int wLabelMetodaIncasareX=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireLabelXWidth", "0"), nWPanelRecord);
	    int hLabelMetodaIncasareX=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireLabelXHeight", "0"), nHPanelRecord);
	    int hPadLabelMetodaIncasareX=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "denumireLabelXPadH", "0"), nHPanelRecord);
        
        // Moves the x position past the value field and its pad, where the clear button starts.
        nWControls+=nWValue+hPadLabelMetodaIncasareX;
        
        
        labelX.applyLabelStyle("dialogIncasareItem"); 
        labelX.setPadding(0, 0, 0, 0);        
        labelX.loadImageSet((String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "imageFile", ""),(String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "imageFileSelected", ""),(String)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "imageFileDisabled", ""));
	    labelX.setText("");            
        labelX.setTransparent(((Boolean)SmartBillPos.propertySkin.getSkinProperty("dialogIncasareItem", "transparent",false)).booleanValue());
        // Like the value field, the clear button takes the button height, replacing the skin
        // height.
        hLabelMetodaIncasareX=hBtn;
        labelX.setBounds(nWControls,nHControls,wLabelMetodaIncasareX,hLabelMetodaIncasareX);        
	    
	    labelX.setPreferredSize(new Dimension(wLabelMetodaIncasareX,hLabelMetodaIncasareX));
	    labelX.setMinimumSize(new Dimension(wLabelMetodaIncasareX,hLabelMetodaIncasareX));
	    // Images are loaded as a square of the button height, e.g. 40 by 40 when hBtn is 40.
	    labelX.loadImagesFromSkin("dialogIncasareItem", new Dimension(hLabelMetodaIncasareX,hLabelMetodaIncasareX));
        
	    
		// In test mode the row and the clear button get solid colours, so their bounds are visible
		// on screen.
		if (SmartBillPos.propertySkin.testPanel)    
			{
			setBackground(Color.ORANGE);
			labelX.setBackground(Color.GREEN);
			}
        
        add(methodButton);
        add(valueField);
        add(labelX);
        
		
	}

    /**
     * Prepares a tickets dialog without showing anything itself; callers read getAnswer to learn
     * the outcome. The amount due, diff, counts the current ticket total as unpaid: with sales
     * 100, cash 70 and tickets 20, diff = 100 - (70 - 20) = 50.
     */
    private SmartBillPosDialogTickete initPanel() {
        BigDecimal diff = salesSum.subtract(cashSum.subtract(ticketValue));
        boolean canEdit = false;
        // Editing is allowed only when the unpaid amount is greater than one ticket price and no
        // tickets are recorded yet; with sales 100, cash 70, price 15 and no tickets, 30 > 15
        // gives canEdit true.
        if (salesSum.compareTo(cashSum) > 0 && salesSum.subtract(cashSum).compareTo(ticketPrice) == 1)
        {
            if(ticketValue.compareTo(BigDecimal.ZERO) == 0 )
                canEdit=true;
        }
        SmartBillPosDialogTickete dlgTickete = new SmartBillPosDialogTickete(parentDialog.getMainFrame(), diff, ticketCount, ticketPrice, ticketValue, canEdit);
        return dlgTickete;
    }
	
	public String getMetoda(){
        return paymentMethod;
    }

    /**
     * Returns the raw text, which may be empty; parsing is left to the caller.
     */
    public String getValue(){
        return valueField.getText();
    }

    /**
     * BigDecimal.toString keeps the scale, so 12.50 is shown as 12.50.
     */
    public void setValue(BigDecimal bg){
         valueField.setText(bg.toString());
    }

    public int getCountTicket() {
        return ticketCount;
    }

    /**
     * Despite the similar name, this returns the price of a single ticket, while getValTickete
     * returns the total.
     */
    public BigDecimal getValTicket() {
        return ticketPrice;
    }

    public BigDecimal getValTickete() {
        return ticketValue;
    }

    public SmartBillPosText getTextField() {
         return valueField;
         }

    public SmartBillPosLabelButton getLabelX() {
         return labelX; }

    /**
     * Only changes the value used by the next initPanel call; the field and the totals are not
     * refreshed.
     */
    public void setSumaIncasare(BigDecimal suma) {
        cashSum = suma;
    }

    /**
     * Only updates the stored ticket data; it changes neither the field text nor the parent.
     */
    public void setTicketInfo(int nCountTicket,BigDecimal bgPriceTicket,BigDecimal bgValoareTickete) {
         ticketCount = nCountTicket;
         ticketPrice = bgPriceTicket;
         ticketValue = bgValoareTickete;
     }
	
	/**
	 * Makes the row non-opaque and installs a group layout with a 280 by 22 gap; layoutControls
	 * later replaces the layout with a null layout, so these sizes do not position the controls.
	 */
	private void initLayout() {

		setOpaque (false);

		final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);

		this.setLayout (layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(
						javax.swing.GroupLayout.Alignment.LEADING)
						.addGap (0, 280,
									   Short.MAX_VALUE));
		layout.setVerticalGroup(
				layout.createParallelGroup(
						javax.swing.GroupLayout.Alignment.LEADING)
						.addGap (0, 22,
									   Short.MAX_VALUE));
	}
	
}
