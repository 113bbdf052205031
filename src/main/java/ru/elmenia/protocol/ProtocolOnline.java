/*
 * Drives a server-backed protocol through chains of asynchronous requests, each reporting back
 * through a listener. createProtocol runs treat-place update, then treat-place select, then
 * parameter search; loadProtocol skips the update and starts at select. The header holds the state
 * these steps share: protocol id, place, treat code and related fields, which each request reads
 * when it is built. The object registers itself as its own parameter listener, so a saved
 * parameter is sent to the server, its children are reloaded, and a copy is filed under the organ
 * id returned. A session counter, raised on each save, travels with both update and search
 * requests.
 */
package ru.elmenia.protocol;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.elmenia.extended.CustomArgument;
import ru.elmenia.extended.CustomParam;
import ru.elmenia.extended.CustomParamListener;
import ru.elmenia.extended.CustomParamView;
import ru.elmenia.extended.CustomParamsCollection;
import ru.elmenia.extended.CustomProtocol;
import ru.elmenia.extended.CustomProtocolHeader;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.MedFrameworkManager;
import ru.elmenia.medframework.RequestExecuteTask;
import ru.elmenia.medframework.SchedController;

public class ProtocolOnline extends CustomProtocol implements CustomParamListener {

	private CustomProtocolHeader header;
	/**
	 * Fixed select type sent with every treat-place select request.
	 */
	private final Integer selectType = 2;
	private String isNewTreatPlace;
	/**
	 * Starts at 1 and is raised before each save, so after the first save both the update comment
	 * and later searches carry 2.
	 */
	private int sessionId = 1;
	private String pCode;
	private String filial;
	private String workplaceIdList;
	
	/**
	 * Registering itself as listener routes parameter saves and changes from the base collection
	 * into onSaveParam and onChangeParam.
	 */
	public ProtocolOnline(String filial, Context context) {
		super();
		setParamListener(this);
		header = new CustomProtocolHeader();
		// Copied into reqFilial of every request this class sends.
		this.filial = filial;
	}
	
	public ProtocolOnline(String filial, Context context, SchedController schedController, ImageController imageController) {
		super(schedController, imageController);
		setParamListener(this);
		header = new CustomProtocolHeader();
		this.filial = filial;
	}
	
	/**
	 * True once the base params collection holds at least one parameter, whatever their state.
	 */
	public Boolean loaded() {
		if(this.params.size() == 0){
			return false;
		}else{
			return true;
		}
	}
	
	@Override
	public void onSaveParam(CustomParam oldParam) {
		
		final CustomParam param = oldParam;
		
		// The parameter and, below, its children enter the saving state before the request goes
		// out; finishSaveWithChildren or finishSave releases them on every outcome.
		param.startSave();
		sessionId ++;
		final ProtocolParamsInfoUpdateRequest request = new ProtocolParamsInfoUpdateRequest(schedController, imageController);
		ProtocolParamsInfoUpdateRequest.ProtocolParamsInfo paramsInfo = new ProtocolParamsInfoUpdateRequest.ProtocolParamsInfo();
		ProtocolParamsInfoUpdateRequest.ProtocolDataInfo protocolDataInfo = new ProtocolParamsInfoUpdateRequest.ProtocolDataInfo();
		protocolDataInfo.codeParams = param.getCode();
		protocolDataInfo.valueInt = param.getValueInt();
		protocolDataInfo.organId = param.organId;
		protocolDataInfo.valueText = param.getValueText();
		// The counter is sent as text in the comment field, e.g. "2" for the first save.
		protocolDataInfo.comment = String.valueOf(sessionId);
		paramsInfo.protocolDataInfos = new ArrayList<ProtocolParamsInfoUpdateRequest.ProtocolDataInfo>();
		paramsInfo.protocolDataInfos.add(protocolDataInfo);
		// Uses the protocol id left in the header by the last createProtocol or loadProtocol call.
		paramsInfo.protocolId = header.protocolId;
		request.reqFilial = filial;
		request.protocolParamsInfo = paramsInfo;
		// Child codes with no matching parameter are skipped here and again when the save
		// finishes.
		for (String code : param.getChildParamsSet()) {
			CustomParam childParam = getParam(code);
			if (childParam != null) {
				childParam.startSave();
			}
		}
		// Notifies listeners once before the network call so the saving state can be shown
		// immediately.
		executeOnDataLoadedEvents();
		
		new RequestExecuteTask<ProtocolParamsInfoUpdateRequest>(schedController.getActiveProfile().getSiteAddress()) {
			
			@Override
			protected void onSuccessExecute() {
				
				// The organ id assigned by the server must be stored before
				// addRecentParamByOrganId, which uses it as the record key.
				param.organId = request.organId;
				addRecentParamByOrganId(param);
				Log.d("onSaveParam", "onSuccessExecute");
				// With no children the save ends here; otherwise the children are searched again
				// under the parent's code, and the save ends after that search whether it succeeds
				// or fails.
				if (param.getChildParams().isEmpty()) {
					param.finishSave();
					executeOnDataLoadedEvents();						
				} else {
					// сохранение дочерних значений , сбивает групповое значение 
					ParamsinfoSearch(param.getChildParams(), request.getProtocolId(), new ParamsinfoSearchListener() {
	
						@Override
						public void onSuccess() {

							finishSaveWithChildren(param);

							executeOnDataLoadedEvents();
						}

						@Override
						public void onError(ProtocolParamsInfoSearchRequest request, String message) {

							finishSaveWithChildren(param);
							executeOnDataLoadErrorEvents(request, message);
						}
						
					});
					
				}
				
			}
			
			@Override
			protected void onErrorExecute(String description) {
				
				// Children marked at the start and the parameter itself are released here.
				finishSaveWithChildren(param);
				executeOnDataLoadErrorEvents(request, description);
			}
			
		}.execute(request);
		
		
	}

	/** Ends the saving state of the parameter's children, then of the parameter. */
	private void finishSaveWithChildren(CustomParam param) {
		for (String code : param.getChildParamsSet()) {
			CustomParam childParam = getParam(code);
			if (childParam != null) {
				childParam.finishSave();
			}
		}
		param.finishSave();
	}

	/**
	 * Finds every parameter, reached through getGroupCount(true) and getParamCount(i, true), whose
	 * param code equals the saved parameter's parentParam, and files the saved value plus copies
	 * of that parameter's columns under the new organ id.
	 */
	void addRecentParamByOrganId(CustomParam param){
		for(int i = 0; i < this.getGroupCount(true); i++){
			for(int j = 0; j < getParamCount(i, true); j++){
				String paramcode = getParam(i, j, true).getCode();
				if(this.getParam(paramcode).getParamCode().equals(param.parentParam)){
					CustomParam prevParam = this.getParam(getParam(i, j, true).getCode());
					// Drops the record stored under "-1" before entries under real organ ids are
					// added.
					prevParam.getRecordList().remove("-1");
					// Each column is cloned so the copies can take the new organ id without
					// changing the originals; a column whose clone fails is printed and left out.
					List<CustomParamView> temp = new ArrayList<CustomParamView>(prevParam.getColumnList().size());
					for(CustomParamView cpw : prevParam.getColumnList()){
						CustomParamView civ = null;
						try {
							civ = (CustomParamView) cpw.clone();
							temp.add(civ);
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}
					// Adding the saved parameter first makes the list for this organ id exist and
					// contain its code, so the check below neither gets null nor adds a clone of
					// that same column.
					prevParam.addToRecordList((CustomParamView) param, param.organId);
					for(CustomParamView cpw : temp){
						cpw.organId = param.organId;
						if(!checkForParamExist(prevParam.getRecordList().get(param.organId), cpw.getParamCode())){
							prevParam.addToRecordList(cpw,param.organId);
							cpw.saveParam();
						}
					}
				}
			}
		}
	}

	/**
	 * Scans the whole list without stopping early; an empty list gives false.
	 */
	boolean checkForParamExist(ArrayList<CustomParamView> recentParams,String code){
		boolean result = false;
		for(CustomParamView cpw : recentParams){
			if(cpw.getParamCode().equals(code)){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Создание новой анкеты
	 */
	public  void createProtocol(String pCode, String dCode, String filial, String placeId, Date treatDate, String treatCode, final CreateProtocolListener listener) {
		
		//Вызов перед вызовом сетевых запросов
		executeOnDataLoadStartEvents(true);
		// Read by ParamsinfoSearch when it builds each search request.
		isNewTreatPlace = "0";
		
		// All header fields are filled before TreatplaceUpdate, which builds its request from
		// them; the id stays "-1" until the server returns one.
		header.pState = "0";
		header.protocolId = "-1";
		header.treatCode = treatCode;
		header.pCode = pCode;
		header.dCode = dCode;
		header.filial = filial;
		header.placeId = placeId;
		header.treatDate = treatDate;
		
		// 1 - x4j_form_treatplace_update, 2 - x4j_move_appoint_select, 3 - x4j.regform.paramsinfo.search
		TreatplaceUpdate(new TreatplaceUpdateListener() {
			
			@Override
			public void onSuccess(final ProtocolTreatPlaceUpdateRequest request) {

				// The id from the server replaces "-1" so the select and search that follow work
				// on the new protocol.
				header.protocolId = request.getProtocolId();

				TreatplaceSelect(new TreatplaceSelectListener() {
					
					@Override
					public void onSuccess(final ProtocolTreatPlaceSelectRequest request2) {


						// An empty parent code is sent here, whereas onSaveParam passes the saved
						// parameter's children.
						ParamsinfoSearch("", request.getProtocolId(), new ParamsinfoSearchListener() {
							
							@Override
							public void onSuccess() {

								executeOnDataLoadedEvents();
								listener.onSuccess();
							}
							
							@Override
							public void onError(ProtocolParamsInfoSearchRequest request3, String description) {
								executeOnDataLoadErrorEvents(request3, description);
								listener.onError(request3, description);
							}
						});
					}
					
					@Override
					public void onError(ProtocolTreatPlaceSelectRequest request2, String description) {

						executeOnDataLoadErrorEvents(request2, description);
						listener.onError(request2, description);
					}
				});
			}
			
			@Override
			public void onError(ProtocolTreatPlaceUpdateRequest request, String description) {
				
				executeOnDataLoadErrorEvents(request, description);
				listener.onError(request, description);
			}
		});	
		
		
	}
	
	/**
	 * Runs select then search for an existing protocol, reporting to both the base event listeners
	 * and the caller's listener.
	 */
	public void loadProtocol(final String protocolId, String placeId, final LoadProtocolListener listener) {
		//Вызов перед вызовом сетевых запросов
		executeOnDataLoadStartEvents(true);
		isNewTreatPlace = "0";
		
		//Если протокол с таким же id не загружен, коллекция сбрасывается
		if (!header.protocolId.equals(protocolId)){
			this.resetCollection();
			header.protocolId = protocolId;
			header.placeId = placeId;
		}
		// Treat code is set to "-1" on every load, before TreatplaceSelect reads it.
		header.treatCode = "-1";
		TreatplaceSelect(new TreatplaceSelectListener(){

			@Override
			public void onSuccess(ProtocolTreatPlaceSelectRequest request) {
				
				ParamsinfoSearch("", protocolId, new ParamsinfoSearchListener() {
					
					@Override
					public void onSuccess() {
						
						executeOnDataLoadedEvents();
						listener.onSuccess();
					}
					
					@Override
					public void onError(ProtocolParamsInfoSearchRequest request, String description) {
						
						executeOnDataLoadErrorEvents(request, description);
						listener.onError(request, description);
					}
				});
				
			}

			@Override
			public void onError(ProtocolTreatPlaceSelectRequest request, String description) {

				executeOnDataLoadErrorEvents(request, description);
				listener.onError(request, description);
			}
			
		});
		
		
	}
	
	private void TreatplaceUpdate(final TreatplaceUpdateListener listener) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		
		final ProtocolTreatPlaceUpdateRequest treatplaceUpdateRequest = new ProtocolTreatPlaceUpdateRequest(schedController, imageController);
		ProtocolTreatPlaceUpdateRequest.TreatPlaceUpdateInfo treatPlaceUpdateInfo = new ProtocolTreatPlaceUpdateRequest.TreatPlaceUpdateInfo();
		treatPlaceUpdateInfo.protocolId = header.protocolId;
		treatPlaceUpdateInfo.treatCode = header.treatCode;
		treatPlaceUpdateInfo.pCode = header.pCode;
		treatPlaceUpdateInfo.dCode = header.dCode;
		// Parses the header's filial, so a non-numeric value throws NumberFormatException here,
		// before any request is sent.
		treatPlaceUpdateInfo.filial = Integer.parseInt(header.filial);
		treatPlaceUpdateInfo.placeId = header.placeId;
		treatPlaceUpdateInfo.treatDate = header.treatDate;
		
		treatplaceUpdateRequest.treatPlaceUpdateInfo = treatPlaceUpdateInfo;
		treatplaceUpdateRequest.reqFilial = filial;
		
		new RequestExecuteTask<ProtocolTreatPlaceUpdateRequest>(schedController.getActiveProfile().getSiteAddress()) {
			@Override
			protected void onSuccessExecute() {
				listener.onSuccess(treatplaceUpdateRequest);
			}

			@Override
			protected void onErrorExecute(String description) {
				listener.onError(treatplaceUpdateRequest, description);
			}
		}.execute(treatplaceUpdateRequest);
		
	}
	
	interface TreatplaceUpdateListener {

		void onSuccess(ProtocolTreatPlaceUpdateRequest request);
		void onError(ProtocolTreatPlaceUpdateRequest request, String description);
		
	}
	
	private void TreatplaceSelect(final TreatplaceSelectListener listener) {
	
		final ProtocolTreatPlaceSelectRequest treatPlaceSelectRequest = new ProtocolTreatPlaceSelectRequest(schedController, imageController);
		treatPlaceSelectRequest.selectType = 	selectType;
		treatPlaceSelectRequest.protocolId =  	header.protocolId;
		treatPlaceSelectRequest.treatCode = 	header.treatCode;
		treatPlaceSelectRequest.placeId = 		header.placeId;
		treatPlaceSelectRequest.reqFilial = filial;
		// The external code is the authenticated user's id taken from the shared manager.
		treatPlaceSelectRequest.extpCode = MedFrameworkManager.sharedManager().getController().getUserAuthId();
		
		new RequestExecuteTask<ProtocolTreatPlaceSelectRequest>(schedController.getActiveProfile().getSiteAddress()) {
			@Override
			protected void onSuccessExecute() {
				listener.onSuccess(treatPlaceSelectRequest);
			}

			@Override
			protected void onErrorExecute(String description) {
				listener.onError(treatPlaceSelectRequest, description);
			}
		}.execute(treatPlaceSelectRequest);
		
	}
	
	interface TreatplaceSelectListener {

		void onSuccess(ProtocolTreatPlaceSelectRequest request);
		void onError(ProtocolTreatPlaceSelectRequest request, String description);
		
	}
	
	/**
	 * Загружаем данные для анкеты
	 */
	private void ParamsinfoSearch(String ParentParam,final String protocolId, final ParamsinfoSearchListener listener) {

		Log.d("ParamsinfoSearch", "Start");
				
		final ProtocolParamsInfoSearchRequest paramsinfoSearchRequest = new ProtocolParamsInfoSearchRequest(schedController, imageController);
		// Fixed search type 9, with the parent code narrowing the search to that parameter's
		// children.
		paramsinfoSearchRequest.searchType = 		9;
		paramsinfoSearchRequest.codeParams = 		ParentParam;
		paramsinfoSearchRequest.isNewTreatplace = 	isNewTreatPlace;
		paramsinfoSearchRequest.protocolId = 		protocolId;
		paramsinfoSearchRequest.reqFilial = filial;
		paramsinfoSearchRequest.header = 			header;
		String pState = header.pState;
		
		paramsinfoSearchRequest.recalcDefValue = 	1;
		// recalcDefValue ends up equal to the session counter: 1 before any save, 2 after the
		// first.
		paramsinfoSearchRequest.recalcDefValue = 	sessionId;
		// Each search gets its own fresh collection whose load hook does nothing.
		paramsinfoSearchRequest.collection = 		new CustomParamsCollection(schedController, imageController) {
			@Override
			protected void onLoadParams(CustomArgument... arguments) { 
			}
		};
		
		new RequestExecuteTask<ProtocolParamsInfoSearchRequest>(schedController.getActiveProfile().getSiteAddress()) {
			
			@Override
			protected void onSuccessExecute() {
				
				// The caller's listener fires only after the returned data has been merged into
				// this protocol, and merge errors are passed on unchanged.
				createCollectionFromArrayParamsInfo(paramsinfoSearchRequest.getProtocolDataList(), new ParamsinfoSearchListener() {
					
					@Override
					public void onSuccess() {
						
						listener.onSuccess();
					}
					
					@Override
					public void onError(ProtocolParamsInfoSearchRequest request, String description) {
						
						listener.onError(request, description);
						
					}
				});
				
			}
			
			@Override
			protected void onErrorExecute(String description) {
				
				// Network errors go straight to the listener with this search request.
				listener.onError(paramsinfoSearchRequest, description);
			}
			
		}.execute(paramsinfoSearchRequest);
		
	}
	
	public interface CreateProtocolListener {
		
		void onSuccess();
		void onError(CustomProtocolRequest request, String description);
		
	}	
	
	public interface LoadProtocolListener {
		
		void onSuccess();
		void onError(CustomProtocolRequest request, String description);
		
	}	
	
	/**
	 * Changes are not sent to the server; only saves through onSaveParam are.
	 */
	@Override
	public void onChangeParam(CustomParam param) {
		
	}

	@Override
	protected void onLoadParams(CustomArgument... arguments) {

		
	}
	
}
