/*
 * Holds one line of a purchase document: the item or ledger account, its quantity, prices,
 * discount, totals in local and foreign currency, VAT, cost centre and an optional link to a base
 * document line. Gson maps the annotated fields to JSON, and greenDAO-style active-entity methods
 * persist the same object once a session is attached. Lines are built from a ServiceItem or a
 * PurchaseItem. calculateTotal derives the discounted amount, updateExchangeRate picks the rate
 * that calculateTotalFc applies, and resetPrice reloads the price from a PurchaseItemsStore using
 * the organization id set beforehand.
 */
package com.bravozo.purchasesso.db.schema;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravozo.commons.datainterface.mashable.DocumentType;
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument;
import com.bravozo.purchasesso.objectbox.entity.PurchaseItem;
import com.bravozo.purchasesso.objectbox.store.PurchaseItemsStore;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import org.greenrobot.greendao.DaoException;

public class DocumentLine {
    @Expose
    @SerializedName("id")
    private String itemCode;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("quantity")
    private BigDecimal quantity;

    /**
     * In JSON the undiscounted price travels as "priceBeforeDiscount", while the key "price"
     * belongs to priceAfterDiscount below.
     */
    @Expose
    @SerializedName("priceBeforeDiscount")
    private BigDecimal price;

    @Expose(serialize = false)
    @SerializedName("price")
    private BigDecimal priceAfterDiscount;

    @Expose
    @SerializedName("lineTotal")
    private BigDecimal lineTotal;

    @Expose
    @SerializedName("lineTotalFc")
    private BigDecimal lineTotalFc;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("vatCode")
    private String vatCode;

    @Expose(serialize = false)
    @SerializedName("vatSum")
    private BigDecimal vatSum;

    @Expose(serialize = false)
    @SerializedName("vatSumFc")
    private BigDecimal vatSumFc;

    @Expose
    @SerializedName("accountCode")
    private String glCode;

    @Expose
    @SerializedName("costCentreCode")
    private String costCentreCode;

    @Expose
    @SerializedName("costCentre")
    private String costCentre;

    @Expose
    @SerializedName("lineNumber")
    private Integer lineNumber;

    @Expose
    @SerializedName("discountPercent")
    private BigDecimal discount;

    /**
     * Written under the key "_delete" to mark the line for removal.
     */
    @Expose
    @SerializedName("_delete")
    private Boolean delete;

    @Expose
    @SerializedName("baseDocumentType")
    private DocumentType baseDocumentType;

    @Expose
    @SerializedName("baseDocumentDocEntry")
    private Long baseDocumentDocEntry;

    @Expose
    @SerializedName("baseDocumentLineNumber")
    private Integer baseDocumentLineNumber;

    /**
     * Java transient fields are skipped by Gson and hold state for the current session only.
     */
    private transient BigDecimal exchangeRate;

    private transient boolean retrievingPrice;

    private transient String organizationId;

    /**
     * Starts at zero rather than null, and unlike the amount getters its getter applies no default
     * if null is set later.
     */
    private transient BigDecimal maxQuantity = BigDecimal.ZERO;

    public DocumentLine() {

    }

    /**
     * Builds a line that carries only a line number and the delete flag; every other field stays
     * null.
     */
    public DocumentLine(int lineNumber, boolean delete) {
        this.lineNumber = lineNumber;
        this.delete = delete;
    }

    /**
     * Instantiates a purchase document line for a general ledger item.
     */
    public DocumentLine(@NonNull ServiceItem item, String name, BigDecimal quantity) {
        // Item code, quantity, price and currency come from commonInit; the name, VAT code, GL
        // code and cost centre are then copied from the service item.
        commonInit(item, quantity);

        setName(name);
        setVatCode(item.getVatCode());
        setGlCode(item.getGlCode());
        setCostCentreCode(item.getCostCentreCode());
        setCostCentre(item.getCostCentreName());
    }

    /**
     * Instantiates a purchase document line for a purchase item.
     */
    public DocumentLine(@NonNull PurchaseItem item, String name, BigDecimal quantity) {
        // The item code is taken from the purchase item's middleware id, and no VAT, GL or
        // cost-centre data is set.
        setItemCode(item.getMiddlewareId());
        setName(name);
        setQuantity(quantity);
        setPrice(item.getPrice());
        setCurrency(item.getCurrency());
    }

    /**
     * Shared setup that copies code, quantity, price and currency from the given item.
     */
    private void commonInit(@NonNull SalesItem item, BigDecimal quantity) {
        setItemCode(item.getCode());
        setQuantity(quantity);
        setPrice(item.getPrice());
        setCurrency(item.getCurrency());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Database key, not exposed to JSON; documentId and itemId below are likewise local-only.
     */
    private Long id;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }

    /**
     * The amount getters marked synchronized share the instance lock and return zero when the
     * field is unset, so callers can do arithmetic without null checks.
     */
    public synchronized BigDecimal getQuantity() {
        return null != quantity ? quantity : BigDecimal.ZERO;
    }

    public synchronized void setQuantity(@NonNull BigDecimal quantity) {
        this.quantity = quantity;
    }

    public synchronized BigDecimal getLineTotal() {
        return null != lineTotal ? lineTotal : BigDecimal.ZERO;
    }

    public synchronized void setLineTotal(@NonNull BigDecimal lineTotal) {
        this.lineTotal = lineTotal;
    }

    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public BigDecimal getVatSum() {
        return vatSum;
    }

    public void setVatSum(@NonNull BigDecimal vatSum) {
        this.vatSum = vatSum;
    }

    @NonNull
    public BigDecimal getLineTotalFc() {
        return null == lineTotalFc ? BigDecimal.ZERO : lineTotalFc;
    }

    public BigDecimal getVatSumFc() {
        return null == vatSumFc ? BigDecimal.ZERO : vatSumFc;
    }

    public void setLineTotalFc(@NonNull BigDecimal lineTotalFc) {
        this.lineTotalFc = lineTotalFc;
    }

    public void setVatSumFc(@NonNull BigDecimal vatSumFc) {
        this.vatSumFc = vatSumFc;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getVatCode() {
        return vatCode;
    }

    public void setVatCode(String vatCode) {
        this.vatCode = vatCode;
    }

    public String getGlCode() {
        return glCode;
    }

    public void setGlCode(String glCode) {
        this.glCode = glCode;
    }

    public String getCostCentreCode() {
        return costCentreCode;
    }

    public void setCostCentreCode(String costCentreCode) {
        this.costCentreCode = costCentreCode;
    }

    public String getCostCentre() {
        return costCentre;
    }

    public void setCostCentre(String costCentre) {
        this.costCentre = costCentre;
    }

    private Long documentId;

    private Long itemId;

    @NonNull
    public synchronized BigDecimal getPrice() {
        return null != price ? price : BigDecimal.ZERO;
    }

    public synchronized void setPrice(@NonNull BigDecimal price) {
        this.price = price;
    }

    public synchronized BigDecimal getPriceAfterDiscount() {
        return null != priceAfterDiscount ? priceAfterDiscount : BigDecimal.ZERO;
    }

    public synchronized void setPriceAfterDiscount(@NonNull BigDecimal priceAfterDiscount) {
        this.priceAfterDiscount = priceAfterDiscount;
    }

    public Integer getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(Integer lineNumber) {
        this.lineNumber = lineNumber;
    }

    @NonNull
    public synchronized BigDecimal getDiscount() {
        return discount != null ? discount : BigDecimal.ZERO;
    }

    public synchronized void setDiscount(@NonNull BigDecimal discount) {
        this.discount = discount;
    }

    @NonNull
    public synchronized BigDecimal getExchangeRate() {
        // An unset rate counts as one, so calculateTotalFc equals calculateTotal until a rate is
        // stored.
        return null != exchangeRate ? exchangeRate : BigDecimal.ONE;
    }

    public synchronized void setExchangeRate(@NonNull BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public boolean isRetrievingPrice() {
        return retrievingPrice;
    }

    public void setRetrievingPrice(boolean retrievingPrice) {
        this.retrievingPrice = retrievingPrice;
    }

    /**
     * Must be set before resetPrice, which uses it as the organization key in the store lookup.
     */
    public void setOrganizationId(@NonNull String organizationId) {
        this.organizationId = organizationId;
    }

    public BigDecimal getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(BigDecimal maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    /**
     * Returns the foreign-currency total when the document uses foreign-currency amounts and the
     * local total otherwise; getRelevantVatTotal below makes the same choice for VAT.
     */
    public BigDecimal getRelevantTotal(PurchaseDocument document) {
        if (document.getUseForeignCurrencyAmount()) {
            return getLineTotalFc();
        } else {
            return getLineTotal();
        }
    }

    public BigDecimal getRelevantVatTotal(PurchaseDocument document) {
        if (document.getUseForeignCurrencyAmount()) {
            return getVatSumFc();
        } else {
            return getVatSum();
        }
    }

    @NonNull
    public DocumentLine getCopy() {
        // The copy takes item, name, currency, amounts, discount, VAT and accounting fields, but
        // not id, documentId, lineNumber, the delete flag, exchange rate or base-document link.
        DocumentLine documentLine = new DocumentLine();

        documentLine.setItemCode(getItemCode());
        documentLine.setItemId(getItemId());
        documentLine.setName(getName());
        documentLine.setCurrency(getCurrency());
        documentLine.setQuantity(getQuantity());
        documentLine.setPrice(getPrice());
        documentLine.setPriceAfterDiscount(getPriceAfterDiscount());
        documentLine.setLineTotal(getLineTotal());
        documentLine.setLineTotalFc(getLineTotalFc());
        documentLine.setDiscount(getDiscount());
        documentLine.setDiscount(getDiscount());
        documentLine.setVatSumFc(getVatSumFc());
        documentLine.setVatSum(getVatSum());
        documentLine.setVatCode(getVatCode());
        documentLine.setGlCode(getGlCode());
        documentLine.setCostCentreCode(getCostCentreCode());
        documentLine.setCostCentre(getCostCentre());

        return documentLine;
    }

    /**
     * If the store finds the item, its price and currency replace the line's; if not, the price
     * becomes zero and the currency is kept. The discount is cleared in both cases.
     */
    public void resetPrice(PurchaseItemsStore itemsStore) {
        PurchaseItem item = itemsStore.find(organizationId, getItemCode());
        if (null != item) {
            setPrice(item.getPrice());
            setCurrency(item.getCurrency());
        } else {
            setPrice(BigDecimal.ZERO);
        }
        setDiscount(BigDecimal.ZERO);
    }

    @NonNull
    public BigDecimal calculateTotal() {
        // Discount is a percentage: quantity 3, price 20 and discount 10 give a factor of 1 -
        // 10/100 = 0.9 and a total of 60 × 0.9 = 54.0. Dividing by 100 always ends in a finite
        // decimal, so divide without a scale cannot throw here.
        BigDecimal discountFactor = BigDecimal.ONE.subtract(getDiscount().divide(BigDecimal.valueOf(100)));
        BigDecimal total = getQuantity().multiply(getPrice());
        total = total.multiply(discountFactor);
        return total;
    }

    @NonNull
    public BigDecimal calculateTotalFc() {
        // Scales the discounted total by the stored rate; with a rate of 1.10000, the total of
        // 54.0 becomes 59.4.
        BigDecimal total = calculateTotal();
        total = total.multiply(getExchangeRate());
        return total;
    }

    public void updateExchangeRate(Organisation organisation, PurchaseDocument document, Supplier supplier) {
        // The rate is one when the document uses foreign currency, a supplier is given and the
        // supplier, line and document currencies all match, or when the document uses local
        // currency and the line is in the organisation's currency. Otherwise it is lineTotalFc
        // divided by lineTotal, rounded half up to five decimals (110 over 100 gives 1.10000), or
        // zero when lineTotalFc is zero.
        setExchangeRate(
            (null != document) && (null != getCurrency()) && (document.getUseForeignCurrencyAmount())
                && (null != supplier) && (supplier.getCurrency().equals(document.getCurrency())) && (getCurrency().equals(document.getCurrency()))
            ? BigDecimal.ONE
            : ((null != document) && (null != getCurrency()) && (!document.getUseForeignCurrencyAmount())
               && (getCurrency().equals(organisation.getCurrency()))
                ? BigDecimal.ONE
                : (getLineTotalFc().compareTo(BigDecimal.ZERO) != 0 ? getLineTotalFc().divide(getLineTotal(), 5, BigDecimal.ROUND_HALF_UP) : BigDecimal.ZERO)
            )
        );
    }

    /**
     * Used to delete this object from the database.
     */
    public void delete() {
        // delete, refresh and update each need a DAO attached through __setDaoSession; without one
        // they throw DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Used to refresh this object from the database.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Used to update this object in the database.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DocumentLineDao myDao;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Local-only key of the base document, not exposed to JSON; the three base-document fields
     * below are sent and received as JSON.
     */
    private Long baseDocumentId;

    public Long getBaseDocumentId() {
        return baseDocumentId;
    }

    public void setBaseDocumentId(Long baseDocumentId) {
        this.baseDocumentId = baseDocumentId;
    }

    public DocumentType getBaseDocumentType() {
        return baseDocumentType;
    }

    public void setBaseDocumentType(DocumentType baseDocumentType) {
        this.baseDocumentType = baseDocumentType;
    }

    public Long getBaseDocumentDocEntry() {
        return baseDocumentDocEntry;
    }

    public void setBaseDocumentDocEntry(Long baseDocumentDocEntry) {
        this.baseDocumentDocEntry = baseDocumentDocEntry;
    }

    public Integer getBaseDocumentLineNumber() {
        return baseDocumentLineNumber;
    }

    public void setBaseDocumentLineNumber(Integer baseDocumentLineNumber) {
        this.baseDocumentLineNumber = baseDocumentLineNumber;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which the delete, refresh and update methods
        // throw.
        myDao = daoSession != null ? daoSession.getDocumentLineDao() : null;
    }
}
