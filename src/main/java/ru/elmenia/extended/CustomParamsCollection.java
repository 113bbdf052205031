/*
 * Holds an ordered list of parameter groups, each with its own list of parameter views, plus sets
 * of hidden group and hidden parameter positions, and maps between visible positions (what a list
 * UI sees) and raw positions in the underlying lists. groups, params and hiddenParams are parallel
 * lists indexed by raw group position, so every add or remove has to touch all three together.
 * Groups and params are built through createGroup and createParam: createGroup or getGroup(String)
 * first sets currentGroupPosition, and createParam then appends into that group. loadParams and
 * appendCollection drive loading and notify the registered DataLoadListeners of start, completion
 * and errors, while param callbacks are forwarded to one optional CustomParamListener.
 */
package ru.elmenia.extended;

import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.protocol.CustomProtocolRequest;

/**
 * Subclasses supply onLoadParams, which loadParams calls when the collection is empty or a reset
 * is asked for; the collection also acts as listener for its own params and their dictionaries.
 */
public abstract class CustomParamsCollection implements CustomParamListener, CustomParam.CustomParamDictListener {

    /**
     * Single receiver for save and change callbacks; while it is null those callbacks are dropped.
     */
    private CustomParamListener paramListener;
    public ArrayList<CustomGroupView> groups;
    /**
     * params.get(g) holds the param views of the group at raw position g in groups.
     */
    public ArrayList<ArrayList<CustomParamView>> params;
    public ArrayList<CustomArgument> arguments;
    /**
     * One set per raw group position, holding the raw indices of hidden params inside that group.
     */
    protected ArrayList<Set<Integer>> hiddenParams;
    /**
     * Raw positions of hidden groups; as a TreeSet it iterates in ascending order, which the
     * visible-to-raw mapping loops rely on.
     */
    protected Set<Integer> hiddenGroups;
    /**
     * Raw index of the group that createParam appends to; -1 before any group is made current or
     * after a getGroup(String) lookup that found nothing.
     */
    private int currentGroupPosition = -1;
    private List<DataLoadListener> dataLoadListeners = new ArrayList<>();
    public SchedController schedController;
    public ImageController imageController;

    public CustomParamsCollection(SchedController sController, ImageController iController) {
        schedController = sController;
        imageController = iController;
        groups = new ArrayList<>();
        params = new ArrayList<>();
        hiddenParams = new ArrayList<>();
        hiddenGroups = new TreeSet<>();
        arguments = new ArrayList<>();
    }

    public void addDataLoadListener(DataLoadListener dataLoadListener) {
        // A listener already registered is skipped, so each one is notified once per event.
        if (!dataLoadListeners.contains(dataLoadListener))
            dataLoadListeners.add(dataLoadListener);
    }

    public void removeDataLoadListener(DataLoadListener dataLoadListener) {
        dataLoadListeners.remove(dataLoadListener);
    }

    public void clearDataLoadListeners() {
        dataLoadListeners.clear();
    }

    public void executeOnDataLoadStartEvents(Boolean reset) {
        for (DataLoadListener dataLoadListener : dataLoadListeners)
            dataLoadListener.onDataLoadStart(reset);
    }

    public void executeOnDataLoadedEvents() {
        for (DataLoadListener dataLoadListener : dataLoadListeners)
            dataLoadListener.onCollectionLoaded(this);
    }

    public void executeOnDataLoadErrorEvents(CustomProtocolRequest request, String error) {
        for (DataLoadListener dataLoadListener : dataLoadListeners)
            dataLoadListener.onDataLoadError(request, error);
    }

    /**
     * Empty by default; overrides react when a dictionary collection finishes loading.
     */
    public void onDictLoaded(CustomParamsCollection dictCollection) {}

    @Override
    public void onSaveParam(CustomParam param) {
        if (paramListener != null)
            paramListener.onSaveParam(param);
    }

    @Override
    public void onChangeParam(CustomParam param) {
        if (paramListener != null)
            paramListener.onChangeParam(param);
    }

    @Override
    public void onRefreshDictItem(CustomParam param) {
        // A refreshed dictionary item is reported to every DataLoadListener as a full load of this
        // collection.
        executeOnDataLoadedEvents();
    }

    protected abstract void onLoadParams(CustomArgument... customArguments);

    public void setParamListener(CustomParamListener paramListener) {
        this.paramListener = paramListener;
    }

    public Boolean getParamVisibleState(int groupPosition, int paramPosition) {
        // Both positions are raw; hiddenParams.get throws IndexOutOfBoundsException for a group
        // position outside the list.
        Boolean state = !hiddenParams.get(groupPosition).contains(paramPosition);
        return state;
    }

    /**
     * Looks up each hidden raw parameter position through getParam(i, n, true), which treats i and
     * n as raw positions, so the stored hidden parameter itself is checked.
     */
    public Boolean getParamVisibleState(String paramCode) {
        for (int i = 0; i < hiddenParams.size(); i++)
            for (Integer n : hiddenParams.get(i))
                if (getParam(i, n, true).getCode().equals(paramCode))
                    return false;

        return true;
    }

    /**
     * i is a raw index for both getGroup(i, true) and hiddenParams, so every group is reached,
     * hidden ones too.
     */
    public void setParamVisibleState(String paramCode, Boolean visible) {
        for (int i = 0; i < getGroupCount(true); i++) {
            // paramIndex is the raw index within group i, the form hiddenParams stores, or -1 when
            // the group lacks the code; adding an index already hidden leaves the set unchanged.
            int paramIndex = getParamPosition(getGroup(i, true).getGroupId(),paramCode);
            if (paramIndex >= 0) {
                if (visible)
                    hiddenParams.get(i).remove(paramIndex);
                else
                    hiddenParams.get(i).add(paramIndex);
            }
        }
    }

    public Boolean getGroupVisibleState(int groupPosition) {
        // groupPosition is a raw position.
        Boolean state = !hiddenGroups.contains(groupPosition);
        return state;
    }

    /**
     * With showAll false only groups outside hiddenGroups count, e.g. 5 groups with 2 hidden gives
     * 3.
     */
    public int getGroupCount(Boolean showAll) {
        if (showAll)
            return groups.size();
        else
            return groups.size() - hiddenGroups.size();
    }

    public int getGroupCount() {
        return getGroupCount(false);
    }

    public int getParamCount(int groupPosition, Boolean showAll) {
        // Returns 0 when there are no groups to count, before any list is indexed.
        if (getGroupCount(showAll) > 0) {
            if (showAll)
                return params.get(groupPosition).size();
            else {
                // Maps a visible group position to a raw one: walking hidden positions in
                // ascending order, each one at or before the current position pushes it forward by
                // one. With hiddenGroups {1,3}, visible 2 becomes 3 after n=1 and then 4 after
                // n=3.
                for (Integer n : hiddenGroups) {
                    if (n <= groupPosition)
                        groupPosition++;
                }
                // Subtracts the hidden params of that raw group, so 6 params with 2 hidden reports
                // 4.
                return params.get(groupPosition).size() - hiddenParams.get(groupPosition).size();
            }
        }
        else
            return 0;
    }

    public int getParamCount(int groupPosition) {
        return getParamCount(groupPosition,false);
    }

    /**
     * Scans visible groups and params in order and returns the packed child position of the first
     * one whose getRequiredCurrentState() is true.
     */
    public long getRequiredParamIndex() {
        for (int i = 0; i < getGroupCount(); i++) {
            for (int j = 0; j < getParamCount(i); j++) {
                if (getParam(i ,j).getRequiredCurrentState()) {
                    // Packs the visible group and child positions into the single long form
                    // ExpandableListView uses for its rows.
                    long position = ExpandableListView.getPackedPositionForChild(i, j);
                    return position;
                }
            }
        }
        // 0xffffffffL equals ExpandableListView.PACKED_POSITION_VALUE_NULL and signals that no
        // param matched.
        return 0xffffffffL;
    }

    public CustomParamView getParam(int groupPosition, int paramPosition, Boolean showAll) {
        if (!showAll) {
            for (Integer n : hiddenGroups) {
                if (n <= groupPosition)
                    groupPosition++;
            }
            // Guards the hidden-param lookup so an out-of-range group falls through to the null
            // result instead of throwing.
            if (groupPosition < params.size()) {
                // Same ascending shift as for groups, applied to the param position within the raw
                // group.
                for (Integer n : hiddenParams.get(groupPosition)) {
                    if (n <= paramPosition)
                        paramPosition++;
                }
            }
        }

        // Out-of-range positions give null rather than an exception.
        if (groupPosition >= params.size() || paramPosition >= params.get(groupPosition).size())
            return null;
        else
            return params.get(groupPosition).get(paramPosition);
    }

    public CustomParamView getParam(int groupPosition, int paramPosition) {
        return getParam(groupPosition, paramPosition, false);
    }

    /**
     * Joins the names of visible params with divider and then cuts the leading divider: with
     * divider ", " and names A and B the string grows to ", A, B" and ends as "A, B"; with no
     * visible params it stays empty.
     */
    public String getParamNameList(String divider) {
        String str = "";

        for (int i = 0; i < getGroupCount(); i++)
            for (int j = 0; j < getParamCount(i); j++)
                str += divider + getParam(i ,j).getName();

        if (str.length() > 0)
            str = str.substring(divider.length());

        return str;
    }

    public CustomParamView createParam(String groupID, int paramCode, String paramID, int paramNameResID) {
        // Delegates with visible set to true; the second argument is passed on as the param type.
        return createParam(groupID,paramCode,paramID,paramNameResID, true);
    }

    public CustomParamView createParam(String groupID, int paramType, String paramCode, String paramName) {
        return createParam(groupID,paramType,paramCode,paramName,true);
    }

    public CustomParamView createParam(String groupID, int paramType, String paramCode, int paramNameResID, Boolean visible) {
        CustomParamView param = createParam(groupID,paramType,paramCode,visible);
        // The name resource is set only when a param was created or found.
        if (param != null)
            param.setParamNameResId(paramNameResID);
        return param;
    }

    public CustomParamView createParam(String groupID, int paramType, String paramCode, String paramName, Boolean visible) {
        CustomParamView param = createParam(groupID,paramType,paramCode,visible);

        if (param != null)
            param.setName(paramName);

        return param;
    }

    public CustomParamView createParam(String groupID, int paramType, String paramCode, String paramName, Boolean visible, Integer paramTypeId) {
        CustomParamView param = createParam(groupID,paramType,paramCode,visible);

        if (param != null) {
            param.setName(paramName);

            if (paramTypeId != null)
                param.setParamTypeId(paramTypeId);
        }

        return param;
    }

    /**
     * Builds a param from a numeric type code and appends it to the current group, unless a param
     * with the same code already exists anywhere in the collection.
     */
    public CustomParamView createParam(String groupID, int paramType, String paramCode, Boolean visible) {
        CustomParamView param = getParam(paramCode);
        // makes the group current (sets currentGroupPosition)
        getGroup(groupID);

        // When the code already exists, or groupID names no group, nothing is added: only the
        // visibility of that code is updated and the existing param, or null, is returned.
        if (param == null & currentGroupPosition >= 0) {
            switch (paramType) {
                case 0:
                    param = new ParamSearchList(paramCode, null, this);
                    break;
                case 9:
                    param = new ParamBooleanRadio(paramCode, this);
                    break;
                case 3:
                    param = new ParamDate(paramCode, this);
                    param.setInputMask("##.##.####");
                    break;
                case 2:
                    param = new ParamFloat(paramCode, this);
                    break;
                case 20:
                    param = new ParamInfo(paramCode, this);
                    break;
                case 1:
                    param = new ParamInteger(paramCode, this);
                    break;
                case 5:
                    param = new ParamText(paramCode, this);
                    break;
                case 6:
                    param = new ParamTextFromDict(paramCode, this);
                    break;
                case 7:
                    param = new ParamTextFromDict(paramCode, this);
                    break;
                case 8:
                    param = new ParamFixedList(paramCode, null, this);
                    break;
                case 12:
                    param = new ParamTime(paramCode, this);
                    break;
                case 103:
                    param = new ParamBooleanCheck(paramCode, this);
                    break;
                case 102:
                    param = new ParamEmail(paramCode, this);
                    break;
                case 101:
                    param = new ParamPhone(paramCode, this);
                    param.setInputMask("+7(###)###-##-##");
                    break;
                case 30:
                    param = new ParamTable(paramCode, this);
                    break;
                default:
                    // Unknown type codes return null without touching any list.
                    return null;
            }

            // The hidden index is the current size, which is the raw index the param gets on the
            // next line, so this has to run before the add.
            if (!visible)
                hiddenParams.get(currentGroupPosition).add(params.get(currentGroupPosition).size());

            params.get(currentGroupPosition).add(param);

        }
        else
            setParamVisibleState(paramCode, visible);

        return param;
    }

    /**
     * Adds a ready-made param to groupID with this collection as its listener; if its code is
     * already present, or the group is missing, the existing param or null is returned and the
     * given one is not added.
     */
    public CustomParamView createParam(String groupID, CustomParamView param, Boolean visible) {
        if (param != null) {
            CustomParamView cParam = getParam(param.getCode());
            // makes the group current (sets currentGroupPosition)
            getGroup(groupID);

            if (cParam == null & currentGroupPosition >= 0) {

                if (!visible)
                    hiddenParams.get(currentGroupPosition).add(params.get(currentGroupPosition).size());

                param.setCustomParamListener(this);
                params.get(currentGroupPosition).add(param);
            }
            else
                return cParam;
        }

        return param;
    }

    public CustomParamView createParamForTable(String groupID, CustomParamView param, Boolean visible) {
        if (param != null) {

            // Appends to whatever group is current, with no lookup or duplicate check, so
            // createGroup or getGroup(String) has to run first; organId is groupID from its eighth
            // character on, and a groupID shorter than seven characters throws
            // StringIndexOutOfBoundsException.
            param.organId = groupID.substring(7);

            if (!visible)
                hiddenParams.get(currentGroupPosition).add(params.get(currentGroupPosition).size());

            param.setCustomParamListener(this);
            params.get(currentGroupPosition).add(param);
        }

        return param;
    }

    public CustomParamView getParam(String paramCode) {
        CustomParamView param;

        // Linear search over the raw positions of all groups, hidden ones included; returns the
        // first match, or null for a null or empty code.
        if (paramCode != null && !paramCode.isEmpty()) {
            for (int i = 0; i < getGroupCount(true); i++) {
                for (int j = 0; j < getParamCount(i, true); j++) {
                    param = getParam(i, j, true);
                    if (param.getCode().equals(paramCode))
                        return param;
                }
            }
        }
        return null;
    }

    public int getGroupPosition(String groupID) {
        // Returns the raw index of the first group with this id, or -1.
        for (int i = 0; i < getGroupCount(true); i++)
            if (getGroup(i, true).getGroupId().equals(groupID))
                return i;
        return -1;
    }

    public int getParamPosition(String groupID, String paramCode) {
        // The result is the raw param index inside the raw group, the same form hiddenParams
        // stores.
        int groupIndex = getGroupPosition(groupID);

        for (int i = 0; i < getParamCount(groupIndex, true); i++)
            if (getParam(groupIndex, i, true).getCode().equals(paramCode))
                return i;

        return -1;
    }

    public CustomGroupView getGroup(int groupPosition, Boolean showAll) {
        if (!showAll) {
            for (Integer n : hiddenGroups) {
                if (n <= groupPosition)
                    groupPosition++;
            }
        }

        // Unlike getParam, an out-of-range position throws IndexOutOfBoundsException here.
        return groups.get(groupPosition);
    }

    public CustomGroupView getGroup(int groupPosition) {
        return getGroup(groupPosition, false);
    }

    /**
     * For an existing id the group is reused and visible is ignored, so an existing group's
     * visibility has to be changed through setGroupVisible.
     */
    public CustomGroupView createGroup(String groupId, Boolean visible) {
        currentGroupPosition = getGroupPosition(groupId);

        if (currentGroupPosition == -1) {
            // All three parallel lists grow together so the new raw index is valid in each of
            // them.
            params.add(new ArrayList<CustomParamView>());
            hiddenParams.add(new TreeSet<Integer>());
            groups.add(new CustomGroupView(groupId));
            currentGroupPosition = groups.size() - 1;

            if (!visible)
                hiddenGroups.add(currentGroupPosition);
        }

        return getGroup(currentGroupPosition, true);
    }

    public CustomGroupView createGroup(String groupID, String groupName, Boolean visible) {
        CustomGroupView group = createGroup(groupID, visible);
        if (group != null)
            group.setGroupName(groupName);
        return group;
    }

    public CustomGroupView createGroup(String groupId, int groupNameResId, Boolean visible) {
        CustomGroupView group = createGroup(groupId, visible);
        if (group != null)
            group.setGroupNameResId(groupNameResId);

        return group;
    }

    public CustomGroupView createGroup(String groupId, String groupName) {
        return createGroup(groupId,groupName,true);
    }

    public CustomGroupView createGroup(String groupId, int groupNameResId) {
        return createGroup(groupId,groupNameResId,true);
    }

    public CustomGroupView getGroup(String groupId) {
        // Besides the lookup, this makes the group current for later createParam calls, or sets -1
        // when the id is unknown.
        currentGroupPosition = getGroupPosition(groupId);

        if (currentGroupPosition == -1)
            return null;
        else
            return getGroup(currentGroupPosition, true);
    }

    public void removeGroup(String groupId) {
        int groupPosition = getGroupPosition(groupId);
        if (groupPosition >= 0)
            removeGroup(groupPosition);
    }

    /**
     * The removed group is dropped from hiddenGroups, and the raw positions after it are shifted
     * down by one.
     */
    public void removeGroup(int groupPosition) {
        groups.remove(groupPosition);
        params.remove(groupPosition);
        hiddenParams.remove(groupPosition);
        Set<Integer> shifted = new TreeSet<>();
        // Example: with hiddenGroups {1,3,5}, removing raw position 3 leaves {1,4}.
        for (Integer n : hiddenGroups)
            if (n != groupPosition)
                shifted.add(n > groupPosition ? n - 1 : n);
        hiddenGroups.clear();
        hiddenGroups.addAll(shifted);
    }

    /**
     * With showAll false groupPosition is a visible position and is first mapped to raw; with
     * showAll true it is already raw.
     */
    public void setGroupVisible(int groupPosition, Boolean visible, Boolean showAll) {
        if (!showAll) {
            for (Integer n : hiddenGroups)
                if (n <= groupPosition)
                    groupPosition++;
        }

        if (!visible)
            hiddenGroups.add(groupPosition);
        else
            hiddenGroups.remove(groupPosition);
    }

    public void loadParams(Boolean reset, CustomArgument... customArguments) {

        // Start events always receive true, whatever reset holds.
        executeOnDataLoadStartEvents(true);
        // Loads through the subclass when the collection is empty or reset is asked for; otherwise
        // the existing data is reported as loaded at once. Both operands of | are evaluated.
        if (groups.size() == 0 | reset) {
            if (reset)
                resetCollection();
            onLoadParams(customArguments);
        }
        else
            executeOnDataLoadedEvents();
    }

    /**
     * Clears groups, params and hidden state, but keeps arguments, listeners and
     * currentGroupPosition.
     */
    public void resetCollection() {
        params.clear();
        groups.clear();
        hiddenParams.clear();
        hiddenGroups.clear();
    }

    public void appendCollection(CustomParamsCollection collection) {
        appendCollection(collection, true);
    }

    /**
     * Merges another collection into this one by raw position: each group is created or reused by
     * id, and each param is rebuilt from type, name and visibility, then given the source's
     * values, flags, parent set, type id and dictionary.
     */
    public void appendCollection(CustomParamsCollection collection, Boolean forceLoad) {

        // Takes over the source's listeners, skipping those already registered here.
        for (DataLoadListener dataLoadListener : collection.dataLoadListeners)
            addDataLoadListener(dataLoadListener);

        executeOnDataLoadStartEvents(true);
        for (int i = 0; i < collection.getGroupCount(true); i++) {

            CustomGroupView groupView = collection.getGroup(i, true);

            // A group that already exists here keeps its own visibility, since createGroup ignores
            // visible for existing ids.
            CustomGroupView newGroupView = createGroup(groupView.getGroupId(), groupView.getGroupName(), collection.getGroupVisibleState(i));
            newGroupView.setGroupNameResId(groupView.getGroupNameResId());

            for (int j = 0; j < collection.getParamCount(i, true); j++) {
                CustomParamView param = collection.getParam(i, j, true);
                // If a param with this code already exists here, createParam returns it and only
                // its visibility changes, so the lines below overwrite its state instead of adding
                // a second param.
                CustomParamView newParam = createParam(newGroupView.getGroupId(), param.getType(), param.getCode(), param.getName(), collection.getParamVisibleState(i, j));
                newParam.setParamNameResId(param.getParamNameResId());
                newParam.setValue(param.getValueInt(), param.getValueText(), true);
                newParam.setShortName(param.getShortName());
                newParam.setRequired(param.getRequired());
                newParam.setEnabled(param.getEnabled());
                newParam.setParentParamsSet(param.getParentParamsSet());
                newParam.setParamTypeId(param.getParamTypeId());

                // The new param receives the source param's dictionary and reports dictionary
                // events to this collection.
                newParam.setDictionary(param.getDictionary());
                newParam.setCustomParamDictListener(this);
            }
        }

        // The source arguments are copied once, after all groups.
        for (CustomArgument customArgument : collection.arguments) {
            arguments.add(new CustomArgument(customArgument.argCode, customArgument.argValue));
        }
        // With forceLoad false the caller fires the loaded events itself.
        if (forceLoad)
            executeOnDataLoadedEvents();
    }
}
