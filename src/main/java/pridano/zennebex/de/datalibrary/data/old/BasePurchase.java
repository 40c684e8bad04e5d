/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package pridano.zennebex.de.datalibrary.data.old;

public class BasePurchase {
}
