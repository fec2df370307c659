/*
 * Declares an empty class with no fields or methods.
 */
package zenvotec.drsoncall.com.drsoncalls.Helper;

public class LaunchScreenHandler {
}
