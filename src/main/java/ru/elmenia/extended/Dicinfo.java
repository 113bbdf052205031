/*
 * Loads the dictionary variants of one protocol parameter and turns them into a grouped collection
 * of checkable params. onLoadParams merges its arguments with the stored protocolId and
 * codeParams, clears the collection when either changes, then calls dicinfoSearch, whose listener
 * raises the base class's loaded or error events. dicinfoSearch appends the list given to the
 * constructor when there is one; otherwise it runs a ProtocolDicInfoSearchRequest against the
 * active profile's site address. createCollectionFromDicInfos builds the groups for both paths.
 */
package ru.elmenia.extended;

import android.content.Context;

import java.util.ArrayList;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.RequestExecuteTask;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.protocol.ProtocolDicInfoSearchRequest;

public class Dicinfo extends CustomParamsCollection {

    private String reqFilial = "";
    private String protocolId = "";
    private String codeParams = "";
    private String searchText = "";

    /**
     * When non-null, every load shows these entries and no request is sent, so searchText has no
     * effect on what is shown.
     */
    private ArrayList<ProtocolDicInfoSearchRequest.DicInfo> cachedDicInfos = null;

    public Dicinfo(String reqFilial, String protocolId, String codeParams, Context context, SchedController schedController, ImageController imageController,
                   ArrayList<ProtocolDicInfoSearchRequest.DicInfo> cachedDicInfos) {
        super(schedController, imageController);
        this.reqFilial = reqFilial;
        this.protocolId = protocolId;
        this.codeParams = codeParams;
        this.cachedDicInfos = cachedDicInfos;
    }

    @Override
    protected void onLoadParams(CustomArgument... extendedArgs) {

        String argProtocolId = protocolId;
        String argCodeParams = codeParams;
        for (CustomArgument arg : extendedArgs) {
            if (arg.argCode.equals("PROTOCOLID")) {
                argProtocolId = arg.argValue;
            } else if (arg.argCode.equals("CODEPARAMS")) {
                argCodeParams = arg.argValue;
            } else if (arg.argCode.equals("SEARCHTEXT")) {
                searchText = arg.argValue;
            }
        }

        // Codes missing from the arguments (all of them when there are none) keep the stored
        // protocolId and codeParams, so a search text alone searches the same parameter.
        if (extendedArgs.length > 0) {
            // A changed search text alone does not reset here; the old variants are cleared when
            // the server's answer arrives in onSuccessExecute.
            if (!argProtocolId.equals(protocolId) || !argCodeParams.equals(codeParams)) {
                resetCollection();
                protocolId = argProtocolId;
                codeParams = argCodeParams;
            }
        }
        // Loading starts only when both values are non-null; otherwise no loaded or error event
        // fires.
        if (protocolId != null & codeParams != null) {

            dicinfoSearch(new DicinfoSearchListener() {
                @Override
                public void onSuccess() {
                    executeOnDataLoadedEvents();
                }

                @Override
                public void onError(ProtocolDicInfoSearchRequest request, String errorMsg) {
                    executeOnDataLoadErrorEvents(request, errorMsg);
                }
            });

        }


    }


    /**
     * The server's answer replaces the variants held, so of loads that overlap (a search typed
     * letter by letter) the last answer alone is shown.
     */
    private void dicinfoSearch(final DicinfoSearchListener listener) {

        final ProtocolDicInfoSearchRequest request = new ProtocolDicInfoSearchRequest(schedController, imageController);

        request.reqFilial = reqFilial;
        request.protocolId = protocolId;
        request.codeParams = codeParams;
        request.searchText = searchText;

        // On this path the listener runs synchronously, before dicinfoSearch returns.
        if (cachedDicInfos != null) {
            appendCollection(createCollectionFromDicInfos(cachedDicInfos), false);
            listener.onSuccess();
        } else {
            // The address comes from the active profile, so getActiveProfile must return a profile
            // when a load starts.
            new RequestExecuteTask<ProtocolDicInfoSearchRequest>(schedController.getActiveProfile().getSiteAddress()) {
                @Override
                protected void onSuccessExecute() {
                    resetCollection();
                    appendCollection(createCollectionFromDicInfos(request.getDicInfos()), false);
                    listener.onSuccess();
                }


                @Override
                protected void onErrorExecute(String errorMsg) {
                    listener.onError(request, errorMsg);
                }

            }.execute(request);
        }

    }

    private CustomParamsCollection createCollectionFromDicInfos(ArrayList<ProtocolDicInfoSearchRequest.DicInfo> dicInfos) {

        CustomParamsCollection params = new CustomParamsCollection(schedController, imageController) {
            @Override
            protected void onLoadParams(CustomArgument... args) {

            }
        };

        // The common group is created first so it sits at index 0, which the folding loop skips
        // and the final check removes if it stays empty.
        params.createGroup("COMMONGROUP", "Варианты");

        if (dicInfos != null) {
            for (ProtocolDicInfoSearchRequest.DicInfo dicInfo : dicInfos) {
                // parentDicId must be non-null; an empty id or "0" marks a top-level entry, which
                // becomes a group, while any other id makes the entry a checkable param under its
                // parent's group.
                if (!dicInfo.parentDicId.isEmpty() & !dicInfo.parentDicId.equals("0")) {
                    params.createGroup(dicInfo.parentDicId, "");
                    params.createParam(dicInfo.parentDicId, 103, dicInfo.dicId, dicInfo.dicName);
                } else {
                    params.createGroup(dicInfo.dicId, dicInfo.dicName);
                }
            }
        }

        // groups without params become checkable params of the common group
        for (int i = 1; i < params.getGroupCount(); i++) {
            if (params.getParamCount(i) == 0) {
                params.createParam("COMMONGROUP", 103, params.getGroup(i).getGroupId(), params.getGroup(i).getGroupName());
                params.removeGroup(i);
                // Removing a group shifts the later groups down one index, so without this step
                // the group after a removed one would be skipped.
                i--;
            }
        }

        if (params.getParamCount(0) == 0) {
            params.removeGroup(0);
        }

        return params;
    }

    /**
     * Callback pair for one load; onError receives the request that failed along with the message.
     */
    interface DicinfoSearchListener {
        void onSuccess();

        void onError(ProtocolDicInfoSearchRequest request, String errorMsg);
    }
}
