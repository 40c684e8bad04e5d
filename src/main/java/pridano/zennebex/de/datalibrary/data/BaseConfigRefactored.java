/*
 * Defines an empty class that holds no data and has no behaviour.
 */
package pridano.zennebex.de.datalibrary.data;

public class BaseConfigRefactored {
}
