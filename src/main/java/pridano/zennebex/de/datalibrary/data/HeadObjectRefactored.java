/*
 * Serializable form of the base head object, adding no fields of its own.
 */
package pridano.zennebex.de.datalibrary.data;

import java.io.Serializable;

public class HeadObjectRefactored extends BaseHeadObjectRefactored implements Serializable {


}
