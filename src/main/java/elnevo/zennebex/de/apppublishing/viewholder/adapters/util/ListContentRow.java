package elnevo.zennebex.de.apppublishing.viewholder.adapters.util;

import elnevo.zennebex.de.apppublishing.Constants;

import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;

import java.util.ArrayList;

/**
 * Groups the data objects shown in one list row. The first object decides the view type.
 */
public class ListContentRow {

    private ArrayList<DataObjectRefactored> dataToShow;

    public ListContentRow(ArrayList<DataObjectRefactored> dataToShow){
        this.dataToShow = dataToShow;
    }

    public ArrayList<DataObjectRefactored> getDataToShow() {
        return dataToShow;
    }

    /**
     * Returns the type of view based on the layout and type of the first data object, i.e. the index
     * within Constants.listTypes, or -1 if there is none.
     * Is used for current list_recycler items
     *
     * @return int the type of ViewHolder supposed to be used
     */
    public int getTypeOfViewHolder(){
        int returnValue = -1;
        if (dataToShow != null && dataToShow.size() > 0){
            // Only the first object is inspected. The types of the other objects are not checked.
            DataObjectMetaRefactored metaRefactored = dataToShow.get(0).getMeta();
            if (metaRefactored != null && metaRefactored.getLayout() != null){
                String layoutValue = metaRefactored.getLayout();
                String typeValue = metaRefactored.getType();
                if (typeValue != null && !typeValue.equals("")) {
                    layoutValue += "_" + typeValue;
                }

                if (layoutValue != null){
                    //get Index from mapped Values
                    for (int i = 0; i < Constants.listTypes.length; i++){
                        if (Constants.listTypes[i].equals(layoutValue)){
                            returnValue = i;
                            break;
                        }
                    }
                }
            } else {
                // Without a meta layout, the object's numeric type indexes
                // DataObjectRefactored.types, and that name is looked up in Constants.listTypes. A
                // type outside that array throws.
                int type = dataToShow.get(0).getType();
                String layoutValue = DataObjectRefactored.types[type];

                //get Index from mapped values
                for (int i = 0; i < Constants.listTypes.length; i++){
                    if (Constants.listTypes[i].equals(layoutValue)){
                        returnValue = i;
                        break;
                    }
                }
            }
        }
        //refining the type by the meta type of the children
        if (returnValue == 29){
            for (DataObjectRefactored rubric : dataToShow.get(0).getChildren()) {
                if (rubric.getMeta() != null){
                    //generating the type key
                    String typeKey = Constants.listTypes[returnValue]+"_"+rubric.getMeta().getType();
                    for (int i = 0; i < Constants.listTypes.length; i++){
                        if (typeKey.equals(Constants.listTypes[i])){
                            returnValue = i;
                            break;
                        }
                    }
                }

            }
        }
        return returnValue;
    }

    @Override
    public int hashCode() {
        // Starts at -1 and adds the element hashes, so the same objects in any order give the same
        // value. The sum wraps on int overflow.
        int hasColumnCode = -1;
        for (DataObjectRefactored refactored : dataToShow){
            hasColumnCode += refactored.hashCode();
        }
        return hasColumnCode;
    }
}
