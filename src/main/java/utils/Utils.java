/*
 * Utils is an empty class with no members.
 */
package utils;

public class Utils {
}
