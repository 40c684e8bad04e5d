/*
 * Turns a JSON response string into a ResponseObject that holds a tree of DataObjectRefactored
 * nodes. The string entry point rewrites "default" keys, parses the text and passes its "data"
 * object to the recursive JSONObject overload. That overload takes a type from the node's first
 * key, attaches content and meta, and recurses into an "items" or "rows" array. Content and meta
 * objects are built by a reflection Deserializer that copies string values into fields, and the
 * meta step then adds lists, badges, layout positions and rules. Malformed parts are skipped, and
 * a response that is not a JSON object yields null.
 */
package pridano.zennebex.de.datalibrary.parser;

import pridano.zennebex.de.datalibrary.data.DataObjectContentRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectMetaRefactored;
import pridano.zennebex.de.datalibrary.data.DataObjectRefactored;
import pridano.zennebex.de.datalibrary.data.ResponseObject;
import pridano.zennebex.de.datalibrary.data.RuleObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * The regex renames any quoted default key followed by optional whitespace and a colon to
     * _default, keeping that whitespace through $1; for example {"default" : 1} becomes
     * {"_default" : 1}. The negative lookbehind leaves a quote preceded by a backslash alone. The
     * rename matters because the Deserializer matches keys to Java field names, and default cannot
     * be a field name.
     */
    public static ResponseObject transformJsonToDataObject(String response) {

        // Replace the json key 'default' with '_default'
        response = response.replaceAll("(?<!\\\\)\"default\"(\\s*):", "\"_default\"$1:");

        // Initialize response object
        ResponseObject objectToReturn = new ResponseObject();
        // Sets an empty node first, so a valid response without a usable "data" object still
        // returns a ResponseObject with a non-null, empty data object.
        objectToReturn.setDataObject(new DataObjectRefactored());

        JSONObject jsonObjectTotal = null;
        JSONObject topJsonObject = null;

        try {
            topJsonObject = new JSONObject(response);
        } catch (JSONException e) {
            // Text that is not a JSON object makes the method return null, so callers must check
            // for null before use.
            objectToReturn = null;
        }

        if (topJsonObject != null) {
            try {
                // getJSONObject throws when "data" is missing or is not an object; the exception
                // is ignored and jsonObjectTotal stays null, which keeps the empty default node.
                jsonObjectTotal = topJsonObject.getJSONObject("data");
            } catch (JSONException e) { }

            if (jsonObjectTotal != null) {
                objectToReturn.setDataObject(transformJsonToDataObject(jsonObjectTotal));
            }
        }

        return objectToReturn;
    }

    // Recursive function to create nested DataObject tree-structure for each nested json
    public static DataObjectRefactored transformJsonToDataObject(JSONObject jsonDataObject) {

        // Each node is expected to be a one-key wrapper such as {"X": {...}}: the key gives the
        // type and the wrapped object carries content, children and meta. A node that holds "rows"
        // directly is read as its own body instead.
        DataObjectRefactored objectToReturn = new DataObjectRefactored();
        JSONObject jsonObject;

        String jsonObjectString = "";
        // Only the first key the iterator returns is used, and any further keys are ignored. For
        // an empty object the key stays "", and getTypeOfDataObject then looks up "" in the types
        // list.
        Iterator<String> iterator = jsonDataObject.keys();
        if (iterator.hasNext()) {
            jsonObjectString = iterator.next();
        }

        objectToReturn.setType(getTypeOfDataObject(jsonObjectString));

        // A node that contains "rows" has no wrapper, so the node itself is scanned. Otherwise the
        // value under the first key is used, and if that value is not an object, the node is
        // returned with only its type set.
        if (jsonDataObject.has("rows")) {
            jsonObject = jsonDataObject;
        } else {
            try {
                jsonObject = jsonDataObject.getJSONObject(jsonObjectString);
            } catch (JSONException e) {
                jsonObject = null;
            }
        }

        if (jsonObject != null) {

            if (jsonObject.has("content")) {
                JSONObject content = null;
                try {
                    content = jsonObject.getJSONObject("content");
                } catch (JSONException e) { }

                // This is reached even when "content" exists but is not an object. In that case
                // content is null and the Deserializer still builds an instance with no fields
                // filled, so the node gets a content object without meta.
                DataObjectContentRefactored contentObject = transformJsonToContentObject(content);

                if (content != null) {
                    if (content.has("meta")) {
                        JSONObject contentMeta = null;

                        try {
                            contentMeta = content.getJSONObject("meta");
                        } catch (JSONException e) { }

                        if (contentMeta != null) {
                            // Meta found inside content is attached to the content object,
                            // separate from the node-level meta handled further down.
                            contentObject.setMeta(transformJsonToMetaObject(contentMeta));
                        }
                    }
                }

                objectToReturn.setContent(contentObject);
            }

            // When both arrays exist, "items" wins. "rows" is tried only if reading "items"
            // throws, which happens when it is missing or is not an array.
            if (jsonObject.has("items") || jsonObject.has("rows")) {
                JSONArray children = null;
                try {
                    children = jsonObject.getJSONArray("items");
                } catch (JSONException e) {
                    try {
                        children = jsonObject.getJSONArray("rows");
                    } catch (JSONException f) { }
                }


                if (children != null) {
                    for (int i = 0; i < children.length(); i++) {
                        JSONObject jsonArrayChild = null;
                        try {
                            // Array elements that are not objects make getJSONObject throw and are
                            // skipped, so each child in the list comes from one object element.
                            jsonArrayChild = children.getJSONObject(i);
                        } catch (JSONException e) { }

                        if (jsonArrayChild != null) {
                            // Each element goes back through this method, so it must again be a
                            // one-key wrapper or hold "rows" itself to produce a typed child.
                            objectToReturn.addChild(transformJsonToDataObject(jsonArrayChild));
                        }
                    }
                }

            }

            // Meta placed directly in the node body is stored on the node, while meta under
            // "content" goes to the content object.
            if (jsonObject.has("meta")) {
                JSONObject meta = null;
                try {
                    meta = jsonObject.getJSONObject("meta");
                } catch (JSONException e) { }

                if (meta != null) {
                    objectToReturn.setMeta(transformJsonToMetaObject(meta));
                }
            }
        }

        return objectToReturn;
    }


    // get int value of guessed pattern type; -1 if none is fitting
    private static int getTypeOfDataObject(String jsonObjectString) {
        int returnValue = -1;
        // A linear scan: the node's type is the index of the first entry in
        // DataObjectRefactored.types equal to the key, so a repeated name always resolves to its
        // lowest index.
        for (int i = 0; i < DataObjectRefactored.types.length; i++) {
            if (DataObjectRefactored.types[i].equals(jsonObjectString)) {
                returnValue = i;
                break;
            }
        }
        return returnValue;
    }

    // General type/structure detection and deserialization of content object
    private static DataObjectContentRefactored transformJsonToContentObject(JSONObject jsonObject) {

        // If reflection or JSON access fails, the result stays null and the exception is dropped.
        DataObjectContentRefactored dataObjectContent = null;

        try {
            dataObjectContent = new Deserializer<DataObjectContentRefactored>().deserializeObjectToSuperClass(jsonObject, DataObjectContentRefactored.class);
        } catch (IllegalAccessException | InstantiationException | JSONException e) { }

        // The Deserializer only copies string fields, so the nested "external" object is read
        // here. Each of its keys is added with its string value, and keys whose value getString
        // rejects are skipped.
        if (jsonObject != null) {
            if (jsonObject.has("external")) {
                JSONObject internal = null;

                try {
                    internal = jsonObject.getJSONObject("external");
                } catch (JSONException e) { }

                if (internal != null) {
                    Iterator<String> iterator = internal.keys();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = null;

                        try {
                            value = internal.getString(key);
                        } catch (JSONException e) { }

                        if (key != null && value != null) {
                            dataObjectContent.addExternalData(key, value);
                        }
                    }
                }
            }
        }

        return dataObjectContent;
    }

    // General type/structure detection and deserialization of meta object
    private static DataObjectMetaRefactored transformJsonToMetaObject(JSONObject jsonObject) {

        // The Deserializer first fills the string fields, then named arrays, badges, layout
        // positions and rules are added one after another onto the same meta object.
        DataObjectMetaRefactored dataObjectMeta = null;
        Object object = null;
        JSONArray jsonArray = null;
        JSONObject jsonObjectInner = null;
        Iterator<String> iterator;

        try {
            dataObjectMeta = new Deserializer<DataObjectMetaRefactored>().deserializeObjectToSuperClass(jsonObject, DataObjectMetaRefactored.class);
        } catch (IllegalAccessException | InstantiationException | JSONException e) { }

        // Each name is looked up in turn; a name that is absent or whose value is not an array is
        // skipped.
        String[] wantedJsonArrays = {"keywords", "access_groups", "region_names", "region_ids", "badges"};

        for (String wantedJsonArray : wantedJsonArrays) {

            if (jsonObject.has(wantedJsonArray)) {

                jsonArray = null;
                try {
                    jsonArray = jsonObject.getJSONArray(wantedJsonArray);
                } catch (JSONException e) { }

                if (jsonArray != null) {

                    for (int j = 0; j < jsonArray.length(); j++) {

                        object = null;
                        try {
                            object = jsonArray.get(j);
                        } catch (JSONException e) { }

                        // If deserialization failed, dataObjectMeta is null, and then no array
                        // element is added.
                        if (object != null && dataObjectMeta != null) {
                            // Only elements that are Java Strings reach the add methods. For
                            // "region_ids":[12,"34"], org.json yields an Integer for 12 and a
                            // String for "34", so only "34" is added. String elements of "badges"
                            // have no case here and are ignored.
                            if (object instanceof String) {
                                switch (wantedJsonArray) {
                                    case "keywords":
                                        dataObjectMeta.addKeyword((String) object);
                                        break;
                                    case "access_groups":
                                        dataObjectMeta.addAccess_Group((String) object);
                                        break;
                                    case "region_names":
                                        dataObjectMeta.addRegion_name((String) object);
                                        break;
                                    case "region_ids":
                                        dataObjectMeta.addRegion_id((String) object);
                                }
                            } else if (object instanceof JSONObject) {

                                // Object elements are used only for "badges"; object elements in
                                // the other four arrays fall through unused.
                                switch (wantedJsonArray) {
                                    case "badges":
                                        // A badge element maps names to flat string objects. For
                                        // {"a":{"x":"1"},"b":"s"} the result is {a={x=1}}: "b" is
                                        // dropped because its value is not an object.
                                        jsonObjectInner = (JSONObject) object;

                                        iterator = jsonObjectInner.keys();

                                        HashMap<String, HashMap<String, String>> innerInnerJSONObject = new HashMap<>();

                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            Object innerInnerObject = null;

                                            try {
                                                innerInnerObject = jsonObjectInner.get(key);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            if (innerInnerObject instanceof JSONObject) {
                                                HashMap<String, String> innerInnerInnerJSONObject = new HashMap<>();
                                                Iterator<String> iteratorBadges = ((JSONObject) innerInnerObject).keys();

                                                while (iteratorBadges.hasNext()) {
                                                    String innerInnerKey = iteratorBadges.next();
                                                    String innerInnerObjectValue = null;

                                                    try {
                                                        innerInnerObjectValue = ((JSONObject) innerInnerObject).getString(innerInnerKey);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    if (innerInnerObjectValue != null)
                                                        innerInnerInnerJSONObject.put(innerInnerKey, innerInnerObjectValue);
                                                }

                                                // An inner object with no readable string values
                                                // adds no entry, and a badge with no entries is not
                                                // added at all, so every stored badge has at least
                                                // one inner key.
                                                if (!innerInnerInnerJSONObject.isEmpty()) {
                                                    innerInnerJSONObject.put(key, innerInnerInnerJSONObject);
                                                }
                                            }
                                        }

                                        if (!innerInnerJSONObject.isEmpty()) {
                                            dataObjectMeta.addBadge((innerInnerJSONObject));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // For layout positions, being detected as jsonObject by now
        if (jsonObject.has("layout_position")) {
            // Each key of the layout_position object is added with its string value; values that
            // getString rejects are skipped.
            jsonObjectInner = null;

            try {
                jsonObjectInner = jsonObject.getJSONObject("layout_position");
            } catch (JSONException e) { }

            if (jsonObjectInner != null) {
                iterator = jsonObjectInner.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = null;

                    try {
                        value = jsonObjectInner.getString(key);
                    } catch (JSONException e) { }

                    if (value != null)
                        dataObjectMeta.addLayoutPosition(key, value);
                }
            }
        }

        // Rules with operator, ids and succeeded/failed mappings
        if (jsonObject.has("rules")) {
            try {
                jsonArray = jsonObject.getJSONArray("rules");
            } catch (JSONException e) {
                e.printStackTrace();
                jsonArray = null;
            }

            if (jsonArray != null) {
                for (int a = 0; a < jsonArray.length(); a++) {
                    JSONObject jsonArrayChild = null;
                    ArrayList<String> idArray = new ArrayList<>();
                    HashMap<String, String> failedHashMap = new HashMap<>();
                    HashMap<String, String> succeededHashMap = new HashMap<>();
                    // Without an "operator" key, or when reading it fails, the operator stays "".
                    String operator = "";

                    try {
                        jsonArrayChild = jsonArray.getJSONObject(a);
                    } catch (JSONException e) { }

                    if (jsonArrayChild != null) {

                        if (jsonArrayChild.has("operator")) {
                            try {
                                operator = jsonArrayChild.getString("operator");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (jsonArrayChild.has("ids")) {
                            JSONArray ids = null;

                            try {
                                ids = jsonArrayChild.getJSONArray("ids");
                            } catch (JSONException e) { }

                            if (ids != null && ids.length() > 0) {
                                for (int b = 0; b < ids.length(); b++) {
                                    // optString returns the default "" for a missing or null
                                    // entry. Entries that end up as "" are not added, so the id
                                    // list never holds empty strings.
                                    String id = ids.optString(b, "");
                                    if (!id.equals("")) idArray.add(id);
                                }
                            }
                        }
                        if (jsonArrayChild.has("succeeded")) {
                            JSONObject succeeded = null;

                            try {
                                succeeded = jsonArrayChild.getJSONObject("succeeded");
                            } catch (JSONException e) { }

                            if (succeeded != null) {
                                iterator = succeeded.keys();
                                String key;
                                String innerObject;

                                while (iterator.hasNext()) {
                                    key = iterator.next();
                                    innerObject = "";
                                    // Empty keys are skipped. A key whose value getString rejects
                                    // is still stored, with "" as its value, so the key stays in
                                    // the map.
                                    if (key != null && !key.equals("")) {
                                        try {
                                            innerObject = succeeded.getString(key);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        succeededHashMap.put(key, innerObject);
                                    }
                                }
                            }
                        }

                        if (jsonArrayChild.has("failed")) {
                            JSONObject failed = null;

                            try {
                                failed = jsonArrayChild.getJSONObject("failed");
                            } catch (JSONException e) { }

                            if (failed != null) {
                                iterator = failed.keys();
                                String key;
                                String innerObject;

                                while (iterator.hasNext()) {
                                    key = iterator.next();
                                    innerObject = "";
                                    if (key != null && !key.equals("")) {
                                        try {
                                            innerObject = failed.getString(key);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        failedHashMap.put(key, innerObject);
                                    }
                                }
                            }
                        }

                        // The rule is built and added even when all four parts are empty, so the
                        // number of rules equals the number of object elements in "rules".
                        RuleObject ruleObject = new RuleObject();
                        ruleObject.setOperator(operator);
                        ruleObject.setFields(idArray);
                        ruleObject.addFailed(failedHashMap);
                        ruleObject.addSuccess(succeededHashMap);

                        dataObjectMeta.addRule(ruleObject);
                    }
                }
            }
        }

        return dataObjectMeta;
    }


    // Does a simple reflection deserialization for a String typed class members of an object
    private static class Deserializer<T> {

        /**
         * newInstance needs a no-argument constructor that reflection can call. Only one class's
         * declared fields are scanned: the superclass's when the class extends something other
         * than Object, otherwise the class's own. Fields declared only in such a subclass are
         * never filled. A null jsonObject gives an instance with no fields set.
         */
        T deserializeObjectToSuperClass(JSONObject jsonObject, Class<T> clazz) throws IllegalAccessException, InstantiationException, JSONException {

            T contentObject = clazz.newInstance();
            Field[] fields;

            if (clazz.getSuperclass() != null && !clazz.getSuperclass().equals(Object.class))
                fields = clazz.getSuperclass().getDeclaredFields();
            else fields = clazz.getDeclaredFields();

            for (Field field : fields) {
                String fieldName = field.getName();
                // Fields match keys exactly by name; for example {"title":"Hi"} writes "Hi" into a
                // field named title. Keys without a matching field are ignored.
                if (jsonObject != null && jsonObject.has(fieldName)) {

                    // The old accessibility flag is saved so it can be put back after the write,
                    // leaving the Field object as it was before.
                    boolean access = field.isAccessible();

                    field.setAccessible(true);

                    // A JSON null sets the field to null. Any other value is read with getString,
                    // so the field must be able to hold a String.
                    if (jsonObject.isNull(fieldName))
                        field.set(contentObject, null);
                    else
                        field.set(contentObject, jsonObject.getString(fieldName));

                    field.setAccessible(access);
                }
            }

            return contentObject;
        }
    }
}
