/*
 * Builds and runs the point-of-sale main window: the constructor reads the database file name from
 * the property config, selects that database, loads settings and company details, registers fonts,
 * lays out the panels, and installs window listeners. When the window opens, MainWindowAdapter
 * enforces the single-instance rule, runs first-time company configuration and trial start if
 * needed, shows the trial dialog, and reloads company details. The `firma` object and the `useCod`
 * flag are shared state that other screens reach through getters. Every database call passes
 * APPLICATION_KEY together with the firm key set at the start of the constructor, so that key must
 * be set before any query runs.
 */
package Main;

import Controls.SmartBillPosWaiting;

import Core.Firma;

import Dialogs.SmartBillPosDialogConfigurareFirma;
import Dialogs.SmartBillPosDialogInfo;
import Dialogs.SmartBillPosDialogSecondStep;

import Screen.Configurari.Firma.SmartBillPosFirma;
import Screen.SmartBillPosMain;
import Screen.Top.SmartBillPosTop;

import TorveNix.SmartBillPosJustOneLock;
import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import ro.welnobex.Common;
import ro.welnobex.Updates;
import ro.welnobex.db.DBAccess;
import ro.welnobex.db.DBConnection;
import ro.welnobex.db.OneStringResultSetHandler;
import ro.welnobex.frames.SmartBillPosDialogTrial;

public class SmartBillPosMainFrame extends JFrame
{

 
    /**
     * Application key passed with DBAccess.getFirmakey() to every DBAccess and Common call in this
     * class.
     */
    public static final String APPLICATION_KEY = "__application__";
    private SmartBillPosTop topPanel = null;
    private SmartBillPosMain mainPanel = null;
    /**
     * One instance is kept for the frame's lifetime; loadCompanyDetails overwrites its fields in
     * place, so a reference returned by getCrtFirma sees later reloads.
     */
    private Firma firma = new Firma();
    private SmartBillPosWaiting waitingPanel=null;

    /**
     * Starts true and keeps that value unless loadSettings finds a stored row whose value is not
     * 1.
     */
    private boolean useCod=true;                       // daca trebuie folosit un scanedr de coduri de bare sau nu
       
    public SmartBillPosWaiting getPanelWaiting() {
        return waitingPanel;
    }
    

    /**
     * should we use or not the barcode reader
     * @return 
     */
    public boolean getUseCod()
    {
        return useCod;
    }

    /**
     * set the use of barcode reader
     * @param b 
     */
    public void setUseCod(boolean b)
    {
        useCod = b;
    }
    
    /**
     * Creates a new instance of SmartBillPosMainFrame
     */
    @SuppressWarnings("LeakingThisInConstructor")
    public SmartBillPosMainFrame()
    {
        // An empty or missing filename shows an error and ends the process with status 0 before
        // any database work is attempted.
        String strDatabase = (String) SmartBillPos.propertyConfig.getValue("sqlite", "filename", "");
        if (strDatabase.length() == 0)
        {
            JOptionPane.showMessageDialog(this, "Eroare configurare database");
            System.exit(0);
        }
        // The firm key must be set first, because loadSettings, loadCompanyDetails and the window
        // listener all read it back through DBAccess.getFirmakey().
        DBAccess.setFirmakey(strDatabase);
        DBAccess.checkDatabase("./db/", "SmartBillPos.db");

        // Settings and company details are read before the panels are built, so panels created in
        // initPanels can use the loaded `useCod` and `firma` values; fonts are registered before
        // any panel is constructed.
        Updates.updateCurrentFirm();        
        loadSettings();                                     // citim setarile din baza de date
        loadCompanyDetails();                               // citim datele firmei
        loadFonts();
        initPanels();
        // This runs after initPanels, which set EXIT_ON_CLOSE, so this later setting replaces it
        // and closing the frame does nothing by itself.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);   
        
        Image img = Toolkit.getDefaultToolkit().getImage("./images/icon.png");
        setIconImage(img);             
        

                                                                
       
        // la redimensionarea ferestrei redesenam dialogurile informative deschise
        addComponentListener(new ComponentListener()
        {
            public void componentShown(ComponentEvent evt)
            {                
            }

            // On each resize, every top-level window is scanned and only open
            // SmartBillPosDialogInfo windows are repainted; the exact-class comparison means
            // subclasses of that dialog are not matched.
            public void componentResized(ComponentEvent ce)
            {
                Window parent = (Window) ce.getComponent().getParent();                                               
                Window[] windows = Window.getWindows();
                for (Component comp : windows)
                {
                    if (comp.getClass() == SmartBillPosDialogInfo.class && !((SmartBillPosDialogInfo) comp).isClosed())
                    {                                        
                        comp.repaint();
                    }
                }
            }

            public void componentMoved(ComponentEvent ce)
            {
               
            }

            public void componentHidden(ComponentEvent ce)
            {
            }
        });
        
        addWindowListener(new MainWindowAdapter());                      
    }       
    
    /**
     * Runs the startup checks once the frame is first shown, in this order: single-instance lock,
     * company configuration, trial start, second setup step, trial reminder, and finally a reload
     * of the company details.
     */
    private class MainWindowAdapter extends WindowAdapter
    {
        @Override
        public void windowOpened(WindowEvent e)
        {                       
            // See if the application shall be opened once
            if (!(Boolean) SmartBillPos.propertyConfig.getValue("app", "allowmultipleinstance", Boolean.FALSE))
            {
                // Check if the application is active
                SmartBillPosJustOneLock justOneLock = new SmartBillPosJustOneLock("smartbillpos");
                // When another instance already holds the lock, a modal error dialog is shown and
                // the process exits with status 1 once it returns, so none of the later checks
                // run.
                if (justOneLock.isAppActive())
                {
                    String strInfo = SmartBillPos.resourceBundle.getString("SMBP.allready_open");

                    // This method shows a modal dialog box
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, true,
                        SmartBillPosMainFrame.this,
                        SmartBillPos.resourceBundle.getString("SMBP.title_app"),
                        strInfo, "",
                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));

                    // Exit the application
                    System.exit(1);
                }
            }

            // intai verificam daca firma este configurata
            if(!Common.hasCompanyDetails(APPLICATION_KEY,DBAccess.getFirmakey()))
            {
                // The configuration dialog is created with this frame as owner; the company check
                // below is repeated afterwards to see whether the dialog actually saved details.
                new SmartBillPosDialogConfigurareFirma(SmartBillPosMainFrame.this);

                // verificam din nou dupa primul pas de configurare;
                // in acest caz aratam un mesaj user-ului si il inchidem
                // singur dupa x secunde
                        if(Common.hasCompanyDetails(APPLICATION_KEY,DBAccess.getFirmakey()))
                        {   
                                                    // The trial is started only when the stored trial
                                                    // value comes back as an empty string, so an
                                                    // existing trial record is never restarted.
                                                    String trial = (String)DBAccess.executeWithHandler("SELECT val FROM core_variables WHERE type='trial'", new Object []{},new OneStringResultSetHandler(),APPLICATION_KEY,DBAccess.getFirmakey());
                                                    if(trial.isEmpty()){
                                                        Common.startTrial(APPLICATION_KEY, DBAccess.getFirmakey());
                                                    }

                            // The same timeout is passed to the success dialog and used for the
                            // sleep below, so with 3 the event thread pauses 3000 ms, about as
                            // long as the dialog stays up, before the next step.
                            int timeout = 3;
                    new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES,
                                    false,
                                    SmartBillPosMainFrame.this,
                                    SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"),
                                    SmartBillPos.resourceBundle.getString("SMBP.configurare_firma_ok_salvare"), "",
                                    SmartBillPos.resourceBundle.getString("SMBP.button_inchide"),timeout);
                            try {                              
                            	Thread.sleep(timeout * 1000);
                            } catch (InterruptedException ex) {
                                Logger.getLogger(SmartBillPosMainFrame.class.getName()).log(Level.SEVERE, null, ex);
                            }
                                // The second configuration window opens only while setup is still
                                // reported incomplete after the company details were saved.
                                if(!Common.isSetupComplete(APPLICATION_KEY,DBAccess.getFirmakey()))
                                {
                                // deschidem fereastra a doua pentru configurari finale
                                new SmartBillPosDialogSecondStep(SmartBillPosMainFrame.this);
                                }
                                          
                        }                   

                 
               
            }                        

            // The trial dialog appears only for an unactivated copy with at least 7 trial days;
            // for example 6 shows nothing and 7 shows the dialog.
            if(!Common.isActivated())
            {                
                int days=Common.getTrialDays(APPLICATION_KEY,DBAccess.getFirmakey());
                if(days>=7)
                new SmartBillPosDialogTrial(SmartBillPosMainFrame.this);                                      
            }            

            // Reloaded here because the configuration dialogs above may have written new company
            // details after the constructor's first load.
            SmartBillPosMainFrame.this.loadCompanyDetails(); // reincarcam datele firmei
                        
        }
    }                                         
    
    
    /*
        inchidem dialogurile informative inca deschise
     */
    public void closeInfoDialogs()
    {
         // Marks each open SmartBillPosDialogInfo as closed before disposing it, so the resize
         // listener's isClosed check skips it from then on.
         Window[] windows = getWindows();
                for (Component comp : windows)
                {
                    if (comp.getClass() == SmartBillPosDialogInfo.class && !((SmartBillPosDialogInfo) comp).isClosed())
                    {                                        
                        ((SmartBillPosDialogInfo) comp).setIsClosed(true);
                        ((SmartBillPosDialogInfo) comp).dispose();
                        comp = null;
                    }
        }
    }

    
    /**
     * 
     * Citim diverse setari din baza de date
     * 
     */
    private void loadSettings()
    {
        try
        {
            // The flag becomes true only when the stored value equals 1; for example 0 or 2 make
            // it false.
            ResultSet rs = DBAccess.executeQuery("SELECT    val   FROM core_variables   WHERE type = 'useCod'", new Object [] {},APPLICATION_KEY,DBAccess.getFirmakey());
            if (rs.next())
            {
                useCod = (rs.getInt("val")==1);
            }
            else            // daca nu exista facem un insert default
            {
                // When no row exists, a default of 1 is inserted and `useCod` keeps its initial
                // true, matching the stored default.
                DBAccess.executeUpdate("INSERT INTO core_variables(type, val) VALUES('useCod',1)", new Object [] {},APPLICATION_KEY,DBAccess.getFirmakey());
            }
            // Rows of type "order" are appended to configRoot and rows of type "original" to
            // configFile, as comma-separated diacritic#nondiacritic pairs; rows of any other type
            // are ignored. For example, two "order" rows (x, y) and (p, q) turn an empty
            // configRoot into "x#y,p#q".
            rs = DBAccess.executeQuery("SELECT diacritic, nondiacritic, type   FROM core_diacritics  ", new Object [] {},APPLICATION_KEY,DBAccess.getFirmakey());
            while (rs.next())
            {
                if (rs.getString("type").compareTo("order") == 0)
                {
                    // The comma goes in only when the string already holds something, so the first
                    // pair has no leading separator.
                    if (Settings.SmartBillPosPropertyConfig.configRoot.length() > 0) // if there is already a char in the array then append comma                  
                        Settings.SmartBillPosPropertyConfig.configRoot += ",";

                    // diacriticele sunt de forma diacritic#nondiacritic,diacritic#nondiacritic..                    
                    Settings.SmartBillPosPropertyConfig.configRoot += rs.getString("diacritic");
                    Settings.SmartBillPosPropertyConfig.configRoot += "#";
                    Settings.SmartBillPosPropertyConfig.configRoot += rs.getString("nondiacritic");                    
                }
                else if (rs.getString("type").compareTo("original") == 0)
                {
                    if (Settings.SmartBillPosPropertyConfig.configFile.length() > 0) // if there is already a char in the array then append comma                  
                        Settings.SmartBillPosPropertyConfig.configFile += ",";

                    // diacriticele sunt de forma diacritic#nondiacritic,diacritic#nondiacritic..                    
                    Settings.SmartBillPosPropertyConfig.configFile += rs.getString("diacritic");
                    Settings.SmartBillPosPropertyConfig.configFile += "#";
                    Settings.SmartBillPosPropertyConfig.configFile += rs.getString("nondiacritic");
                }
            }
        }
        catch(Exception ex)
        {
            // Any failure, including one in the first query, is printed and the remaining rows are
            // skipped; values already appended stay in place.
            ex.printStackTrace();
        }
    }

	private void loadFonts() {
		// A single font file named in the skin is registered first; a file that cannot be read or
		// is not a valid TrueType font is silently skipped.
		String strFontFamily = (String) SmartBillPos.propertySkin.getValue("font", "family", "");
		if (strFontFamily.length() > 0) {
			try {
				GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
				Font f = Font.createFont(Font.TRUETYPE_FONT, new File(strFontFamily));
				strFontFamily = f.getName();
				ge.registerFont(f);
			} catch (IOException | FontFormatException e) {
			}
		}

		// Each regular file in the configured folder is tried as a TrueType font; subdirectories
		// are skipped, and files that fail to load are ignored one by one, so one bad file does
		// not stop the rest.
		if (((String) SmartBillPos.propertySkin.getValue("font", "familyFolder", "")).length() > 0) {
			File folder = new File((String) SmartBillPos.propertySkin.getValue("font", "familyFolder", ""));

			File[] files = folder.listFiles();
			// listFiles returns null when the folder does not exist
			if (files != null) {
				for (final File fileEntry : files) {
					if (fileEntry.isDirectory()) {
						continue;
					} else {
						try {
							GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
							Font f = Font.createFont(Font.TRUETYPE_FONT, fileEntry.getAbsoluteFile());
							ge.registerFont(f);
							strFontFamily = f.getName();
						} catch (IOException | FontFormatException e) {
						}
					}
				}
			}
		}

		// The title is set whether or not any font loaded.
		setTitle(SmartBillPos.resourceBundle.getString("SMBP.application"));
	}
    
    
    /**
     * Opens a connection under APPLICATION_KEY to check that the database exists; a null
     * connection is treated like an SQLException, which shows an error and ends the process, and
     * the finally block releases the connection by database name on the normal path.
     */
    @Deprecated
    public void checkDatabase(String strDatabase) throws ClassNotFoundException
    {
        Connection c = null;
        try
        {
            // Check if the connection to the database shall be established
            c = DBConnection.acquireConnection(APPLICATION_KEY, strDatabase);
            if (c == null)
            {
                throw new SQLException("Baza de date nu exista");
            }
        }
        catch(SQLException ex)        
        {
            JOptionPane.showMessageDialog(this, "Eroare configurare database");
            Logger.getLogger(SmartBillPosMainFrame.class.getName()).log(Level.SEVERE, null, ex);
            System.exit(0);
        }
        finally
        {
            DBConnection.releaseConnection(strDatabase);
        }
    }
    
    public void loadCompanyDetails()
    {
        // Ordering by id descending with LIMIT 1 selects the most recently inserted company row
        // only.
        String sql_comp=" SELECT  * FROM core_companydetails ORDER BY id DESC LIMIT 1";
            try
            {
                ResultSet rs=DBAccess.executeQuery(sql_comp, new Object[] {},APPLICATION_KEY,DBAccess.getFirmakey());
                // With no row, `firma` keeps whatever values it already had.
                if(rs.next())
                {
                    firma.setId(rs.getInt("id"));
                    firma.setNume(rs.getString("name"));
                    firma.setCif(rs.getString("cif"));
                    firma.setLocalitate(rs.getString("city"));
                    firma.setJudet(rs.getString("county"));
                    firma.setAdresa(rs.getString("address"));
                    firma.setIsPlatitorTva(rs.getBoolean("is_vat_payer"));
                }
                rs.close();
            } catch (SQLException ex)
            {
                Logger.getLogger(SmartBillPosFirma.class.getName()).log(Level.SEVERE, null, ex);
            }
    }

    public SmartBillPosMain getSmartBillPosMain()
    {
        return mainPanel;
    }



    /**
     * 
     * Returns the index of the bon that is currently selected / visible
     */
        
    public int getCrtBonSelected()
    {
        // Delegates to the sales-receipt panel of mainPanel, which exists once the constructor has
        // called initPanels.
        return mainPanel.getSmartBillBonVanzare().getCrtSelTab();
    }            

    /**
     * Passes the current type to the main panel
     * @param tip 
     */
    public void setCurrentTip(String tip)
    {        
        // Hands the view name straight to mainPanel.showView; this class does not check it.
        mainPanel.showView(tip);
    }
    
    /**
     * Sets EXIT_ON_CLOSE, routes focus, resize, property-change and window events to the handle*
     * methods below, and gives the content pane a GroupLayout with a 400 by 300 base gap before
     * packing the frame.
     */
    private void initListeners()   
    {
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent evt)
            {
                handleFocusGained(evt);
            }
        });

        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentResized(java.awt.event.ComponentEvent evt)
            {
                handleComponentResized(evt);
            }

            public void componentShown(java.awt.event.ComponentEvent evt)
            {
                handleComponentShown(evt);
            }
        });

        addWindowFocusListener(new java.awt.event.WindowFocusListener()
        {
            public void windowGainedFocus(java.awt.event.WindowEvent evt)
            {
                handleWindowFocusGained(evt);
            }

            public void windowLostFocus(java.awt.event.WindowEvent evt)
            {
            }
        });

        addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                handlePropertyChange(evt);
            }
        });

        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowActivated(java.awt.event.WindowEvent evt)
            {
                handleWindowActivated(evt);
            }

            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                handleWindowClosing(evt);
            }

            public void windowIconified(java.awt.event.WindowEvent evt)
            {
                handleWindowIconified(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE)
                );

        pack();

    }

    private void handleComponentResized(java.awt.event.ComponentEvent evt)
    {
        Component [] comps=getComponents();


        for(Component comp:comps)
        {

        }

    }

    private void handleFocusGained(java.awt.event.FocusEvent evt)
    {                       
        // Focus gain, window focus gain and window activation all reactivate the on-screen
        // keyboard of the right-hand panel, so input returns to it whichever event arrives.
        mainPanel.getSmartBillPanelRight().getKeyboard().activate();              
    }

    public void setBackgroundColor(Color color)
    {
        setBackground(color);
    }

    private void handleWindowFocusGained(java.awt.event.WindowEvent evt)
    {                        
        mainPanel.getSmartBillPanelRight().getKeyboard().activate();         
    }

    private void handleWindowActivated(java.awt.event.WindowEvent evt)
    {
        mainPanel.getSmartBillPanelRight().getKeyboard().activate();
    }

    private void handleWindowClosing(java.awt.event.WindowEvent evt)
    {
        // Disposes only this frame; whether the process then ends depends on the default close
        // operation in force.
        dispose();
    }

    private void handleComponentShown(java.awt.event.ComponentEvent evt)
    {
    }

    private void handlePropertyChange(java.beans.PropertyChangeEvent evt)
    {
    }

    private void handleWindowIconified(java.awt.event.WindowEvent evt)
    {
    }


    protected void initPanels()
    {
        // GridBagLayout is replaced by a null layout further down, so the explicit bounds given to
        // each panel decide its position.
        setLayout(new GridBagLayout());
        // definim aici si un panou de asteptare pentru activitati indelungi care blocheaza interfata
        waitingPanel=new SmartBillPosWaiting();
        // The waiting panel's area is set to the full screen size from the origin, for example
        // 1920 by 1080, independent of the frame size, and the panel stays hidden until needed.
        Rectangle rctWaitingImport = this.getBounds();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        rctWaitingImport.x = 0;
        rctWaitingImport.y = 0;
        rctWaitingImport.width = screenSize.width;
        rctWaitingImport.height = screenSize.height;
        waitingPanel.setArea(rctWaitingImport);                  
        waitingPanel.setVisible (false);
        
        
        // Top panel width and height come from skin strings parsed against this frame; the panel
        // is placed at the frame origin.
        int w = TorveNix.parseWindowSize(SmartBillPos.propertySkin.getValue("panelTop", "width", new String()).toString(), "width", this);
        int h = TorveNix.parseWindowSize(SmartBillPos.propertySkin.getValue("panelTop", "height", new String()).toString(), "height", this);
        topPanel = new SmartBillPosTop(this);
        topPanel.setRounded((Boolean) SmartBillPos.propertySkin.getValue("panelTop", "rounded", false));
        topPanel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getValue("panelTop", "transparent", false));
        topPanel.setPreferredSize(new Dimension(w, h));
        topPanel.setSize(w, h);
        topPanel.setBounds(0, 0, w, h);
        topPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelTop", "color", Color.LIGHT_GRAY));
        topPanel.initPanel();
       
        setLayout(null);
        
        // Added before the other panels, the waiting panel gets the lowest index, and Swing paints
        // lower-index children on top, so when shown it covers the top and main panels.
        add(waitingPanel);
        
        add(topPanel);

        mainPanel = new SmartBillPosMain(this);
        mainPanel.setRounded(false);
        mainPanel.setIsTransparent(false);
        int wMain = TorveNix.parseWindowSize(SmartBillPos.propertySkin.getValue("mainPanel", "width", new String()).toString(), "width", this);
        int hMain = TorveNix.parseWindowSize(SmartBillPos.propertySkin.getValue("mainPanel", "height", new String()).toString(), "height", this);
        mainPanel.setPreferredSize(new Dimension(wMain, hMain));
        mainPanel.setSize(wMain, hMain);
        // The main panel starts directly below the top panel at y equal to the top height; for
        // example a top height of 80 puts it at y 80.
        mainPanel.setBounds(0, h, wMain, hMain);
        mainPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("mainPanel", "color", Color.WHITE));
        // The bar height is parsed as a height value and handed to buildLayout, which receives it
        // before the panel is added to the frame.
        int hBar = TorveNix.parseWindowSize(SmartBillPos.propertySkin.getValue("mainPanel", "heightBar", new String()).toString(), "height", this);
        mainPanel.buildLayout(hBar);
        add(mainPanel);
        
        setDefaultCloseOperation(SmartBillPosMainFrame.EXIT_ON_CLOSE);
        // Activate the keyboard when the frame is opened
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowOpened(WindowEvent e)
            {
                // Activates the keyboard when the frame first opens; this listener is added before
                // MainWindowAdapter.
                mainPanel.getSmartBillPanelRight().getKeyboard().activate();
            }
        });
    }

    public static void main(String args[])
    {
        try
        {
            // Switches to Nimbus when it is installed; any failure is only logged and the default
            // look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }
        catch (ClassNotFoundException ex)
        {
            java.util.logging.Logger.getLogger(SmartBillPosMainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (InstantiationException ex)
        {
            java.util.logging.Logger.getLogger(SmartBillPosMainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (IllegalAccessException ex)
        {
            java.util.logging.Logger.getLogger(SmartBillPosMainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (javax.swing.UnsupportedLookAndFeelException ex)
        {
            java.util.logging.Logger.getLogger(SmartBillPosMainFrame.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable()
        {

            public void run()
            {
                // The frame is created and shown on the event dispatch thread, so the constructor
                // and its dialogs run there.
                new SmartBillPosMainFrame().setVisible(true);
            }
        });
    }

    public Firma getCrtFirma()
    {
        return firma;
    }

    public SmartBillPosTop getSmartBillPosTop()
    {
        return topPanel;
    }

    /**
     * Centers the frame on the screen, or halves both offsets when not absolute. For a 1920 by
     * 1080 screen and an 800 by 600 frame, x is 560 and y is 240 when absolute, and 280 and 120
     * otherwise.
     */
    public void centerWindow(boolean absolute)
    {
        // The frame is centered horizontally and vertically on the screen

        // Request to obtain the default Toolkit
        final Toolkit toolkit = Toolkit.getDefaultToolkit();

        // Request to determine the screen resolution of the current device
        final Dimension dimScreenResolution = toolkit.getScreenSize();

        // Determine the coordinates of the upper-left corner of the frame
        int x = dimScreenResolution.width / 2 - this.getWidth() / 2;
        int y = dimScreenResolution.height / 2 - this.getHeight() / 2;

        // When not absolute, the offsets are halved
        if (!absolute)
        {
            x /= 2;
            y /= 2;
        }

        this.setLocation(x, y);
    }

    public void resizeToCurrent()
    {
        // Moves the frame to the screen origin and keeps its current width and height.
        this.setBounds(0, 0, this.getWidth(), this.getHeight());
    }

    public void maximize()
    {
        // The frame size is set using the parent component
        // If there is no parent component then the size from GraphicsEnvironment is used

        // Request to obtain the default Toolkit
        final Toolkit toolkit = Toolkit.getDefaultToolkit();

        // Request to determine the screen resolution of the current device
        final Dimension dimScreenResolution = toolkit.getScreenSize();
        final Rectangle winSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();

        // Uses the parent's size when the frame has a parent, otherwise the maximum window bounds
        // of the local graphics environment; only the size changes, not the location.
        int w = this.getParent() != null ? this.getParent().getWidth() : winSize.width;
        int h = this.getParent() != null ? this.getParent().getHeight() : winSize.height;
        this.setSize(w, h);
    }
    
    /**
     * Unlike setUseCod, this also passes the flag to mainPanel, so the main view follows the
     * change; mainPanel must already exist.
     */
    public void applyUseCod(boolean enabled) {
    	useCod = enabled;
    	mainPanel.setUseCod(enabled);
    }
    
}
