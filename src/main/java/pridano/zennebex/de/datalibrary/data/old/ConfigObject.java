/*
 * Collects the app's model configuration as it is parsed: URL and extra data-source lookups, GDPR
 * key-value pairs, region names and mappings, ads, version blacklists, access groups and
 * purchases. Every collection is created empty in the constructor and filled through add methods.
 * Getters hand out the live collections, so callers that change them change this config.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * All information of the Model related Data of the app
 */
public class ConfigObject extends BaseConfig {


    private HashMap<String, String> urls;
    private HashMap<String, String> generalDataProtectionRegulationHashMap;
    /**
     * Access group names as plain strings, kept apart from the AccessGroup objects in
     * accessGroups; adding to one does not touch the other.
     */
    private ArrayList<String> access_groups;
    private ArrayList<String> region_names;
    private ArrayList<Ad> adConfig;
    private HashMap<String, String> additionalDataSources;
    /**
     * A LinkedHashMap so iteration follows insertion order, even though getRegion_mapping exposes
     * it only as a HashMap.
     */
    private LinkedHashMap<String, String> region_mapping;
    private ArrayList<VersionBlacklist> blacklistedVersions;
    private ArrayList<AccessGroup> accessGroups;
    private ArrayList<Purchase> purchases;

    public ConfigObject() {
        this.urls = new HashMap<>();
        this.generalDataProtectionRegulationHashMap = new HashMap<>();
        this.access_groups = new ArrayList<>();
        this.region_names = new ArrayList<>();
        this.adConfig = new ArrayList<>();
        this.additionalDataSources = new HashMap<>();
        this.region_mapping = new LinkedHashMap<>();
        this.blacklistedVersions = new ArrayList<>();
        this.accessGroups = new ArrayList<>();
        this.purchases = new ArrayList<>();
    }

    public HashMap<String, String> getGeneralDataProtectionRegulationHashMap() {
        return generalDataProtectionRegulationHashMap;
    }

    /**
     * Adding a key that already exists replaces its value; the null check recreates the map only
     * if the field is null, since the constructor already creates it.
     */
    public void addGDPRData(String key, String value) {
        if (this.generalDataProtectionRegulationHashMap == null)
            generalDataProtectionRegulationHashMap = new HashMap<>();
        this.generalDataProtectionRegulationHashMap.put(key, value);
    }
    // PURCHASES

    public ArrayList<Purchase> getPurchases() {
        return this.purchases;
    }

    public void addPurchase(Purchase p) {
        this.purchases.add(p);
    }


    // ACCESS GROUPS
    public ArrayList<AccessGroup> getAccessGroups() {
        return this.accessGroups;
    }

    public void addAccessGroup(AccessGroup accessGroup) {
        this.accessGroups.add(accessGroup);
    }

    public HashMap<String, String> getRegion_mapping() {
        return this.region_mapping;
    }

    /**
     * Like addGDPRData, recreates the list when null; entries are appended in call order and
     * duplicates are kept.
     */
    public void addBlacklist(VersionBlacklist v) {
        if (this.blacklistedVersions == null) {
            this.blacklistedVersions = new ArrayList<>();
        }
        this.blacklistedVersions.add(v);
    }

    public ArrayList<VersionBlacklist> getBlacklistedVersions() {
        return blacklistedVersions;
    }

    /**
     * A repeated key keeps its original position in the iteration order but takes the new value.
     */
    public void addRegionMapping(String key, String value) {
        this.region_mapping.put(key, value);
    }

    public void addUrlProperty(String key, String value) {
        this.urls.put(key, value);
    }

    /**
     * Returns null for a key that was never added, as getAdditionalDataSourceUrl does for its map.
     */
    public String getUrlProperty(String key) {
        return this.urls.get(key);
    }

    public ArrayList<String> getRegion_names() {
        return this.region_names;
    }

    public void addRegion_names(String name) {
        this.region_names.add(name);
    }

    public ArrayList<String> getAccess_groups() {
        return this.access_groups;
    }

    public void addAccessGroups(String access_group) {
        this.access_groups.add(access_group);
    }

    public void addAdConfig(Ad adConfig) {
        this.adConfig.add(adConfig);
    }

    public ArrayList<Ad> getAdConfig() {
        return this.adConfig;
    }

    public void addAdditionalDataSource(String key, String url) {
        this.additionalDataSources.put(key, url);
    }

    public String getAdditionalDataSourceUrl(String key) {
        return this.additionalDataSources.get(key);
    }

}
