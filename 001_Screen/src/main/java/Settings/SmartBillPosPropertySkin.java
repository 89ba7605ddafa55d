/*
 * Loads a skin properties file into a map of sections and turns selected entries into sizes for
 * the screen the program runs on. loadSkin seeds each new section with default values whose types
 * steer parsing, and it scales font-size values by ratioFont. It then measures the screen and
 * caches dialog, button, text, header line and scroll bar sizes via TorveNix.parseSizeValue.
 * getConfigValue serves and converts entries by the type of the caller's default, and it can warn
 * about absent settings. The getters return only what the last loadSkin computed, so before that
 * they hold 0 or their field initialiser.
 */
package Settings;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class SmartBillPosPropertySkin {
   
    private String titleText="";
    private String labelText="";
    private String version="0.0.1";
    
    private int dialogInternalPad=0;
    private int dialogPanelTitleHeight=0;
    private int dialogPanelTitleWidth=0; 
    private int dialogPanelTitleImageWidth=0;
    private int dialogPanelTitleImageHeight=0;
    protected String dialogPanelTitleImageFile="";
    protected int hPanelTitleImagePad=0;
    protected int vPanelTitleImagePad=0;
    
    private int btnWidth=0;
    private int btnHeight=0;
    private int btnPadH=0;
    private int btnPadV=0;
    
    private int btnLabelWidth=0;
    private int btnLabelHeight=0;
    private int btnLabelPadH=0;
    private int btnLabelPadV=0;
    
    /**
     * Public flags set from the dialog section at the end of loadSkin.
     */
    public boolean testPanel=false;
    public boolean testPanelResolution=false;
    
    private int genericTextFontPadL=0;
    private int genericTextFontPadR=0;
    private int genericTextFontPadT=0;
    private int genericTextFontPadB=0;
    
    protected int inputConfigX=0;
    
    protected int arcTextH=0;
    protected int arcTextV=0;
    
    protected int headerLineWidth=0;
    protected int headerLineHeight=0;
    protected int headerLineX=0;
    protected int headerLineY=0;
    protected Color headerLineColor=Color.BLACK;
    
    /**
     * Holds the larger of the scroll bar size and the scroll button image height once loadSkin has
     * run.
     */
    protected int scrollBarWidth=0;
    protected int scrollStep=0;
    
    /**
     * Maps a section name to its settings by name. New sections get the seeded defaults from
     * loadSkin, and lookups may replace a value with its converted form.
     */
    HashMap<String, HashMap<String, Object>> sections = new HashMap<String, HashMap<String, Object>>(); 
    String skinName="";
    /**
     * Multiplies every font-size setting once, at load time. A value of 1 leaves sizes unchanged.
     */
    double ratioFont;
    /**
     * When false, lookups of absent settings print nothing. Conversion errors are still printed.
     */
    boolean showWarnings=true;
    
    /**
     * Only stores the arguments; nothing is read until loadSkin. strSkinName is a file path used
     * as given.
     */
    public SmartBillPosPropertySkin(double ratioFont,String strSkinName,boolean bWarning){
        skinName=strSkinName;
        this.ratioFont=ratioFont;
        showWarnings=bWarning;
    }

    public Object getValue(String strKey,String strTip,Object objType){ return getConfigValue(strKey, strTip, objType); }
    public Object getProperty(String strKey,String strTip,Object objType){ return getConfigValue(strKey, strTip, objType); }
    public Object getSkinValue(String strKey,String strTip,Object objType){ return getConfigValue(strKey, strTip, objType); }
    public Object getSkinProperty(String strKey,String strTip,Object objType){ return getConfigValue(strKey, strTip, objType); }
    public Object get(String strKey,String strTip,Object objType){ return getConfigValue(strKey, strTip, objType); }

    /**
     * Works like the config loader's lookup and also accepts Double defaults, which parse the
     * stored text. Example: "1.5" becomes 1.5 and is cached as a Double.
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
                    if (objType instanceof Double){
                        objReturn=Double.parseDouble(objReturn.toString()); 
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
                        objReturn=Integer.parseInt(objReturn.toString()); 
                        sections.get(strKey).replace(strTip, objReturn);
                        return objReturn;
                    } 
                    if (objType instanceof Boolean){
                        objReturn=Integer.parseInt(objReturn.toString())==1; 
                        sections.get(strKey).replace(strTip, objReturn);
                        return objReturn;
                    }               
                    throw new Exception("tipuri diferite dar nedefinite in cod ");
                }else {
                    return objReturn;
                }
            } else  {
                // The message is printed only when warnings are on, the setting name contains none
                // of image, fontText or text, and the section name lacks labelButton. All matches
                // are case-sensitive. The default is returned either way.
                if (strTip.indexOf("image")<0&&strTip.indexOf("fontText")<0&&strTip.indexOf("text")<0&&
                        strKey.indexOf("labelButton")<0&&showWarnings)
                        System.out.println(strKey+" >> "+strTip +" - fara configuratie !");
                return objType;
            }
        } catch (Exception ex){
            System.out.println(strKey+" >> "+strTip +" | "+ex.getMessage());
            return objType;
        }
    }

    /**
     * If the file is missing, parsing is skipped, but every size below is still computed from the
     * defaults against the current screen. The method returns true unless reading or a later
     * unchecked error throws.
     */
    public boolean loadSkin() throws IOException {
        Set<Object> keys;
        Object oldKey;
        Properties prop=new Properties();
        File kFile=new File(skinName);
        if (kFile.exists())
            prop.load(new FileReader(skinName));
        keys=prop.keySet();
        oldKey=null;
        try {
        // There is no per-key catch here: the first key that fails ends the whole loop, and keys
        // not yet visited stay unloaded. Properties gives no fixed order of visiting.
        for (Object key:keys)
        {
            
            oldKey=key;
            String[] tokens = ((String)key).split(Pattern.quote("#"));
            if (tokens.length==2){
                if (sections.get(tokens[0])==null) {
                    // The seeded defaults give these names a type before the file's value arrives.
                    // fontSize then parses as a scaled Integer, rounded and transparent as 0/1
                    // flags, and color and fontColor as Colors. width, height, PadH, PadV and text
                    // stay text.
                    sections.put(tokens[0], new HashMap<String,Object>(){
                       { 
                            put("PadH", "0");put("PadV", "0");put("color",Color.WHITE );
                            put("width","100%");put("height","100%");put("text","");
                            put("rounded",false);   put("transparent",false);put("fontColor",Color.BLACK);
                            put("fontSize",12);    
                       }
                    });
                }
                
                if (sections.get(tokens[0])!=null) {
                    if (sections.get(tokens[0]).get(tokens[1])==null) {
                        sections.get(tokens[0]).put(tokens[1], null);
                    }
                    
                    String strVal=(String)prop.get(key);
                    // Properties.load already drops leading whitespace but keeps trailing, so
                    // stripEnd matters. Only spaces are removed, not tabs. An empty result is not
                    // read as a Color.
                    strVal= StringUtils.stripStart(strVal," "); //se va scoate orice spatiu strain de la inceput de linie 
                    strVal= StringUtils.stripEnd(strVal," ");
                    // A value starting with '#' becomes a Color under any setting name. Bad hex
                    // throws and ends the loop.
                    if (strVal.startsWith("#")) {
                        sections.get(tokens[0]).replace(tokens[1], Color.decode(strVal));
                    } else 
                    if (sections.get(tokens[0]).get(tokens[1])!=null&&
                            sections.get(tokens[0]).get(tokens[1]).getClass().getName().compareTo("java.lang.String")==0) {
                        sections.get(tokens[0]).replace(tokens[1], strVal);
                    } else 
                    if (sections.get(tokens[0]).get(tokens[1])!=null&&
                            sections.get(tokens[0]).get(tokens[1]).getClass().getName().compareTo("java.lang.Integer")==0) {
                        strVal=strVal.trim();  
                        
                        // Names that contain fontsize or fontpopupsize, in any case, are scaled;
                        // fontSizeTitle is one example. Example: ratioFont 1.25 with 15 gives
                        // 18.75, rounded half up to 19.
                        if (tokens[1].toLowerCase().compareTo("fontsize")==0||tokens[1].toLowerCase().indexOf("fontsize",0)>=0||
                            tokens[1].toLowerCase().compareTo("fontpopupsize")==0||tokens[1].toLowerCase().indexOf("fontpopupsize",0)>=0){
                           BigDecimal bd= BigDecimal.valueOf(ratioFont*Integer.parseInt(strVal));
                           bd=bd.setScale(0,BigDecimal.ROUND_HALF_UP);
                           strVal=bd.toString();
                        }
                        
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
                        // Any nonzero number gives true here. getConfigValue's own conversion maps
                        // only 1 to true.
                        sections.get(tokens[0]).replace(tokens[1], Integer.parseInt(strVal)!=0);
                    } else {
                        // A setting that was neither seeded nor loaded before is stored as a
                        // String. Font sizes among such settings are still scaled: ratioFont 0.9
                        // with 20 stores "18". A non-integer font size throws here.
                        if (tokens[1].toLowerCase().compareTo("fontsize")==0||tokens[1].toLowerCase().indexOf("fontsize",0)>=0||
                            tokens[1].toLowerCase().compareTo("fontpopupsize")==0||tokens[1].toLowerCase().indexOf("fontpopupsize",0)>=0){
                           BigDecimal bd= BigDecimal.valueOf(ratioFont*Integer.parseInt(strVal));
                           bd=bd.setScale(0,BigDecimal.ROUND_HALF_UP);
                           strVal=bd.toString();
                        }
                        sections.get(tokens[0]).replace(tokens[1], strVal);
                    }
                }
            }
        }
        } catch (Exception ex) {
            System.out.println(" Error loading configuration at : "+oldKey+" "+ex.getMessage());
        }
        
        // Each size below is resolved against the screen width, the height or the larger side, as
        // passed on each line. The larger side is 1920 on a 1920x1080 screen.
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        int screenSizeReference=screenSize.width>screenSize.height?screenSize.width:screenSize.height;
        
        // The String defaults make getConfigValue return text. A stored Integer or Boolean is
        // therefore turned into its string form, and cached that way, before it is resolved.
        dialogInternalPad=TorveNix.parseSizeValue((String)getConfigValue("dialog", "pad", "0"),screenSize.width);
        dialogPanelTitleHeight=TorveNix.parseSizeValue((String)getConfigValue("dialog", "panelTitleHeight", "0"),screenSize.height);
        dialogPanelTitleImageWidth=TorveNix.parseSizeValue((String)getConfigValue("dialog", "panelTitleImageWidth", "0"),screenSizeReference);
        dialogPanelTitleImageHeight=TorveNix.parseSizeValue((String)getConfigValue("dialog", "panelTitleImageHeight", "0"),screenSizeReference);
        // These lines read through the static SmartBillPos.propertySkin instead of this object.
        // That field must already refer to an instance, or a NullPointerException leaves loadSkin.
        // The image file comes from the dialogImportStep1 section, not from dialog.
        dialogPanelTitleImageFile=(String)SmartBillPos.propertySkin.getConfigValue("dialogImportStep1", "panelTitleImageFile", "");
        hPanelTitleImagePad=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getConfigValue("dialog", "panelTitleImagePadH", "0"),screenSize.width);
        vPanelTitleImagePad=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getConfigValue("dialog", "panelTitleImagePadV", "0"),screenSize.height);
        
        btnWidth=TorveNix.parseSizeValue((String)getConfigValue("btns", "width", "0"),screenSize.width);
        btnHeight=TorveNix.parseSizeValue((String)getConfigValue("btns", "height", "0"),screenSize.height);
        btnPadH=TorveNix.parseSizeValue((String)getConfigValue("btns", "padH", "0"),screenSizeReference);
        btnPadV=TorveNix.parseSizeValue((String)getConfigValue("btns", "padV", "0"),screenSizeReference);
        
        btnLabelWidth=TorveNix.parseSizeValue((String)getConfigValue("btns", "labelWidth", "0"),screenSize.width);
        btnLabelHeight=TorveNix.parseSizeValue((String)getConfigValue("btns", "labelHeight", "0"),screenSize.height);
        btnLabelPadH=TorveNix.parseSizeValue((String)getConfigValue("btns", "labelPadH", "0"),screenSizeReference);
        btnLabelPadV=TorveNix.parseSizeValue((String)getConfigValue("btns", "labelPadV", "0"),screenSizeReference);
        
        inputConfigX=TorveNix.parseSizeValue((String)getConfigValue("panelConfigurari", "inputX", "0"),screenSize.width);
        
        // All four text paddings, top and bottom included, are resolved against the screen width.
        genericTextFontPadL=TorveNix.parseSizeValue((String)getConfigValue("genericText", "fontPadL", "0"),screenSize.width);
        genericTextFontPadR=TorveNix.parseSizeValue((String)getConfigValue("genericText", "fontPadR", "0"),screenSize.width);
        genericTextFontPadT=TorveNix.parseSizeValue((String)getConfigValue("genericText", "fontPadT", "0"),screenSize.width);
        genericTextFontPadB=TorveNix.parseSizeValue((String)getConfigValue("genericText", "fontPadB", "0"),screenSize.width);
        
        
        // Both arc values are resolved against the screen height.
        arcTextH=TorveNix.parseSizeValue((String)getConfigValue("arcText", "H", "0"),screenSize.height);
        arcTextV=TorveNix.parseSizeValue((String)getConfigValue("arcText", "V", "0"),screenSize.height);
        
        headerLineWidth=TorveNix.parseSizeValue((String)getConfigValue("line", "headerLineWidth", "0"),screenSize.width);
        headerLineHeight=TorveNix.parseSizeValue((String)getConfigValue("line", "headerLineHeight", "0"),screenSize.height);
        headerLineX=TorveNix.parseSizeValue((String)getConfigValue("line", "headerLineX", "0"),screenSize.width);
        headerLineY=TorveNix.parseSizeValue((String)getConfigValue("line", "headerLineY", "0"),screenSize.height);
        // A stored Color is returned as it is. A stored value that is not a Color makes the
        // conversion fail, and black is returned.
        headerLineColor=(Color)getConfigValue("line", "headerLineColor", Color.BLACK);
        
        // The result is the larger of the two values, both resolved against the screen width.
        // Example: 12 and 20 give 20.
        scrollBarWidth=TorveNix.parseSizeValue((String)getConfigValue("panelConfigurari", "scrollVSize", "0"),screenSize.width);
        int wBtnScroll=TorveNix.parseSizeValue((String)getConfigValue("panelConfigurari", "labelButtonScrollimageHeight", "0"),screenSize.width);
        scrollBarWidth=scrollBarWidth>wBtnScroll?scrollBarWidth:wBtnScroll;
        // The default text here is "1", not "0" as elsewhere.
        scrollStep=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getConfigValue("panelConfigurari", "scrollStep", "1"),screenSize.height);
        
        // The stored 0/1 text converts as follows: "1" gives true, other numbers give false, and
        // text that is not a number gives the default false.
        testPanel=(Boolean)SmartBillPos.propertySkin.getConfigValue("dialog", "testPanel", false);
        testPanelResolution=(Boolean)SmartBillPos.propertySkin.getConfigValue("dialog", "testPanelResolution", false);
        
        return true;
    }

    
    /**
     * Resolved by loadSkin against the screen width; 0 before the first load.
     */
    public int getDialogInternalPad() {
        return dialogInternalPad;
    }

    
    public int getDialogPanelTitleHeight() {
        return dialogPanelTitleHeight;
    }
    /**
     * Unlike the cached sizes, this is resolved on each call against the caller's parentSize, from
     * the current config value.
     */
    public int getDialogPanelTitlewidth(int parentSize) {
        return TorveNix.parseSizeValue((String)getConfigValue("dialog", "panelTitleWidth", "0"),parentSize);
    }

    /**
     * The button and label sizes below are fixed at the last loadSkin and are 0 before it.
     */
    public int getwBtn() {
        return btnWidth;
    }

    public int gethBtn() {
        return btnHeight;
    }

    public int gethPadBtn() {
        return btnPadH;
    }

    public int getvPadBtn() {
        return btnPadV;
    }

    public int getwLabelButon() {
        return btnLabelWidth;
    }

    public int gethLabelButon() {
        return btnLabelHeight;
    }

    public int gethPadLabelButon() {
        return btnLabelPadH;
    }

    public int getvPadLabelButon() {
        return btnLabelPadV;
    }

    public int getDialogPanelTitleImageWidth() {
        return dialogPanelTitleImageWidth;
    }

    public int getDialogPanelTitleImageHeight() {
        return dialogPanelTitleImageHeight;
    }

    public int getGenericTextFontPadL() {
        return genericTextFontPadL;
    }

    public int getGenericTextFontPadR() {
        return genericTextFontPadR;
    }

    public int getGenericTextFontPadT() {
        return genericTextFontPadT;
    }

    public int getGenericTextFontPadB() {
        return genericTextFontPadB;
    }

    public String getDialogPanelTitleImageFile() {
        return dialogPanelTitleImageFile;
    }

    /**
     * The setters below overwrite the loaded value until the next loadSkin recomputes it.
     */
    public void setDialogPanelTitleImageFile(String dialogPanelTitleImageFile) {
        this.dialogPanelTitleImageFile = dialogPanelTitleImageFile;
    }

    public int gethPanelTitleImagePad() {
        return hPanelTitleImagePad;
    }

    public void sethPanelTitleImagePad(int hPanelTitleImagePad) {
        this.hPanelTitleImagePad = hPanelTitleImagePad;
    }

    public int getvPanelTitleImagePad() {
        return vPanelTitleImagePad;
    }

    public void setvPanelTitleImagePad(int vPanelTitleImagePad) {
        this.vPanelTitleImagePad = vPanelTitleImagePad;
    }

    public int getwHeaderLine() {
        return headerLineWidth;
    }

    public int gethHeaderLine() {
        return headerLineHeight;
    }

    public int getxHeaderLine() {
        return headerLineX;
    }

    public int getyHeaderLine() {
        return headerLineY;
    }

    /**
     * Black until loadSkin runs, and also when the setting is absent.
     */
    public Color getHeaderLineColor() {
        return headerLineColor;
    }

    public int getArcTextH() {
        return arcTextH;
    }

    public int getArcTextV() {
        return arcTextV;
    }    

    public int getInputConfigX() {
        return inputConfigX;
    }  

    public int getScroollBarWidth() {
        return scrollBarWidth;
    }  

    /**
     * Height is always 0; only the width carries the loaded size.
     */
    public Dimension getDimensionScroollBar() {
        return new Dimension(scrollBarWidth,0);
    }  

    /**
     * The scroll step as resolved by loadSkin against the screen height.
     */
    public int getScrollnStep() {
        return scrollStep;
    }  
}
