/*
 * Collects version strings in insertion order and ignores a version already added; getVersions
 * hands out the live list itself.
 */
package pridano.zennebex.de.datalibrary.data.old;

import java.util.ArrayList;

public class VersionBlacklist extends BaseVersionBlacklist {

    private ArrayList<String> versions = new ArrayList<>();

    public void addVersion(String version) {
        if (!versions.contains(version)) {
            versions.add(version);
        }
    }

    public ArrayList<String> getVersions() {
        return versions;
    }

}
