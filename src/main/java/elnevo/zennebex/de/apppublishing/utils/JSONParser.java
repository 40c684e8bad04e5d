package elnevo.zennebex.de.apppublishing.utils;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.data.ResponseObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a response string into a ResponseObject holding a tree of DataObjectRefactored nodes.
 * Parse errors are swallowed, so callers get partial data rather than exceptions.
 */
public class JSONParser {

    /**
     * jsonString must not be null, since replace is called on it first. Returns null when the text
     * is not a JSON object. When "data" is missing, the response carries an empty
     * DataObjectRefactored.
     */
    public static ResponseObject transformJsonToDataObject(String jsonString){
        ResponseObject response = new ResponseObject();

        /*
         * Just because something called "default" is in here would mess up the parsing
         * just replace it before transforming to JSONObject
         */
        jsonString = jsonString.replaceAll("(?<!\\\\)\"default\"(\\s*):", "\"_default\"$1:");

        // Set before parsing so that a response without a usable "data" still holds a non-null,
        // empty object.
        response.setDataObject(new DataObjectRefactored());

        /*
         * JSONObject takes input now
         */
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            // A null response marks unparseable input. jsonObject stays null in that case, so the
            // block below never touches the null response.
            response = null;
        }

        /*
         * Transform data -> dataobject
         * this is the main context with all data
         */
        JSONObject data = null;
        if(jsonObject != null){
            try{
                // getJSONObject throws when "data" is absent or not an object, and data then stays
                // null.
                data = jsonObject.getJSONObject("data");
            }catch (JSONException e){

            }

            // only if we got a valid object here the transform into DataObject
            // if something went wrong this will be left as empty entity
            if(data != null){
                response.setDataObject(transformJsonToDataObject(data));
            }
        }

        return response;
    }

    /**
     * Transforms the given json to the next DataObject
     * This!!!! method will only handle the conversion from {...} -> Object
     * not from [{...}] -> Object
     * So please filter this BEFOREEEEEEE calling it
     */
    private static DataObjectRefactored transformJsonToDataObject(JSONObject data){
        // The first key returned by data.keys() is taken as the type name. An empty object gives
        // "" and so type -1.
        DataObjectRefactored dataObject = new DataObjectRefactored();

        /*
         * Set type of DataObject
         */
        String type = "";
        Iterator keys = data.keys();
        if (keys.hasNext()) {
            type = (String) keys.next();
        }
        // -1 when the key is not an entry of DataObjectRefactored.types.
        int actualType = getTypeOfDataObject(type);
        dataObject.setType(actualType);

        /*
         * deeper level than just the type
         * structure is different in this case as rows or item key lies here
         * check structure of contentdetails json file
         */
        if(!data.has("rows")){
            // Without "rows" the payload sits one level down, under the type key, as in {type:
            // {content, items, meta}}. With "rows" the children lie directly in data.
            try{
                // If the value under the type key is not an object, data becomes null and only the
                // type is kept.
                data = data.getJSONObject(type);
            }catch (JSONException e){
                // aw snap something is off, not much to do now
                data = null;
            }
        }

        /*
         * Add content object if present
         */
        if(data != null && data.has("content")){
            JSONObject content = null;
            try{
                content = data.getJSONObject("content");
            }catch (JSONException e){
                // something is off here
                // take no input and continue to make sure that there can be no exception at all
            }
            // A null content still yields an empty content object, because the deserializer only
            // skips field filling for null input.
            DataObjectContentRefactored contentObject = transformJsonToContentObject(content);

            /*
             * content may carry its own meta object
             */
            if(content != null && content.has("meta")){
                JSONObject contentMeta = null;
                try{
                    contentMeta = content.getJSONObject("meta");
                }catch (JSONException e){
                    // take no input
                }

                if(contentMeta != null){
                    contentObject.setMeta(transformJsonToMetaObject(contentMeta));
                }
            }
            dataObject.setContent(contentObject);
        }

        /*
         * Add children if at hand
         */
        JSONArray items = null;
        if(data != null && (data.has("rows") || data.has("items"))){
            try{
                // "items" wins when both keys exist. "rows" is tried only when "items" is absent
                // or not an array.
                items = data.getJSONArray("items");
            }catch (JSONException e){
                // fall back to rows if there are no items
                try{
                    items = data.getJSONArray("rows");
                }catch (JSONException e1){
                    items = null;
                }
            }

            if(items != null){
                // Elements that are not objects are skipped. Each object recurses, so the tree
                // depth follows the JSON nesting.
                for(int i = 0; i < items.length(); i ++){
                    JSONObject subItem = null;
                    try{
                        subItem = items.getJSONObject(i);
                    }catch (JSONException e){
                        // pass silently
                    }

                    if(subItem != null){
                        // The element is passed whole, so its own first key becomes the child's
                        // type.
                        dataObject.addChild(transformJsonToDataObject(subItem));
                    }
                }
            }
        }

        /*
         * Add meta object if at hand
         */
        JSONObject meta = null;
        if(data != null && data.has("meta")){
            try{
                meta = data.getJSONObject("meta");
            }catch (JSONException e){
                // something is off
                // take no input
            }

            // if meta is still null here we want it null -> dont create empty object
            if(meta != null){
                // Only set when "meta" is an object. Otherwise the object's meta is left untouched
                // rather than set to an empty one.
                dataObject.setMeta(transformJsonToMetaObject(meta));
            }
        }

        return dataObject;
    }

    /**
     * Linear search for the first equal entry. Returns its index, or -1 when nothing matches.
     */
    private static int getTypeOfDataObject(String key) {
        int result = -1;
        for(int i=0; i<DataObjectRefactored.types.length; i++){
            if(DataObjectRefactored.types[i].equals(key)){
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Fills String fields by reflection, then adds each "external" entry as key/value external
     * data. Returns null if deserialization throws. Entries whose getString throws are skipped.
     */
    private static DataObjectContentRefactored transformJsonToContentObject(JSONObject jsonObject){
        DataObjectContentRefactored content = null;

        try {
            content = (DataObjectContentRefactored) new Deserializer<DataObjectContentRefactored>().deserializeObjectToSuperClass(jsonObject, DataObjectContentRefactored.class);
        } catch (IllegalAccessException | InstantiationException | JSONException e) {
            // pass silently
        }

        /*
         * Add external data if there
         */
        if(jsonObject!=null && jsonObject.has("external")){
            JSONObject externals = null;
            try {
                externals = jsonObject.getJSONObject("external");
            } catch (JSONException e) {
                // pass silently
            }

            if(externals != null){
                Iterator<String> externalKeys = externals.keys();
                String key;
                String value;
                while(externalKeys.hasNext()){
                    key = externalKeys.next();
                    value = null;
                    try {
                        value = externals.getString(key);
                    } catch (JSONException e) {
                        //pass silently
                    }

                    if(key != null && value != null){
                        content.addExternalData(key, value);
                    }
                }
            }
        }

        return content;
    }

    /**
     * jsonObject must not be null, since has() is called on it directly; callers check this first.
     * Returns null if deserialization throws. String fields are copied first, then arrays and
     * layout positions are added.
     */
    private static DataObjectMetaRefactored transformJsonToMetaObject(JSONObject jsonObject){
        DataObjectMetaRefactored meta = null;

        try {
            meta  = (DataObjectMetaRefactored) new Deserializer<DataObjectMetaRefactored>().deserializeObjectToSuperClass(jsonObject, DataObjectMetaRefactored.class);
        } catch (IllegalAccessException | InstantiationException | JSONException e) {
            // pass silently
        }

        /*
         * Add arrays
         */
        String[] arrayKeys = new String[]{"keywords", "access_groups", "region_names", "region_ids"
                , "badges", "display_conditions"};
        JSONArray array;

        // For each listed key holding an array, string elements go to the matching adder. Object
        // elements count only under "badges", and every other pairing is ignored.
        for(String actualKey : arrayKeys){
            if(jsonObject.has(actualKey)){
                array = null;
                try {
                    array = jsonObject.getJSONArray(actualKey);
                } catch (JSONException e) {
                    // pass silently
                }

                if(array != null){
                    Iterator<String> badgeCountryCodesIterator;
                    HashMap<String, HashMap<String, String>> parsedBadges;
                    for(int i=0; i< array.length(); i++){
                        /*
                         * Iterate over elements and fill object at will
                         */
                        Object value = null;
                        try {
                            value = array.get(i);
                        } catch (JSONException e) {
                            // pass silently
                        }
                        // Elements are dropped whenever meta is null, that is when deserialization
                        // failed.
                        if(value != null && meta != null){
                            if(value instanceof String){
                                switch (actualKey){
                                    case "keywords":
                                        meta.addKeyword((String) value);
                                        break;
                                    case "access_groups":
                                        meta.addAccess_Group((String) value);
                                        break;
                                    case "region_ids":
                                        meta.addRegion_id((String) value);
                                        break;
                                    case "region_names":
                                        meta.addRegion_name((String) value);
                                        break;
                                    case "display_conditions":
                                        meta.addDisplayCondition((String) value);
                                        break;
                                    default:
                                        //jusb dont
                                }
                            }else if(value instanceof JSONObject){
                                switch (actualKey){
                                    case "badges":
                                        badgeCountryCodesIterator = ((JSONObject) value).keys();
                                        Object badgeTypeJson;
                                        JSONObject badgeTypeJSONObject;
                                        HashMap<String, String> badgeTypes;
                                        Iterator<String> badgeTypesIterator;
                                        String badgeCountryCode;
                                        String badgeType;
                                        String badgeContent;

                                        // Each badges element becomes its own map of country code
                                        // to (badge type to content) and is added separately. For
                                        // example {"de": {"t1": "x"}} gives {de={t1=x}}.
                                        parsedBadges = new HashMap<>();

                                        /*
                                         * iterate over country-code and the amount of badges types in there
                                         */
                                        while(badgeCountryCodesIterator.hasNext()){
                                            badgeCountryCode = badgeCountryCodesIterator.next();

                                            badgeTypeJson = null;
                                            try {

                                                badgeTypeJson = ((JSONObject) value).get(badgeCountryCode);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            /*
                                             * create map of badge types here
                                             */
                                            if(badgeTypeJson instanceof JSONObject){
                                                // Country values that are not objects are skipped.
                                                badgeTypeJSONObject = (JSONObject) badgeTypeJson;

                                                badgeTypes = new HashMap<>();

                                                /*
                                                 * iterate over availble badge types for a country and fill it in a neat little hashmap
                                                 */
                                                badgeTypesIterator = badgeTypeJSONObject.keys();
                                                while(badgeTypesIterator.hasNext()){
                                                    badgeType = badgeTypesIterator.next();

                                                    /*
                                                     * get the actual badge-json content here
                                                     */
                                                    badgeContent = null;
                                                    try {
                                                        badgeContent = badgeTypeJSONObject.getString(badgeType);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    if(badgeContent != null){
                                                        badgeTypes.put(badgeType, badgeContent);
                                                    }
                                                }

                                                /*
                                                 * put map to general parsedBadges only if badgeTypes is filled
                                                 */
                                                if(!badgeTypes.isEmpty()){
                                                    // A country with no string-valued badge types is
                                                    // left out.
                                                    parsedBadges.put(badgeCountryCode, badgeTypes);
                                                }

                                            }
                                        }

                                        /*
                                         * finally set the full parsed badges list to the object
                                         */
                                        if(!parsedBadges.isEmpty()){
                                            // An element with no usable country adds nothing.
                                            meta.addBadge(parsedBadges);
                                        }
                                        break;
                                    default:
                                        //just dont
                                }
                            }
                        }
                    }
                }
            }
        }

        /*
         * Parse layout positions here
         */
        if (jsonObject.has("layout_position")){
            JSONObject layoutPositionObject = null;
            try {
                layoutPositionObject = jsonObject.getJSONObject("layout_position");
            } catch (JSONException e) {
                // no layout pos here
            }

            if(layoutPositionObject != null){
                // Positions are copied as string key/value pairs. Entries whose getString throws
                // are skipped.
                Iterator<String> positionKeysIterator = layoutPositionObject.keys();
                String key;
                String value;
                while(positionKeysIterator.hasNext()){
                    key = positionKeysIterator.next();

                    value = null;
                    try {
                        value = layoutPositionObject.getString(key);
                    } catch (JSONException e) {
                        //pass silently
                    }

                    if(value!=null){
                        meta.addLayoutPosition(key,value);
                    }
                }
            }
        }

        /*
         * finally just return object
         * null values existing for stuff not contained in json
         */
        return meta;
    }

    /**
     * Fills only the fields declared on the direct superclass of clazz, or on clazz itself when
     * its superclass is Object. Each field is matched by name to a JSON key.
     */
    private static class Deserializer<T>{

        T deserializeObjectToSuperClass(JSONObject jsonObject, Class<T> clazz) throws IllegalAccessException, InstantiationException, JSONException{
            // Needs an accessible no-arg constructor; otherwise IllegalAccessException or
            // InstantiationException is thrown.
            T instance = clazz.newInstance();

            /*
             * getDeclaredFields only works for subclass
             * does not work when accessing parent class stuff
             */
            Field[] fields;
            if(clazz.getSuperclass() != null && !clazz.getSuperclass().equals(Object.class)){
                fields = clazz.getSuperclass().getDeclaredFields();
            }else{
                fields = clazz.getDeclaredFields();
            }

            String actualName;
            Field actualField;

            for(Field field : fields){
                actualName = field.getName();

                // A null jsonObject yields the bare new instance.
                if(jsonObject != null && jsonObject.has(actualName)){
                    actualField = field;
                    boolean originalAccessibility = field.isAccessible();
                    actualField.setAccessible(true);

                    // A JSON null becomes a Java null rather than the text "null".
                    if(jsonObject.isNull(actualName)){
                        actualField.set(instance, null);
                    }else{
                        // Every value is read with getString, so matched fields must be of type
                        // String.
                        actualField.set(instance, jsonObject.getString(actualName));
                    }

                    // The accessibility flag is restored after each write.
                    actualField.setAccessible(originalAccessibility);
                }
            }

            return instance;
        }
    }
}
