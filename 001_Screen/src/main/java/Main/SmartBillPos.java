/*
 * Starts the point-of-sale desktop application: it loads the Romanian resource bundle and the
 * configuration, builds the scaled skin, then opens the maximized undecorated main frame and
 * checks the last configured cash register folder. A first argument of "/n" switches to a delayed
 * notification run, which exits unless the store is still unconfigured more than ten days after
 * installation and the user chooses to continue. The three static settings are public and null
 * until main assigns them in order: bundle, config, then skin. startMain lets a host run this same
 * startup through the SbPosApp interface.
 */
package Main;

import Dialogs.SmartBillPosDialogInfo;

import Settings.SmartBillPosPropertyConfig;
import Settings.SmartBillPosPropertySkin;

import TorveNix.TorveNix;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.sql.ResultSet;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;

import ro.welnobex.Common;
import ro.welnobex.SbPosApp;
import ro.welnobex.db.DBAccess;
import ro.welnobex.frames.JDialogUnconfiguredNotification;

public class SmartBillPos
  implements SbPosApp
{
  /**
   * Returned by getVersion and appended into title when the class is initialised.
   */
  public static final String version = "0.9.0";
  public static final String title = "Smart Bill POS " + " v " + version;

  /**
   * Assigned by main before the config is read; the directory check near the end looks up its
   * message keys here.
   */
  public static ResourceBundle resourceBundle = null;
  public static SmartBillPosPropertyConfig propertyConfig = null;
  public static SmartBillPosPropertySkin propertySkin = null;

  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {

    // ResourceBundle.getBundle tries languages_ro_RO first, then falls back through its standard
    // lookup chain to the base "languages" bundle.
    Locale romanianLocale = new Locale( "ro", "RO" );
    try {
      
      // general resourceBundle
  		resourceBundle = ResourceBundle.getBundle( "languages", romanianLocale );

      // Read configuration properties
      propertyConfig = new SmartBillPosPropertyConfig();
      propertyConfig.loadConfig();

      // Every branch of this block ends in System.exit(0), except the one where the notification
      // is shown and isExit returns false; only that case falls through to the normal startup.
      if ((args != null) && (args.length > 0) && (args[0].equals("/n"))) {

        String strDatabase = (String)propertyConfig.getConfigValue("sqlite","filename","");
        if (strDatabase.length() != 0) {
          // Waits 300 * 1000 ms, which is five minutes, before checking. Interruption throws here
          // and is caught by the outer handler, which returns without starting.
          Thread.sleep(300 * 1000);
          if (!Common.hasCompanyDetails("__application__",strDatabase)) {

            // Installation age is taken from the creation time of the lib folder
            try {
              BasicFileAttributes attr = Files.readAttributes(Paths.get("./lib"),
                      BasicFileAttributes.class);
              System.out.println("creationTime: " + attr.creationTime());
              long installTime = attr.creationTime().toMillis();

              // Integer division floors the elapsed days before adding one. For example, a folder
              // created 10.5 days ago gives 10 + 1 = 11, which passes the check; 9.9 days gives
              // 10, which exits.
              int days = (int) ((System.currentTimeMillis() - installTime) / (24 * 60 * 60
                      * 1000)) + 1;
              if (days > 10) {

                if (new File("./images/splash_configurare.png").exists()) {
                  JFrame frameSplash = new JFrame("Smart Bill");
                  Image image = Toolkit.getDefaultToolkit().getImage("./images/icon.png");
                  frameSplash.setIconImage(image);
                  frameSplash.setUndecorated(true);
                  frameSplash.setResizable(false);
                  frameSplash.setLocationRelativeTo(null);
                  frameSplash.setVisible(true);

                  JDialogUnconfiguredNotification notification = new JDialogUnconfiguredNotification(frameSplash,true);
                  notification.setLocationRelativeTo(null);
                  notification.setVisible(true);

                  frameSplash.dispose();

                  // Remove the application from Windows autostart
                  try {
                    String AUTO_RUN_REGISTRY_KEY = "\"HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Run\"";
                    // reg delete with /f removes the value without prompting. Any failure is only
                    // printed, so the dialog result below is still honoured.
                    Runtime.getRuntime().exec("reg delete " + AUTO_RUN_REGISTRY_KEY + " /v SmartBillSys /f");
                  } catch (Exception e) {
                    e.printStackTrace();
                  }

                  if (notification.isExit()) {
                    System.exit(0);
                  }

                } else {
                  System.exit(0);
                }
              } else {
                System.exit(0);
              }
            } catch (Exception e) {
              System.exit(0);
            }


          } else {
            System.exit(0);
          }

        } else {
          System.exit(0);
        }


      }

      // When fontAutoScreen is off, or the resolution does not split into exactly two parts on
      // "x", the ratio stays 1.0. For example, "1920x1080" gives width 1920 and height 1080.
      // Non-numeric parts throw and end startup through the catch below.
      Boolean isFontAutoScreen = (Boolean) propertyConfig.getConfigValue("skin","fontAutoScreen",Boolean.valueOf(false));
      double doubleRatio = 1.0;
      if (isFontAutoScreen.booleanValue()) {
        String strScreenSize = (String)propertyConfig.getConfigValue("skin","resolution","");
        String[] screenSize = strScreenSize.split("x");
        if (screenSize.length == 2)
          doubleRatio = TorveNix.getScreenScale(new Dimension(Integer.parseInt(screenSize[0]), 
                                                                              Integer.parseInt(screenSize[1])));
      }
 
      // The skin filename defaults to "default" and the warning flag defaults to false when either
      // key is missing.
      propertySkin = new SmartBillPosPropertySkin(doubleRatio,
                                                  (String)propertyConfig.getConfigValue("skin","filename","default"),
                                                  ((Boolean)propertyConfig.getConfigValue("skin","warning",Boolean.valueOf(false))).booleanValue());
      
      propertySkin.loadSkin();

    } catch (Exception e) {
      System.out.println("Exception: " + e);
      return;
    }

    SmartBillPosMainFrame frm = new SmartBillPosMainFrame();
    // The frame must be made undecorated before setVisible makes it displayable; Swing rejects the
    // change after that point.
    frm.setUndecorated(true);
    frm.maximize();
    frm.resizeToCurrent();
    frm.setResizable(false);
    frm.setVisible(true);

    try {
      // Only the row with the highest id is read. With no rows, nothing is checked and the result
      // set is just closed.
      ResultSet rs = DBAccess.executeQuery("SELECT path_to_folder " +
                                           "  FROM cash_register " +
                                           "  ORDER BY id DESC LIMIT 1", new Object[] {}, "__application__",DBAccess.getFirmakey());
      String strPath = "";
      if (rs.next()) {
        strPath = rs.getString("path_to_folder");

        File directory = new File(strPath);
        // A missing path, or a path that is a file, opens configuration tab 1 and focuses the
        // directory field. The stored path then replaces the placeholder in the error text.
        if ((!directory.exists()) || (!directory.isDirectory())) {
          frm.getSmartBillPosTop().selectSection("configurare");
          frm.getSmartBillPosMain().getSmartBillConfigurare().selectTab(1);
          frm.getSmartBillPosMain().getSmartBillConfigurare().getPanelCasaDeMarcat().getDirectory().requestFocus();

          String strInfo = resourceBundle.getString("SMBP.directory_temp");
          strInfo = strInfo.replace("[SMBP.TEMPFOLDER]",strPath);

          SmartBillPosDialogInfo posDialogInfo = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                                                                            false,
                                                                            frm,
                                                                            resourceBundle.getString("SMBP.settings"),
                                                                            strInfo,
                                                                            strPath,
                                                                            resourceBundle.getString("SMBP.button_inchide"));
        }

      }
      // Skipped if an earlier statement in the try throws; the catch below only prints the stack
      // trace.
      rs.close();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  @Override
  public String getVersion()
  {
    return version;
  }

  @Override
  public void startMain(String[] args)
  {
    // Runs the full startup again, so the static settings are reassigned on every call.
    main(args);
  }


}
