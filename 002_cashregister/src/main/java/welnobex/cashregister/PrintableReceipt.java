package welnobex.cashregister;

import welnobex.cashregister.dto.CashRegisterPaymentMethod;
import welnobex.cashregister.dto.CashRegisterVatCode;
import welnobex.cashregister.dto.PrintableContent;
import welnobex.cashregister.entity.CashRegister;
import welnobex.cashregister.entity.DocumentsInvoiceproduct;
import welnobex.cashregister.entity.PaymentsFiscalReceipt;
import welnobex.cashregister.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public final class PrintableReceipt {
    // ////////////////////////////////////////////
    // CONSTANTS
    // ////////////////////////////////////////////

    private static final String[] LETTERS_WITH_DIACRITICS = {"\u0218", "\u0219", "\u0102", "\u0103", "\u0162", "\u0163",
            "\u00ce", "\u00ee", "\u00c2", "\u00e2"};
    private static final String[] LETTERS_WITH_NO_DIACRITICS = {"S", "s", "A", "a", "T", "t", "I", "i", "A", "a"};
    private static final String SPACE = " ";
    private static final String BLANK = "";
    private static final String NEW_LINE = "\r\n";
    private static final String ERR_MSG_DISCOUNTUL_NU_A_PUTUT_FI_APLICAT_PRODUSUL_PENTRU_CARE_S_AR_APLICA_DISCOUNTUL_NU_A_FOST_GASIT = "Discountul nu a putut fi aplicat - produsul pentru care s-ar aplica discountul nu a fost gasit";
    private static final String EXTENSION_SEP = ".";
    private static final String MINUS = "-";
    private static final String ZERO = "0";
    private static final String CIF_CLIENT_TEXT = "Cif client:";

    // ////////////////////////////////////////////
    // FIELDS
    // ////////////////////////////////////////////

    /**
     * Reprezinta bonul fiscal sau bonul SAGT pentru care trebuie
     * generate comenzi pentru casa de marcat.
     */
    private final PaymentsFiscalReceipt pfr;

    /**
     * Reprezinta informatiile despre modelul casei de marcat
     */
    private final CashRegisterInfoEJB.CashRegisterModelInfo crModelInfo;

    /**
     * Reprezinta comenzile (model-specific) disponibile pentru casa de marcat selectata
     */
    private final CashRegisterInfoEJB.CashRegisterModelCommandTemplates templates;

    /**
     * Reprezinta lista de produse (inclusiv discounturile) pentru bonul fiscal sau bonul SAGT
     */
    private final List<DocumentsInvoiceproduct> productsForPfr;

    /**
     * Daca firma curenta selectata este platitoare de TVA.
     */
    private final boolean isVatPayer;

    /**
     * Reprezinta toate codurile TVA configurate pe casa de marcat selectata
     * inlantuite pe cota TVA asociata (din firma curenta)
     */
    private final LinkedHashMap<Integer /*FK_ID_COMPANIES_VATCODES in DB*/, CashRegisterVatCode> cashRegisterVatCodesByCompanyVatCodeId;

    /**
     * Reprezinta casa de marcat selectata
     */
    private final CashRegister cashRegister;

    /**
     * Reprezinta metodele de plata configurate pe casa de marcat selectata
     * inlantuite pe tipul metodei de plata
     */
    private final LinkedHashMap<PaymentMethod, CashRegisterPaymentMethod> paymentMethodsByType;

    /**
     * Reprezinta daca in bonul fiscal sau SAGT trebuie afisat
     * si codul produsului, inaintea denumirii.
     */
    private final boolean displayProductCode;

    /**
     * Reprezinta ProductId-uri pentru care s-a aplicat un discount,
     * sub forma unor liste de ProductId-uri inlantuite pe DipId-ul discountului
     */
    private final LinkedHashMap<Integer /*dip-id for discount*/, ArrayDeque<Integer> /*products-ids*/> productIdsByDiscountId;

    /**
     * Reprezinta dips pentru care s-a aplicat un discount,
     * sub forma unor liste de DocumentInvoiceProduct inlantuite pe DipId-ul discountului
     */
    private final LinkedHashMap<Integer, ArrayDeque<DocumentsInvoiceproduct>> productsByDiscountId;

    /**
     * Reprezinta toate DipId-urile pentru produsele pentru care s-a aplica discountul
     */
    private final ArrayDeque<Integer> discountedProducts;

    /**
     * Reprezinta toate DipId-urile pentru produsele pentru care s-a aplica discountul,
     * dar discountul a fost aplicat pentru mai multe produse
     */
    private final ArrayDeque<Integer> discountedProductsInMultiDiscounts;

    /**
     * Reprezinta daca discountul in bonul fiscal sau SAGT trebuie aplicat
     * pe fiecare produs sau tot odata pentru toate produsele
     */
    private final boolean supportsDiscountForAllProducts;

    /**
     * Reprezinta daca casa de marcat selectata suporta aplicarea de discount la nivel de produs.
     */
    private final boolean supportsDiscountPerProduct;

    /**
     * Reprezinta daca exista cel putin un discount aplicat pentru mai multe produse odata.
     */
    private final boolean discountForMultipleProducts;

    /**
     * Reprezinta caracterele speciale configurate pentru casa de marcat selectata,
     * care la printare trebuie sa fie inlocuite programatic cu caractere spatiu.
     */
    private final String specialChars;

    /**
     * Reprezinta numarul maxim de caractere suportate de linia care descrie produsul.
     */
    private final int maxCharsPerProduct;

    /**
     * Reprezinta numarul maxim de caractere suportate de linia care descrie comentarul.
     */
    private final int maxCharsPerComment;

    /**
     * Reprezinta numarul maxim de linii de continut suportate de comentar.
     */
    private final int maxRowsPerComment;

    /**
     * Reprezinta, pentru casa de marcat selectata,
     * daca se numere in virgula sau fara virgula, pentru
     * quantity si price
     */
    private final boolean useDecimalSeparatorForPriceAndQuantity;

    /**
     * Reprezinta numarul maxim de zecimale suportate de casa de marcat
     * pentru quantity
     */
    private final Integer maxQuantityScale;

    /**
     * Reprezinta numarul maxim de caractere posibil sa fie afisate
     * pentru quantity la printare: maxQuantityScale plus numarul de cifre
     * ale partii intregi a lui maxQuantity.
     */
    private final int maxQuantityLength;

    /**
     * Reprezinta numarul maxim de zecimale suportate de casa de marcat
     * pentru price
     */
    private final Integer maxPriceScale;

    /**
     * Reprezinta numarul maxim de caractere posibil sa fie afisate
     * pentru price la printare: maxPriceScale plus numarul de cifre
     * ale partii intregi a lui maxPrice.
     */
    private final int maxPriceLength;

    /**
     * Reprezinta cantitatea maxima suportata de casa de marcat.
     * <p/>
     * In cazul in care cantitatea unui produs depaseste aceasta cantitate maxima,
     * generarea comenzii pentru casa de marcat esueaza.
     */
    private final BigDecimal maxQuantity;

    /**
     * Reprezinta pretul maxim suportat de casa de marcat.
     * <p/>
     * In cazul in care pretul unui produs depaseste acest pret maxim,
     * generarea comenzii pentru casa de marcat esueaza.
     */
    private final BigDecimal maxPrice;

    /**
     * Reprezinta, pentru casa de marcat selectata,
     * daca se numere in virgula sau fara virgula, pentru procentul discountului
     */
    private final boolean useDecimalSeparatorForPercentage;

    /**
     * Reprezinta, pentru casa de marcat selectata,
     * daca se numere in virgula sau fara virgula, pentru suma data la plata de client
     */
    private final boolean useDecimalSeparatorForReceivedPayment;

    /**
     * Reprezinta daca toate bonurile generate se scriu in acelasi fisier;
     * altfel fiecare bon se scrie intr-un fisier separat, cu indexul bonului adaugat la numele fisierului.
     */
    private final boolean multipleReceiptsInSameFile;

    /**
     * Reprezinta daca trebuie aplicat padding pentru valorile si denumirile din comenzi.
     */
    private final boolean usePadding;

    /**
     * Reprezinta daca valoarea discountului trebuie afisata ca discont in procente.
     */
    private final boolean discountAsPercentage;

    /**
     * Reprezinta daca diacriticele se pastreaza in textele scrise in fisier.
     */
    private final boolean useDiacritics;

    /**
     * Reprezinta daca comentariul unui produs trebuie printat inainte sau dupa comanda de produs.
     */
    private final boolean commentsAfterProduct;

    /**
     * Reprezinta daca pe casa de marcat se poate afisa pe bon mai mult de un subtotal.
     */
    private final boolean supportsMultipleSubtotals;

    /**
     * Reprezinta daca cantitatile negative se trimit ca atare;
     * altfel cantitatea si pretul se trimit cu semnul schimbat.
     */
    private final boolean useNegativeQuantities;

    /**
     * Reprezinta in ce situatii nu trb sa se trimita comanda de close al receipt.
     * In cazul in care intre total si received amount difera
     */
    private final boolean doNotCloseReceiptIfReceivedAmountIsGreaterThanReceiptAmount;

    // ////////////////////////////////////////////
    // CONSTRUCTOR
    // ////////////////////////////////////////////
    public PrintableReceipt(
            PaymentsFiscalReceipt pfr,
            CashRegisterInfoEJB.CashRegisterModelInfo crModelInfo,
            CashRegisterInfoEJB.CashRegisterModelCommandTemplates templates,
            List<DocumentsInvoiceproduct> productsForPfr,
            ArrayDeque<CashRegisterVatCode> cashRegisterVatCodes,
            CashRegister cashRegister,
            ArrayDeque<CashRegisterPaymentMethod> cashRegisterPaymentMethods,
            boolean displayProductCode,
            LinkedHashMap<Integer /*dip-id for discount*/, ArrayDeque<Integer> /*dip-ids for products*/> productIdsByDiscountId,
            final boolean isVatPayer) throws OnlineResponseException {
        this.pfr = pfr;
        this.crModelInfo = crModelInfo;
        this.templates = templates;
        this.productsForPfr = productsForPfr;
        this.isVatPayer = isVatPayer;

        // initialize specific collections for faster processing
        this.cashRegisterVatCodesByCompanyVatCodeId = new LinkedHashMap<>();
        // A later register VAT code with the same company VAT code id replaces the earlier one.
        for (CashRegisterVatCode crvc : cashRegisterVatCodes) {
            this.cashRegisterVatCodesByCompanyVatCodeId.put(crvc.getVatCodeId(), crvc);
        }
        this.cashRegister = cashRegister;
        this.paymentMethodsByType = new LinkedHashMap<>();
        // A later payment method of the same type replaces the earlier one.
        for (CashRegisterPaymentMethod crpm : cashRegisterPaymentMethods) {
            this.paymentMethodsByType.put(crpm.paymentMethod(), crpm);
        }

        // initialize specific fields that rely on templates
        this.maxCharsPerProduct = templates.templateInt(Command.MAX_CHARS_FOR_PRODUCT);
        this.maxCharsPerComment = templates.templateInt(Command.MAX_COMMENT_LENGTH);
        this.maxRowsPerComment = templates.templateInt(Command.MAX_COMMENT_LINES);
        this.useNegativeQuantities = templates.templateBool(Command.BOOL_USE_NEGATIVE_QUANTITIES);
        this.doNotCloseReceiptIfReceivedAmountIsGreaterThanReceiptAmount =
                templates.templateBool(Command.BOOL_DO_NOT_CLOSE_RECEIPT_IF_RECEIVED_AMOUNT_IS_GREATER_THAN_RECEIPT_AMOUNT);
        this.useDecimalSeparatorForPriceAndQuantity = templates.templateBool(Command.BOOL_USE_QUANTITY_AND_PRICE_DECIMAL_SEPARATOR);
        this.useDecimalSeparatorForPercentage = templates.templateBool(Command.BOOL_USE_PERCENTAGE_DECIMAL_SEPARATOR);
        this.maxQuantityScale = templates.templateInt(Command.MAX_QUANTITY_SCALE);
        this.maxPriceScale = templates.templateInt(Command.MAX_PRICE_SCALE);
        this.maxQuantity = templates.templateBigDecimal(Command.MAX_QUANTITY);
        this.maxPrice = templates.templateBigDecimal(Command.MAX_PRICE);
        // The length is the maximum scale plus the digit count of the rounded maximum. For
        // example, a maximum of 9999.99 with scale 2 rounds to 10000, which has 5 digits, giving a
        // length of 7. This length is the width for zero padding.
        this.maxQuantityLength = this.maxQuantityScale + NumberUtils.scaleRoundHalfUp(this.maxQuantity, 0).precision();
        this.maxPriceLength = this.maxPriceScale + NumberUtils.scaleRoundHalfUp(this.maxPrice, 0).precision();

        this.displayProductCode = displayProductCode;
        this.productIdsByDiscountId = productIdsByDiscountId;
        this.productsByDiscountId = new LinkedHashMap<>();
        // Maps each discount to the product lines it covers, in the order of
        // productIdsByDiscountId. Ids not found among productsForPfr are skipped silently.
        for (Integer discountId : productIdsByDiscountId.keySet()) {
            if (!this.productsByDiscountId.containsKey(discountId)) {
                this.productsByDiscountId.put(discountId, new ArrayDeque<DocumentsInvoiceproduct>());
            }
            final ArrayDeque<Integer> discountedProductsIds = productIdsByDiscountId.get(discountId);
            for (Integer dipId : discountedProductsIds) {
                for (final DocumentsInvoiceproduct dip : this.productsForPfr) {
                    // Ids are compared with compareTo, not ==, so boxed Integers of equal value
                    // always match.
                    if (dip.getId().compareTo(dipId) == 0) {
                        this.productsByDiscountId.get(discountId).addLast(dip);
                        break;
                    }
                }
            }
        }
        // A flat list of all discounted product ids. An id under several discounts appears more
        // than once.
        this.discountedProducts = new ArrayDeque<>();
        for (final ArrayDeque<Integer> productIds : productIdsByDiscountId.values()) {
            discountedProducts.addAll(productIds);
        }
        this.discountForMultipleProducts = doWeHaveDiscountsForMultipleProducts(productIdsByDiscountId);
        // Ids of products under a discount that covers more than one product. These are the ones
        // split off when only multi-product discounts are separated.
        this.discountedProductsInMultiDiscounts = new ArrayDeque<>();
        for (final ArrayDeque<Integer> productIds : productIdsByDiscountId.values()) {
            if (productIds.size() > 1) {
                discountedProductsInMultiDiscounts.addAll(productIds);
            }
        }

        // final initialization of fields from templates
        this.supportsDiscountForAllProducts = templates.templateBool(Command.BOOL_DISCOUNT_FOR_ALL);
        this.supportsDiscountPerProduct = templates.templateBool(Command.BOOL_DISCOUNT_PER_PROD);
        this.specialChars = templates.templateString(Command.SPECIAL_CHARS);
        this.multipleReceiptsInSameFile = templates.templateBool(Command.BOOL_MULTIPLE_RECEIPTS_IN_SAME_FILE);
        this.usePadding = templates.templateBool(Command.BOOL_USE_PADDING);
        this.discountAsPercentage = templates.templateBool(Command.BOOL_DISCOUNT_AS_PERCENTAGE);
        this.useDiacritics = templates.templateBool(Command.BOOL_USE_DIACRITICS);
        this.commentsAfterProduct = templates.templateBool(Command.BOOL_COMMENTS_AFTER_PRODUCT);
        this.supportsMultipleSubtotals = templates.templateBool(Command.BOOL_MULTIPLE_SUBTOTALS);
        this.useDecimalSeparatorForReceivedPayment = templates.templateBool(Command.BOOL_RECEIVED_PAYMENT_DECIMAL_SEPARATOR);
    }

    //////////////////////////
    // BUILDERS
    //////////////////////////

    /**
     * Apelul acestei metode va construi comenzile care vor fi trimise catre casa de marcat,
     * ori pentru bonul fiscal, ori pentru depunerea sau retragerea sumelor de serviciu.
     *
     * @return comenzile care vor fi trimise la casa de marcat pentru efectuarea
     * operatiei in casa.
     */
    public ArrayDeque<PrintableContent> build() throws OnlineResponseException {
        ArrayDeque<PrintableContent> printableContents = new ArrayDeque<>();

        final TransactionType tt = TransactionType.fromText(pfr.getTransactionType());
        switch (tt) {
            case RAPORT_Z: {
                // Throws for a Z report on purpose. Such reports are never turned into print
                // commands.
                StringUtils.throwExIfStringIsNull(null, "Raportul Z nu va fi trimis spre tiparire casei de marcat.");
                break;
            }
            case ADAUGARE_SUME: {
                printableContents = getPrintableContentForOfficialCreditingOrDebiting(true);
                break;
            }
            case RETRAGERE_SUME: {
                printableContents = getPrintableContentForOfficialCreditingOrDebiting(false);
                break;
            }
            case BON_FISCAL: {
                printableContents = getPrintableContentForPfr();
                break;
            }
            // Any other transaction type yields an empty collection.
            default:
                break;
        }
        return printableContents;
    }

    /**
     * Builds one receipt for a cash deposit or withdrawal of service amounts. The amount is always
     * the received cash, and the cash method must be configured on the register.
     */
    private ArrayDeque<PrintableContent> getPrintableContentForOfficialCreditingOrDebiting(final boolean isOfficialCrediting) throws OnlineResponseException {
        String printableContent = BLANK;

        String commandText = isOfficialCrediting ?
                templates.templateString(Command.OFFICIAL_CREDITING) :
                templates.templateString(Command.OFFICIAL_DEBITING);
        // A register without the deposit or withdrawal template cannot do this operation, so
        // generation fails.
        StringUtils.throwExIfStringIsNullOrEmpty(commandText, "Casa de marcat selectata nu suporta depunerea sau retragerea sumelor de serviciu.");

        // include the actual value & internal payment method id
        printableContent = printableContent + org.apache.commons.lang3.StringUtils.replaceOnce(commandText, Replaceable.VALUE.getText(), getReceivedPaymentText(pfr.getReceivedCash()));
        // Only the first occurrence of each tag is replaced here. Any further internal number tags
        // are replaced below, after the start and close commands are added.
        printableContent = org.apache.commons.lang3.StringUtils.replaceOnce(printableContent, Replaceable.INTERNAL_NUMBER.getText(), "" + cashRegister.getInternalNumber());
        printableContent = org.apache.commons.lang3.StringUtils.replaceOnce(printableContent, Replaceable.PAYMENT_METHOD_ID.getText(), "" + NullVerifier.getNotNull(
                paymentMethodsByType.get(PaymentMethod.NUMERAR),
                "Metoda de plata cu numerar nu a fost configurata pentru aceasta casa de marcat").getInternalPaymentMethodId());

        printableContent = printableContent + NEW_LINE;

        final LinkedHashMap<Integer /*index*/, String /*printable content*/> printableReceiptsByOrder = new LinkedHashMap<>();
        printableReceiptsByOrder.put(1, printableContent);
        // The start command goes before the content and the close command after it, each followed
        // by a line break only if its template is not blank.
        startOrCloseAllReceipts(printableReceiptsByOrder, true);
        startOrCloseAllReceipts(printableReceiptsByOrder, false);

        // now, replace internal number everywhere where that tag appears
        final LinkedHashMap<Integer /*index*/, String /*printable content*/> printableReceiptsByOrderCopy =
                new LinkedHashMap<>(printableReceiptsByOrder);
        for (Integer index : printableReceiptsByOrderCopy.keySet()) {
            printableContent = printableReceiptsByOrderCopy.get(index);
            printableContent = org.apache.commons.lang3.StringUtils.replace(printableContent, Replaceable.INTERNAL_NUMBER.getText(), "" + cashRegister.getInternalNumber());
            printableReceiptsByOrder.put(index, printableContent);
        }

        final ArrayDeque<PrintableContent> printableContents = new ArrayDeque<>();
        for (String printableCont : printableReceiptsByOrder.values()) {
            printableContents.addLast(new PrintableContent(printableCont, cashRegister.getFilename()));
        }
        return printableContents;
    }

    ArrayDeque<PrintableContent> getPrintableContentForPfr() throws OnlineResponseException {
        final LinkedHashMap<Integer /*index*/, String /*printable content*/> printableReceiptsByOrder = new LinkedHashMap<>();
        // we need the receipt amounts before received payments are filled in the same receipts,
        // to determine how much remaining amount we have to the payment received
        final LinkedHashMap<Integer /*receipt-index*/, BigDecimal /*receipt-amount*/> receiptsAmountsByOrder = new LinkedHashMap<>();

        // In value mode everything goes on one receipt. In percentage mode discounted products may
        // be split into several receipts, depending on register support and on whether any
        // discount covers several products.
        if (discountAsPercentage == false) {
            /////////////////////////////////////////////////////////////////////////////////
            // CASE: DISCOUNT AS VALUE
            // a single receipt with all products and all discounts
            /////////////////////////////////////////////////////////////////////////////////
            generatePrintableReceiptsWithAllTypesOfDiscountsSupport(printableReceiptsByOrder, receiptsAmountsByOrder);
        } else {
            /////////////////////////////////////////////////////////////////////////////////
            // CASE: DISCOUNT AS PERCENTAGE
            // Discounted products are split into separate receipts when needed,
            // otherwise a single receipt is generated.
            /////////////////////////////////////////////////////////////////////////////////
            if (discountedProducts.size() > 0 && discountForMultipleProducts) {
                if (supportsDiscountPerProduct) {
                    /////////////////////////////////////////////////////////////////////////////////
                    // discounts for multiple products, discount per product supported
                    // => SPLITTING only for discounts for multiple products
                    /////////////////////////////////////////////////////////////////////////////////
                    generatePrintableReceiptsWhenNoSupportForDiscountPerProduct(printableReceiptsByOrder, receiptsAmountsByOrder, true);
                } else {
                    /////////////////////////////////////////////////////////////////////////////////
                    // discounts for multiple products, no discount per product support
                    // => SPLITTING for all discounts
                    /////////////////////////////////////////////////////////////////////////////////
                    generatePrintableReceiptsWhenNoSupportForDiscountPerProduct(printableReceiptsByOrder, receiptsAmountsByOrder, false);
                }
            }

            if (discountedProducts.size() > 0 && !discountForMultipleProducts) {
                if (supportsDiscountPerProduct) {
                    /////////////////////////////////////////////////////////////////////////////////
                    // single discount for a single product, discount per product supported
                    // => NO-SPLITTING
                    /////////////////////////////////////////////////////////////////////////////////
                    String printableContent = generatePrintableReceiptWithDiscountsAfterEachProduct(productsForPfr, false);
                    printableReceiptsByOrder.put(1, printableContent);
                    // A single unsplit receipt is charged the full payment value of the fiscal
                    // receipt.
                    receiptsAmountsByOrder.put(1, pfr.getPaymentId().getValue());
                } else {
                    /////////////////////////////////////////////////////////////////////////////////
                    // single discount for a single product, no discount per product support
                    // => SPLITTING for all discounts
                    /////////////////////////////////////////////////////////////////////////////////
                    generatePrintableReceiptsWhenNoSupportForDiscountPerProduct(printableReceiptsByOrder, receiptsAmountsByOrder, false);
                }
            }

            if (discountedProducts.isEmpty()) {
                /////////////////////////////////////////////////////////////////////////////////
                // no discounts
                // => NO-SPLITTING
                /////////////////////////////////////////////////////////////////////////////////
                String printableContent = generatePrintableReceiptWithDiscountsAfterEachProduct(productsForPfr, false);
                printableReceiptsByOrder.put(1, printableContent);
                receiptsAmountsByOrder.put(1, pfr.getPaymentId().getValue());
            }
        }

        // Read before the receipts are finalized. The map is consumed while payments are
        // distributed below.
        final LinkedHashMap<PaymentMethod, BigDecimal> receivedPaymentAmountsByType = getReceivedPaymentAmountsByType(pfr, paymentMethodsByType);
        String clientCifComment = getClientCifCommentLines(pfr, templates, specialChars, useDiacritics);
        String cashRegisterAdditionalText = getSupplementaryTextCommentLines(cashRegister, templates, maxCharsPerComment, maxRowsPerComment, specialChars, usePadding, useDiacritics);
        // client CIF and additional text are added at the beginning of every generated receipt
        LinkedHashMap<Integer /*index*/, String /*printable content*/> printableReceiptsByOrderCopy =
                new LinkedHashMap<>(printableReceiptsByOrder);
        for (Integer index : printableReceiptsByOrderCopy.keySet()) {
            String printableContent = printableReceiptsByOrderCopy.get(index);
            /**
             * Punerea inaintea continutului bonului a comentariului despre cif-ul clientului.
             */
            printableContent = clientCifComment + cashRegisterAdditionalText + printableContent;
            printableReceiptsByOrder.put(index, printableContent);
        }
        // received payments are added at the end of each receipt, just before closing the receipts
        BigDecimal remainingAllReceiptsAmount = distributeReceivedPaymentsToGeneratedReceipts(
                printableReceiptsByOrder,
                receiptsAmountsByOrder,
                receivedPaymentAmountsByType);

        // add the start command at the beginning of each receipt
        startOrCloseAllReceipts(printableReceiptsByOrder, true);
        // don't close receipts if it's possible the total be greater than the amount received from the client
        if (doNotCloseReceiptIfReceivedAmountIsGreaterThanReceiptAmount == false) {
            // just add the closing command
            startOrCloseAllReceipts(printableReceiptsByOrder, false);
        } else {
            // add the closing command only if the receipts amounts are greater than the amount received from the client
            if (remainingAllReceiptsAmount.compareTo(BigDecimal.ZERO) > 0) {
                startOrCloseAllReceipts(printableReceiptsByOrder, false);
            }
        }
        // finally, replace the internal number tag in all receipts
        printableReceiptsByOrderCopy = new LinkedHashMap<>(printableReceiptsByOrder);
        for (Integer index : printableReceiptsByOrderCopy.keySet()) {
            String printableContent = printableReceiptsByOrderCopy.get(index);
            printableContent = org.apache.commons.lang3.StringUtils.replace(printableContent, Replaceable.INTERNAL_NUMBER.getText(), "" + cashRegister.getInternalNumber());
            printableReceiptsByOrder.put(index, printableContent);
        }

        final ArrayDeque<PrintableContent> printableContents = new ArrayDeque<>();
        String filename = cashRegister.getFilename();
        if (multipleReceiptsInSameFile) {
            // all receipts are written in a single file
            String printableContent = buildStringFromParts(new ArrayDeque<>(printableReceiptsByOrder.values()));
            printableContents.addLast(new PrintableContent(printableContent, filename));
        } else {
            // A single receipt keeps the configured file name.
            if (printableReceiptsByOrder.size() == 1) {
                for (String printableContent : printableReceiptsByOrder.values()) {
                    printableContents.addLast(new PrintableContent(printableContent, filename));
                }
            } else {
                // multiple receipts must be printed in separate files
                final String fileExtension = org.apache.commons.lang3.StringUtils.substringAfterLast(filename, EXTENSION_SEP);
                final String filenameRoot = org.apache.commons.lang3.StringUtils.substringBeforeLast(filename, EXTENSION_SEP);
                for (Integer index : printableReceiptsByOrder.keySet()) {
                    String newFilename = filenameRoot + index + EXTENSION_SEP + fileExtension;
                    printableContents.addLast(new PrintableContent(printableReceiptsByOrder.get(index), newFilename));
                }
            }
        }
        return printableContents;
    }

    /**
     * A blank start or close template adds nothing, not even an empty line. The keys are copied
     * before iterating, since the map is updated during the loop.
     */
    private void startOrCloseAllReceipts(final LinkedHashMap<Integer /*index*/, String /*printable content*/> printableReceiptsByOrder,
                                         final boolean startReceipt) throws OnlineResponseException {
        String commandText = startReceipt ?
                templates.templateString(Command.START_RECEIPT) :
                templates.templateString(Command.CLOSE_RECEIPT);
        // where startReceipt=true: prepend the start command to all receipts;
        // where startReceipt=false: append the close command to all receipts
        final ArrayDeque<Integer> indexesCopy = new ArrayDeque<>(printableReceiptsByOrder.keySet());
        for (Integer index : indexesCopy) {
            String printableReceipt = printableReceiptsByOrder.get(index);
            if (startReceipt) {
                printableReceipt = (org.apache.commons.lang3.StringUtils.isNotBlank(commandText) ? commandText + NEW_LINE : BLANK) + printableReceipt;
            } else {
                printableReceipt = printableReceipt + (org.apache.commons.lang3.StringUtils.isNotBlank(commandText) ? commandText + NEW_LINE : BLANK);
            }
            printableReceiptsByOrder.put(index, printableReceipt);
        }
    }

    /**
     * Pads to the given total length. Strings already as long or longer are returned unchanged,
     * and are not cut.
     */
    static String applyPadding(final String original, int upToLength, final boolean left, final String paddingString) {
        String withPadding;
        if (left) {
            withPadding = org.apache.commons.lang3.StringUtils.leftPad(original, upToLength, paddingString);
        } else {
            withPadding = org.apache.commons.lang3.StringUtils.rightPad(original, upToLength, paddingString);
        }
        return withPadding;
    }

    /**
     * This is used when discount is not given as percentage -> all products and discount items are added in a single receipt
     */
    private void generatePrintableReceiptsWithAllTypesOfDiscountsSupport(
            final LinkedHashMap<Integer /*index*/, String /*printable content*/> printableReceiptsByOrder,
            final LinkedHashMap<Integer /*receipt-index*/, BigDecimal /*receipt-amount*/> receiptsAmountsByOrder) throws OnlineResponseException {
        // we should generate one single receipt
        final ArrayDeque<DocumentsInvoiceproduct> selectedProductsForFirstReceipt = new ArrayDeque<>();
        final ArrayDeque<Integer> productIdsAlreadyIncludedInReceipts = new ArrayDeque<>();
        for (final DocumentsInvoiceproduct dip : productsForPfr) {
            selectedProductsForFirstReceipt.addLast(dip);
            productIdsAlreadyIncludedInReceipts.addLast(dip.getId());
        }

        int receiptIndex = 0;
        if (selectedProductsForFirstReceipt.size() > 0) {
            String printableContent = generatePrintableReceiptWithAllTypesOfDiscounts(selectedProductsForFirstReceipt);
            BigDecimal receiptAmount = pfr.getPaymentId().getValue();
            printableReceiptsByOrder.put(receiptIndex, printableContent);
            receiptsAmountsByOrder.put(receiptIndex, receiptAmount);
        }
    }

    void generatePrintableReceiptsWhenNoSupportForDiscountPerProduct(
            final LinkedHashMap<Integer /*index*/, String /*printable content*/> printableReceiptsByOrder,
            final LinkedHashMap<Integer /*receipt-index*/, BigDecimal /*receipt-amount*/> receiptsAmountsByOrder,
            final boolean separateOnlyDiscountsForMultipleProducts) throws OnlineResponseException {
        // 1. the first receipt contains the products without discount;
        // if only discounts for multiple products are separated, it also contains
        // the products and discounts for single-product discounts
        final ArrayDeque<DocumentsInvoiceproduct> selectedProductsForFirstReceipt = new ArrayDeque<>();
        final ArrayDeque<Integer> productIdsAlreadyIncludedInReceipts = new ArrayDeque<>();
        // First pass: the products without a discount go on the first receipt. When only
        // multi-product discounts are split, products with a single-product discount and those
        // discounts go there too. Ids are tracked so that a line is never placed twice, here or in
        // the second pass.
        for (final DocumentsInvoiceproduct dip : productsForPfr) {
            if (!discountedProducts.contains(dip.getId())) {
                if (!dip.getIsDiscount()) {
                    if (!productIdsAlreadyIncludedInReceipts.contains(dip.getId())) {
                        // skip duplicate dips for the same product
                        selectedProductsForFirstReceipt.addLast(dip);
                        productIdsAlreadyIncludedInReceipts.addLast(dip.getId());
                    }
                } else {
                    // if split is done only for discounts with multiple products,
                    // check whether discount we're handling is under multi-discount
                    if (separateOnlyDiscountsForMultipleProducts) {
                        // A discount line is looked up by its own id in productIdsByDiscountId. A
                        // discount missing from that map makes this lookup return null.
                        if (productIdsByDiscountId.get(dip.getId()).size() == 1) {
                            // discounts for a single product stay in the first receipt
                            if (!productIdsAlreadyIncludedInReceipts.contains(dip.getId())) {
                                selectedProductsForFirstReceipt.addLast(dip);
                                productIdsAlreadyIncludedInReceipts.addLast(dip.getId());
                            }
                        }
                    }
                }
            } else {
                // if split is done only for discounts with multiple products,
                // check that the product is not under a multi-discount
                if (separateOnlyDiscountsForMultipleProducts) {
                    if (!discountedProductsInMultiDiscounts.contains(dip.getId())) {
                        // here we know we have a product with a single-product discount
                        if (!productIdsAlreadyIncludedInReceipts.contains(dip.getId())) {
                            selectedProductsForFirstReceipt.addLast(dip);
                            productIdsAlreadyIncludedInReceipts.addLast(dip.getId());
                        }
                    }
                }
            }
        }
        // The first receipt uses index 0 and the split groups get 1, 2 and so on. Insertion order
        // of the maps is the print order.
        int receiptIndex = 0;
        // The first receipt is created only if it has lines. Its amount includes its discounts,
        // unlike the split groups, whose discount is subtracted separately.
        if (selectedProductsForFirstReceipt.size() > 0) {
            String printableContent = generatePrintableReceiptWithDiscountsAfterEachProduct(selectedProductsForFirstReceipt, false);
            BigDecimal receiptAmount = getReceiptTotalValue(selectedProductsForFirstReceipt, true);
            printableReceiptsByOrder.put(receiptIndex, printableContent);
            receiptsAmountsByOrder.put(receiptIndex, receiptAmount);
        }


        // 2. the remaining products are grouped with the discount that follows them,
        // and each group is placed in a separate receipt
        ArrayDeque<DocumentsInvoiceproduct> lastDips = new ArrayDeque<>();
        // Second pass, in the original line order. Products not placed on the first receipt
        // collect in lastDips until the next discount line, which closes the group. This relies on
        // each discount line coming right after the products it covers.
        for (final DocumentsInvoiceproduct dip : productsForPfr) {
            if (!dip.getIsDiscount()) {
                if (!productIdsAlreadyIncludedInReceipts.contains(dip.getId())) {
                    // products waiting for the next discount
                    lastDips.addLast(dip);
                    productIdsAlreadyIncludedInReceipts.addLast(dip.getId());
                }
            } else {
                // consider only discounts that have not been included above
                if (!productIdsAlreadyIncludedInReceipts.contains(dip.getId())) {
                    // A discount not yet placed must have products waiting before it; otherwise
                    // generation fails.
                    if (lastDips.isEmpty()) {
                        // there exists no product for the currently handled discount
                        StringUtils.throwExIfStringIsNull(null, ERR_MSG_DISCOUNTUL_NU_A_PUTUT_FI_APLICAT_PRODUSUL_PENTRU_CARE_S_AR_APLICA_DISCOUNTUL_NU_A_FOST_GASIT);
                    }
                    // only discounts for multiple products are separated
                    if (separateOnlyDiscountsForMultipleProducts) {
                        // When only multi-product discounts are split, a single pending product
                        // with its discount is left out here. The first pass already placed such
                        // products and their discounts on the first receipt.
                        if (lastDips.size() == 1) {
                            continue;
                        }
                    }
                    // one or more products with the currently handled discount need to be in the same receipt
                    final ArrayDeque<DocumentsInvoiceproduct> oneOrMoreProductsWithOneSingleDiscount = new ArrayDeque<>();
                    oneOrMoreProductsWithOneSingleDiscount.addAll(lastDips);
                    oneOrMoreProductsWithOneSingleDiscount.addLast(dip);

                    ArrayDeque<Integer> discountedProductIds = productIdsByDiscountId.get(dip.getId());
                    // make sure that last dips are products under the current discount
                    for (DocumentsInvoiceproduct lastDip : lastDips) {
                        if (discountedProductIds.contains(lastDip.getId())) {
                            // correct
                            continue;
                        }
                        StringUtils.throwExIfStringIsNull(null, "Discountul nu poate fi aplicat corect."); // should not occur
                    }

                    // generate a new receipt for the group
                    lastDips.clear();
                    receiptIndex++;
                    // Split groups are printed with a subtotal before the discount, so the
                    // discount applies to the whole group on its own receipt.
                    String printableContent = generatePrintableReceiptWithDiscountsAfterEachProduct(oneOrMoreProductsWithOneSingleDiscount, true);
                    BigDecimal receiptAmount = getReceiptTotalValue(oneOrMoreProductsWithOneSingleDiscount, false);
                    // the receipt total above excludes the discount, so subtract it here
                    receiptAmount = receiptAmount.subtract(NumberUtils.scaleRoundHalfUp(dip.getTotal().negate(), 2));
                    printableReceiptsByOrder.put(receiptIndex, printableContent);
                    receiptsAmountsByOrder.put(receiptIndex, receiptAmount);
                }
            }
        }
    }

    /**
     * Sums the product lines rounded to 2 decimals. Discount lines are counted only when
     * includeDiscounts is true. A discount line is stored negative, so subtracting its negation
     * lowers the sum. For example, 50.00 + 30.00 and a discount of -8.00 give 72.00.
     */
    private BigDecimal getReceiptTotalValue(final ArrayDeque<DocumentsInvoiceproduct> receiptProducts, final boolean includeDiscounts) throws OnlineResponseException {
        BigDecimal receiptAmount = BigDecimal.ZERO;
        BigDecimal lastProductAmount = null;
        for (DocumentsInvoiceproduct product : receiptProducts) {
            if (product.getIsDiscount() == false) {
                receiptAmount = receiptAmount.add(NumberUtils.scaleRoundHalfUp(product.getTotal(), 2));
                lastProductAmount = receiptAmount;
            } else if (includeDiscounts) {
                // A counted discount must follow at least one product line in the same collection,
                // or generation fails.
                if (lastProductAmount == null) {
                    StringUtils.throwExIfStringIsNull(null, ERR_MSG_DISCOUNTUL_NU_A_PUTUT_FI_APLICAT_PRODUSUL_PENTRU_CARE_S_AR_APLICA_DISCOUNTUL_NU_A_FOST_GASIT);
                }
                receiptAmount = receiptAmount.subtract(product.getTotal().negate());
            }
        }

        return receiptAmount;
    }

    /**
     * This is used when discount is not given as percentage -> all discount items are added in bon print
     *
     * @param receiptProducts products for the receipt to be generated
     */
    String generatePrintableReceiptWithAllTypesOfDiscounts(final Collection<DocumentsInvoiceproduct> receiptProducts) throws OnlineResponseException {
        final ArrayDeque<String> printableContentParts = new ArrayDeque<>();

        int productIndex = 0;
        for (final DocumentsInvoiceproduct dip : receiptProducts) {
            String printableContentLine;
            if (!dip.getIsDiscount()) {
                // Product indexes start at 1 and count only product lines, not discounts.
                productIndex++;
                printableContentLine = fillProductLineWithCommentsOnSingleCommandRow(
                        dip,
                        productIndex);
            } else {
                // A discount covering several products is printed as a total discount with a
                // subtotal before it. A single-product discount is printed as a per-product
                // discount. A discount missing from the map fails generation.
                if (NullVerifier.getNotNull(productIdsByDiscountId.get(dip.getId()), "Produsele asociate cu discountul curent nu au fost gasite.")
                        .size() > 1) {
                    // discount created for multiple products
                    printableContentLine = fillDiscountForProductLine(dip, false, getInternalVatId(dip));
                } else {
                    // discount created for single product
                    printableContentLine = fillDiscountForProductLine(dip, true, getInternalVatId(dip));
                }
            }
            printableContentParts.addLast(printableContentLine);
        }
        return buildStringFromParts(printableContentParts);
    }

    /**
     * This is used when discount per product is supported, or when we generate receipts split from the fiscal receipt
     * -> all discount items are added in bon print, each after its products
     *
     * @param includeSubTotalBeforeDiscount whether discounts are printed as total discounts, with a subtotal before them
     */
    String generatePrintableReceiptWithDiscountsAfterEachProduct(
            final Collection<DocumentsInvoiceproduct> receiptProducts,
            final boolean includeSubTotalBeforeDiscount) throws OnlineResponseException {
        final ArrayDeque<String> printableContentParts = new ArrayDeque<>();

        int productIndex = 0;
        for (final DocumentsInvoiceproduct dip : receiptProducts) {
            String printableContentLine;
            if (!dip.getIsDiscount()) {
                productIndex++;
                printableContentLine = fillProductLineWithCommentsOnSingleCommandRow(
                        dip,
                        productIndex);
            } else {
                // In split receipts the discount is applied to the whole receipt after a subtotal;
                // otherwise it is applied to the product just before it.
                if (includeSubTotalBeforeDiscount) {
                    printableContentLine = fillDiscountForProductLine(dip, false, getInternalVatId(dip));
                } else {
                    // discount created for single product
                    printableContentLine = fillDiscountForProductLine(dip, true, getInternalVatId(dip));
                }
            }
            printableContentParts.addLast(printableContentLine);
        }
        return buildStringFromParts(printableContentParts);
    }

    static String getClientCifCommentLines(
            final PaymentsFiscalReceipt pfr,
            final CashRegisterInfoEJB.CashRegisterModelCommandTemplates templates,
            final String specialChars,
            final boolean useDiacritics) throws OnlineResponseException {
        String clientCifComment = BLANK;

        // The CIF is printed only if it is not blank and is not a single "-". It takes two comment
        // lines: the label, then the normalized CIF.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(pfr.getClientCif()) && !org.apache.commons.lang3.StringUtils.equalsIgnoreCase(MINUS, pfr.getClientCif())) {
            final String commentTemplate = templates.templateString(Command.COMMENT);
            String normalizedClientCifText = replaceAllDiacriticalMarks(pfr.getClientCif(), useDiacritics);
            // Each configured special character becomes one space. The replacement string has the
            // same length as specialChars, so the mapping is one to one.
            normalizedClientCifText = org.apache.commons.lang3.StringUtils.replaceChars(normalizedClientCifText, specialChars, getSpacesForSpecialChars(specialChars));
            clientCifComment = org.apache.commons.lang3.StringUtils.replaceOnce(commentTemplate, Replaceable.COMMENT.getText(), CIF_CLIENT_TEXT) + NEW_LINE;
            clientCifComment = clientCifComment + org.apache.commons.lang3.StringUtils.replaceOnce(commentTemplate, Replaceable.COMMENT.getText(), normalizedClientCifText) + NEW_LINE;
        }

        return clientCifComment;
    }

    static String getSupplementaryTextCommentLines(
            final CashRegister cashRegister,
            final CashRegisterInfoEJB.CashRegisterModelCommandTemplates templates,
            final int maxCharsPerComment,
            final int maxRowsPerComment,
            final String specialChars,
            final boolean applyPadding,
            final boolean useDiacritics) throws OnlineResponseException {
        String cashRegisterAdditionalText = BLANK;

        if (org.apache.commons.lang3.StringUtils.isNotBlank(cashRegister.getComments())) {
            final String addCommentTemplateText = templates.templateString(Command.COMMENT);
            final ArrayDeque<String> nameParts = new ArrayDeque<>();
            String normalizedAdditionalText = replaceAllDiacriticalMarks(cashRegister.getComments(), useDiacritics);
            normalizedAdditionalText = org.apache.commons.lang3.StringUtils.replaceChars(normalizedAdditionalText, specialChars, getSpacesForSpecialChars(specialChars));
            // The text is cut into at most maxRowsPerComment lines of maxCharsPerComment
            // characters each. Anything beyond that is dropped.
            nameParts.addAll(divideProductNameInEqualParts(normalizedAdditionalText, maxCharsPerComment, maxRowsPerComment, applyPadding));
            cashRegisterAdditionalText = generateCommentsFromNameParts(nameParts, cashRegisterAdditionalText, addCommentTemplateText);
        }

        return cashRegisterAdditionalText;
    }

    private boolean doWeHaveDiscountsForMultipleProducts(final LinkedHashMap<Integer /*dip-id for discount*/, ArrayDeque<Integer> /*dips-ids for products*/> productIdsByDiscountId) {
        for (final ArrayDeque<Integer> discountedProducts : productIdsByDiscountId.values()) {
            if (discountedProducts.size() > 1) {
                return true;
            }
        }
        return false;
    }

    private BigDecimal distributeReceivedPaymentsToGeneratedReceipts(
            final LinkedHashMap<Integer /*index*/, String /*printable content*/> printableReceiptsByOrder,
            final LinkedHashMap<Integer /*receipt-index*/, BigDecimal /*receipt-amount*/> receiptsAmountsByOrder,
            final LinkedHashMap<PaymentMethod, BigDecimal> receivedPaymentAmountsByType) throws OnlineResponseException {
        // distribute received-payments to receipts and add them to the actual receipts
        int receiptCount = 0;
        // sum of the receipt amounts not covered by received payments
        BigDecimal remainingAllReceiptsAmount = BigDecimal.ZERO;
        // Receipts are visited in insertion order, so the earliest receipts are paid first. The
        // last one, checked by position through receiptCount, absorbs any surplus.
        for (Integer index : printableReceiptsByOrder.keySet()) {
            String printableReceipt = printableReceiptsByOrder.get(index);
            BigDecimal receiptAmount = receiptsAmountsByOrder.get(index);

            final LinkedHashMap<PaymentMethod, BigDecimal> receiptPaymentAmountsByType = new LinkedHashMap<>();

            BigDecimal remainingReceiptAmount = receiptAmount;
            for (PaymentMethod paymentMethod : receivedPaymentAmountsByType.keySet()) {
                BigDecimal remainingReceivedAmount = receivedPaymentAmountsByType.get(paymentMethod);
                // Methods already used up by earlier receipts are skipped. This way no zero
                // payment command is written.
                if (BigDecimal.ZERO.compareTo(remainingReceivedAmount) == 0) {
                    continue;
                }

                BigDecimal paymentAmount;

                // all given amount goes to current receipt
                if (remainingReceiptAmount.compareTo(remainingReceivedAmount) >= 0) {
                    paymentAmount = remainingReceivedAmount;
                    remainingReceiptAmount = remainingReceiptAmount.subtract(remainingReceivedAmount);
                    remainingReceivedAmount = BigDecimal.ZERO;
                }
                // only a part goes to current amount, so put all that's left to fulfill the amount
                else {
                    // for last receipt, send the remaining amounts regardless if they are greater than receipt amount
                    if (receiptCount == printableReceiptsByOrder.size() - 1) {
                        paymentAmount = remainingReceivedAmount;
                    } else {
                        paymentAmount = remainingReceiptAmount;
                        remainingReceivedAmount = remainingReceivedAmount.subtract(remainingReceiptAmount);
                    }
                    remainingReceiptAmount = BigDecimal.ZERO;
                }

                receiptPaymentAmountsByType.put(paymentMethod, paymentAmount);
                // The shared map is updated in place, so the next receipt sees only what earlier
                // receipts left over. Because of this, the map passed in is drained by this call.
                receivedPaymentAmountsByType.put(paymentMethod, remainingReceivedAmount);

                // don't process the other payment methods if all of remaining receipt amount is fulfilled
                if (remainingReceiptAmount.compareTo(BigDecimal.ZERO) == 0) {
                    // Once the receipt is fully paid, the remaining methods stay untouched for
                    // later receipts, in the same order.
                    break;
                }
            }

            // Only a positive remainder here means the received payments did not cover this
            // receipt. The caller uses the sum to decide whether to send the close command.
            remainingAllReceiptsAmount = remainingAllReceiptsAmount.add(remainingReceiptAmount);

            for (PaymentMethod paymentMethod : receiptPaymentAmountsByType.keySet()) {
                // command for received payment
                String receivedPaymentTemplateText = templates.templateString(Command.RECEIVED_PAYMENT);

                receivedPaymentTemplateText = org.apache.commons.lang3.StringUtils.replaceOnce(receivedPaymentTemplateText, Replaceable.VALUE.getText(),
                        getReceivedPaymentText(receiptPaymentAmountsByType.get(paymentMethod)));

                receivedPaymentTemplateText = org.apache.commons.lang3.StringUtils.replaceOnce(receivedPaymentTemplateText, Replaceable.PAYMENT_METHOD_ID.getText(),
                        "" + paymentMethodsByType.get(paymentMethod).getInternalPaymentMethodId());

                printableReceipt = printableReceipt + receivedPaymentTemplateText + NEW_LINE;
            }

            printableReceiptsByOrder.put(index, printableReceipt);
            receiptCount++;
        }
        return remainingAllReceiptsAmount;
    }

    String buildStringFromParts(final ArrayDeque<String> printableContentParts) {
        String printableContent = BLANK;
        for (String part : printableContentParts) {
            printableContent = printableContent + part;
        }
        return printableContent;
    }

    private LinkedHashMap<PaymentMethod, BigDecimal> getReceivedPaymentAmountsByType(
            final PaymentsFiscalReceipt pfr,
            final LinkedHashMap<PaymentMethod, CashRegisterPaymentMethod> configuredPaymentMethodsByType) throws OnlineResponseException {
        final LinkedHashMap<PaymentMethod, BigDecimal> paymentMethodsAmountsByType = new LinkedHashMap<>();

        // order payment methods: multiple fixed value unit first, then the others, then the ones that can receive change
        final ArrayDeque<CashRegisterPaymentMethod> canReceiveChangePaymentMethods = new ArrayDeque<>();
        final ArrayDeque<CashRegisterPaymentMethod> allPaymentMethods = new ArrayDeque<>();
        for (CashRegisterPaymentMethod paymentMethod : configuredPaymentMethodsByType.values()) {
            if (paymentMethod.getPaymentMethodDetails().getCanReceiveChange()) {
                canReceiveChangePaymentMethods.addLast(paymentMethod);
            } else if (paymentMethod.getPaymentMethodDetails().getMultipleFixedValueUnit()) {
                allPaymentMethods.addFirst(paymentMethod);
            } else {
                allPaymentMethods.addLast(paymentMethod);
            }
        }
        // Change-accepting methods go at the very end, after the fixed-value and ordinary ones.
        allPaymentMethods.addAll(canReceiveChangePaymentMethods);

        // This map is built only to reject received amounts whose method is not configured on the
        // register. The returned map is built separately below, in the configured order.
        final LinkedHashMap<PaymentMethod, BigDecimal> receivedAmountsByPaymentMethod = new LinkedHashMap<>();
        // Only strictly positive amounts count. Null and zero amounts are treated as not received.
        if (pfr.getReceivedTicheteMasa() != null && pfr.getReceivedTicheteMasa().compareTo(BigDecimal.ZERO) > 0) {
            receivedAmountsByPaymentMethod.put(PaymentMethod.TICHETE_DE_MASA, pfr.getReceivedTicheteMasa());
        }
        if (pfr.getReceivedTicheteCadou() != null && pfr.getReceivedTicheteCadou().compareTo(BigDecimal.ZERO) > 0) {
            receivedAmountsByPaymentMethod.put(PaymentMethod.TICHETE_CADOU, pfr.getReceivedTicheteCadou());
        }
        if (pfr.getReceivedCupon() != null && pfr.getReceivedCupon().compareTo(BigDecimal.ZERO) > 0) {
            receivedAmountsByPaymentMethod.put(PaymentMethod.CUPON, pfr.getReceivedCupon());
        }
        if (pfr.getReceivedPuncteDeFidelitate() != null && pfr.getReceivedPuncteDeFidelitate().compareTo(BigDecimal.ZERO) > 0) {
            receivedAmountsByPaymentMethod.put(PaymentMethod.PUNCTE_DE_FIDELITATE, pfr.getReceivedPuncteDeFidelitate());
        }
        if (pfr.getReceivedBonuriValoareFixa() != null && pfr.getReceivedBonuriValoareFixa().compareTo(BigDecimal.ZERO) > 0) {
            receivedAmountsByPaymentMethod.put(PaymentMethod.BONURI_CU_VALOARE_FIXA, pfr.getReceivedBonuriValoareFixa());
        }
        if (pfr.getReceivedOrdinDePlata() != null && pfr.getReceivedOrdinDePlata().compareTo(BigDecimal.ZERO) > 0) {
            receivedAmountsByPaymentMethod.put(PaymentMethod.ORDIN_DE_PLATA, pfr.getReceivedOrdinDePlata());
        }
        if (pfr.getReceivedCec() != null && pfr.getReceivedCec().compareTo(BigDecimal.ZERO) > 0) {
            receivedAmountsByPaymentMethod.put(PaymentMethod.CEC, pfr.getReceivedCec());
        }
        if (pfr.getReceivedCredit() != null && pfr.getReceivedCredit().compareTo(BigDecimal.ZERO) > 0) {
            receivedAmountsByPaymentMethod.put(PaymentMethod.CREDIT, pfr.getReceivedCredit());
        }
        if (pfr.getReceivedMonedaAlternativa() != null && pfr.getReceivedMonedaAlternativa().compareTo(BigDecimal.ZERO) > 0) {
            receivedAmountsByPaymentMethod.put(PaymentMethod.MONEDA_ALTERNATIVA, pfr.getReceivedMonedaAlternativa());
        }
        if (pfr.getReceivedCard() != null && pfr.getReceivedCard().compareTo(BigDecimal.ZERO) > 0) {
            receivedAmountsByPaymentMethod.put(PaymentMethod.CARD, pfr.getReceivedCard());
        }
        if (pfr.getReceivedCash() != null && pfr.getReceivedCash().compareTo(BigDecimal.ZERO) > 0) {
            receivedAmountsByPaymentMethod.put(PaymentMethod.NUMERAR, pfr.getReceivedCash());
        }

        // throw an exception if there are received payments with methods not configured on the selected cash register
        String unconfiguredPaymentMethodsWithValues = "";
        for (PaymentMethod receivedPaymentMethod : receivedAmountsByPaymentMethod.keySet()) {
            if (!configuredPaymentMethodsByType.containsKey(receivedPaymentMethod)) {
                unconfiguredPaymentMethodsWithValues = unconfiguredPaymentMethodsWithValues + receivedPaymentMethod.getText() + ": " +
                        receivedAmountsByPaymentMethod.get(receivedPaymentMethod).toString() + ", ";
            }
        }
        // remove tail
        unconfiguredPaymentMethodsWithValues = org.apache.commons.lang3.StringUtils.removeEnd(unconfiguredPaymentMethodsWithValues, ", ");
        // Fails listing every unconfigured method with its amount, for example "Card: 50.00, Cec:
        // 20.00". The trailing separator was removed just above.
        StringUtils.throwExForNotNullAndNotEmpty(
                unconfiguredPaymentMethodsWithValues,
                "Au fost inregistrate urmatoarele plati partiale cu metode de plata neconfigurate pe casa de marcat: " + unconfiguredPaymentMethodsWithValues);

        // collect the received amounts in the order of the configured payment methods
        for (CashRegisterPaymentMethod pm : allPaymentMethods) {
            // The configured method is mapped back from its name. A name that maps to no listed
            // case falls to default and adds no amount.
            final PaymentMethod pmType = PaymentMethod.fromText(pm.getPaymentMethodDetails().getName());
            switch (pmType) {
                case TICHETE_DE_MASA:
                    if (pfr.getReceivedTicheteMasa() != null && pfr.getReceivedTicheteMasa().compareTo(BigDecimal.ZERO) > 0) {
                        paymentMethodsAmountsByType.put(PaymentMethod.TICHETE_DE_MASA, pfr.getReceivedTicheteMasa());
                    }
                    break;
                case TICHETE_CADOU:
                    if (pfr.getReceivedTicheteCadou() != null && pfr.getReceivedTicheteCadou().compareTo(BigDecimal.ZERO) > 0) {
                        paymentMethodsAmountsByType.put(PaymentMethod.TICHETE_CADOU, pfr.getReceivedTicheteCadou());
                    }
                    break;
                case ORDIN_DE_PLATA:
                    if (pfr.getReceivedOrdinDePlata() != null && pfr.getReceivedOrdinDePlata().compareTo(BigDecimal.ZERO) > 0) {
                        paymentMethodsAmountsByType.put(PaymentMethod.ORDIN_DE_PLATA, pfr.getReceivedOrdinDePlata());
                    }
                    break;
                case CEC:
                    if (pfr.getReceivedCec() != null && pfr.getReceivedCec().compareTo(BigDecimal.ZERO) > 0) {
                        paymentMethodsAmountsByType.put(PaymentMethod.CEC, pfr.getReceivedCec());
                    }
                    break;
                case CREDIT:
                    if (pfr.getReceivedCredit() != null && pfr.getReceivedCredit().compareTo(BigDecimal.ZERO) > 0) {
                        paymentMethodsAmountsByType.put(PaymentMethod.CREDIT, pfr.getReceivedCredit());
                    }
                    break;
                case CUPON:
                    if (pfr.getReceivedCupon() != null && pfr.getReceivedCupon().compareTo(BigDecimal.ZERO) > 0) {
                        paymentMethodsAmountsByType.put(PaymentMethod.CUPON, pfr.getReceivedCupon());
                    }
                    break;
                case PUNCTE_DE_FIDELITATE:
                    if (pfr.getReceivedPuncteDeFidelitate() != null && pfr.getReceivedPuncteDeFidelitate().compareTo(BigDecimal.ZERO) > 0) {
                        paymentMethodsAmountsByType.put(PaymentMethod.PUNCTE_DE_FIDELITATE, pfr.getReceivedPuncteDeFidelitate());
                    }
                    break;
                case BONURI_CU_VALOARE_FIXA:
                    if (pfr.getReceivedBonuriValoareFixa() != null && pfr.getReceivedBonuriValoareFixa().compareTo(BigDecimal.ZERO) > 0) {
                        paymentMethodsAmountsByType.put(PaymentMethod.BONURI_CU_VALOARE_FIXA, pfr.getReceivedBonuriValoareFixa());
                    }
                    break;
                case MONEDA_ALTERNATIVA:
                    if (pfr.getReceivedMonedaAlternativa() != null && pfr.getReceivedMonedaAlternativa().compareTo(BigDecimal.ZERO) > 0) {
                        paymentMethodsAmountsByType.put(PaymentMethod.MONEDA_ALTERNATIVA, pfr.getReceivedMonedaAlternativa());
                    }
                    break;
                case CARD:
                    if (pfr.getReceivedCard() != null && pfr.getReceivedCard().compareTo(BigDecimal.ZERO) > 0) {
                        paymentMethodsAmountsByType.put(PaymentMethod.CARD, pfr.getReceivedCard());
                    }
                    break;
                case NUMERAR:
                    if (pfr.getReceivedCash() != null && pfr.getReceivedCash().compareTo(BigDecimal.ZERO) > 0) {
                        paymentMethodsAmountsByType.put(PaymentMethod.NUMERAR, pfr.getReceivedCash());
                    }
                    break;
                default:
                    break;
            }
        }

        return paymentMethodsAmountsByType;
    }

    String fillDiscountForProductLine(
            final DocumentsInvoiceproduct dip,
            final boolean isDiscountForProduct,
            final Integer internalVatId) throws OnlineResponseException {
        String discountForProductLine;
        String discountTemplateText = isDiscountForProduct ?
                templates.templateString(Command.ADD_DISCOUNT_PRODUCT) :
                templates.templateString(Command.ADD_DISCOUNT_TOTAL);

        String subTotalBeforeDiscountText;
        if (!isDiscountForProduct) {
            // A subtotal command is placed before a total discount, if the register has one. A
            // blank template adds no line.
            subTotalBeforeDiscountText = templates.templateString(Command.ADD_SUBTOTAL);
            if (org.apache.commons.lang3.StringUtils.isNotBlank(subTotalBeforeDiscountText)) {
                subTotalBeforeDiscountText = subTotalBeforeDiscountText + NEW_LINE;
            }
        } else {
            subTotalBeforeDiscountText = BLANK; // for discount for single product, we don't need subtotal before discount
        }
        // discount as percentage or as absolute value, depending on the cash register
        String discountPercentageText = getDiscountText(getDiscount(dip));
        // Every discount percentage tag and VAT id tag in the template is replaced, not only the
        // first.
        discountForProductLine = org.apache.commons.lang3.StringUtils.replace(discountTemplateText, Replaceable.DISCOUNT_PERCENTAGE.getText(), discountPercentageText) + NEW_LINE;
        discountForProductLine = org.apache.commons.lang3.StringUtils.replace(discountForProductLine, Replaceable.INTERNAL_VAT_ID.getText(), "" + internalVatId);
        discountForProductLine = subTotalBeforeDiscountText + discountForProductLine;
        return discountForProductLine;
    }

    /**
     * @param dip dips with discount value
     */
    private BigDecimal getDiscount(final DocumentsInvoiceproduct dip) {
        // In value mode the discount line's total is stored negative and is negated here, so the
        // printed amount is positive. In percentage mode the stored percentage is used unless it
        // is zero.
        BigDecimal intendedDiscount = discountAsPercentage ? dip.getDiscountPercentage() : dip.getTotal().negate();
        if (discountAsPercentage && BigDecimal.ZERO.compareTo(intendedDiscount) == 0) {
            // no discount percentage set: compute it from the discount value
            // and the total of the products under the current discount
            final ArrayDeque<DocumentsInvoiceproduct> dipsUnderCurrentDiscount = productsByDiscountId.get(dip.getId());
            BigDecimal totalValueForDipsUnderCurrentDiscount = BigDecimal.ZERO;
            for (final DocumentsInvoiceproduct ddiipp : dipsUnderCurrentDiscount) {
                totalValueForDipsUnderCurrentDiscount = totalValueForDipsUnderCurrentDiscount.add(ddiipp.getTotal());
            }
            // When the discount line has no percentage, the percentage is derived from its value
            // over the total of the products it covers, at scale 4 and rounded up. For example, a
            // discount line of -15.00 over products totalling 200.00 gives 15.00 * 100 / 200.00 =
            // 7.5000. Rounding up means the printed percentage is never below the exact ratio. If
            // the covered products add up to zero, the division throws.
            intendedDiscount = ((dip.getTotal().negate()).multiply(new BigDecimal(100))).divide(totalValueForDipsUnderCurrentDiscount, 4, BigDecimal.ROUND_CEILING);
        }
        return intendedDiscount;
    }

    @SuppressWarnings("Duplicates") private String getReceivedPaymentText(BigDecimal receivedPayment) throws OnlineResponseException {
        int scale = maxPriceScale;
        int length = maxPriceLength;

        // prepare the price
        receivedPayment = NumberUtils.scaleRoundHalfUp(receivedPayment, scale); // make sure received payment has given scale
        if (!useDecimalSeparatorForReceivedPayment) {
            // send amount to cash register without decimal separator (in cents)
            // e.g. 697.46 RON will be sent as 69746
            for (int i = 0; i < scale; i++) {
                receivedPayment = receivedPayment.multiply(BigDecimal.TEN);
            }
            receivedPayment = NumberUtils.scaleRoundHalfUp(receivedPayment, 0);
        }
        // prepare the price text
        String receivedPaymentText = receivedPayment.toString();
        if (usePadding) {
            // Zero padding on the left to the maximum price length. For example, 69746 with a
            // length of 7 becomes 0069746.
            receivedPaymentText = applyPadding(receivedPaymentText, length, true, ZERO);
        }

        return receivedPaymentText;
    }

    /**
     * @param priceOrQuantity valoarea care se va formata
     * @param price           daca acest parametru e setat cu true, se folosesc scale-ul, lungimea
     *                        si valoarea maxima configurate pentru pret; altfel, cele pentru cantitate.
     * @param verifyMaxValue  daca valoarea se va verifica in functie de maximul suportat de casa de marcat
     * @param negate          daca se schimba semnul valorii.
     * @return in formatul suportat de casa de marcat selectata.
     * @throws OnlineResponseException exceptie
     */
    String getPriceOrQuantityText(BigDecimal priceOrQuantity, boolean price, boolean verifyMaxValue, boolean negate) throws OnlineResponseException {
        if (negate) {
            priceOrQuantity = priceOrQuantity.negate();
        }
        int scale;
        int length;
        if (!price) {
            scale = maxQuantityScale;
            length = maxQuantityLength;
            // The check runs after any negation, so the value compared is the one that will be
            // sent. Only the upper limit is checked.
            if (verifyMaxValue && maxQuantity.compareTo(priceOrQuantity) < 0) {
                StringUtils.throwExIfStringIsNull(null, "Cantitatea " + priceOrQuantity.toString() +
                        " depaseste cantitatea maxima suportata de casa de marcat selectata de " + maxQuantity.toString());
            }
        } else {
            scale = maxPriceScale;
            length = maxPriceLength;
            if (verifyMaxValue && maxPrice.compareTo(priceOrQuantity) < 0) {
                StringUtils.throwExIfStringIsNull(null, "Pretul " + priceOrQuantity.toString() +
                        " depaseste pretul maxim suportat de casa de marcat selectata de " + maxPrice.toString());
            }
        }
        // prepare the price
        priceOrQuantity = NumberUtils.scaleRoundHalfUp(priceOrQuantity, scale); // make sure price has given scale
        if (!useDecimalSeparatorForPriceAndQuantity) {
            // send amount to cash register without decimal separator (in cents)
            // e.g. 697.46 RON will be sent as 69746
            for (int i = 0; i < scale; i++) {
                priceOrQuantity = priceOrQuantity.multiply(BigDecimal.TEN);
            }
            priceOrQuantity = NumberUtils.scaleRoundHalfUp(priceOrQuantity, 0);
        }
        // prepare the price text
        String priceOrQuantityText = priceOrQuantity.toString();
        if (usePadding) {
            priceOrQuantityText = applyPadding(priceOrQuantityText, length, true, ZERO);
        }
        return priceOrQuantityText;
    }

    /**
     * @param discountPercentage discount in percentage; is considered that value is not negative.
     * @return in formatul suportat de casa de marcat selectata.
     */
    @SuppressWarnings("Duplicates") private String getDiscountText(BigDecimal discountPercentage) {
        // prepare the discount percentage
        discountPercentage = NumberUtils.scaleRoundHalfUp(discountPercentage, 2); // make sure discount percentage has 2 scale
        if (!useDecimalSeparatorForPercentage) {
            // send discount percentage without decimal separator (in cents)
            // e.g. 10.00% will be sent as 1000
            discountPercentage = NumberUtils.scaleRoundHalfUp(discountPercentage.multiply(new BigDecimal(100)), 0);
        }
        // prepare the discount percentage text
        String discountText = discountPercentage.toString();
        if (usePadding) {
            // Percentages are padded to the width of a unit price: the digits of the rounded
            // maximum price plus the price scale.
            int paddingUpToLength = ("" + NumberUtils.scaleRoundHalfUp(maxPrice, 0).toString()).length() + maxPriceScale;
            // put the padding as if it would apply for unit prices, as there exists no specific values for percentage discounts
            discountText = applyPadding(discountText, paddingUpToLength, true, ZERO);
        }
        return discountText;
    }

    /**
     * @param product      produsul care se va scrie in bon
     * @param productIndex (obligatoriu)reprezinta, in formatul ceruta de casa de marcat selectata,
     *                     index-ul produsului curent
     * @return reprezinta comanda pentru adaugarea de produs la casa de marcat selectata,
     * comanda care va fi inclusa mai apoi in comanda generala pentru bonul fiscal/SAGT-ul curent.
     * <p/>
     * Daca descrierea produsului depaseste lungimea maxima pentru linie,
     * se va trunchia; denumirea completa se poate adauga ca si comentarii.
     */
    public String fillProductLineWithCommentsOnSingleCommandRow(
            final DocumentsInvoiceproduct product,
            final int productIndex) throws OnlineResponseException {
        String addProductTemplateText = templates.templateString(Command.ADD_PRODUCT);

        // The product code, when shown, is put before the name with a space, and is part of the
        // text that gets cut.
        String normalizedProductName = (displayProductCode ? product.getCode() + SPACE : BLANK) + product.getName();
        normalizedProductName = replaceAllDiacriticalMarks(normalizedProductName, useDiacritics);
        normalizedProductName = org.apache.commons.lang3.StringUtils.replaceChars(normalizedProductName, specialChars, getSpacesForSpecialChars(specialChars));

        // The add-product line holds only the first maxCharsPerProduct characters, as one part.
        // The rest of the name can follow only as comments.
        ArrayDeque<String> nameParts = divideProductNameInEqualParts(normalizedProductName, maxCharsPerProduct, 1, usePadding);
        String generatedCommAddProduct = fillProductNameInAddProductTemplate(addProductTemplateText, nameParts);

        // get value of the template corresponding VAT
        int internalVatId = getInternalVatId(product);

        // get value of the quantity price
        final ArrayDeque<String> quantityAndPriceAsStr = new ArrayDeque<>();
        generateQuantityAndPriceAsStrings(product, quantityAndPriceAsStr);

        // put all parts of the command together (internalVatId, quantity, price, productIndex);
        // the comments are filled next
        generatedCommAddProduct = org.apache.commons.lang3.StringUtils.replaceOnce(
                generatedCommAddProduct,
                Replaceable.INTERNAL_VAT_ID.getText(),
                "" + internalVatId);
        generatedCommAddProduct = org.apache.commons.lang3.StringUtils.replaceOnce(
                generatedCommAddProduct,
                Replaceable.QUANTITY.getText(),
                quantityAndPriceAsStr.removeFirst());
        generatedCommAddProduct = org.apache.commons.lang3.StringUtils.replaceOnce(
                generatedCommAddProduct,
                Replaceable.UNIT_PRICE.getText(),
                quantityAndPriceAsStr.removeFirst());
        generatedCommAddProduct = org.apache.commons.lang3.StringUtils.replaceOnce(
                generatedCommAddProduct,
                Replaceable.INDEX.getText(),
                "" + productIndex);
        // The full name is repeated as comment lines, before or after the product command,
        // depending on the register.
        if (cashRegister.getAddFullNames()) {
            String addCommentTemplateText = templates.templateString(Command.COMMENT);
            nameParts.clear();
            nameParts.addAll(divideProductNameInEqualParts(normalizedProductName, maxCharsPerComment, maxRowsPerComment, usePadding));
            if (commentsAfterProduct) {
                generatedCommAddProduct = generateCommentsFromNameParts(nameParts, generatedCommAddProduct, addCommentTemplateText);
            } else {
                generatedCommAddProduct = generateCommentsFromNameParts(nameParts, BLANK, addCommentTemplateText) + generatedCommAddProduct;
            }
        }

        return generatedCommAddProduct;
    }

    public void generateQuantityAndPriceAsStrings(final DocumentsInvoiceproduct product, ArrayDeque<String> quantityAndPriceAsStr) throws OnlineResponseException {
        String quantityAsString;
        String priceAsString;
        // A negative quantity on a register without negative quantities is sent as positive, and
        // the price is sent with its sign flipped too.
        if (product.getQuantity().signum() < 0 && !useNegativeQuantities) {
            quantityAsString = getPriceOrQuantityText(product.getQuantity(), false, true, true);
            priceAsString = getPriceOrQuantityText(product.getPriceWithVat(), true, true, true);
        } else {
            quantityAsString = getPriceOrQuantityText(product.getQuantity(), false, true, false);
            priceAsString = getPriceOrQuantityText(product.getPriceWithVat(), true, true, false);
        }
        quantityAndPriceAsStr.addLast(quantityAsString);
        quantityAndPriceAsStr.addLast(priceAsString);
    }

    private int getInternalVatId(final DocumentsInvoiceproduct product) throws OnlineResponseException {
        String messageIfNull;
        if (product.getVatCodeId() != null) {
            messageIfNull = "Cota TVA " +
                    product.getVatCodeId().getName() +
                    " (" +
                    NumberUtils.scaleRoundHalfUp(product.getVatCodeId().getPercentage(), 2) + "%)" +
                    " nu a fost configurata pentru casa de marcat selectata";
        } else {
            messageIfNull = "Una sau mai multe cote TVA nu au fost configurate pentru casa de marcat selectata";
        }
        // VAT payers map the product's VAT code to the register's VAT id and fail if either is
        // missing. Non-payers always use the register's single non-VAT id.
        if (isVatPayer == true) {
            final CashRegisterVatCode cashRegisterVatCode = NullVerifier.getNotNull(
                    cashRegisterVatCodesByCompanyVatCodeId.get(NullVerifier.getNotNull(product.getVatCodeId(), "Produsul " + product.getName() + "nu are cota TVA setata.").getId()),
                    messageIfNull);
            return NullVerifier.getNotNull(cashRegisterVatCode.getCashRegisterVatCodeId(), messageIfNull).intValue();
        }
        return NullVerifier.getNotNull(cashRegister.getNonVatPayerId(), "Configurarea casei de marcat pentru firma neplatitoare de TVA nu a fost facuta.").intValue();
    }

    private static String getSpacesForSpecialChars(final String specialChars) {
        String spaces = BLANK;
        for (int i = 0; i < specialChars.length(); i++) {
            spaces = spaces + SPACE;
        }
        return spaces;
    }

    /**
     * One comment command per part, each ending in a line break, appended to the given text.
     */
    static String generateCommentsFromNameParts(ArrayDeque<String> nameParts, String generatedCommAddProduct, String addCommentTemplateText) {
        for (String namePart : nameParts) {
            generatedCommAddProduct = generatedCommAddProduct +
                    org.apache.commons.lang3.StringUtils.replaceOnce(addCommentTemplateText, Replaceable.COMMENT.getText(), namePart);
            generatedCommAddProduct = generatedCommAddProduct + NEW_LINE;
        }
        return generatedCommAddProduct;
    }

    /**
     * One add-product command per name part. Callers pass a single part, so this yields one line.
     */
    static String fillProductNameInAddProductTemplate(final String addProductTemplateText, final ArrayDeque<String> nameParts) {
        String generatedCommAddProduct = BLANK;
        for (String namePart : nameParts) {
            generatedCommAddProduct = generatedCommAddProduct + org.apache.commons.lang3.StringUtils.replaceOnce(addProductTemplateText, Replaceable.PRODUCT_NAME.getText(), namePart);
            // new line after each added row
            generatedCommAddProduct = generatedCommAddProduct + NEW_LINE;
        }
        return generatedCommAddProduct;
    }

    /**
     * @param productName  denumirea produsului care va fi impartita in functie de lungimea maxima
     * @param partLength   lungimea maxima a unei parti din numele produsului
     * @param noOfParts    numarul maxim posibil de parti
     * @param applyPadding daca se aplica padding la dreapta, cu spatii, pe ultima parte
     * @return o coada cu partile denumirii produsului
     */
    static ArrayDeque<String> divideProductNameInEqualParts(final String productName, final int partLength, int noOfParts, final boolean applyPadding) {
        final ArrayDeque<String> dividedProductName = new ArrayDeque<>();
        String remainingFromProductName = productName;
        int remainingChars = remainingFromProductName.length();

        // Takes full parts while the rest is longer than partLength and parts are left. The
        // remainder becomes the last part only if a part slot is still free; otherwise it is
        // dropped. For example, 25 characters with a length of 10 and 2 parts give two parts of
        // 10, and 5 characters are lost.
        while (remainingChars > partLength && noOfParts > 0) {
            final String currentPartFromProductName = org.apache.commons.lang3.StringUtils.substring(remainingFromProductName, 0, partLength);
            remainingFromProductName = org.apache.commons.lang3.StringUtils.substring(remainingFromProductName, partLength);
            dividedProductName.addLast(currentPartFromProductName);
            noOfParts--;
            remainingChars = remainingFromProductName.length();
        }

        // An empty name gives no parts, so no add-product line or comment is produced for it.
        if (remainingChars > 0 && noOfParts > 0) {
            dividedProductName.addLast(remainingFromProductName);
        }

        // if padding is set, apply padding
        if (applyPadding && !dividedProductName.isEmpty()) {
            // Only the last part is padded with spaces on the right. Earlier parts already have
            // exactly partLength characters.
            dividedProductName.addLast(applyPadding(dividedProductName.removeLast(), partLength, false, SPACE));
        }

        return dividedProductName;
    }

    static String replaceAllDiacriticalMarks(final String original, final boolean useDiacritics) {
        if (useDiacritics) {
            return original;
        }
        // Each letter in the first array is replaced by the letter at the same position in the
        // second, so both arrays must stay the same length.
        return org.apache.commons.lang3.StringUtils.replaceEach(original, LETTERS_WITH_DIACRITICS, LETTERS_WITH_NO_DIACRITICS);
    }
}
