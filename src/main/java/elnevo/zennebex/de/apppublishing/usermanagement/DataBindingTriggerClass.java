package elnevo.zennebex.de.apppublishing.usermanagement;

/**
 * This dummy class generates a Binder- and BuildConfig-Class for Databinding.
 */

public class DataBindingTriggerClass {
}
