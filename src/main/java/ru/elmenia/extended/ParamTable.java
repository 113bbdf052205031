/*
 * Shows a type 30 param as a table whose rows sit in the record list, keyed by numeric row ids,
 * each holding that row's field views. getView builds the layout itself and fills its list from
 * createCollectionFromRecordList. That method tags each field with its row key, sorts the rows and
 * turns each row into a group. The add button clones the column templates into a row under key
 * "-1" and rebuilds the adapter from the whole record list.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import ru.elmenia.medframework.MedFrameworkManager;
import ru.elmenia.medframework.R;

public class ParamTable extends CustomParamView {
    public ParamTable(String name, CustomParamListener customParamListener) {
        super(name, customParamListener);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.table_view;
    }

    /**
     * The passed view is never reused; a fresh layout is inflated on each call.
     */
    @Override
    public View getView(final Context context, View view, final ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);

        final View tableRow = layoutInflater.inflate(R.layout.table_view, null, true);
        final TextView nameTextView = tableRow.findViewById(R.id.nameTableParentTV);
        final ImageButton addImageButton = tableRow.findViewById(R.id.addImageButton);
        final CustomExpListView tableListView = tableRow.findViewById(R.id.tableListView);

        // Append a new empty row built from clones of the column templates
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A column whose clone fails is logged and left out, so the new row can be shorter
                // than the column list.
                List<CustomParamView> params = new ArrayList<>(getColumnList().size());
                for (CustomParamView field : getColumnList()) {
                    try {
                        params.add((CustomParamView)field.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                for(CustomParamView fixedField : params) {
                    addToRecordList(fixedField, "-1");
                }
                // The list gets a new adapter over a new collection rather than being updated in
                // place.
                final CustomParamsCollection pcDictionary = createCollectionFromRecordList();
                pcDictionary.setParamListener(getCustomParamListener());
                tableListView.setAdapter(new ParamsExpandableListAdapter(context, pcDictionary));
            }
        });

        nameTextView.setText("Добавить новую строку");
        final CustomParamsCollection pcDictionary = createCollectionFromRecordList();
        pcDictionary.setParamListener(getCustomParamListener());
        tableListView.setAdapter(new ParamsExpandableListAdapter(context, pcDictionary));

        return tableRow;
    }

    /**
     * Empty because getView builds the whole view itself.
     */
    @Override
    protected void initView(Context context, View view, ViewHolder holder) {

    }

    @Override
    public String getValueTextXML() {
        return getValueText();
    }

    @Override
    public void setValueTextXML(String valueTextXML) {
        setValue(valueTextXML);
    }

    private CustomParamsCollection createCollectionFromRecordList(){
        checkRecordList();
        // onLoadParams does nothing here; the collection is filled only by the calls below.
        CustomParamsCollection collection = new CustomParamsCollection(MedFrameworkManager.sharedManager().getController(), MedFrameworkManager.sharedManager().getImageController()){

            @Override
            protected void onLoadParams(CustomArgument... arguments) {

            }
        };
        if(getRecordList()!= null) {
            // Keys must parse as integers, or Integer.valueOf throws during the sort.
            String[] tempHelperArray = getRecordList().keySet().toArray(new String[getRecordList().size()]);
            // Keys are numeric row ids; order rows by their numeric value
            Arrays.sort(tempHelperArray, new Comparator<String>() {
                @Override
                public int compare(String s, String t1) {
                    return Integer.valueOf(s).compareTo(Integer.valueOf(t1));
                }
            });
            List<String> fixedArrayList = new ArrayList<>(Arrays.asList(tempHelperArray));
            // The "-1" row gets its own title and undoes its count step, so it takes no number.
            // Example: keys 5, -1, 3 sort to -1, 3, 5. The -1 row leaves count at 1, row 3 is
            // numbered 1 and row 5 is numbered 2.
            int count = 1;
            for(String textsForGroup : fixedArrayList ){
                ArrayList<CustomParamView> tempArray = getRecordList().get(textsForGroup);
                if(tempArray.get(0).organId.equals("-1")){
                    collection.createGroup("Variant" + tempArray.get(0).organId, "Новая строка");
                    --count;
                }else {
                    collection.createGroup("Variant" + tempArray.get(0).organId, "Строка " + (count));
                }
                for(CustomParamView field : tempArray){
                    collection.createParamForTable("Variant" + tempArray.get(0).organId, field, true);
                }
                ++count;
            }
        }

        return collection;
    }

    private void checkRecordList(){
        if(getRecordList()!= null) {
            for (String key : getRecordList().keySet()) {
                ArrayList<CustomParamView> value = getRecordList().get(key);
                for (CustomParamView pair : value) {
                    // Copies each row's key into organId of its fields; that id names the row's
                    // group and marks the new row as "-1".
                    pair.organId = key;
                }
                getRecordList().put(key, value);
            }
        }
    }

    @Override
    public int getType() {
        return 30;
    }
}
