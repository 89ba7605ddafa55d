/*
 * Loads settings from resources/config.properties into a map of sections, each holding named
 * settings, and serves them through getConfigValue. getConfigValue converts a stored value to the
 * type of the default the caller passes and caches the converted value. Keys have the form
 * section#name. loadConfig must run before any lookup can find a setting. A lookup returns the
 * caller's default when the setting is absent or cannot be converted. When loading ends,
 * loadConfig also sets scannerAwareness from the vanzare section.
 */
package Settings;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

public class SmartBillPosPropertyConfig {
   
    private String description="";
    private String author ="";
    private String version="0.0.1";
    protected boolean scannerAwareness=false;

    /**
     * Maps a section name to its settings by name. loadConfig stores Strings or Colors here, and
     * later lookups may replace them with Integers, Booleans or Strings.
     */
    HashMap<String, HashMap<String, Object>> sections = new HashMap<String, HashMap<String, Object>>(); 
    
    public static String configRoot = "";
    public static String configFile = "";
    
    /**
     * All five aliases below pass their arguments unchanged to getConfigValue.
     */
    public Object getValue(String strKey,String strTip,Object objType){ return getConfigValue(strKey, strTip, objType); }
    public Object getProperty(String strKey,String strTip,Object objType){ return getConfigValue(strKey, strTip, objType); }
    public Object getSkinValue(String strKey,String strTip,Object objType){ return getConfigValue(strKey, strTip, objType); }
    public Object getSkinProperty(String strKey,String strTip,Object objType){ return getConfigValue(strKey, strTip, objType); }
    public Object get(String strKey,String strTip,Object objType){ return getConfigValue(strKey, strTip, objType); }

    /**
     * strKey is the section, strTip the setting and objType the default, whose runtime class picks
     * the conversion. Example: a stored "1" asked for with default false becomes Boolean true and
     * is kept that way. Asked for later with default "", it becomes the String "true".
     */
    public Object getConfigValue(String strKey,String strTip,Object objType){
        try{
            
        
            if (sections.get(strKey)!=null&&sections.get(strKey).get(strTip)!=null){
                Object objReturn=sections.get(strKey).get(strTip);

                if (objReturn.getClass().getName()!=objType.getClass().getName())
                {
                    if (objType instanceof String){
                        objReturn=(String)objReturn.toString();
                        sections.get(strKey).replace(strTip, objReturn);
                        return objReturn;
                    }
                    if (objType instanceof Integer){
                        if (objType.toString().charAt(0)=='#') {
                            if (objReturn.getClass().getName().compareTo("java.awt.Color")==0) {
                                return objReturn;
                            }
                            objReturn=Color.decode((String)objReturn.toString()); //daca este culoare
                            sections.get(strKey).replace(strTip, objReturn);
                            return objReturn;
                        }
                        // A non-numeric value throws here. The catch then returns the default and
                        // leaves the stored value as it was.
                        objReturn=Integer.parseInt(objReturn.toString()); 
                        sections.get(strKey).replace(strTip, objReturn);
                        return objReturn;
                    } 
                    if (objType instanceof Boolean){                        
                        // Only the number 1 maps to true here. loadConfig treats any nonzero
                        // number as true for settings that already hold a Boolean.
                        objReturn=Integer.parseInt(objReturn.toString())==1; 
                        sections.get(strKey).replace(strTip, objReturn);
                        return objReturn;
                    }               
                    // Reached when the types differ and the default is a Color or any other
                    // unlisted type. The catch then returns the default.
                    throw new Exception("tipuri diferite dar nedefinite in cod ");
                }else {
                    return objReturn;
                }
            } else  {
                // The default is returned but not stored, so every later lookup of this setting
                // prints the message again.
                System.out.println(strKey+" >> "+strTip +" - fara configuratie !");
                return objType;
            }
        } catch (Exception ex){
            System.out.println(strKey+" >> "+strTip +" | "+ex.getMessage());
            return objType;
        }
    }
    /**
     * If the file is missing, sections stay as they are and the method still returns true. Only an
     * error while reading an existing file propagates.
     */
    public boolean loadConfig() throws IOException {
        Set<Object> keys;
        Object oldKey;
        Properties prop=new Properties();
        File kFile=new File("resources/config.properties");
        if (kFile.exists())
            prop.load(new FileReader("resources/config.properties"));
        keys=prop.keySet();
        oldKey=null;
        try {
        for (Object key:keys)
        {
            
            oldKey=key;
            try {
            // Keys without exactly one '#' are skipped. Examples are "debug", "a#" and "a#b#c".
            String[] tokens = ((String)key).split(Pattern.quote("#"));
            if (tokens.length==2){
                if (sections.get(tokens[0])==null) {
                    sections.put(tokens[0], new HashMap<String,Object>(){ });
                }
                
                // A setting that already holds a typed value from an earlier load or lookup is
                // parsed by that type below. On a first load the value is null, so only the '#'
                // Color rule and the final String branch apply.
                if (sections.get(tokens[0])!=null) {
                    if (sections.get(tokens[0]).get(tokens[1])==null) {
                        sections.get(tokens[0]).put(tokens[1], null);
                    }
                    
                    String strVal=(String)prop.get(key);
                    String strImport="import_file";
                    // Spaces are removed from every value except under keys that begin with
                    // import_file. Example: import_file#a keeps "my file.txt", while vanzare#x
                    // turns "1 000" into "1000". A key shorter than import_file is compared whole,
                    // so it also loses its spaces.
                    if (strImport.length()>key.toString().length()) {
                        strImport=key.toString();
                    }
                    if (key.toString().substring(0, strImport.length()).compareTo("import_file")!=0) {
                    strVal=strVal.replace(" ", "");
                    }
                    // An empty value, or one of only spaces, throws here. The catch then skips
                    // only this key.
                    if (strVal.charAt(0)=='#') {
                        // Any value starting with '#' becomes a Color whatever its key. Bad hex
                        // also skips this key.
                        sections.get(tokens[0]).replace(tokens[1], Color.decode(strVal));
                    } else 
                    if (sections.get(tokens[0]).get(tokens[1])!=null&&
                            sections.get(tokens[0]).get(tokens[1]).getClass().getName().compareTo("java.lang.String")==0) {
                        sections.get(tokens[0]).replace(tokens[1], strVal);
                    } else 
                    if (sections.get(tokens[0]).get(tokens[1])!=null&&
                            sections.get(tokens[0]).get(tokens[1]).getClass().getName().compareTo("java.lang.Integer")==0) {
                        strVal=strVal.trim();
                        
                        sections.get(tokens[0]).replace(tokens[1], Integer.parseInt(strVal));
                    } else 
                    if (sections.get(tokens[0]).get(tokens[1])!=null&&
                            sections.get(tokens[0]).get(tokens[1]).getClass().getName().compareTo("java.awt.Color")==0) {
                        strVal=strVal.trim();
                        sections.get(tokens[0]).replace(tokens[1], Color.decode(strVal));
                    } else 
                    if (sections.get(tokens[0]).get(tokens[1])!=null&&
                            sections.get(tokens[0]).get(tokens[1]).getClass().getName().compareTo("java.lang.Boolean")==0) {
                        strVal=strVal.trim();
                        sections.get(tokens[0]).replace(tokens[1], Integer.parseInt(strVal)!=0);
                    } else {
                        sections.get(tokens[0]).replace(tokens[1], strVal);
                    }
                }
            }
            } catch (Exception ex) {
                System.out.println(" Error loading configuration at : "+oldKey+" "+ex.getMessage());
            }
        }
            // Runs after the loop, so it sees the loaded value. "1" gives true; any other number,
            // a missing setting or a Color keeps false.
            scannerAwareness=(Boolean)getConfigValue("vanzare", "enableScanAware", false);
        } catch (Exception ex) {
            System.out.println(" Error loading configuration at : "+oldKey+" "+ex.getMessage());
        }
        return true;
    }

    public boolean isScannerAwareness() {
        return scannerAwareness;
    }

    public void setScannerAwareness(boolean ScannerAwareness) {
        this.scannerAwareness = ScannerAwareness;
    }
    
}
