/*
 * Rewrites class names in the serialized stream under two former package prefixes to the data
 * library's old package before the class is resolved. All other reading is left to
 * ObjectInputStream.
 */
package elnevo.zennebex.de.apppublishing.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Maps serialized classes from the old package names to their current location.
 */
@SuppressWarnings("ALL")
public class CustomObjectInputStream extends ObjectInputStream {
    protected CustomObjectInputStream() throws IOException, SecurityException {
        super();
        enableResolveObject(true);
    }

    public CustomObjectInputStream(InputStream is) throws IOException, SecurityException {
        super(is);
        enableResolveObject(true);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException,
            ClassNotFoundException {
        ObjectStreamClass osc = super.readClassDescriptor();
        if (osc.getName().startsWith("de.zennebex.apppublishing.utils.cache.")) {
            // For example a descriptor named de.zennebex.apppublishing.utils.cache.X is looked up
            // as pridano.zennebex.de.datalibrary.data.old.X; Class.forName throws
            // ClassNotFoundException if no such class exists, which aborts the read.
            return ObjectStreamClass.lookup(Class.forName(osc.getName().replace("de.zennebex.apppublishing.utils.cache.", "pridano.zennebex.de.datalibrary.data.old.")));
        } else if (osc.getName().startsWith("de.zennebex.apppublishing.utils.data")) {
            return ObjectStreamClass.lookup(Class.forName(osc.getName().replace("de.zennebex.apppublishing.utils.data.", "pridano.zennebex.de.datalibrary.data.old.")));
        }
        return osc;
    }
}
