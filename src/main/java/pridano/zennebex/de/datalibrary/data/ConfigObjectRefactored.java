/*
 * Collects app configuration parsed into maps and lists: URL properties, access groups, region
 * names and an ordered region mapping, ads, extra data source URLs, blacklisted versions,
 * purchases, and untyped grid and ressort structures. Most collections start empty and grow only
 * through add methods, while the three grid maps and the ressort list can also be replaced
 * wholesale through setters. Getters hand back the live collections, so a caller's changes to a
 * returned list or map show up in the config itself.
 */
package pridano.zennebex.de.datalibrary.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ConfigObjectRefactored extends BaseConfigRefactored {

    private HashMap<String, String> urls = new HashMap<String, String>();
    private ArrayList<String> access_groups = new ArrayList<String>();
    private ArrayList<String> region_names = new ArrayList<String>();
    private ArrayList<AdRefactored> adConfig = new ArrayList<AdRefactored>();
    private HashMap<String, String> additionalDataSources = new HashMap<String, String>();
    /**
     * A LinkedHashMap keeps region mappings in insertion order, and iterating the map from
     * getRegion_mapping follows that order even though the getter declares a plain HashMap.
     */
    private LinkedHashMap<String, String> region_mapping = new LinkedHashMap<String, String>();
    private ArrayList<VersionBlacklistRefactored> blacklistedVersions = new ArrayList<VersionBlacklistRefactored>();
    private ArrayList<AccessGroupRefactored> accessGroups = new ArrayList<AccessGroupRefactored>();
    private ArrayList<PurchaseRefactored> purchases = new ArrayList<PurchaseRefactored>();

    /**
     * The three grid maps and the ressort list accept null through their setters; each of their
     * getters swaps a null for a new empty collection, so callers never get null from them.
     */
    private HashMap<String, Object> gridDefinitionHashMap = new HashMap<>();
    private HashMap<String, Object> gridLayoutHashMap = new HashMap<>();
    private HashMap<String, Object> gridSetHashMap = new HashMap<>();
    private ArrayList<HashMap<String, Object>> ressortArrayList = new ArrayList<>();

    public void setGridSetHashMap(HashMap<String, Object> gridSetHashMap) {
        this.gridSetHashMap = gridSetHashMap;
    }

    public HashMap<String, Object> getGridSetHashMap() {
        if(gridSetHashMap == null){
            gridSetHashMap = new HashMap<>();
        }
        return gridSetHashMap;
    }

    public void setRessortArrayList(ArrayList<HashMap<String, Object>> ressortArrayList) {
        this.ressortArrayList = ressortArrayList;
    }

    public ArrayList<HashMap<String, Object>> getRessortArrayList() {
        if(ressortArrayList==null){
            ressortArrayList = new ArrayList<>();
        }
        return ressortArrayList;
    }

    public void setGridLayoutHashMap(HashMap<String, Object> gridLayoutHashMap) {
        this.gridLayoutHashMap = gridLayoutHashMap;
    }

    public HashMap<String, Object> getGridLayoutHashMap() {
        if(gridLayoutHashMap == null){
            gridLayoutHashMap = new HashMap<>();
        }
        return gridLayoutHashMap;
    }

    public void setGridDefinitionHashMap(HashMap<String, Object> gridDefinitionHashMap) {
        this.gridDefinitionHashMap = gridDefinitionHashMap;
    }

    public HashMap<String, Object> getGridDefinitionHashMap() {
        if(gridDefinitionHashMap==null){
            gridDefinitionHashMap = new HashMap<>();
        }
        return gridDefinitionHashMap;
    }

    public ArrayList<PurchaseRefactored> getPurchases() {
        return purchases;
    }

    /**
     * Purchases and access groups are appended as given with no duplicate check, so
     * AccessGroupRefactored.equals is never consulted here.
     */
    public void addPurchase(PurchaseRefactored purchase) {
        this.purchases.add(purchase);
    }

    public ArrayList<AccessGroupRefactored> getAccessGroups() {
        return accessGroups;
    }

    public void addAccessGroup(AccessGroupRefactored accessGroup) {
        this.accessGroups.add(accessGroup);
    }

    public HashMap<String, String> getRegion_mapping() {
        return region_mapping;
    }

    /**
     * Items are appended in call order, and repeats are kept.
     */
    public void addBlacklist(VersionBlacklistRefactored item) {
        if (blacklistedVersions == null) {
            blacklistedVersions = new ArrayList<>();
        }
        blacklistedVersions.add(item);
    }

    public ArrayList<VersionBlacklistRefactored> getBlacklistedVersions() {
        return blacklistedVersions;
    }

    /**
     * Putting an existing key replaces its value but keeps the key's original position in the
     * iteration order.
     */
    public void addRegionMapping(String key, String value) {
        this.region_mapping.put(key, value);
    }

    public void addUrlProperty(String key, String value) {
        this.urls.put(key, value);
    }

    /**
     * Returns null when no property was added under the key.
     */
    public String getUrlProperty(String key) {
        return this.urls.get(key);
    }

    /**
     * returns (@ArrayList<String>) region_names
     *
     * @return (@ArrayList<String>) region_names
     */
    public ArrayList<String> getRegion_names() {
        return region_names;
    }

    /**
     * Appends without a duplicate check, unlike addRegion_name on the meta object, so the same
     * name can appear twice.
     */
    public void addRegion_names(String name) {
        region_names.add(name);
    }

    /**
     * returns (@ArrayList<String>) access_groups
     *
     * @return (@ArrayList<String>) access_groups
     */
    public ArrayList<String> getAccess_groups() {
        return access_groups;
    }

    public void addAccessGroups(String access_group) {
        access_groups.add(access_group);
    }

    public void addAdConfig(AdRefactored ad) {
        adConfig.add(ad);
    }

    public ArrayList<AdRefactored> getAdConfig() {
        return adConfig;
    }

    public void addAdditionalDataSource(String key, String url) {
        this.additionalDataSources.put(key, url);
    }

    /**
     * Returns null for a key never registered, and a later addAdditionalDataSource with the same
     * key overwrites the earlier URL.
     */
    public String getAdditionalDataSourceUrl(String key) {
        return this.additionalDataSources.get(key);
    }

}
