/*
 * Builds a protocol form from rows of ProtocolDataInfo: rows become groups and params of a
 * temporary collection, which is then merged into this protocol. Params that name a parentParam
 * are kept aside and attached as column or record entries to the param whose code they name, and
 * parent codes are linked to their children. Completion is reported to a ParamsinfoSearchListener
 * and the DataLoadListeners either at once or after fixed-list dictionaries load. checkProtocol
 * then validates the filled values.
 */
package ru.elmenia.extended;

import java.util.ArrayList;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.MedFrameworkManager;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.protocol.ProtocolParamsInfoSearchRequest;

public class CustomProtocol extends CustomParamsCollection {

	public interface ParamsinfoSearchListener {
		void onSuccess();
		void onError(ProtocolParamsInfoSearchRequest request, String error);

	}

	/**
	 * Both controllers come from the shared MedFrameworkManager instance.
	 */
	public CustomProtocol() {
		super(MedFrameworkManager.extendedSharedManager().getController(), MedFrameworkManager.extendedSharedManager().getImageController());
	}

	public CustomProtocol(SchedController schedController, ImageController imageController) {
		super(schedController, imageController);
	}

	/**
	 * Returns the temporary collection, while this protocol receives the merged copy that the
	 * later lookups by code go through.
	 */
	public CustomParamsCollection createCollectionFromArrayParamsInfo(ArrayList<ProtocolParamsInfoSearchRequest.ProtocolDataInfo> dataArray, final ParamsinfoSearchListener listener) {
		Boolean dictionariesExists = false;

		String groupID;
		String codeParams;
		String nameParams;
		String valueInt;
		String valueText;
		Boolean required;
		Boolean visible;
		String dependCodeParams;
		int type = 0;

		// Temporary holder with an empty onLoadParams; it is filled only through createGroup and
		// createParam.
		final CustomParamsCollection paramsCollection = new CustomParamsCollection(schedController, imageController) {
			@Override
			protected void onLoadParams(CustomArgument... customArguments) {

			}
		};

		CustomParamView param;
		// Params with a non-empty parentParam; they never enter a group and are attached to their
		// parent after the merge.
		ArrayList<CustomParamView> chainParams = new ArrayList<>();

		for (ProtocolParamsInfoSearchRequest.ProtocolDataInfo dataInfo : dataArray) {
			type = dataInfo.typeParams;
			param = null;
			groupID = dataInfo.groupId;

			// Creates the group on its first row, visible, and makes it current for the
			// createParam calls below.
			paramsCollection.createGroup(groupID, dataInfo.groupName);

			codeParams = dataInfo.codeParams;
			nameParams = dataInfo.nameParams;
			valueText = dataInfo.valueText;
			valueInt = dataInfo.valueInt;

			// required codes 1, 3 and 4 mark a param required; only visible code 1 marks it
			// visible.
			if (dataInfo.required == 1 || dataInfo.required == 3 || dataInfo.required == 4)
				required = true;
			else
				required = false;

			if (dataInfo.visible == 1)
				visible = true;
			else
				visible = false;

			dependCodeParams = dataInfo.dependCodeParams;

			switch (type) {
				case 6:
				case 7:
					param = new ParamTextFromDictI25(codeParams, nameParams,
							new Dicinfo(dataInfo.reqFilial, dataInfo.protocolId, codeParams, null, schedController, imageController, dataInfo.dicInfos),
							null);
					// The else pairs with the inner if: an empty parentParam adds the param, a
					// non-empty one chains it, and a null parentParam does neither.
					if (dataInfo.parentParam != null)
						if (!dataInfo.parentParam.equals(""))
							chainParams.add(param);
						else{
							paramsCollection.createParam(groupID, param, visible);
						}
					break;
				case 0:
					// Search lists are always added to the group, whatever parentParam holds.
					param = new ParamSearchList(codeParams,
							new Dicinfo(dataInfo.reqFilial, dataInfo.protocolId, codeParams, null, schedController, imageController, dataInfo.dicInfos),
							null);
					param.setName(nameParams);
					paramsCollection.createParam(groupID, param, visible);
					break;
				case 8:
					param = new ParamFixedList(codeParams,
							new Dicinfo(dataInfo.reqFilial, dataInfo.protocolId, codeParams, null, schedController, imageController, dataInfo.dicInfos),
							null);
					param.setName(nameParams);
					if (!dataInfo.parentParam.equals(""))
						chainParams.add(param);
					else
						paramsCollection.createParam(groupID, param, visible);
					break;
				case 9:
					param = new ParamBooleanRadio(codeParams, null);
					param.setName(nameParams);
					if (!dataInfo.parentParam.equals(""))
						chainParams.add(param);
					else
						paramsCollection.createParam(groupID, param, visible);
					break;
				default:
					if (!dataInfo.parentParam.equals("")) {
						// Chained params of other types are built on this protocol without joining
						// any group; types that helper lacks, such as 30, come back null and are
						// dropped.
						param = createParamWithoutAdd(groupID, dataInfo.typeParams,  dataInfo.codeParams, dataInfo.nameParams, visible);
						if (param != null)
							chainParams.add(param);
					}
					else
						param = paramsCollection.createParam(groupID, dataInfo.typeParams,  dataInfo.codeParams, dataInfo.nameParams, visible, dataInfo.paramTypeId);
			}

			if (param != null) {
				// A non-empty valueInt wins; otherwise the text value is applied as XML.
				if (!valueInt.isEmpty())
					param.setValueFromDict(valueInt);
				else
					param.setValueTextXML(valueText);

				param.setRequired(required);
				param.setParentParams(dependCodeParams);
				param.parentParam = dataInfo.parentParam;
				param.organId = dataInfo.organId;

				param.setParamTypeId(dataInfo.paramTypeId);
			}
		}

		// hiding a group shifts the following visible groups down, so the index only advances past shown groups
		int i = 0;
		// Example: visible groups with param counts 0, 0, 2 hide the first two at i=0, then i
		// moves to 1 and the loop ends with one group shown.
		while (i < paramsCollection.getGroupCount()) {
			if (paramsCollection.getParamCount(i) == 0)
				paramsCollection.setGroupVisible(i, false, false);
			else
				i++;
		}

		// Copies groups and params into this protocol without firing loaded events; chained params
		// were never added, so they are not copied.
		appendCollection(paramsCollection, false);


		CustomParamView param_;
		dictionariesExists = false;
		for (i = 0; i < paramsCollection.getGroupCount(true); i++) {
			for (int j = 0; j < paramsCollection.getParamCount(i, true); j++) {
				// param_ is this protocol's param with the same code, so links are made between
				// merged params.
				param_ = getParam(paramsCollection.getParam(i, j, true).getCode());

				// Registers param_ as a child of each of its parent codes that exists here.
				for (String code : param_.getParentParamsSet()) {
					CustomParam paramParam = getParam(code);
					if (paramParam != null)
						paramParam.addChildParams(param_.getCode());
				}

				for (CustomParamView param1 : chainParams) {
					if(param1.parentParam.equals(param_.getParamCode())){
						// organId "-1" attaches the chained param as a column; any other organId
						// adds it as a record under that id.
						if(param1.organId.equals("-1"))
							param_.addToColumnList(param1);

						else
							param_.addToRecordList(param1, param1.organId);
					}
				}

				// Fixed lists with a dictionary delay completion until their dictionaries have
				// loaded.
				if (param_.getType() == 8) {
					if (param_.getDictionary() != null) {
						param_.setCustomParamDictListener(new CustomParam.CustomParamDictListener() {
							// The parameter is the loaded dictionary collection and hides the
							// outer variable; for each of its codes that maps here to a type-8
							// param, an empty dictionary means loading isn't finished.
							public void onDictLoaded(CustomParamsCollection paramsCollection) {
								Boolean loaded = true;

								for (int i = 0; i < paramsCollection.getGroupCount(true); i++) {
									for (int j = 0; j < paramsCollection.getParamCount(i, true); j++) {
										CustomParamView currParam = paramsCollection.getParam(i, j, true);
										CustomParamView mainParam = getParam(currParam.getCode());

										if (mainParam != null)
											if (mainParam.getType() == 8)
												if (mainParam.getDictionary().getGroupCount() == 0) {
													loaded = false;
													break;
												}
									}
									if (!loaded)
										break;
								}
								// onSuccess and the loaded events fire only when none of those
								// dictionaries is still empty.
								if (loaded){
									listener.onSuccess();
									executeOnDataLoadedEvents();
								}
							}

							@Override
							public void onRefreshDictItem(CustomParam param) {

							}
						});
						// loadParams(false) reports loaded at once if the dictionary already has
						// groups; otherwise it starts the dictionary's own load.
						param_.getDictionary().loadParams(false);
						dictionariesExists = true;
					}
				}
			}
		}
		// With no dictionaries to wait for, completion is reported right away.
		if (!dictionariesExists) {
			listener.onSuccess();
			executeOnDataLoadedEvents();
		}

		return paramsCollection;
	}

	/**
	 * Walks all raw params, hidden groups included: any non-empty value text marks the protocol
	 * non-empty, and a visible param with type id other than 30 whose
	 * getRequiredFilledCurrentState() is true marks it unfilled.
	 */
	public boolean checkProtocol() {
		boolean emptyProtocol = true;
		boolean isFilled = true;

		for (int i = 0; i < params.size(); i++) {

			for (int j = 0; j < params.get(i).size(); j++) {
				if (!params.get(i).get(j).getValueText().isEmpty())
					emptyProtocol = false;

				if (params.get(i).get(j).getRequiredFilledCurrentState()){
					if (!(params.get(i).get(j).getParamTypeId().intValue() == 30)){
						if (getParamVisibleState(i, j))
							isFilled = false;
					}
				}

				// Every param gets its required-filled style and needCheck, whether or not it
				// changed the result.
				params.get(i).get(j).setRequiredFilledStyle(params.get(i).get(j).getCurrentHolder());
				params.get(i).get(j).needCheck = true;
			}

		}

		// Same as !emptyProtocol ? isFilled : true, so an empty protocol passes and a non-empty
		// one passes only when isFilled stayed true.
		return emptyProtocol ^ true ? isFilled : true;
	}

	/**
	 * Builds a param of the given type with this protocol as listener and returns it without
	 * adding it to any group; unlisted types return null.
	 */
	private CustomParamView createParamWithoutAdd(String groupID, int paramType, String paramCode, String paramName, Boolean visible) {
		CustomParamView param;
		CustomParamView param1 = getParam(paramCode);

		switch (paramType) {
			case 0:
				param1 = new ParamSearchList(paramCode, null, this);
				break;
			case 9:
				param1 = new ParamBooleanRadio(paramCode, this);
				break;
			case 3:
				param1 = new ParamDate(paramCode, this);
				param1.setInputMask("##.##.####");
				break;
			case 2:
				param1 = new ParamFloat(paramCode, this);
				break;
			case 20:
				param1 = new ParamInfo(paramCode, this);
				break;
			case 1:
				param1 = new ParamInteger(paramCode, this);
				break;
			case 5:
				param1 = new ParamText(paramCode, this);
				break;
			case 6:
				param1 = new ParamTextFromDict(paramCode, this);
				break;
			case 7:
				param1 = new ParamTextFromDict(paramCode, this);
				break;
			case 8:
				param1 = new ParamFixedList(paramCode, null, this);
				break;
			case 12:
				param1 = new ParamTime(paramCode, this);
				break;
			case 103:
				param1 = new ParamBooleanCheck(paramCode, this);
				break;
			case 102:
				param1 = new ParamEmail(paramCode, this);
				break;
			case 101:
				param1 = new ParamPhone(paramCode, this);
				param1.setInputMask("+7(###)###-##-##");
				break;
			default:
				return null;
		}

		param = param1;
		param.setName(paramName);
		return param;
	}

	/**
	 * Empty, so loadParams on an empty or reset protocol fires only start events.
	 */
	@Override
	protected void onLoadParams(CustomArgument... customArguments) {

	}
}
