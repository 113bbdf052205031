/*
 * Models one question parameter: its code, name, a value code with display text, filled, required,
 * enabled and locked flags, parent and child parameter codes, and an optional dictionary whose
 * entries are themselves parameters. setValue with notify reports onChangeParam to the
 * CustomParamListener, and saveParam reports onSaveParam only while the value is filled. Attaching
 * a dictionary makes this parameter its param listener and its only data-load listener, so loads
 * and picks come back through onCollectionLoaded and onSaveParam and on to an optional
 * CustomParamDictListener. Subclasses supply the type, the save animation and an XML text form.
 */
package ru.elmenia.extended;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ru.elmenia.protocol.CustomProtocolRequest;

public abstract class CustomParam implements CustomParamListener, DataLoadListener {

    private CustomParamsCollection dictionary;
    private CustomParamDictListener customParamDictListener;
    private Integer paramTypeId;
    /**
     * Derived only from the display text in the three-argument setValue and cleared by
     * setValueDraft. It gates saveParam and the required-but-unfilled state.
     */
    private Boolean isFilled = false;
    private Boolean isRequired = false;
    private Boolean isEnabled = true;
    private Boolean isLocked = false;
    private Boolean isSaving = false;
    private String paramCode = "";
    private String name = "";
    private String shortName = "";
    private String valueint = "";
    private String valuetext = "";
    public String parentParam = "";
    public String organId = "";
    private int paramOrder = 0;
    private ArrayList<CustomParamView> columnList;
    private Map<String,ArrayList<CustomParamView>> recordList;
    private Set<String> parentParams;
    private Set<String> childParams;
    private CustomParamListener customParamListener;

    abstract public int getType();
    abstract protected void startSaveAnimation();
    abstract protected void finishSaveAnimation();
    abstract public void setValueTextXML(String valueText);
    abstract public String getValueTextXML();

    @Override
    public void onChangeParam(CustomParam customParam) {

    }

    @Override
    public void onDataLoadStart(Boolean showDialog) {

    }

    @Override
    public void onDataLoadError(CustomProtocolRequest request, String message) {

    }

    @Override
    public void onCollectionLoaded(CustomParamsCollection paramsCollection) {
        // A null text marks a code set through setValueFromDict whose name is still unknown. For
        // example, code "12" found in the loaded dictionary becomes code "12" with that entry's
        // name, the change is notified, and the entry is passed to the dict listener.
        if(valuetext == null) {
            CustomParam value = paramsCollection.getParam(valueint);
            if (value != null) {
                setValue(valueint, value.getName(), true);
                onSaveParam(value);
            }
        }
        // The dict listener hears every load, whether or not a pending value was resolved.
        if(customParamDictListener != null) customParamDictListener.onDictLoaded(paramsCollection);
    }

    @Override
    public void onSaveParam(CustomParam customParam) {
        if(customParamDictListener != null) {
            customParamDictListener.onRefreshDictItem(customParam);
        }
    }

    public interface CustomParamDictListener {
        void onDictLoaded(CustomParamsCollection paramsCollection);
        void onRefreshDictItem(CustomParam customParam);
    }

    public void setParamTypeId(Integer paramTypeId) {
        this.paramTypeId = paramTypeId;
    }

    public Integer getParamTypeId() {
        return paramTypeId;
    }

    public CustomParam(String paramCode, CustomParamListener customParamListener) {
        this.paramCode = paramCode;
        this.customParamListener = customParamListener;
        parentParams = new HashSet<>();
        childParams = new HashSet<>();
    }

    public String getParamCode() {
        return paramCode;
    }

    public void setCustomParamListener(CustomParamListener customParamListener) {
        this.customParamListener = customParamListener;
    }

    public CustomParamListener getCustomParamListener() {
        return customParamListener;
    }

    public Boolean getSaving() {
        return isSaving;
    }

    public void startSave() {
        isSaving = true;
        startSaveAnimation();
    }

    public void finishSave() {
        isSaving = false;
        finishSaveAnimation();
    }

    /**
     * Returns Set.toString, for example "[a, b]", unlike getChildParams, which joins with bare
     * commas.
     */
    public String getParentParams() {
        return parentParams.toString();
    }

    public Set<String> getParentParamsSet() {
        return parentParams;
    }

    public void setParentParams(String ids) {
        // Splits on commas with any surrounding whitespace, so "a, b ,c" gives {a, b, c}. The
        // whole set is replaced, and this parameter's own code is removed so it is never its own
        // parent.
        String[] tempArray = ids.split("\\s*,\\s*");
        parentParams = new HashSet<>(Arrays.asList(tempArray));
        parentParams.remove(paramCode);
    }

    public void setParentParamsSet(Set<String> ids) {
        parentParams = ids;
    }

    public String getChildParams() {
        // Joins codes as "a,b" by cutting the trailing comma. The order follows HashSet iteration,
        // not insertion order.
        String a = "";
        Iterator<String> iterator = childParams.iterator();
        while (iterator.hasNext()) {
            a = a + iterator.next() + ",";
        }
        if (a.length() > 0)
            return a.substring(0, a.length() - 1);
        else
            return "";
    }

    public Set<String> getChildParamsSet() {
        return childParams;
    }

    /**
     * Adds to the existing set, so repeated codes collapse. An empty string adds one empty code.
     */
    public void addChildParams(String ids) {
        String[] tempArray = ids.split("\\s*,\\s*");
        for (String id: tempArray) {
            childParams.add(id);
        }
    }

    /*----------------------------------dict----------------------------------*/

    public CustomParamsCollection getDictionary() {
        return dictionary;
    }

    protected void setDictionary(CustomParamsCollection dictionary) {
        this.dictionary = dictionary;
        if (this.dictionary != null) {
            dictionary.setParamListener(this);
            // Clearing first detaches every earlier load listener, such as a previous screen,
            // before this parameter registers itself.
            this.dictionary.clearDataLoadListeners();
            this.dictionary.addDataLoadListener(this);
        }
    }

    public CustomParamDictListener getCustomParamDictListener() {
        return customParamDictListener;
    }

    public void setCustomParamDictListener(CustomParamDictListener customParamDictListener) {
        this.customParamDictListener = customParamDictListener;
    }

    /*----------------------------------required----------------------------------*/

    public CustomParam setRequired(Boolean required) {
        this.isRequired = required;
        return this;
    }

    public Boolean getRequired() {
        // A required parameter stops counting as required while it is disabled or locked.
        return isRequired & isEnabled & !isLocked;
    }

    public Boolean getRequiredCurrentState() {
        return getRequired();
    }

    public Boolean getRequiredFilledCurrentState() {
        return getRequired() & !isFilled;
    }

    /*----------------------------------enabled----------------------------------*/

    public CustomParam setEnabled(Boolean enabled) {
        this.isEnabled = enabled;
        return this;
    }

    public Boolean getEnabled() {
        // Locking, which a save does in CustomParamView, makes the parameter read-only whatever
        // isEnabled holds.
        return isEnabled & !isLocked;
    }

    public Boolean getLocked() {
        return isLocked;
    }

    public void setLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    /*----------------------------------value----------------------------------*/

    public String getValueInt() {
        return valueint;
    }

    public String getValueText() {
        return valuetext;
    }

    public void setValue(String valueint) {
        setValue(valueint, true);
    }

    public void setValue(String valueint, String valuetext) {
        setValue(valueint, valuetext, true);
    }

    public void setValueFromDict(String code) {
        // String.valueOf turns a null code into "null".
        valueint = String.valueOf(code);
        if(dictionary != null) {
            // A null text marks the value as pending. The load runs without a dialog and is
            // resolved in onCollectionLoaded. With no dictionary, the code itself serves as the
            // text.
            valuetext = null;
            dictionary.loadParams(false);
        } else {
            valuetext = code;
        }
    }

    /**
     * Stores draft text only. The value code is unchanged, the parameter counts as unfilled and no
     * listener is notified.
     */
    protected void setValueDraft(String valuetext) {
        isFilled = false;
        this.valuetext = valuetext;
    }

    protected void setValue(String valueint, Boolean notify) {
        // The given string becomes the display text and the code becomes empty. For example,
        // setValue("5") leaves code "" and text "5", which counts as filled.
        setValue("", valueint, notify);
    }

    protected void setValue(String valueint, String valuetext, Boolean notify){
        this.valueint = valueint;
        this.valuetext = valuetext;
        // Null or empty text leaves the parameter unfilled, so a later saveParam does nothing.
        isFilled = valuetext != null && !valuetext.isEmpty();
        if(notify && customParamListener != null) customParamListener.onChangeParam(this);
    }

    public void saveParam() {
        if(isFilled && customParamListener != null) customParamListener.onSaveParam(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public CustomParam setShortName(String shortName) {
        this.shortName = shortName;
        return this;
    }

    public String getCode() {
        return paramCode;
    }

    public int getOrder() {
        return paramOrder;
    }

    public void setOrder(int order) {
        this.paramOrder = order;
    }

    public void addToRecordList(CustomParamView cp, String orderId) {
        // Tags the view with the key, then groups views per key. A view whose param code is
        // already listed under that key is skipped, so adding two views with code "X" under "1"
        // keeps only the first.
        cp.organId = orderId;
        if(recordList == null) {
            recordList = new HashMap<>();
        }
        ArrayList<CustomParamView> tmp = recordList.get(orderId);
        if(tmp == null) {
            tmp = new ArrayList<>();
        }
        boolean found = false;
        for (CustomParamView ccp:tmp) {
            if(ccp.getParamCode().equals(cp.getParamCode())) {
                found = true;
            }
        }
        if(!found) {
            tmp.add(cp);
        }
        // Putting the list back also registers a newly created list the first time a key is seen.
        recordList.put(orderId, tmp);
    }

    public Map<String,ArrayList<CustomParamView>> getRecordList() {
        return recordList;
    }

    public void addToColumnList(CustomParamView cp) {
        if(columnList == null) {
            columnList = new ArrayList<>();
        }
        // Unlike the record list, duplicates are kept here.
        columnList.add(cp);
    }

    public ArrayList<CustomParamView> getColumnList() {
        return columnList;
    }

}
