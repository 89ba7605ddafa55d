/*
 * Loads five separator-delimited resource tables (payment types, manufacturers, models, command
 * templates and model payment methods) into in-memory maps and answers lookups from them by id, by
 * name or grouped by manufacturer or model. The constructor and reload both call
 * refreshAllCashRegisterInfo, which clears every map and rebuilds them in dependency order while
 * holding the same lock that each lookup takes. The nested serializable classes hold manufacturer,
 * model and command-template rows, and CashRegisterModelCommandTemplates turns a Command key into
 * its template text as a string, boolean, int or BigDecimal. getManufacturers, getAllModels and
 * getModelsByManufacturerId return live values() views, which a later reload clears and refills
 * after the lock is released.
 */
package welnobex.cashregister;

import welnobex.cashregister.dto.CashRegisterPaymentMethod;
import welnobex.cashregister.entity.DocumentsPaymenttype;
import welnobex.cashregister.resource.CashRegisterResourceFile;
import welnobex.cashregister.utils.StringUtils;
import welnobex.cashregister.ws.Response;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.xml.bind.annotation.XmlRootElement;

public class CashRegisterInfoEJB {

    /**
     * Every map is read and rebuilt only inside synchronized blocks on this object, so a lookup
     * never sees the maps half cleared or half filled.
     */
    private final Object LOCK = new Object();

    private LinkedHashMap<Integer, Manufacturer> manufacturersById = new LinkedHashMap();
    private LinkedHashMap<Integer, Integer> modelIdsByManufacturer = new LinkedHashMap();
    private LinkedHashMap<Integer, CashRegisterModelInfo> modelInfoById = new LinkedHashMap();
    private LinkedHashMap<Integer, LinkedHashMap<Integer, CashRegisterModelInfo>> modelsByManufacturerById = new LinkedHashMap();

    /**
     * Keyed by command template id, this map is the source from which commandsByModel is built
     * during a refresh.
     */
    private LinkedHashMap<Integer, CommandTemplate> commandTemplatesById = new LinkedHashMap();
    private LinkedHashMap<Integer, CashRegisterModelCommandTemplates> commandsByModel = new LinkedHashMap();

    /**
     * Keyed by the model-payment-method row id, this map feeds paymentMethodsByModel;
     * paymentMethodsById is keyed by payment type id.
     */
    private LinkedHashMap<Integer, CashRegisterPaymentMethod> modelPaymentMethodsById = new LinkedHashMap();
    private LinkedHashMap<Integer, ArrayDeque<CashRegisterPaymentMethod>> paymentMethodsByModel = new LinkedHashMap();
    private LinkedHashMap<Integer, PaymentMethodDetails> paymentMethodsById = new LinkedHashMap();

    /**
     * Everything is loaded eagerly, so a missing or malformed resource file makes the constructor
     * throw and no instance is created.
     */
    public CashRegisterInfoEJB() throws Exception {
        refreshAllCashRegisterInfo();
    }

    /**
     * The manufacturer id must have at least one model row, because only those ids get an entry;
     * for any other id, get returns null and values() throws a NullPointerException.
     */
    public Collection<CashRegisterInfoEJB.CashRegisterModelInfo> getModelsByManufacturerId(Integer manufacturerId) {
        synchronized (LOCK) {
            return modelsByManufacturerById.get(manufacturerId).values();
        }
    }

    /**
     * The manufacturer id must have an entry, as in getModelsByManufacturerId; an unknown model id
     * under a known manufacturer returns null.
     */
    public CashRegisterInfoEJB.CashRegisterModelInfo getModelsByManufacturerIdAndId(Integer manufacturerId, Integer modelId) {
        synchronized (LOCK) {
            LinkedHashMap<Integer, CashRegisterInfoEJB.CashRegisterModelInfo> modelsByManufacturer = modelsByManufacturerById.get(manufacturerId);
            return modelsByManufacturer.get(modelId);
        }
    }

    public CashRegisterInfoEJB.CashRegisterModelInfo getModelById(Integer modelId) {
        synchronized (LOCK) {
            return modelInfoById.get(modelId);
        }
    }

    public Collection<CashRegisterInfoEJB.Manufacturer> getManufacturers() {
        synchronized (LOCK) {
            return manufacturersById.values();
        }
    }

    public CashRegisterInfoEJB.Manufacturer getManufacturerById(Integer manufacturerId) {
        synchronized (LOCK) {
            return manufacturersById.get(manufacturerId);
        }
    }

    public CashRegisterInfoEJB.CashRegisterModelCommandTemplates getCommandTemplatesByModel(Integer modelId) {
        synchronized (LOCK) {
            return commandsByModel.get(modelId);
        }
    }

    /**
     * Scans the models in file order and returns the id of the first model whose name and
     * manufacturer name both match exactly. It returns 0 when nothing matches, which
     * getPaymentMethods treats as not found.
     */
    public int getModelId(String manufacturerName, String modelName) {
        synchronized (LOCK) {
            for (Integer id : modelInfoById.keySet()) {
                CashRegisterInfoEJB.CashRegisterModelInfo modelInfo = modelInfoById.get(id);

                if (modelInfo.getName().equals(modelName) && manufacturerName.equals(manufacturersById.get(modelInfo.getManufacturerId()).getName())) {
                    return id;
                }
            }
        }
        return 0;
    }

    /**
     * Copies the values into a new deque, so the caller can drain it without touching the cache.
     */
    public ArrayDeque<PaymentMethodDetails> getAllPaymentMethodDetails() {
        synchronized (LOCK) {
            return new ArrayDeque(paymentMethodsById.values());
        }
    }

    /**
     * Returns the cached deque itself, not a copy, or null for a model with no payment-method
     * rows.
     */
    public ArrayDeque<CashRegisterPaymentMethod> getPaymentMethodsByModel(Integer cashRegisterModelId) {
        synchronized (LOCK) {
            return paymentMethodsByModel.get(cashRegisterModelId);
        }
    }

    /**
     * Steps run in dependency order: payment types and manufacturers first, then models (which
     * need manufacturer names), then command templates (which need model info) and finally model
     * payment methods (which need payment type details).
     */
    private void refreshAllCashRegisterInfo() throws Exception {
        synchronized (LOCK) {
            // Clearing happens before any file is read, so if a read or parse fails, the maps stay
            // empty until the next successful reload.
            manufacturersById.clear();
            modelIdsByManufacturer.clear();
            modelInfoById.clear();
            modelsByManufacturerById.clear();

            commandTemplatesById.clear();
            commandsByModel.clear();

            modelPaymentMethodsById.clear();
            paymentMethodsByModel.clear();
            paymentMethodsById.clear();

            List<DocumentsPaymenttype> dptList = new ArrayList<>();
            List<Object[]> dptList1 = readFile("documents_paymenttype.csv");
            for (Object[] objects: dptList1) {
                // Columns are the id, the name and two flags; a flag is true only for the exact
                // text "t", and any other text gives false.
                DocumentsPaymenttype dp = new DocumentsPaymenttype(Integer.valueOf(objects[0].toString()) ,objects[1].toString(), Boolean.valueOf(objects[2].toString().equals("t")), Boolean.valueOf(objects[3].toString().equals("t")));
                dptList.add(dp);
            }

            List<Object[]> crmaList = readFile("cash_register_manufacturer.csv");
            List<Object[]> crmoList = readFile("cash_register_model.csv");
            List<Object[]> crctList = readFile("cash_register_command_template.csv");
            List<Object[]> crmpmList = readFile("cash_register_model_payment_method.csv");

            for (DocumentsPaymenttype dpt: dptList) {
                paymentMethodsById.put(dpt.getId(), new PaymentMethodDetails(dpt.getId(), dpt.getName(), dpt.getMultipleFixedValueUnit(), dpt.getCanReceiveChange()));
            }

            for (Object[] o : crmaList) {
                // Column 0 is the id, column 1 the name and column 2 the deleted flag ("t" means
                // true); the deletion date is not in the file and is left null.
                manufacturersById.put(Integer.valueOf(o[0].toString()), new CashRegisterInfoEJB.Manufacturer(Integer.valueOf(o[0].toString()), (String) o[1], Boolean.valueOf(o[2].toString().equals("t")), null));
            }

            for (Object[] o : crmoList) {
                // Keyed by manufacturer, so this map keeps only the last model id read for each
                // manufacturer; modelsByManufacturerById is therefore built from modelInfoById
                // below.
                modelIdsByManufacturer.put(Integer.valueOf(o[1].toString()), Integer.valueOf(o[0].toString()));
                // The manufacturer must already be loaded: a model row whose manufacturer id is
                // absent makes get return null, and getName then throws.
                modelInfoById.put(Integer.valueOf(o[0].toString()), new CashRegisterInfoEJB.CashRegisterModelInfo(manufacturersById.get(Integer.valueOf(o[1].toString())).getName(), o));
            }

            // Models are grouped by manufacturer in file order; for example, models 5
            // (manufacturer 1), 6 (manufacturer 2) and 7 (manufacturer 1) give {1: {5, 7}, 2:
            // {6}}.
            for (Integer modelId : modelInfoById.keySet()) {
                CashRegisterInfoEJB.CashRegisterModelInfo info = modelInfoById.get(modelId);
                if (!modelsByManufacturerById.containsKey(info.getManufacturerId())) {
                    modelsByManufacturerById.put(info.getManufacturerId(), new LinkedHashMap());
                }
                modelsByManufacturerById.get(info.getManufacturerId()).put(modelId, info);
            }

            for (Object[] o : crctList) {
                // A later row with the same template id replaces the earlier one.
                commandTemplatesById.put(Integer.valueOf(o[0].toString()), new CashRegisterInfoEJB.CommandTemplate(o));
            }

            for (CashRegisterInfoEJB.CommandTemplate template : commandTemplatesById.values()) {
                if (!commandsByModel.containsKey(template.getCashRegisterModelId())) {
                    // The group for a model is created on that model's first template; if the
                    // model id is not in modelInfoById, the group's model info is null.
                    commandsByModel.put(template.getCashRegisterModelId(), new CashRegisterInfoEJB.CashRegisterModelCommandTemplates(modelInfoById.get(template.getCashRegisterModelId())));
                }

                // addTemplate keys by Command, so when two templates of one model share a command,
                // the one inserted later into commandTemplatesById wins.
                commandsByModel.get(template.getCashRegisterModelId()).addTemplate(template);
            }

            for (Object[] o : crmpmList) {
                // Column 2 is the payment type id; the matching PaymentMethodDetails built above
                // is attached, or null when no payment type has that id.
                modelPaymentMethodsById.put(Integer.valueOf(o[0].toString()), new CashRegisterPaymentMethod(null, Integer.valueOf(o[1].toString()), Integer.valueOf(o[2].toString()), Integer.valueOf(o[0].toString()), Integer.valueOf(o[3].toString()), paymentMethodsById.get(Integer.valueOf(o[2].toString()))));
            }

            for (CashRegisterPaymentMethod crmpm : modelPaymentMethodsById.values()) {
                if (!paymentMethodsByModel.containsKey(crmpm.getCashRegisterModelId())) {
                    paymentMethodsByModel.put(crmpm.getCashRegisterModelId(), new ArrayDeque());
                }
                // addLast keeps each model's payment methods in file order.
                paymentMethodsByModel.get(crmpm.getCashRegisterModelId()).addLast(crmpm);
            }
        }
    }

    /**
     * Rebuilds everything under the lock; concurrent lookups wait until the rebuild finishes.
     */
    public void reload() throws Exception {
        refreshAllCashRegisterInfo();
    }

    public Collection<CashRegisterInfoEJB.CashRegisterModelInfo> getAllModels() {
        synchronized (LOCK) {
            return modelInfoById.values();
        }
    }

    public PaymentMethodDetails getPaymentMethodDetailsById(Integer documentsPaymenttypeId) {
        synchronized (LOCK) {
            return paymentMethodsById.get(documentsPaymenttypeId);
        }
    }

    /**
     * The name match is exact and case-sensitive; the first match in file order wins, and the
     * method returns null when no payment type has that name.
     */
    public PaymentMethodDetails getPaymentMethodDetailsByName(String paymentName) {
        synchronized (LOCK) {
            for (Integer id : paymentMethodsById.keySet()) {
                PaymentMethodDetails details = paymentMethodsById.get(id);

                if (details.getName().equals(paymentName)) {
                    return details;
                }
            }
        }
        return null;
    }

    /**
     * Returns a new list in file order, so callers may change it freely.
     */
    public List<PaymentMethodDetails> getPaymentMethods() {
        synchronized (LOCK) {
            List<PaymentMethodDetails> ret = new ArrayList<>();
            for (Integer id : paymentMethodsById.keySet()) {
                ret.add(paymentMethodsById.get(id));
            }
            return ret;
        }
    }

    public Map<String, Integer> getPaymentMethods(String manufacturerName, String modelName)
            throws OnlineResponseException {
        synchronized (LOCK) {
            // getModelId takes LOCK again, which is allowed because Java monitors are reentrant
            // for the thread that already holds them.
            int modelId = getModelId(manufacturerName, modelName);
            if (modelId <= 0) {
                throw new OnlineResponseException(Response.Status.BAD_REQUEST, OnlineResponseException.NONE, "Id-ul casei nu a fost gasit");
            }

            // The result maps each payment type name to the model's internal payment method id;
            // for example, model 3 with rows (type 1 "Numerar", internal 0) and (type 2 "Card",
            // internal 1) gives {Numerar=0, Card=1}. If two rows share a type name, the later row
            // overwrites the earlier one.
            Map<String, Integer> ret = new HashMap<>();
            for (Integer id : paymentMethodsByModel.keySet()) {
                if (id.equals(modelId)) {
                    ArrayDeque<CashRegisterPaymentMethod> cashRegisterPaymentMethods = paymentMethodsByModel.get(id);
                    for (CashRegisterPaymentMethod cashRegisterPaymentMethod : cashRegisterPaymentMethods) {
                        PaymentMethodDetails methodDetails = paymentMethodsById.get(cashRegisterPaymentMethod.getDocumentsPaymentTypeId());
                        ret.put(methodDetails.getName(), cashRegisterPaymentMethod.getInternalPaymentMethodId());
                    }
                }
            }
            return ret;
        }
    }


    /**
     * Holds one model's templates keyed by Command; the typed accessors all go through template(),
     * so a command the model lacks fails the same way whatever type is asked for.
     */
    @XmlRootElement
    public static class CashRegisterModelCommandTemplates
            implements Serializable {
        private CashRegisterInfoEJB.CashRegisterModelInfo cashRegisterModelInfo;
        private LinkedHashMap<Command, CashRegisterInfoEJB.CommandTemplate> templatesByKey = new LinkedHashMap();

        public CashRegisterModelCommandTemplates(CashRegisterInfoEJB.CashRegisterModelInfo cashRegisterModelInfo) {
            this.cashRegisterModelInfo = cashRegisterModelInfo;
        }

        /**
         * Replaces any template already stored under the same command key and returns that key.
         */
        public Command addTemplate(CashRegisterInfoEJB.CommandTemplate commandTemplate) {
            templatesByKey.put(commandTemplate.getCommandKey(), commandTemplate);
            return commandTemplate.getCommandKey();
        }

        private CashRegisterInfoEJB.CommandTemplate template(Command commandKey)
                throws OnlineResponseException {
            // For a command with no template, null is passed to StringUtils.throwExIfStringIsNull
            // along with a message naming the command, so that helper decides how the failure is
            // reported.
            CashRegisterInfoEJB.CommandTemplate commandTemplate = templatesByKey.get(commandKey);
            if (commandTemplate == null) {
                StringUtils.throwExIfStringIsNull(null, "Comanda " + commandKey.getCommand() + " nu este configurata.");
            }
            return commandTemplate;
        }

        public String templateString(Command commandKey)
                throws OnlineResponseException {
            return template(commandKey).commandText;
        }

        /**
         * Boolean.parseBoolean gives true only for "true" in any letter case; any other template
         * text, such as "1" or "yes", gives false.
         */
        public boolean templateBool(Command commandKey)
                throws OnlineResponseException {
            return Boolean.parseBoolean(templateString(commandKey));
        }

        public CashRegisterInfoEJB.CashRegisterModelInfo getCashRegisterModelInfo() {
            return cashRegisterModelInfo;
        }

        public void setCashRegisterModelInfo(CashRegisterInfoEJB.CashRegisterModelInfo cashRegisterModelInfo) {
            this.cashRegisterModelInfo = cashRegisterModelInfo;
        }

        public LinkedHashMap<Command, CashRegisterInfoEJB.CommandTemplate> getTemplatesByKey() {
            return templatesByKey;
        }

        public void setTemplatesByKey(LinkedHashMap<Command, CashRegisterInfoEJB.CommandTemplate> templatesByKey) {
            this.templatesByKey = templatesByKey;
        }

        /**
         * Integer.parseInt throws NumberFormatException for text that is not a plain integer, such
         * as "1.5" or " 7".
         */
        public Integer templateInt(Command commandKey)
                throws OnlineResponseException {
            return Integer.valueOf(Integer.parseInt(templateString(commandKey)));
        }

        /**
         * The BigDecimal keeps the scale written in the template: "12.50" gives scale 2.
         */
        public BigDecimal templateBigDecimal(Command commandKey)
                throws OnlineResponseException {
            return new BigDecimal(templateString(commandKey));
        }
    }

    @XmlRootElement
    public static class Manufacturer
            implements Serializable {
        private Integer id;
        private String name;
        private Boolean isDeleted;
        private Date deletionDate;

        public Manufacturer() {
        }

        public Manufacturer(Integer id, String name, Boolean isDeleted, Date deletionDate) {
            this.id = id;
            this.name = name;
            this.isDeleted = isDeleted;
            this.deletionDate = deletionDate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Boolean getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(Boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public Date getDeletionDate() {
            return deletionDate;
        }

        public void setDeletionDate(Date deletionDate) {
            this.deletionDate = deletionDate;
        }
    }

    @XmlRootElement
    public static class CashRegisterModelInfo
            implements Serializable {
        private Integer id;
        private Integer manufacturerId;
        private String name;
        private Integer defaultNonVatPayerId;
        private String defaultPathToFolder;
        private String defaultFilename;
        private Integer defaultInternalNumber;
        private String manufacturerName;
        private Boolean isDeleted;
        private Date deletionDate;

        /**
         * Columns are read by position: 0 id, 1 manufacturer id, 2 name, 3 default non-VAT payer
         * id, 4 folder path, 5 filename, 6 internal number, 7 deleted flag ("t" means true). The
         * numeric columns must parse as integers, or the refresh fails.
         */
        public CashRegisterModelInfo(String manufacturerName, Object[] sqlInfo) {
            this.id = Integer.valueOf(sqlInfo[0].toString());
            this.manufacturerId = Integer.valueOf(sqlInfo[1].toString());
            this.name = ((String) sqlInfo[2]);
            this.defaultNonVatPayerId = Integer.valueOf(sqlInfo[3].toString());
            this.defaultPathToFolder = ((String) sqlInfo[4]);
            this.defaultFilename = ((String) sqlInfo[5]);
            this.defaultInternalNumber = Integer.valueOf(sqlInfo[6].toString());
            this.isDeleted = Boolean.valueOf(sqlInfo[7].toString().equals("t"));
            this.deletionDate = null;
            this.manufacturerName = manufacturerName;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getManufacturerId() {
            return manufacturerId;
        }

        public void setManufacturerId(Integer manufacturerId) {
            this.manufacturerId = manufacturerId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getDefaultNonVatPayerId() {
            return defaultNonVatPayerId;
        }

        public void setDefaultNonVatPayerId(Integer defaultNonVatPayerId) {
            this.defaultNonVatPayerId = defaultNonVatPayerId;
        }

        public String getDefaultPathToFolder() {
            return defaultPathToFolder;
        }

        public void setDefaultPathToFolder(String defaultPathToFolder) {
            this.defaultPathToFolder = defaultPathToFolder;
        }

        public String getDefaultFilename() {
            return defaultFilename;
        }

        public void setDefaultFilename(String defaultFilename) {
            this.defaultFilename = defaultFilename;
        }

        public Integer getDefaultInternalNumber() {
            return defaultInternalNumber;
        }

        public void setDefaultInternalNumber(Integer defaultInternalNumber) {
            this.defaultInternalNumber = defaultInternalNumber;
        }

        public String getManufacturerName() {
            return manufacturerName;
        }

        public void setManufacturerName(String manufacturerName) {
            this.manufacturerName = manufacturerName;
        }

        public Boolean getIsDeleted() {
            return isDeleted;
        }

        public void setIsDeleted(Boolean isDeleted) {
            this.isDeleted = isDeleted;
        }

        public Date getDeletionDate() {
            return deletionDate;
        }

        public void setDeletionDate(Date deletionDate) {
            this.deletionDate = deletionDate;
        }
    }

    @XmlRootElement
    public static class CommandTemplate
            implements Serializable {
        private Integer id;
        private Integer cashRegisterModelId;
        private Command commandKey;
        private String commandText;

        public CommandTemplate(Object[] commandTemplateFields) {
            this.id = Integer.valueOf(commandTemplateFields[0].toString());
            this.cashRegisterModelId = Integer.valueOf(commandTemplateFields[1].toString());
            // Column 2 is resolved to a Command through Command.fromText, and column 3 is the
            // template text that the typed accessors of CashRegisterModelCommandTemplates parse.
            this.commandKey = Command.fromText((String) commandTemplateFields[2]);
            this.commandText = ((String) commandTemplateFields[3]);
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getCashRegisterModelId() {
            return cashRegisterModelId;
        }

        public void setCashRegisterModelId(Integer cashRegisterModelId) {
            this.cashRegisterModelId = cashRegisterModelId;
        }

        public Command getCommandKey() {
            return commandKey;
        }

        public void setCommandKey(Command commandKey) {
            this.commandKey = commandKey;
        }

        public String getCommandText() {
            return commandText;
        }

        public void setCommandText(String commandText) {
            this.commandText = commandText;
        }
    }

    /**
     * Reads a resource as records ended by "~sb_col_sep~sb_end_line\r\n", with columns separated
     * by "~sb_col_sep~". The first record sets the column count, and any record with a different
     * count throws. For example, "1~sb_col_sep~Cash~sb_col_sep~t~sb_col_sep~f" gives four columns.
     */
    public static List<Object[]> readFile(String fileName) throws Exception {
        List<Object[]> ret = new ArrayList<>();
        Scanner sc = null;
        try {
            sc = new Scanner(CashRegisterResourceFile.getInputStream(fileName));
            // The record terminator includes the CRLF, so a record that ends with a bare LF is not
            // split off and joins the next record.
            sc.useDelimiter("~sb_col_sep~sb_end_line\r\n");
            int lenght = -1;
            while (sc.hasNext()) {
                String line = sc.next();
                // A limit of -1 keeps trailing empty columns, so an empty last column still counts
                // toward the column count.
                String[] lineSplit = line.split("~sb_col_sep~", -1);
                if (lenght < 0) {
                    lenght = lineSplit.length;
                }
                if(lineSplit.length != lenght)
                    throw new Exception("Linie invalida in fisier " + fileName);
                ret.add(lineSplit);
            }
        } finally {
            // If getInputStream throws, sc is still null; the resulting NullPointerException is
            // caught and printed here, and the original exception propagates.
            try{sc.close();}catch (Exception ex){ex.printStackTrace();}
        }
        // the first line holds the column headers
        if (ret.size() > 0) {
            ret.remove(0);
        }
        return ret;
    }
}
