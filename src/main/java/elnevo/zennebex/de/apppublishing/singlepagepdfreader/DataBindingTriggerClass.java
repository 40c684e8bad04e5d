/*
 * An empty public class with no fields or methods, holding no state or behaviour.
 */
package elnevo.zennebex.de.apppublishing.singlepagepdfreader;

public class DataBindingTriggerClass {
}
