package de.zennebex.remotelayoutinflater

/**
 * ExecutionRuleEngine
 *
 * Provides a singleton for executing and validating rules based on parameters.
 * Rules and its parameters will be provided by the meta object.
 * Currently evaluated operators:
 *
 * equals           -> all further parameters must equal the first one
 * greater_than     -> expects two parameters, always evaluates to false
 * matches_regex    -> first parameter must match the regex given as second parameter
 *
 * All other operators evaluate to false.
 */
object ExecutionRuleEngine {

    /* Operator for equality. At least two parameters must be provided. */
    const val OPERATOR_EQUALS: String = "equals"
    /**
     * These four operators are declared but not handled by executeRule, so they evaluate to false.
     */
    const val OPERATOR_EQUALS_OR_GREATER_THAN: String = "equals_greater_than"
    const val OPERATOR_LOWER_THAN: String = "lower_than"
    const val OPERATOR_GREATER_THAN: String = "greater_than"
    const val OPERATOR_IS_CHECKED: String = "is_checked"
    const val OPERATOR_NOT_CHECKED: String = "is_not_checked"
    const val OPERATOR_MATCHES_REGEX: String = "matches_regex"

    /**
     * Execute rules based on an operator and its parameters. All value must be strict comparable with each other.
     * @param operator: evaluated values are equals, greater_than, matches_regex
     * @param parameters: Parameters to match the rule against each other.
     */
    fun <T> executeRule(operator: String, parameters : ArrayList<T>) : Boolean {
        when(operator) {
            OPERATOR_EQUALS -> {
                var result = false
                // Fewer than two parameters throw instead of returning false.
                if (parameters.size > 1) {
                    val value: T = parameters[0]
                    for (i in 1 until parameters.size) {
                        // A null on either side fails the rule. Example: [a, a, b] gives false at
                        // index 2 and stops there.
                        result = parameters[i]?.equals(value) ?: false
                        if (!result) {
                            break
                        }
                    }
                } else {
                    throw IllegalArgumentException("For operator equals size of parameters must be greater or equals two.")
                }
                return result
            }

            OPERATOR_GREATER_THAN -> {
                // Only the parameter count is validated; the rule itself evaluates to false.
                if (parameters.size != 2) {
                    throw IllegalArgumentException("For operator equals size of parameters must be equals two.")
                }
            }

            OPERATOR_MATCHES_REGEX -> {
                return if (parameters.size == 2) {
                    // Non-String parameters throw ClassCastException. matches needs the whole
                    // string to match: "abc" against "b" is false.
                    var value = (parameters[0] as String)
                    val regex = parameters[1] as String
                    value matches Regex(regex)
                } else {
                    throw IllegalArgumentException("For operator matches_regex size of parameters must be equals two.")
                }
            }
        }
        // greater_than and any operator not listed above end up here as false.
        return false
    }
}
