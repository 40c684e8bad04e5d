package pridano.zennebex.de.datalibrary.contracts;

import android.net.Uri;

public class MetaContract {

    public static final String AUTHORITY = "pridano.zennebex.de.datalibrary";
    //the base uri of the content provider
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    //the path beyond this uri, where meta information can be found
    public static final String META_PATH = "meta";

}
