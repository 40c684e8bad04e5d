/*
 * Lets ResolveInfo entries be sorted by priority in ascending order: priorities 5 and 2 compare as
 * 5 - 2 = 3, so 2 comes first.
 */
package elnevo.zennebex.de.apppublishing.utils;

import android.content.pm.ResolveInfo;

public class ResolveInfoWrapper implements Comparable<ResolveInfoWrapper> {

    private ResolveInfo info;

    public ResolveInfoWrapper(ResolveInfo info){
        this.info = info;
    }

    @Override
    public int compareTo(ResolveInfoWrapper another){
        return info.priority - another.getInfo().priority;
    }

    public ResolveInfo getInfo() {
        return info;
    }

}
