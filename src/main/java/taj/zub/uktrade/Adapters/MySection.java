/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package taj.zub.uktrade.Adapters;

public class MySection {
}
