/*
 * Declares an empty public class with no fields or methods.
 */
package taj.zub.uktrade.log;

public class UserLogModel {
}
