package pridano.zennebex.de.datalibrary.data.old;

import java.io.Serializable;

/**
 * Holds the head information of the model json response
 */
public class HeadObject extends BaseHeadObject implements Serializable {
}
